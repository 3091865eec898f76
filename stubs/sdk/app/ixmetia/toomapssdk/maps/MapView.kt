// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves: the view
// only shows where the map would be, as a plain background, and hands out its MapController.
package app.ixmetia.toomapssdk.maps

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ixmetia.toomapssdk.TooMapsSdk

class MapView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var mapController: MapController? = null
    private var touchEnabled = false

    init {
        setBackgroundColor(MAP_BACKGROUND)
    }

    /**
     * Hands this view's controller to the callback on the main thread. With touchEnabled, taps on
     * the view reach the controller's TouchInput.
     */
    fun getMapAsync(callback: MapReadyCallback, touchEnabled: Boolean) {
        this.touchEnabled = touchEnabled
        val controller = mapController ?: MapController(this).also { mapController = it }
        TooMapsSdk.mainHandler.post { callback.onMapReady(controller) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val controller = mapController
        if (!touchEnabled || controller == null) return super.onTouchEvent(event)
        return controller.touchInput.onTouchEvent(event)
    }

    /** Nothing is saved between instances, so there is nothing to restore. */
    fun onCreate(savedInstanceState: Bundle?) {
    }

    /** No render loop runs, so there is nothing to resume. */
    fun onResume() {
    }

    /** No render loop runs, so there is nothing to pause. */
    fun onPause() {
    }

    fun onDestroy() {
        mapController?.destroy()
        mapController = null
    }

    /** No tiles are cached, so there is nothing to free. */
    fun onLowMemory() {
    }

    interface MapReadyCallback {
        fun onMapReady(mapController: MapController?) {
        }
    }

    private companion object {
        const val MAP_BACKGROUND = 0xFFEEEBE4.toInt()
    }
}
