// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

/** width in dp; color as "#rrggbb". */
class LineStyle private constructor(
    val color: String,
    val width: Int,
    val style: String,
    val order: Int,
    val dashed: Boolean,
    val interactive: Boolean,
) {

    class Builder {
        private var color = "#000000"
        private var width = 1
        private var style = "lines"
        private var order = 0
        private var dashed = false
        private var interactive = false

        fun color(color: String) = apply { this.color = color }
        fun width(width: Int) = apply { this.width = width }
        fun style(style: String) = apply { this.style = style }
        fun order(order: Int) = apply { this.order = order }
        fun dashed(dashed: Boolean) = apply { this.dashed = dashed }
        fun interactive(interactive: Boolean) = apply { this.interactive = interactive }

        fun build() = LineStyle(color, width, style, order, dashed, interactive)
    }
}
