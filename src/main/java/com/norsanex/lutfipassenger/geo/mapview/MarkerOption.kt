package com.norsanex.lutfipassenger.geo.mapview

import android.graphics.Bitmap
import app.ixmetia.toomapssdk.maps.LngLat

/**
 * Only the nested Builder can create instances; style always keeps its "points" default because
 * build never passes it.
 */
class MarkerOption private constructor(
    val style: String = "points",
    val color: String = "transparent",
    var width: Int,
    var height: Int,

    val order: Int,
    val flat: Boolean,
    val collide: Boolean,
    val interactive: Boolean,
    var angle: Float = 0f,

    var label: String? = null,
    var sprite: String = "circle",

    var blendOrder: Int = 1,
    var position: LngLat = LngLat(0.0, 0.0),

    var zIndex: Float = 0.0f,

    var icon: Bitmap? = null,
    var anchor: FloatArray = floatArrayOf(.5f, .5f)
) {

    override fun toString(): String {

        // Chooses between two style strings: a non-empty label gives the 'marker_selected' text
        // style, while a null or empty label gives the 'points' style with width and height in
        // pixels. Each single quote in the label becomes two backslashes and a quote, so label A'B
        // produces return 'A\\'B' inside the text_source function.
        return if (label?.isNotEmpty() == true)
            "{ style: 'marker_selected'  , order: ${order}, text_source: \"function() { return '${label?.replace("'", "\\\\'")}'; }\", collide: ${collide} , sprite: '${sprite}'}"
        else
            "{ style: 'points', color: 'white' , interactive: ${interactive} , size: ['${width}px', '${height}px'] , order: ${order}, flat: ${flat}, collide: ${collide}, angle: ${angle} , align: 'center' }"

    }

    // Data class for the builder
    data class Builder(
        var color: String = "transparent",
        var width: Int = 10,
        var position: LngLat = LngLat(0.0, 0.0),
        var zIndex: Float = 0.0f,
        var icon: Bitmap? = null,
        var anchor: FloatArray = floatArrayOf(.5f, .5f),
        var height: Int = 10,
        var order: Int = 1000,
        var blendOrder: Int = 1,
        var flat: Boolean = false,
        var collide: Boolean = false,
        var interactive: Boolean = true,
        var angle: Float = 0f,
        var title: String? = null,
        var sprite: String = "circle",
    ) {
        /**
         * Each setter stores its value and returns this same Builder through apply, so calls can
         * be chained before build.
         */
        fun color(color: String) = apply { this.color = color }
        fun width(width: Int) = apply { this.width = width }
        fun height(height: Int) = apply { this.height = height }
        fun order(order: Int) = apply { this.order = order }
        fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
        fun blendOrder(blendOrder: Int) = apply { this.blendOrder = blendOrder }
        fun flat(flat: Boolean) = apply { this.flat = flat }
        /**
         * Double quotes are escaped here, before any build, so title say "hi" is stored as say
         * \"hi\"; toString later escapes single quotes as well.
         */
        fun title(title: String) =
            apply { this.title = title.replace("\"", "\\\"") }

        fun position(position: LngLat) = apply { this.position = position }
        fun sprite(sprite: String) = apply { this.sprite = sprite }
        fun collide(collide: Boolean) = apply { this.collide = collide }
        fun angle(angle: Float) = apply { this.angle = angle }
        fun interactive(interactive: Boolean) = apply { this.interactive = interactive }
        fun icon(icon: Bitmap?) = apply { this.icon = icon }

        /**
         * A new two-element array replaces the old one, so options already built keep their own
         * anchor.
         */
        fun anchor(x: Float, y: Float) = apply { this.anchor = floatArrayOf(x, y) }

        /**
         * Copies the current builder values, passing title as label, so later setter calls do not
         * change an option already returned.
         */
        fun build(): MarkerOption {
            return MarkerOption(
                color = color,
                width = width,
                height = height,
                order = order,
                flat = flat,
                position = position,
                sprite = sprite,
                collide = collide,
                angle = angle,
                zIndex = zIndex,
                blendOrder = blendOrder,
                interactive = interactive,
                icon = icon,
                anchor = anchor,
                label = title
            )
        }
    }
}
