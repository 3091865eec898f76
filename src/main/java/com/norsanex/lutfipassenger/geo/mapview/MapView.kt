/*
 * Hosts exactly one map back end inside a FrameLayout, chosen from an XML attribute when the view
 * is built. getMapAsync wraps whichever map becomes ready in a MapViewController and passes it to
 * a MapReadyListener. The lifecycle methods forward the host's lifecycle calls to whichever child
 * exists. Touches reach a separately stored listener before the child map sees them.
 */
package com.norsanex.lutfipassenger.geo.mapview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.ixmetia.toomapssdk.maps.MapController
import app.ixmetia.toomapssdk.maps.Scene
import app.ixmetia.toomapssdk.maps.SceneError
import app.ixmetia.toomapssdk.maps.SceneOptions
import com.norsanex.lutfipassenger.R
import com.google.android.gms.maps.MapView as GoogleMapView

class MapView : FrameLayout {

    /**
     * At most one of these two children is non-null, and only when attributes were given at
     * construction; every method uses safe calls, so a child-less view does nothing.
     */
    private var mapyView: app.ixmetia.toomapssdk.maps.MapView? = null
    private var gMapview: GoogleMapView? = null
    /**
     * Kept here instead of registered through super, so the listener is reached only through
     * dispatchTouchEvent.
     */
    private var touchListener: OnTouchListener? = null

    companion object {
        /**
         * Overwritten by every MapView construction, so it holds the context of the most recently
         * built instance.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }

    /**
     * Stays MAPY when the view is built without attributes, though no child is created then.
     */
    var type = MapType.MAPY

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        Companion.context = context
        if (attrs != null) {
            val a: TypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.MapView,
            )

            // Index 0 is the first attribute of the styleable, read as an ordinal: 1 gives GOOGLE,
            // and a missing value falls back to 0, MAPY.
            type = MapType.values()[a.getInt(0, MapType.MAPY.ordinal)]
            a.recycle()

            when (type) {
                MapType.MAPY -> {
                    // The same attrs are handed on so the child reads its own settings from the
                    // layout tag.
                    mapyView = app.ixmetia.toomapssdk.maps.MapView(
                        context, attrs,
                    )
                    addView(mapyView)
                }

                MapType.GOOGLE -> {
                    gMapview = GoogleMapView(context, attrs)
                    addView(gMapview)
                }
            }
        }
    }

    /**
     * Resumes the child before asking for its map. Returns true for both types, even when no child
     * exists and the callback will never run.
     */
    fun getMapAsync(readyCallback: MapReadyListener): Boolean {
        when (type) {
            MapType.MAPY -> {
                mapyView?.onResume()
                mapyView?.getMapAsync(object :
                    app.ixmetia.toomapssdk.maps.MapView.MapReadyCallback {
                    override fun onMapReady(mapController: MapController?) {
                        // The listener is notified only once the scene has finished loading
                        mapController?.setSceneLoadListener(object : MapController.SceneLoadListener {
                            // The controller is passed on without checking sceneError, and only
                            // after the scene load ends rather than as soon as the controller
                            // exists.
                            override fun onSceneReady(sceneId: Int, sceneError: SceneError?) {
                                readyCallback.onMapReady(
                                    MapViewController(
                                        mapController!!,
                                    ),
                                )
                            }

                        })
                        // Loads the light scene with English labels, extrusion off and navigation
                        // off.
                        mapController?.loadSceneFileAsync(
                            Scene.LIGHT.key,
                            SceneOptions.Builder()
                                .lang("en")
                                .extrude(false)
                                .navigation(false)
                                .build(),
                        )
                        super.onMapReady(mapController)
                    }
                }, true)
            }

            MapType.GOOGLE -> {
                gMapview?.onResume()
                // The Google map needs no scene step, so the callback fires as soon as the map is
                // ready.
                gMapview?.getMapAsync { googleMap ->
                    readyCallback.onMapReady(
                        MapViewController(
                            googleMap,
                        ),
                    )
                }
            }
        }

        return true
    }


    /**
     * super is not called, so View's own listener slot stays empty.
     */
    override fun setOnTouchListener(l: OnTouchListener?) {
        touchListener = l
    }

    /**
     * The child map takes the whole gesture, so the listener hears each touch before it; whatever
     * the listener answers, the map still gets the touch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The listener's boolean result is ignored.
        touchListener?.onTouch(this, event)
        return super.dispatchTouchEvent(event)
    }

    interface MapReadyListener {
        fun onMapReady(mapViewController: MapViewController)
    }

    /**
     * The hosting screen must call these lifecycle methods itself. Each is forwarded only to the
     * child that exists.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        mapyView?.onCreate(savedInstanceState)
        gMapview?.onCreate(savedInstanceState)
    }

    fun onResume() {
        mapyView?.onResume()
        gMapview?.onResume()
    }

    fun onPause() {
        mapyView?.onPause()
        gMapview?.onPause()
    }

    fun onDestroy() {
        mapyView?.onDestroy()
        gMapview?.onDestroy()
    }

    fun onLowMemory() {
        mapyView?.onLowMemory()
        gMapview?.onLowMemory()
    }
}
