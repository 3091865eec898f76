/*
 * Draws one polygon on either a Google map or a TooMaps map and keeps its visibility and style in
 * step. Each add overload stores its map and the shape it creates. The setters of gPolygon,
 * visible and markerOption call update, which pushes the current state to whichever shape exists.
 * remove takes down both shapes if present, so one instance can serve either map backend.
 */
package com.norsanex.lutfipassenger.geo.mapview

import androidx.core.content.ContextCompat
import app.ixmetia.toomapssdk.TooMapsSdk
import app.ixmetia.toomapssdk.maps.LngLat
import app.ixmetia.toomapssdk.maps.MapController
import app.ixmetia.toomapssdk.maps.MarkerStyle
import com.norsanex.lutfipassenger.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions

class Polygon {
    var gMap : GoogleMap? = null
    var gPolygon : com.google.android.gms.maps.model.Polygon? = null
        set(value) {
            field = value
            update()
        }
    var visible : Boolean = true
        set(value) {
            field = value
            update()
        }

    var mapy : MapController? = null
    /**
     * Has no setter, so creating the TooMaps shape does not run update; visible and markerOption
     * reach it only when they are assigned later.
     */
    var mapyPolygon : app.ixmetia.toomapssdk.maps.Marker? = null


    /**
     * Stays "0" until the TooMaps add runs; if that marker is null, it becomes the text "null".
     */
    var markerId : String = "0"
    var tag : String? = ""
    var markerOption : MarkerOption = MarkerOption.Builder().build()
        set(value) {
            field = value
            update()
        }



    fun update(){
        gPolygon?.run{
            isVisible = visible
            val position = markerOption.position
        }

        // Replaces the whole marker style on every update, so blend order, angle, sprite and label
        // all come from markerOption; a null label becomes empty.
        mapyPolygon?.run {
            isVisible = visible
            markerStyle = MarkerStyle.Builder().blendOrder(markerOption.blendOrder).angle(markerOption.angle).sprite(markerOption.sprite).label(markerOption.label?:"").build()
            point = markerOption.position
        }

    }

    fun add(map : GoogleMap , point : List<LngLat> , markerOption: MarkerOption){
        gMap = map
        val pol = ArrayList<LatLng>()
        point.forEach {
            pol.add(LatLng(it.latitude , it.longitude))
        }
        val polyline = PolygonOptions().addAll(pol)
        // Assigning through the setter runs update, so the new shape takes the current visible
        // value at once.
        gPolygon = gMap?.addPolygon(polyline)
        gPolygon?.strokeColor = ContextCompat.getColor(TooMapsSdk.context , R.color.green)
        gPolygon?.strokeWidth = markerOption.width.toFloat()
        // semi-transparent fill
        gPolygon?.fillColor = 0x7FECFFFD



    }

    fun add(map: MapController, points: List<LngLat>, markerOption: MarkerOption) {
        mapy = map

        mapyPolygon = map.addMarker()

        val json = mutableMapOf<String?, Any?>()
        json["type"] = "polygons"
        json["order"] = "500"
        json["color"] = markerOption.color

        val polygonBounds = ArrayList<List<LngLat>>()
        // The geometry takes a list of point lists; only the given points are supplied, as its one
        // entry.
        polygonBounds.add(points)

        mapyPolygon?.polygon = app.ixmetia.toomapssdk.maps.geometry.Polygon(
            polygonBounds,
            json.toMap() as Map<String, String?>
        )

        markerId = mapyPolygon?.markerId.toString()
    }
    fun remove() {
        mapyPolygon?.let {
            mapy?.removeMarker(it)
        }
        gPolygon?.let {
            it.remove()
        }
    }
}
