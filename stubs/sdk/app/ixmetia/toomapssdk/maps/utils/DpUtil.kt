// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps.utils

import android.content.Context

object DpUtil {

    fun toDp(px: Float, context: Context): Float = px / context.resources.displayMetrics.density
}
