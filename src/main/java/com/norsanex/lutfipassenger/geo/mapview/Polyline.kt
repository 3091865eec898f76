/*
 * Wraps one line drawn on either a Google map or a TooMaps map and removes it from whichever holds
 * it. The constructor points feed only the TooMaps shape; the Google line draws the points in the
 * PolylineOptions passed to add.
 */
package com.norsanex.lutfipassenger.geo.mapview

import app.ixmetia.toomapssdk.maps.LineStyle
import app.ixmetia.toomapssdk.maps.LngLat
import app.ixmetia.toomapssdk.maps.MapController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PolylineOptions

class Polyline(val points : List<LngLat>) {
    var id = 0
    private var gpolyline : com.google.android.gms.maps.model.Polyline? = null
    private var gmap : GoogleMap? = null

    private var mapyController : MapController? = null
    private var mapyPolyline : app.ixmetia.toomapssdk.maps.geometry.Polyline? = null

    fun add(map : GoogleMap , polylineOptions : PolylineOptions){
        this.gmap = map
        gpolyline = gmap?.addPolyline(polylineOptions)
    }
    fun add(map : MapController , lineStyle : LineStyle){
        this.mapyController = map
        mapyPolyline = mapyController?.addPolyLine (app.ixmetia.toomapssdk.maps.geometry.Polyline(points, lineStyle))
    }

    fun remove(){
        // Each backend is removed only if its add ran, so calling remove before any add does
        // nothing.
        mapyPolyline?.let {  mapyController?.removePolyLine(it) }

        gpolyline?.remove()
    }
}
