// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves. The
// stand-in draws no base map, so a feature pick never finds anything and no result is made.
package app.ixmetia.toomapssdk.maps

class FeaturePickResult private constructor()
