// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/** Turns the map view's touches into taps for the responder; x and y are view pixels. */
class TouchInput internal constructor(context: Context) {

    private var tapResponder: TapResponder? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent) =
            tapResponder?.onSingleTapUp(e.x, e.y) ?: false

        override fun onSingleTapConfirmed(e: MotionEvent) =
            tapResponder?.onSingleTapConfirmed(e.x, e.y) ?: false
    })

    fun setTapResponder(responder: TapResponder?) {
        tapResponder = responder
    }

    internal fun onTouchEvent(event: MotionEvent) = detector.onTouchEvent(event)

    interface TapResponder {
        fun onSingleTapConfirmed(x: Float, y: Float): Boolean
        fun onSingleTapUp(x: Float, y: Float): Boolean
    }
}
