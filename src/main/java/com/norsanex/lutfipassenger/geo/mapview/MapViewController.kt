/*
 * Wraps two map engines, a Google map or the other SDK's MapController, behind one map API for
 * camera moves, markers, polylines, polygons and click or camera-move callbacks. Each constructor
 * binds to one engine and leaves the other reference null. Every operation calls whichever engine
 * is present through a null-safe call. Markers added here are kept in a shared list, so that
 * engine-level marker clicks can be mapped back to the wrapper Marker handed to the click
 * listener.
 */
package com.norsanex.lutfipassenger.geo.mapview

import android.graphics.Rect
import androidx.core.content.ContextCompat
import app.ixmetia.toomapssdk.TooMapsSdk
import app.ixmetia.toomapssdk.maps.CameraPosition
import app.ixmetia.toomapssdk.maps.FeaturePickListener
import app.ixmetia.toomapssdk.maps.FeaturePickResult
import app.ixmetia.toomapssdk.maps.LabelPickListener
import app.ixmetia.toomapssdk.maps.LabelPickResult
import app.ixmetia.toomapssdk.maps.LineStyle
import app.ixmetia.toomapssdk.maps.LngLat
import app.ixmetia.toomapssdk.maps.MapController
import app.ixmetia.toomapssdk.maps.MarkerPickListener
import app.ixmetia.toomapssdk.maps.MarkerPickResult
import app.ixmetia.toomapssdk.maps.TouchInput
import app.ixmetia.toomapssdk.maps.geometry.LngLatBounds
import com.norsanex.lutfipassenger.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Adapts GMS & Mapy SDK's behind one map API
 */
class MapViewController {

    /**
     * Set only by the Google constructor; null on the other engine.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Set only by the MapController constructor; null on the Google engine.
     */
    private var mapController: MapController? = null
    private var markerClickListener: OnMarkerClickListener? = null
    /**
     * Notified on touches, taps and animations started here, and on the Google engine also on the
     * map's own camera-move events.
     */
    private var onCameraMoveStartedListener: OnCameraMoveStartedListener? = null
    /**
     * Each marker added through addMarker, searched by the click handlers of both engines;
     * removeMarker and removeAllMarkers take entries out again.
     */
    var markers = mutableListOf<Marker>()

    /**
     * The setter forwards only to the Google map, so on the MapController engine it just stores
     * the flag.
     */
    var isMyLocationEnabled: Boolean = false
        set(isMyLocationEnabled) {
            googleMap?.isMyLocationEnabled = isMyLocationEnabled
            field = isMyLocationEnabled
        }

    /**
     * Requires a non-null controller with a touch input, because the !! below throws otherwise.
     */
    constructor(mapController: MapController?) {
        this.mapController = mapController

        val input = mapController?.touchInput

        // set gesture listener
        mapController?.view?.setOnTouchListener { _, _ ->
            onCameraMoveStartedListener?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE)
            // Returning false leaves the event unconsumed, so the map view still handles the
            // gesture.
            false
        }
        // Every confirmed tap and tap-up reports a gesture camera move, even when the camera does
        // not move.
        input!!.setTapResponder(object : TouchInput.TapResponder {

            override fun onSingleTapConfirmed(x: Float, y: Float): Boolean {
                // handled touch listener.
                onCameraMoveStartedListener?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE)

                // find callback handlers
                mapController?.pickFeature(x, y)
                mapController?.pickLabel(x, y)
                // Pick results come back through the pick listeners registered below, not from
                // these calls.
                mapController?.pickMarker(x, y)

                return true
            }

            override fun onSingleTapUp(x: Float, y: Float): Boolean {
                onCameraMoveStartedListener?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE)
                return true
            }
        })

        // set listener to find click callbacks
        mapController?.setFeaturePickListener(object : FeaturePickListener {
            // Feature and label picks are requested, but these listeners do nothing with the
            // result.
            override fun onFeaturePickComplete(featurePickResult: FeaturePickResult?) {
            }
        })

        mapController?.setLabelPickListener(object : LabelPickListener {
            override fun onLabelPickComplete(labelPickResult: LabelPickResult?) {
            }
        })

        mapController?.setMarkerPickListener(object : MarkerPickListener {
            override fun onMarkerPickComplete(markerPickResult: MarkerPickResult?) {
                // When no tracked marker matches, the click listener is not called.
                var marker: Marker? = null

                // With no break, the last tracked marker matching the picked marker wins if
                // several match.
                for (m in markers) {
                    if (m.mapyMarker == markerPickResult?.getMarker()) {
                        marker = m
                    }
                }

                marker?.let { markerClickListener?.onMarkerClick(it) }
            }
        })
    }

    /**
     * Routes Google marker clicks through the tracked list so the listener gets the wrapper
     * Marker.
     */
    constructor(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.setOnMarkerClickListener { mark ->
            var marker: Marker? = null

            for (m in markers) {
                // Matches by Google marker id, so only markers created through addMarker can be
                // found.
                if (m.gMarker?.id == mark.id) {
                    marker = m
                }
            }

            // Unlike the other engine, the listener is called even when no tracked marker matched,
            // with null.
            markerClickListener?.onMarkerClick(marker)

            // Returning true consumes the click, so Google's default behaviour (centring on the
            // marker and showing its info window) does not run.
            true
        }
    }

    fun getCameraPosition(): CameraPosition? {
        // Google is checked first; since each constructor sets only one engine, just one branch
        // applies in practice.
        when {
            googleMap != null -> {
                // read camera position from google maps
                val cameraPosition = googleMap?.cameraPosition
                // Throws when the Google map returns no camera position.
                cameraPosition!!

                // Converts the Google position into the SDK type; note LngLat takes longitude
                // first, the reverse of Google's LatLng.
                return CameraPosition
                        .Builder()
                        .target(
                                LngLat(
                                        cameraPosition.target.longitude,
                                        cameraPosition.target.latitude
                                )
                        )
                        .zoom(cameraPosition.zoom)
                        .bearing(cameraPosition.bearing)
                        .tilt(cameraPosition.tilt)
                        .build()
            }
            mapController != null -> {
                // read camera position from mappy
                return mapController?.getCameraPosition()
            }

            else -> return null
        }
    }

    fun updateCameraPosition(cameraUpdate: app.ixmetia.toomapssdk.maps.CameraUpdate, duration: Int) {
        updateCameraPosition(cameraUpdate, duration, null)
    }

    /**
     * Both engine callbacks forward to the same cb, so the caller sees one onCancel or onFinish
     * from whichever engine is present.
     */
    fun updateCameraPosition(cameraUpdate: app.ixmetia.toomapssdk.maps.CameraUpdate, duration: Int, cb: CameraUpdateCallback?) {
        // update camera mapController i.e. Mappy API
        mapController?.updateCameraPosition(
                cameraUpdate,
                duration,
                object : MapController.CameraAnimationCallback {
                    override fun onCancel() {
                        cb?.onCancel()
                    }

                    override fun onFinish() {
                        cb?.onFinish()
                    }
                }
        )

        // update camera mapController i.e. Google Maps API
        googleMap?.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                        com.google.android.gms.maps.model.CameraPosition(
                                LatLng(
                                        cameraUpdate.latitude,
                                        cameraUpdate.longitude
                                ),
                                cameraUpdate.zoom,
                                cameraUpdate.tilt,
                                cameraUpdate.rotation
                        )
                ),
                duration,
                object : GoogleMap.CancelableCallback {
                    override fun onCancel() {
                        cb?.onCancel()
                    }

                    override fun onFinish() {
                        cb?.onFinish()
                    }
                }
        )

        // Reported right after the animation starts, not when it ends.
        onCameraMoveStartedListener?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
    }

    fun updateCameraPosition(points: List<LngLat>, padding: Rect, duration: Int) {
        updateCameraPosition(points, padding, duration, null)
    }

    /**
     * Fits the camera to contain every point, with the padding applied.
     */
    fun updateCameraPosition(points: List<LngLat>, padding: Rect, duration: Int, cb: CameraUpdateCallback?) {
        val boundsBuilder = LngLatBounds.Builder()
        for (lngLat in points) {
            boundsBuilder.include(lngLat)
        }

        // update camera mapController i.e. Mappy API
        mapController?.updateCameraPosition(
                app.ixmetia.toomapssdk.maps.CameraUpdateFactory.newLngLatBounds(
                        boundsBuilder.build(),
                        padding
                ),
                duration,
                object : MapController.CameraAnimationCallback {
                    override fun onCancel() {
                        cb?.onCancel()
                    }

                    override fun onFinish() {
                        cb?.onFinish()
                    }
                }
        )

        // update camera mapController i.e. Google Maps API
        googleMap?.let {
            // Google's bounds builder throws when no point was included, so an empty list fails on
            // that engine.
            val latLngBoundsBuilder = LatLngBounds.builder()
            for (lngLat in points) {
                latLngBoundsBuilder.include(LatLng(lngLat.latitude, lngLat.longitude))
            }

            it.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                            latLngBoundsBuilder.build(),
                            padding.bottom
                    ),
                    duration,
                    object : GoogleMap.CancelableCallback {
                        override fun onCancel() {
                            cb?.onCancel()
                        }

                        override fun onFinish() {
                            cb?.onFinish()
                        }
                    }
            )
        }

        // This overload reports the API reason, whereas the single-update overload reports the
        // developer reason.
        onCameraMoveStartedListener?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION)
    }

    /**
     * The marker is created visible and holds its options, then the engine-specific add is
     * delegated to Marker.
     */
    fun addMarker(markerOption: MarkerOption): Marker {
        val marker = Marker()
        marker.visible=true
        marker.markerOption = markerOption

        mapController?.let { marker.add(it, markerOption) }
        googleMap?.let { marker.add(it, markerOption) }

        // Tracking is needed for click lookup in both constructors.
        markers.add(marker)
        return marker
    }

    fun removeMarker(marker: Marker): Boolean {
        // Always dropped from the tracked list first, whether or not the engine removal succeeds.
        this.markers.remove(marker)
        if (googleMap == null) {
            // Returns false when there is no controller, or when the marker never got an engine
            // marker.
            val controller = mapController ?: return false

            val mapMarker = marker.mapyMarker

            return mapMarker != null
                    && controller.removeMarker(mapMarker.markerId)
        } else {
            // On Google, removal is reported as true even if no Google marker was attached.
            marker.gMarker?.remove()
            return true
        }
    }

    fun removeAllMarkers() {
        mapController?.removeAllMarkers()
        // GoogleMap.clear removes every overlay, so polylines and polygons go too, not only
        // markers.
        googleMap?.clear()
        markers.clear()
    }


    /**
     * Drawing is delegated to Polyline, with a style built for each engine.
     */
    fun addPolyLine(points: List<LngLat>, color: Int): Polyline {
        val polyline = Polyline(points)

        googleMap?.let { polyline.add(it, getPolyLineOptions(points)) }
        mapController?.let { polyline.add(it, getPolyLineOptions()) }

        return polyline
    }

    fun removePolyLine(polyline: Polyline): Boolean? {
        polyline.remove()
        return true
    }

    /**
     * Google style: accent colour from resources, width 10 pixels, points converted from LngLat to
     * LatLng with latitude first.
     */
    private fun getPolyLineOptions(points: List<LngLat>) =
        PolylineOptions().apply {
            color(ContextCompat.getColor(TooMapsSdk.context, R.color.colorAccent))
            width(10f)
            val latLngs = mutableListOf<LatLng>()
            points.forEach { lngLat ->
                latLngs.add(LatLng(lngLat.latitude, lngLat.longitude))
            }
            addAll(latLngs)
        }

    /**
     * Style for the other engine: a solid, interactive line drawn at order 200.
     */
    private fun getPolyLineOptions() = LineStyle.Builder()
            .dashed(false)
            .color("#3acce1")
            .style("route")
            .order(200)
            .width(5)
            .interactive(true)
            .build()

    /**
     * Options are kept on the polygon and the engine-specific drawing is delegated to Polygon.
     */
    fun addPolygon(point: List<LngLat>, markerOption: MarkerOption): Polygon {
        val polygon = Polygon()
        polygon.markerOption = markerOption

        mapController?.let { polygon.add(it, point, markerOption) }
        googleMap?.let { polygon.add(it, point, markerOption) }

        return polygon
    }

    fun removePolygon(polygon: Polygon) {
        // remove from mapy
        if (mapController != null) {
            polygon.mapyPolygon?.let { mapController?.removeMarker(it) }
        }

        // remove from google
        googleMap?.let {
            polygon.gPolygon?.remove()
        }
    }

    fun setOnMarkerClickListener(markerClickListener: OnMarkerClickListener?) {
        this.markerClickListener = markerClickListener
    }

    /**
     * On Google, the map's own camera-move events are also forwarded, alongside the reasons this
     * class reports itself.
     */
    fun setOnCameraMoveStartedListener(onCameraMoveStartedListener: OnCameraMoveStartedListener) {
        this.onCameraMoveStartedListener = onCameraMoveStartedListener

        googleMap?.setOnCameraMoveStartedListener {
            // Google's reason int passes through unchanged because the constants below use the
            // same values as Google's listener.
            onCameraMoveStartedListener.onCameraMoveStarted(it)
        }
    }

    interface OnMarkerClickListener {
        /**
         * Receives null on the Google engine when the clicked marker is not tracked.
         */
        fun onMarkerClick(marker: Marker?): Boolean
    }

    interface OnCameraMoveStartedListener {

        fun onCameraMoveStarted(reason: Int)

        /**
         * Values shared by both engines; reasons from Google arrive with the same meanings.
         */
        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    /**
     * Completion of one camera animation: exactly one of onCancel or onFinish per engine callback.
     */
    interface CameraUpdateCallback {
        fun onCancel()
        fun onFinish()
    }
}
