// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves: the matrix
// is worked out here, with no server, from straight-line distances.
package app.ixmetia.toomapssdk.net.matrix

import app.ixmetia.toomapssdk.TooMapsSdk
import app.ixmetia.toomapssdk.geometry.MatrixResult
import app.ixmetia.toomapssdk.net.TravelSpeed
import app.ixmetia.toomapssdk.utils.GeoUtils

/** Waypoints are [longitude, latitude] pairs. */
class MatrixTask private constructor(private val waypoints: List<List<Double>>) {

    /**
     * distances[i][j]: great-circle metres from waypoint i to waypoint j; durations[i][j]: seconds
     * for that distance at the fixed average driving speed.
     */
    fun start(listener: MatrixListener) {
        val distances = waypoints.map { from ->
            waypoints.map { to -> GeoUtils.distance(from[1], from[0], to[1], to[0]) }
        }
        val durations = distances.map { row -> row.map { it / TravelSpeed.DRIVING } }
        val result = MatrixResult(distances, durations)
        TooMapsSdk.mainHandler.post { listener.onComplete(result) }
    }

    class Builder {
        private var waypoints: List<List<Double>> = emptyList()

        fun waypoints(waypoints: List<List<Double>>) = apply { this.waypoints = waypoints.map { it.toList() } }

        fun build() = MatrixTask(waypoints)
    }
}
