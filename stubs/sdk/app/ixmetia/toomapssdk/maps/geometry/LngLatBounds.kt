// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps.geometry

import app.ixmetia.toomapssdk.maps.LngLat
import app.ixmetia.toomapssdk.maps.MapProjection

class LngLatBounds internal constructor(val southwest: LngLat, val northeast: LngLat) {

    /** Midpoint on the Mercator plane, so it is the centre of the bounds as the map shows them. */
    internal val center: LngLat
        get() = LngLat(
            (southwest.longitude + northeast.longitude) / 2,
            MapProjection.latitude(
                (MapProjection.y(southwest.latitude) + MapProjection.y(northeast.latitude)) / 2,
            ),
        )

    class Builder {
        private var south = Double.POSITIVE_INFINITY
        private var west = Double.POSITIVE_INFINITY
        private var north = Double.NEGATIVE_INFINITY
        private var east = Double.NEGATIVE_INFINITY

        fun include(point: LngLat) = apply {
            south = minOf(south, point.latitude)
            north = maxOf(north, point.latitude)
            west = minOf(west, point.longitude)
            east = maxOf(east, point.longitude)
        }

        fun build(): LngLatBounds {
            check(south <= north) { "no point included" }
            return LngLatBounds(LngLat(west, south), LngLat(east, north))
        }
    }
}
