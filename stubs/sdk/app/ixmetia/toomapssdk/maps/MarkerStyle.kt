// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

/** width and height in dp; angle in degrees. */
class MarkerStyle private constructor(
    val label: String,
    var angle: Float,
    val width: Int,
    val height: Int,
    val flat: Boolean,
    val interactive: Boolean,
    val blendOrder: Int,
    val sprite: String?,
) {

    class Builder {
        private var label = ""
        private var angle = 0f
        private var width = 0
        private var height = 0
        private var flat = false
        private var interactive = true
        private var blendOrder = 0
        private var sprite: String? = null

        fun label(label: String) = apply { this.label = label }
        fun angle(angle: Float) = apply { this.angle = angle }
        fun width(width: Int) = apply { this.width = width }
        fun height(height: Int) = apply { this.height = height }
        fun flat(flat: Boolean) = apply { this.flat = flat }
        fun interactive(interactive: Boolean) = apply { this.interactive = interactive }
        fun blendOrder(blendOrder: Int) = apply { this.blendOrder = blendOrder }
        fun sprite(sprite: String) = apply { this.sprite = sprite }

        fun build() = MarkerStyle(label, angle, width, height, flat, interactive, blendOrder, sprite)
    }
}
