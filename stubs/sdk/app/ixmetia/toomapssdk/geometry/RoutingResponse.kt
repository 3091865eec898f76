// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.geometry

class RoutingResponse(val routes: List<Route>?) {

    /** distance in metres, duration in seconds. */
    class Route(val geometry: LineGeometry?, val distance: Double?, val duration: Double?)

    /** [longitude, latitude] pairs. */
    class LineGeometry(val coordinates: List<List<Double>>)
}
