// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps.geometry

import app.ixmetia.toomapssdk.maps.LngLat

/** Outer ring first, then holes; properties style the shape (type, order, color). */
class Polygon(val rings: List<List<LngLat>>, val properties: Map<String, String?>)
