// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.net.matrix

import app.ixmetia.toomapssdk.geometry.MatrixResult

/** Called on the main thread. */
interface MatrixListener {
    fun onComplete(msg: MatrixResult)
    fun onError(throwable: Throwable)
}
