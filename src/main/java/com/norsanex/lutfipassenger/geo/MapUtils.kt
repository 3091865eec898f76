/*
 * Draws trip routes, address labels and a vehicle marker on a map controller, and moves its
 * camera. getRouteToMarker decides whether the start and end have moved enough to need a new route
 * and, if so, sends a routing request. Its listener turns the response into points and posts
 * drawRoute to the UI thread, which replaces the route lines, records their bounds and aims the
 * camera. Instance fields carry state between calls: the last requested endpoint pair, the drawn
 * lines, the label and vehicle markers, and the bearing from the last marker move, which drawRoute
 * reuses. displayAdressess clears the route lines, so calling it after a route is drawn removes
 * that route.
 */
package com.norsanex.lutfipassenger.geo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.ixmetia.toomapssdk.enums.RoutingMode
import app.ixmetia.toomapssdk.geometry.RoutingResponse
import app.ixmetia.toomapssdk.maps.CameraPosition
import app.ixmetia.toomapssdk.maps.CameraUpdate
import app.ixmetia.toomapssdk.maps.CameraUpdateFactory
import app.ixmetia.toomapssdk.maps.LngLat
import app.ixmetia.toomapssdk.maps.geometry.LngLatBounds
import app.ixmetia.toomapssdk.net.route.RouteListener
import app.ixmetia.toomapssdk.net.route.RoutingTask
import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.controller.activity.MainActivity
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment
import com.norsanex.lutfipassenger.geo.mapview.MapView
import com.norsanex.lutfipassenger.geo.mapview.MapViewController
import com.norsanex.lutfipassenger.geo.mapview.Marker
import com.norsanex.lutfipassenger.geo.mapview.MarkerOption
import com.norsanex.lutfipassenger.geo.mapview.Polyline
import com.norsanex.lutfipassenger.model.trip.Trip
import com.norsanex.lutfipassenger.model.trip.TripRequest
import com.norsanex.lutfipassenger.utils.Ui.UiUtil
import com.norsanex.lutfipassenger.utils.Utils
import com.google.android.gms.maps.model.LatLng
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.sign

/**
 * Both the controller and the view may be null; most methods return early when the controller is
 * null.
 */
class MapUtils(
    internal val mGoogleMap: MapViewController?,
    private val mapView: MapView?,
    private val context: Context
) {
    /**
     * drawRoute sets this to 16 and then to the camera's zoom after it moves the camera.
     */
    var zoom = 12f
    /**
     * Latest line added by drawRoute, also held in polylines; erasePolylines resets it and
     * erasePolyline does not.
     */
    internal var polyline: Polyline? = null
    /**
     * Every route line drawn since the last erase; isRoutNotNeedRefresh looks only at the first
     * entry.
     */
    private val polylines = ArrayList<Polyline>()
    private var route: RoutingTask? = null
    /**
     * Start and end of the last requested route; getRouteToMarker compares new endpoints with
     * these and clear() resets both.
     */
    var fLastLocation: Location? = null
    var sLastLocation: Location? = null
    /**
     * Bounds of all points of the last drawn line, rebuilt in each drawRoute and reset by
     * erasePolylines.
     */
    var lngLatBounds: LngLatBounds? = null
    /**
     * Passed to Utils.disposeObserver before each new route request.
     */
    var reroutingDisposable: Disposable? = null
    /**
     * drawRoute creates a new builder on each call, so bounds never mix points from an earlier
     * route.
     */
    private lateinit var boundsBuilder: LngLatBounds.Builder
    /**
     * The single vehicle marker; addNavigationMarker removes the old one before it adds another.
     */
    private var marker: Marker? = null
    /**
     * Text-label markers placed at pickup and destination by displayAdressess.
     */
    private var pickupDetailsMarker: Marker? = null
    private var destinationDetailsMarker: Marker? = null
    /**
     * Degrees from the last move accepted by animateMarkerNew; drawRoute reuses it so its camera
     * keeps that heading.
     */
    private var bearing = 0f;

    fun clear() {
        fLastLocation = null
        sLastLocation = null
    }

    /**
     * Eases the marker to endPosition over 500 ms and, when focus is set, turns the camera to the
     * move's bearing at zoom 16 and centres it on the end point.
     */
    fun animateMarkerNew(
        endPosition: LngLat?,
        marker: Marker?,
        mapview: MapViewController?,
        focus: Boolean
    ) {
        if (marker != null) {
            val startPosition: LngLat = marker.position
            val startLocation = Utils.getLocationFromLngLat(startPosition)
            val endLocation: Location = Utils.getLocationFromLngLat(endPosition)
            // Moves of 3 m or less are ignored, so the marker, the bearing and the camera all stay
            // as they are.
            if (startLocation.distanceTo(endLocation) <= 3) {
                return
            }
            // bearingTo gives degrees east of true north, so a move due north yields 0 and a move
            // due east yields 90.
            bearing = startLocation.bearingTo(endLocation)

            marker.setPointEased(endPosition, 500)
            if (focus && mapview != null) {
                try {
                    val cameraPosition = CameraPosition.Builder()
                        .bearing(bearing)
                        .zoom(16f)

                    mapview
                        .updateCameraPosition(
                            CameraUpdateFactory.newCameraPosition(
                                cameraPosition.target(
                                    endPosition!!
                                ).build()
                            ), 500
                        )
                } catch (e: java.lang.Exception) {
                    // Camera errors are logged; by this point the marker move has already started.
                    Utils.logToMe("Exception", e.message)
                }
            }
        }
    }

    /**
     * Removes old labels and route lines, then builds one label per address in the language from
     * Utils.getLang().
     */
    fun displayAdressess(
        context: Context?,
        map: MapViewController?,
        pickpMarker: Marker,
        destinationMarker: Marker,
        tripPost: TripRequest
    ) {
        clearDetailsMarkers()

        Utils.logToMe("displayAdressess", "displayAdressess")
        val txtPickup = TextView(context)
        txtPickup.setTextSize(10f)

        val txtDestination = TextView(context)
        txtDestination.setTextSize(10f)

        try {
            // The destination is set first: if the pickup lookup throws, the destination label
            // keeps its text and the pickup label stays empty.
            txtDestination.text = tripPost.adress_to.getAddress(Utils.getLang())
            txtPickup.text = tripPost.adress.getAddress(Utils.getLang())


        } catch (e: Exception) {
            e.printStackTrace()
        }

        // With no controller, the old labels are still removed but no new ones are added.
        map?.let {
            pickupDetailsMarker = getMarkerDetails(txtPickup, pickpMarker, it)
            destinationDetailsMarker = getMarkerDetails(txtDestination, destinationMarker, it)
        }
    }

    /**
     * Also erases every route line and the stored bounds.
     */
    fun clearDetailsMarkers() {
        pickupDetailsMarker?.remove()
        destinationDetailsMarker?.remove()
        pickupDetailsMarker = null
        destinationDetailsMarker = null
        erasePolylines()
    }

    /**
     * Renders the text as a bitmap label. The text is cut to 20 characters and drawn in black,
     * centred on a white background 60 px wider and taller than its measured bounds. For example,
     * text bounds of 100 by 20 give a 160 by 80 bitmap. Anchor (1, 1) places the label's
     * bottom-right corner on the marker position.
     */
    private fun getMarkerDetails(
        txtPickup: TextView,
        marker: Marker,
        map: MapViewController
    ): Marker {
        val pickupPaint: Paint = txtPickup.paint
        val pickupTextBounds = Rect()
        // getTextBounds overwrites these values, so they are only a starting value.
        pickupTextBounds.set(0, 0, 0, 50)
        var newPickupText: String
        // A 31-character name keeps only its first 20 characters.
        newPickupText = if (txtPickup.text.toString().length > 20)
            txtPickup.text.toString().substring(0, 20)
        else
            txtPickup.text.toString()

        pickupPaint.getTextBounds(newPickupText, 0, newPickupText.length, pickupTextBounds)
        // Combined with x at half the width, CENTER places the text's midpoint on the bitmap's
        // vertical centre line; this setting stays on the TextView's own paint.
        pickupPaint.textAlign = Paint.Align.CENTER
        val pickupMarkerBitmap = Bitmap.createBitmap(
            pickupTextBounds.width() + 60,
            pickupTextBounds.height() + 60,
            Bitmap.Config.ARGB_8888
        )
        val pickupBitmapCanvas = Canvas(pickupMarkerBitmap)
        pickupBitmapCanvas.drawColor(Color.WHITE)
        pickupPaint.color = Color.BLACK
        // The baseline is height minus 30 minus the bounds' bottom (the descent below it), so
        // descenders end 30 px above the edge; a height of 80 and a bottom of 5 put the baseline
        // at 45.
        pickupBitmapCanvas.drawText(
            newPickupText,
            pickupBitmapCanvas.width / 2f,
            pickupBitmapCanvas.height - 30 - pickupTextBounds.bottom.toFloat(),
            pickupPaint
        )

        return map.addMarker(
            MarkerOption.Builder().position(marker.position).icon(pickupMarkerBitmap)
                .anchor(1f, 1f).build()
        )

    }

    /**
     * Unlike erasePolyline, this also resets polyline and lngLatBounds.
     */
    fun erasePolylines() {

        for (polyline in polylines) {
            polyline.remove()
        }
        polylines.clear()
        polyline = null
        lngLatBounds = null
    }

    /**
     * True only when the first line holds both points exactly, matched by equals through
     * List.contains; no lines gives false.
     */
    fun isRoutNotNeedRefresh(start: LngLat?, end: LngLat?): Boolean {
        val contains =
            polylines.size > 0 && polylines[0].points.contains(start) && polylines[0].points.contains(
                end
            )
        return contains
    }


    /**
     * Skips the request when the start is under 10 m from fLastLocation and the end is under 10 m
     * from sLastLocation. The first call, and any call after clear(), always requests.
     */
    fun getRouteToMarker(
        mGoogleMap: MapViewController?,
        focusedlatlng: LngLat?,
        startLatlng: LngLat,
        endLatlng: LngLat,
        focused: Boolean,
        routePadding: Int,
        trip: Trip?,
        tvDuration: TextView
    ) {
        val rerouting: Boolean = if (this.fLastLocation != null && this.sLastLocation != null) {
            val startLocation: Location = Location("gps").apply {
                latitude = startLatlng.latitude
                longitude = startLatlng.longitude
            }

            val endLocation: Location = Location("gps").apply {
                latitude = endLatlng.latitude
                longitude = endLatlng.longitude
            }

            val distance1 = startLocation.distanceTo(this.fLastLocation!!)
            val distance2 = endLocation.distanceTo(this.sLastLocation!!)
            // A start that moved 4 m and an end that moved 12 m give true, so a new route is
            // requested.
            !(distance1 < 10 && distance2 < 10)
        } else {
            true
        }

        Timber.d("rerouting = %s", rerouting.toString())

        if (rerouting) {
            // The pair is stored before the request is sent. A request that fails clears it, so
            // the next call requests a route again.
            fLastLocation = Location("gps").apply {
                latitude = startLatlng.latitude
                longitude = startLatlng.longitude
            }
            sLastLocation = Location("gps").apply {
                latitude = endLatlng.latitude
                longitude = endLatlng.longitude
            }
            Utils.disposeObserver(reroutingDisposable)

            // Each waypoint is listed longitude first, then latitude.
            route =
                RoutingTask.Builder()
                    .waypoints(
                        mutableListOf(
                            mutableListOf(startLatlng.longitude, startLatlng.latitude),
                            mutableListOf(endLatlng.longitude, endLatlng.latitude)
                        )
                    )
                    .routingMode(RoutingMode.FULL)
                    .annotations(false)
                    .alternatives(false)
                    .foot(false)
                    .lang(Utils.getLang())
                    .build()

            // Both callbacks post their UI work through MainActivity's runOnUiThread.
            route?.start(object :
                RouteListener {


                // On error fLastLocation and sLastLocation are reset so the pair is requested
                // again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    clear()
                }

                override fun onComplete(msg: RoutingResponse) {
                    // Reads only the first route; each coordinate is [longitude, latitude], the
                    // same order as the waypoints. Null routes leave the list empty, and an empty
                    // routes list throws at get(0), which is caught so nothing is drawn.
                    val points = arrayListOf<LngLat>()
                    try {
                        msg.routes?.get(0)?.geometry?.coordinates?.forEach {
                            points.add(LngLat(it[0], it[1]))
                        }

                        // The duration text is shown only for a trip whose status is 2.
                        if (trip != null && trip.status == 2 && msg.routes != null) {
                            val duration = msg.routes?.get(0)?.duration
                            // The value is split by 60 into quotient and remainder, each truncated
                            // by toLong: 125 gives 2 and 5, formatted as "02:05".
                            val min: Double? = duration?.div(60)
                            val hrs: Double? = duration?.rem(60)
                            val time = String.format(
                                "%02d:%02d",
                                min?.toLong(),
                                hrs?.toLong()
                            )
                            Utils.logToMe("Time", time)
                            MainActivity.getInstance().runOnUiThread {
                                tvDuration.text =
                                    MainActivity.getInstance().getString(R.string.in_min) + time
                            }
                        }

                        // Runs for every parsed response, whatever the trip or its status.
                        MainActivity.getInstance().runOnUiThread {
                            drawRoute(
                                points,
                                mGoogleMap,
                                focusedlatlng,
                                routePadding,
                                focused,
                                startLatlng,
                                endLatlng
                            )
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }


            }


            )

        }
    }

    /**
     * Replaces the drawn lines with one line in the accent colour and records its bounds. With
     * focusedlatlng and focused both set, it centres on that point. With focused alone, a line of
     * under 3 points centres on the start over 3000 ms and longer lines are fitted with padding.
     * When focused is false the camera does not move. Its only caller in this code,
     * getRouteToMarker, runs it on the UI thread.
     */
    fun drawRoute(
        points: List<LngLat>,
        mGoogleMap: MapViewController?,
        focusedlatlng: LngLat?,
        routePadding: Int,
        focused: Boolean,
        startLatlng: LngLat,
        endLatlng: LngLat
    ) {
        if (mGoogleMap == null) return
        // Only the old lines are removed; polyline and lngLatBounds keep their values until they
        // are replaced below.
        erasePolyline()
        boundsBuilder = LngLatBounds.Builder()
        try {
            polyline = mGoogleMap.addPolyLine(
                points,
                ContextCompat.getColor(context, R.color.colorAccent)
            )
            polylines.add(polyline!!)
            for (lat in polyline!!.points) {
                boundsBuilder.include(lat)
            }
            lngLatBounds = boundsBuilder.build()

            // When the home screen exists with no trip request and no trip, the line just drawn is
            // erased and the camera is left alone.
            if (HomeFragment.instance != null && HomeFragment.tripRequest == null && HomeFragment.trip == null) {
                erasePolylines()
                return
            }

            //focus to draw route
            val padding = UiUtil.dpToPx(routePadding)
            zoom = 16.0f
            if (focusedlatlng != null && focused) {
                mGoogleMap.updateCameraPosition(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder()
                            .bearing(bearing)
                            .zoom(16f)
                            .target(focusedlatlng)
                            .build()
                    ), 500
                )
                // Returning here skips the zoom read below, so zoom stays 16.
                return
            } else if (focused) {
                // Fewer than 3 points cannot be usefully fitted, so the camera centres on the
                // start at zoom 16.
                if (polyline?.points!!.size < 3) {

                    mGoogleMap.updateCameraPosition(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition.Builder()
                                .bearing(bearing)
                                .zoom(16f)
                                .target(startLatlng)
                                .build()
                        ), 3000
                    )
                } else {
                    mGoogleMap.updateCameraPosition(
                        points,
                        Rect(padding, padding, padding, padding),
                        500
                    )
                }
            }
            // Copies the camera's zoom into zoom, replacing the 16 set above.
            zoom = mGoogleMap.getCameraPosition()!!.zoom
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Does nothing when there is no controller.
     */
    fun animateCamera(targetPos: CameraUpdate, duration: Int) {
        if (mGoogleMap == null) {
            return
        }
        mGoogleMap.updateCameraPosition(targetPos, duration)
    }

    /**
     * Draws the points with addPolygon in a fixed style (colour, width 5, blend order 1). Nothing
     * is kept in polylines, so erasePolylines does not remove it.
     */
    fun drawPolyline(lnglat: List<LngLat>, context: Context) {
        if (mGoogleMap == null) {
            return
        }

        mGoogleMap.addPolygon(
            lnglat,
            MarkerOption.Builder().blendOrder(1).color("#7FECFF").width(5).build()
        )
    }

    /**
     * Fits the camera to all points with a 10 px margin over 500 ms; with no points or no
     * controller it does nothing.
     */
    fun zoomInPoints(copiedPoints: List<LngLat>) {
        if (mGoogleMap == null)
            return

        if (copiedPoints.isEmpty())
            return

        CoroutineScope(Dispatchers.IO).launch {
            //zooms camera to display whole polylines, waiting once if the view tree is not alive yet
            if (mapView?.viewTreeObserver?.isAlive == false) {
                delay(2000)
            }
            // The camera update is posted to the main dispatcher, since the wait ran on the IO
            // dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                mGoogleMap.updateCameraPosition(
                    copiedPoints,
                    Rect(10, 10, 10, 10),
                    500
                )


            }
        }
    }

    /**
     * The marker fields still hold references to the removed markers afterwards.
     */
    fun clearMapMarkers() {
        if (mGoogleMap == null) {
            return
        }
        mGoogleMap.removeAllMarkers()
    }

    /**
     * Eases the marker over 1000 ms, with no distance threshold, no bearing update and no camera
     * move; it still requires a controller.
     */
    fun animateMarkerNew(endPosition: LngLat, marker: Marker) {
        if (mGoogleMap == null) return

        marker.setPointEased(endPosition, 1000)
    }

    /**
     * Adds a flat vehicle icon centred on lnglat at z-index 0.2, replacing any earlier one.
     */
    fun addNavigationMarker(lnglat: LngLat) {
        if (mGoogleMap == null) return

        removeNavigationMarker()

        marker = mGoogleMap.addMarker(
            MarkerOption.Builder()
                .flat(true)
                .position(lnglat)
                .zIndex(0.2f)
                .anchor(0.5f, 0.5f)
                .icon(
                    convertDrawableToBitmap(
                        ContextCompat.getDrawable(
                            context, com.norsanex.lutfipassenger.R.drawable.ic_car
                        )!!,
                        color = null
                    )
                ).build()
        )

        marker?.tag = ""
    }

    companion object {

        /**
         * When color is given, the filter is set on the drawable passed in, so it stays on that
         * drawable. A BitmapDrawable returns its own bitmap; any other drawable is drawn into a
         * new ARGB bitmap.
         */
        fun convertDrawableToBitmap(drawable: Drawable, color: Int?): Bitmap {

            if (color != null)
                drawable.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        color,
                        BlendModeCompat.SRC_ATOP
                    )

            if (drawable is BitmapDrawable) return drawable.bitmap

            // Drawables with no intrinsic size report -1, so each non-positive side becomes 1 px.
            val bitmap = Bitmap.createBitmap(
                if (drawable.intrinsicWidth <= 0) 1 else drawable.intrinsicWidth,
                if (drawable.intrinsicHeight <= 0) 1 else drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)

            drawable.draw(canvas)
            return bitmap
        }

        @JvmStatic
        fun removeMarker(marker: Marker?) {
            marker?.remove()
        }

        @JvmStatic
        fun removeMarkers(markers: Array<Marker?>) {
            for (marker in markers) removeMarker(marker)
        }

        /**
         * Measures the view with no limits, measures it again exactly at that size, lays it out at
         * the origin and draws it into a bitmap of that size. A view that measures 0 in either
         * direction makes Bitmap.createBitmap throw.
         */
        fun createBitmapFromView(view: View): Bitmap {
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(unspecified, unspecified)
            val measuredWidth = view.measuredWidth
            if (measuredWidth > 0 && measuredWidth > 0) {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(
                        view.measuredHeight,
                        View.MeasureSpec.EXACTLY
                    )
                )
            }
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            val bitmap =
                Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val drawable: Drawable? = view.background
            drawable?.draw(canvas)
            view.draw(canvas)
            return bitmap
        }

        fun getLocationFromLatLng(driverLatLng: LatLng): Location {
            return Location("gps").apply {
                latitude = driverLatLng.latitude
                longitude = driverLatLng.longitude
            }
        }

        /**
         * Linear interpolation from a to b by fraction, where 0 gives a and 1 gives b; both points
         * must be non-null.
         */
        interface LatLngInterpolatorNew {
            fun interpolate(fraction: Float, a: LatLng?, b: LatLng?): LatLng?
            class LinearFixed : LatLngInterpolatorNew {
                override fun interpolate(fraction: Float, a: LatLng?, b: LatLng?): LatLng {
                    val lat = (b!!.latitude - a!!.latitude) * fraction + a.latitude
                    var lngDelta = b.longitude - a.longitude
                    // Take the shortest path across the 180th meridian.
                    if (abs(lngDelta) > 180) {
                        // From longitude 170 to -170 the difference is -340, which becomes 20, so
                        // a fraction of 0.5 gives longitude 180 rather than 0.
                        lngDelta -= sign(lngDelta) * 360
                    }
                    val lng = lngDelta * fraction + a.longitude
                    return LatLng(lat, lng)
                }
            }
        }

    }


    /**
     * Removes the lines but keeps polyline and lngLatBounds, which drawRoute then replaces.
     */
    fun erasePolyline() {
        for (polyline in polylines) {
            polyline.remove()
        }
        polylines.clear()
    }

    /**
     * Removes the vehicle marker and resets the field so addNavigationMarker starts fresh.
     */
    private fun removeNavigationMarker() {
        marker?.remove()
        marker = null
    }
}
