// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

interface FeaturePickListener {
    /** Null when no feature is at the picked point. */
    fun onFeaturePickComplete(result: FeaturePickResult?)
}
