// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

import android.graphics.Rect
import app.ixmetia.toomapssdk.maps.geometry.LngLatBounds

/**
 * The camera to move to. An update made from bounds holds their centre and a NaN zoom: the map
 * fits the zoom to its own size and the padding when it applies the update.
 */
class CameraUpdate internal constructor(
    val longitude: Double,
    val latitude: Double,
    val zoom: Float,
    val tilt: Float,
    val rotation: Float,
    internal val bounds: LngLatBounds? = null,
    internal val padding: Rect? = null,
)
