// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

interface LabelPickListener {
    /** Null when no label is at the picked point. */
    fun onLabelPickComplete(result: LabelPickResult?)
}
