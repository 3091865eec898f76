/*
 * Wraps one map marker that lives either on a Google map or on a MapController map and pushes each
 * change to whichever native marker is set. Callers first call one of the add overloads, which
 * stores the map and the native marker and records markerId. Afterwards the visible and
 * markerOption setters run update, which copies the current option values onto the native marker.
 * The rotation and position accessors read from the MapController marker first and fall back to
 * the Google marker, and setPointEased moves either marker towards a new point over time.
 */
package com.norsanex.lutfipassenger.geo.mapview

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.view.animation.LinearInterpolator
import app.ixmetia.toomapssdk.maps.LngLat
import app.ixmetia.toomapssdk.maps.MapController
import app.ixmetia.toomapssdk.maps.MarkerStyle
import app.ixmetia.toomapssdk.maps.utils.DpUtil
import com.norsanex.lutfipassenger.geo.MapUtils
import com.norsanex.lutfipassenger.geo.MapUtilsExtension
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.roundToInt
import timber.log.Timber

class Marker {

    /**
     * The getter ignores the backing field: it returns the Google title, else the MapController
     * label, and with neither marker set it yields the string "null".
     */
    var title: String = ""
        get() = gMarker?.title ?: (mapyMarker?.style?.label).toString()

    var tag: String? = ""
    var mapyMarker: app.ixmetia.toomapssdk.maps.Marker? = null
    var gMarker: com.google.android.gms.maps.model.Marker? = null
    var gMap: GoogleMap? = null
    var mapy: MapController? = null
    /**
     * Stays "0" until add runs; after the MapController overload it is the SDK id turned into
     * text.
     */
    var markerId: String = "0"
    /**
     * Holds the last animator started by setPointEased, so a later call can refuse to start while
     * it is still running.
     */
    private var gAnimator: ValueAnimator? = null

    fun add(map: GoogleMap, markerOption: MarkerOption) {
        gMap = map
        // Uses the current visible value, so visibility set before add applies; its setter's
        // update call does nothing while no marker exists.
        this.gMarker = map.addMarker(
            MarkerOptions()
                .flat(markerOption.flat)
                .zIndex(markerOption.zIndex)
                .title(markerOption.label)
                .visible(visible)
                .rotation(markerOption.angle)
                .icon(markerOption.icon?.let { BitmapDescriptorFactory.fromBitmap(it) })
                .position(
                    LatLng(
                        markerOption.position.latitude, markerOption.position.longitude
                    )
                )
        )
        gMarker?.let { markerId = it.id }
    }

    fun add(map: MapController, markerOption: MarkerOption) {
        mapy = map
        this.mapyMarker = map.addMarker()


        // With an icon, the width and height come from the bitmap's pixel size passed through
        // DpUtil.toDp and rounded, and flat is forced to false; without one, the style carries
        // only flat, label and interactive.
        markerOption.icon?.also {

            this.mapyMarker?.setMarkerStyle(
                MarkerStyle.Builder()
                    .flat(false)
                    .label(markerOption.label ?: "")
                    .width(
                        DpUtil.toDp(
                            it.width.toFloat(),
                            LutfiApp.getApplication().applicationContext
                        ).roundToInt()
                    )
                    .height(
                        DpUtil.toDp(
                            it.height.toFloat(),
                            LutfiApp.getApplication().applicationContext
                        ).roundToInt()
                    )
                    .angle(markerOption.angle)
                    .interactive(markerOption.interactive)
                    .build()
            )


            this.mapyMarker?.setBitmap(it)
        } ?: run {
            this.mapyMarker?.setMarkerStyle(
                MarkerStyle.Builder()
                    .flat(markerOption.flat)
                    .label(markerOption.label ?: "")
                    .interactive(markerOption.interactive)
                    .build()
            )
        }

        this.mapyMarker?.setPoint(markerOption.position)
        markerId = mapyMarker?.markerId.toString()
    }

    var visible: Boolean = true
        set(value) {
            field = value
            update()
        }


    fun hideInfoWindow() {
        gMarker?.hideInfoWindow()
    }

    fun remove() {
        mapyMarker?.let { mapy?.removeMarker(it) }
        gMarker?.remove()
    }

    fun setIcon(icon: Bitmap) {
        gMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
        mapyMarker?.setBitmap(icon)
    }

    var markerOption: MarkerOption = MarkerOption.Builder().build()
        set(value) {
            field = value
            update()
        }

    /**
     * The Google branch leaves icon and title as they are, and the MapController style is rebuilt
     * from blendOrder, angle, sprite and label only.
     */
    fun update() {
        gMarker?.apply {
            isFlat = markerOption.flat
            isVisible = visible
            rotation = markerOption.angle
            position =
                LatLng(markerOption.position.latitude, markerOption.position.longitude)

        }

        mapyMarker?.apply {
            isVisible = visible
            setMarkerStyle(
                MarkerStyle.Builder()
                    .blendOrder(markerOption.blendOrder)
                    .angle(markerOption.angle)
                    .sprite(markerOption.sprite)
                    .label(markerOption.label ?: "")
                    .build()
            )
            setPoint(markerOption.position)
        }
    }

    /**
     * Throws if the MapController marker has no style, or if neither marker exists; the setter
     * writes the angle to both markers.
     */
    var rotation: Float
        get() = this.mapyMarker?.let { it.style!!.angle } ?: this.gMarker!!.rotation
        set(degrees) {
            this.mapyMarker?.let { it.style!!.angle = degrees }
            this.gMarker?.rotation = degrees
        }

    /**
     * LngLat takes longitude first while LatLng takes latitude first, so both directions swap the
     * argument order.
     */
    var position: LngLat
        get() {
            return this.mapyMarker?.let { it.point!! } ?: LngLat(
                this.gMarker!!.position.longitude,
                this.gMarker!!.position.latitude
            )
        }
        set(ll) {
            this.mapyMarker?.point = ll
            this.gMarker?.position = LatLng(ll.latitude, ll.longitude)
        }

    /**
     * Returns false only when the Google marker is closer than 3 metres to the target or is still
     * being animated; the Map
     * controller marker has already been eased by then. Duration applies only to that marker,
     * while the Google marker always takes 3000 ms. Throws when a Google marker exists and point
     * is null.
     */
    fun setPointEased(point: LngLat?, duration: Int): Boolean {

        this.mapyMarker?.setPointEased(point, duration, MapController.EaseType.CUBIC)
        // The Google marker is moved along a straight line and turned towards the target
        this.gMarker?.let {
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)


            val fixed = MapUtils.Companion.LatLngInterpolatorNew.LinearFixed()

            val currentLocation =
                MapUtils.getLocationFromLatLng(LatLng(it.position.latitude, it.position.longitude))
            val targetLocation =
                MapUtils.getLocationFromLatLng(LatLng(point!!.latitude, point.longitude))
            // Captured once, so every frame interpolates from this fixed start; a fraction of 0.5
            // lands halfway to the target.
            val startLatLng = LatLng(it.position.latitude, it.position.longitude)
            // Location.distanceTo gives metres, so a target 2.5 m away returns false and nothing
            // moves.
            val distance = currentLocation.distanceTo(targetLocation)
            if (distance <= 3)
                return false

            if (gAnimator?.isRunning == true)
                return false



            valueAnimator.duration = 3000
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.addUpdateListener { animation ->


                try {
                    val newPosition = fixed.interpolate(
                        animation.animatedFraction,
                        startLatLng, LatLng(point.latitude, point.longitude)
                    )

                    it.position = newPosition!!
                    // The bearing is worked out once from start to target, so every frame applies
                    // the same heading.
                    MapUtilsExtension.rotateMarker(
                        it,
                        currentLocation.bearingTo(targetLocation)
                    )

                } catch (ex: Exception) {
                    // A failing frame is logged at debug level and skipped; the animation keeps
                    // running.
                    Timber.d(ex)
                }


            }
            // Stored before start so that the isRunning check in the next call sees this animator.
            gAnimator = valueAnimator
            valueAnimator.start()
        }
        // Also returned when there is no Google marker, because the distance and running checks
        // only apply to it.
        return true
    }

}
