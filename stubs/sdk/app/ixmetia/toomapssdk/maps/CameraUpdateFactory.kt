// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

import android.graphics.Rect
import app.ixmetia.toomapssdk.maps.geometry.LngLatBounds

object CameraUpdateFactory {

    fun newCameraPosition(cameraPosition: CameraPosition): CameraUpdate {
        val target = cameraPosition.position!!
        return CameraUpdate(
            target.longitude,
            target.latitude,
            cameraPosition.zoom,
            cameraPosition.tilt,
            cameraPosition.bearing,
        )
    }

    fun newLngLatBounds(bounds: LngLatBounds, padding: Rect): CameraUpdate {
        val centre = bounds.center
        return CameraUpdate(centre.longitude, centre.latitude, Float.NaN, 0f, 0f, bounds, padding)
    }
}
