// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.net

/** Fixed average speeds, in metres per second, that turn distances into durations. */
internal object TravelSpeed {
    const val DRIVING = 40 / 3.6
    const val WALKING = 5 / 3.6
}
