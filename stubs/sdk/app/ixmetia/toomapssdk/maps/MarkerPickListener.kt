// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

interface MarkerPickListener {
    /** Null when no marker is at the picked point. */
    fun onMarkerPickComplete(result: MarkerPickResult?)
}
