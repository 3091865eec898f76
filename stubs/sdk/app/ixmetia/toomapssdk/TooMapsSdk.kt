// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves: it draws no
// tiles and talks to no server; maps and tasks work locally.
package app.ixmetia.toomapssdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper

object TooMapsSdk {

    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context

    /** Map callbacks and task results are delivered through this main-thread handler. */
    internal val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun init(context: Context) {
        this.context = context
    }

    /** Drops every callback and result that has not been delivered yet. */
    fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
    }
}
