// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.net.route

import app.ixmetia.toomapssdk.geometry.RoutingResponse

/** Called on the main thread. */
interface RouteListener {
    fun onComplete(msg: RoutingResponse)

    fun onError(e: Throwable) {
    }
}
