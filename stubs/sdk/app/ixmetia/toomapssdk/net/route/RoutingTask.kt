// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves: routes are
// worked out here, with no routing server, as straight segments through the waypoints.
package app.ixmetia.toomapssdk.net.route

import app.ixmetia.toomapssdk.TooMapsSdk
import app.ixmetia.toomapssdk.enums.RoutingMode
import app.ixmetia.toomapssdk.geometry.RoutingResponse
import app.ixmetia.toomapssdk.net.TravelSpeed
import app.ixmetia.toomapssdk.utils.GeoUtils

/** Waypoints are [longitude, latitude] pairs. */
class RoutingTask private constructor(
    private val waypoints: List<List<Double>>,
    private val foot: Boolean,
) {

    /**
     * One route through the waypoints in order: its distance is the great-circle length of the
     * segments and its duration that distance at a fixed average speed (driving or on foot).
     */
    fun start(listener: RouteListener) {
        if (waypoints.size < 2) {
            val error = IllegalArgumentException("a route needs at least two waypoints")
            TooMapsSdk.mainHandler.post { listener.onError(error) }
            return
        }
        var distance = 0.0
        for (i in 1 until waypoints.size) {
            val from = waypoints[i - 1]
            val to = waypoints[i]
            distance += GeoUtils.distance(from[1], from[0], to[1], to[0])
        }
        val speed = if (foot) TravelSpeed.WALKING else TravelSpeed.DRIVING
        val route = RoutingResponse.Route(
            RoutingResponse.LineGeometry(waypoints.map { listOf(it[0], it[1]) }),
            distance,
            distance / speed,
        )
        val response = RoutingResponse(listOf(route))
        TooMapsSdk.mainHandler.post { listener.onComplete(response) }
    }

    class Builder {
        private var waypoints: List<List<Double>> = emptyList()
        private var foot = false

        fun waypoints(waypoints: List<List<Double>>) = apply { this.waypoints = waypoints.map { it.toList() } }
        fun foot(foot: Boolean) = apply { this.foot = foot }

        // A straight-line route has no modes, turn annotations, alternatives or instructions to
        // translate, so these settings are taken and change nothing.
        fun routingMode(routingMode: RoutingMode) = this
        fun annotations(annotations: Boolean) = this
        fun alternatives(alternatives: Boolean) = this
        fun lang(lang: String) = this

        fun build() = RoutingTask(waypoints, foot)
    }
}
