// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.tan

/** Web Mercator on a unit square: x grows east, y grows south, both from 0 to 1. */
internal object MapProjection {

    /** Side of one tile in dp; at zoom z the world is TILE_SIZE * 2^z dp wide. */
    const val TILE_SIZE = 256.0

    fun x(longitude: Double) = (longitude + 180.0) / 360.0

    fun y(latitude: Double): Double {
        val phi = Math.toRadians(latitude.coerceIn(-85.05112878, 85.05112878))
        return (1.0 - ln(tan(PI / 4 + phi / 2)) / PI) / 2.0
    }

    fun latitude(y: Double) = Math.toDegrees(2 * atan(exp(PI * (1.0 - 2.0 * y))) - PI / 2)
}
