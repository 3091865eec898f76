// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.net.places

import app.ixmetia.toomapssdk.geometry.PlacesResponse

/** Called on the main thread. */
interface PlaceListener {
    fun onComplete(response: PlacesResponse)
    fun onError(throwable: Throwable)
}
