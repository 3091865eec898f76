// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

/** bearing and tilt in degrees. */
class CameraPosition internal constructor(
    val position: LngLat?,
    val zoom: Float,
    val bearing: Float,
    val tilt: Float,
) {

    class Builder {
        private var target: LngLat? = null
        private var zoom = 0f
        private var bearing = 0f
        private var tilt = 0f

        fun target(target: LngLat) = apply { this.target = target }
        fun zoom(zoom: Float) = apply { this.zoom = zoom }
        fun bearing(bearing: Float) = apply { this.bearing = bearing }
        fun tilt(tilt: Float) = apply { this.tilt = tilt }

        fun build() = CameraPosition(target, zoom, bearing, tilt)
    }
}
