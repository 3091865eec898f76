// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves: it keeps
// the map's camera, markers and lines and answers picks from them, but draws none of them.
package app.ixmetia.toomapssdk.maps

import android.graphics.Rect
import android.view.View
import app.ixmetia.toomapssdk.TooMapsSdk
import app.ixmetia.toomapssdk.maps.geometry.LngLatBounds
import app.ixmetia.toomapssdk.maps.geometry.Polyline
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

class MapController internal constructor(val view: View) {

    val touchInput = TouchInput(view.context)

    private var camera = CameraPosition(LngLat(0.0, 0.0), MIN_ZOOM, 0f, 0f)
    private var animation: Animation? = null

    private val markers = LinkedHashMap<Long, Marker>()
    private var nextMarkerId = 1L
    private val polylines = mutableListOf<Polyline>()

    private var featurePickListener: FeaturePickListener? = null
    private var labelPickListener: LabelPickListener? = null
    private var markerPickListener: MarkerPickListener? = null

    private var sceneLoadListener: SceneLoadListener? = null
    private var sceneId = 0

    private class Animation(val finish: Runnable, val callback: CameraAnimationCallback?)

    fun getCameraPosition() = camera

    /**
     * The camera takes the new position at once; the callback hears onFinish once the duration
     * (ms) has passed, or onCancel if another update comes first.
     */
    fun updateCameraPosition(update: CameraUpdate, duration: Int, callback: CameraAnimationCallback?) {
        animation?.let {
            TooMapsSdk.mainHandler.removeCallbacks(it.finish)
            it.callback?.onCancel()
        }
        camera = if (update.bounds != null) {
            CameraPosition(
                LngLat(update.longitude, update.latitude),
                fitZoom(update.bounds, update.padding ?: Rect()),
                camera.bearing,
                camera.tilt,
            )
        } else {
            CameraPosition(
                LngLat(update.longitude, update.latitude),
                update.zoom.coerceIn(MIN_ZOOM, MAX_ZOOM),
                update.rotation,
                update.tilt,
            )
        }
        val finish = Runnable {
            animation = null
            callback?.onFinish()
        }
        animation = Animation(finish, callback)
        TooMapsSdk.mainHandler.postDelayed(finish, max(duration, 0).toLong())
    }

    /** The largest zoom at which the bounds fit inside the view less the padding. */
    private fun fitZoom(bounds: LngLatBounds, padding: Rect): Float {
        val density = view.resources.displayMetrics.density
        val width = max(view.width - padding.left - padding.right, 1) / density
        val height = max(view.height - padding.top - padding.bottom, 1) / density
        val spanX = MapProjection.x(bounds.northeast.longitude) - MapProjection.x(bounds.southwest.longitude)
        val spanY = MapProjection.y(bounds.southwest.latitude) - MapProjection.y(bounds.northeast.latitude)
        val zoom = min(
            log2(width / (MapProjection.TILE_SIZE * spanX)),
            log2(height / (MapProjection.TILE_SIZE * spanY)),
        )
        return zoom.toFloat().coerceIn(MIN_ZOOM, MAX_ZOOM)
    }

    /** Where a point sits in the view, in pixels, for the current camera (rotation included). */
    private fun toScreen(point: LngLat): Pair<Float, Float> {
        val target = camera.position ?: LngLat(0.0, 0.0)
        val scale = MapProjection.TILE_SIZE * 2.0.pow(camera.zoom.toDouble()) *
            view.resources.displayMetrics.density
        val dx = (MapProjection.x(point.longitude) - MapProjection.x(target.longitude)) * scale
        val dy = (MapProjection.y(point.latitude) - MapProjection.y(target.latitude)) * scale
        val bearing = Math.toRadians(camera.bearing.toDouble())
        val x = dx * cos(bearing) + dy * sin(bearing)
        val y = -dx * sin(bearing) + dy * cos(bearing)
        return Pair((view.width / 2.0 + x).toFloat(), (view.height / 2.0 + y).toFloat())
    }

    /** No base map is drawn, so there is never a feature to find. */
    fun pickFeature(x: Float, y: Float) {
        val listener = featurePickListener ?: return
        TooMapsSdk.mainHandler.post { listener.onFeaturePickComplete(null) }
    }

    /** No base map labels are drawn, so there is never a label to find. */
    fun pickLabel(x: Float, y: Float) {
        val listener = labelPickListener ?: return
        TooMapsSdk.mainHandler.post { listener.onLabelPickComplete(null) }
    }

    /** The nearest visible, interactive marker whose box (at least the touch slop) holds the point. */
    fun pickMarker(x: Float, y: Float) {
        val listener = markerPickListener ?: return
        val density = view.resources.displayMetrics.density
        val slop = TOUCH_SLOP_DP * density
        var picked: Marker? = null
        var pickedDistance = Float.MAX_VALUE
        for (marker in markers.values) {
            val point = marker.point ?: continue
            val style = marker.style
            if (!marker.isVisible || style?.interactive == false) continue
            val width = style?.width?.takeIf { it > 0 }?.times(density) ?: marker.bitmap?.width?.toFloat() ?: 0f
            val height = style?.height?.takeIf { it > 0 }?.times(density) ?: marker.bitmap?.height?.toFloat() ?: 0f
            val halfWidth = max(width, slop) / 2
            val halfHeight = max(height, slop) / 2
            val (sx, sy) = toScreen(point)
            if (abs(sx - x) <= halfWidth && abs(sy - y) <= halfHeight) {
                val distance = abs(sx - x) + abs(sy - y)
                if (distance < pickedDistance) {
                    picked = marker
                    pickedDistance = distance
                }
            }
        }
        val result = picked?.let { MarkerPickResult(it) }
        TooMapsSdk.mainHandler.post { listener.onMarkerPickComplete(result) }
    }

    fun setFeaturePickListener(listener: FeaturePickListener?) {
        featurePickListener = listener
    }

    fun setLabelPickListener(listener: LabelPickListener?) {
        labelPickListener = listener
    }

    fun setMarkerPickListener(listener: MarkerPickListener?) {
        markerPickListener = listener
    }

    fun addMarker(): Marker {
        val marker = Marker(nextMarkerId++)
        markers[marker.markerId] = marker
        return marker
    }

    fun removeMarker(marker: Marker) = removeMarker(marker.markerId)

    fun removeMarker(markerId: Long) = markers.remove(markerId) != null

    fun removeAllMarkers() {
        markers.clear()
    }

    fun addPolyLine(polyline: Polyline): Polyline? {
        polylines.add(polyline)
        return polyline
    }

    fun removePolyLine(polyline: Polyline) = polylines.remove(polyline)

    fun setSceneLoadListener(listener: SceneLoadListener?) {
        sceneLoadListener = listener
    }

    /**
     * Answers the scene load listener on the main thread, with an error for an unknown scene key.
     * Nothing is drawn, so the options (label language, extrusion, navigation look) change nothing.
     */
    fun loadSceneFileAsync(sceneKey: String, options: SceneOptions): Int {
        val id = ++sceneId
        val error = if (Scene.entries.any { it.key == sceneKey }) null else SceneError("unknown scene: $sceneKey")
        TooMapsSdk.mainHandler.post { sceneLoadListener?.onSceneReady(id, error) }
        return id
    }

    /** Forgets everything the map holds and drops its pending callbacks. */
    internal fun destroy() {
        animation?.let { TooMapsSdk.mainHandler.removeCallbacks(it.finish) }
        animation = null
        markers.clear()
        polylines.clear()
    }

    interface CameraAnimationCallback {
        fun onCancel()
        fun onFinish()
    }

    enum class EaseType {
        CUBIC
    }

    interface SceneLoadListener {
        fun onSceneReady(sceneId: Int, sceneError: SceneError?)
    }

    private companion object {
        const val MIN_ZOOM = 0f
        const val MAX_ZOOM = 20f
        const val TOUCH_SLOP_DP = 48f
    }
}
