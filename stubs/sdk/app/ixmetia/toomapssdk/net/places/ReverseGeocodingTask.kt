// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves: finds the
// nearest of the shipped named places (PlacesData) instead of asking a geocoding server.
package app.ixmetia.toomapssdk.net.places

import app.ixmetia.toomapssdk.TooMapsSdk
import app.ixmetia.toomapssdk.geometry.PlacesResponse

class ReverseGeocodingTask private constructor(
    private val lat: Double,
    private val lng: Double,
    private val lang: String,
) {

    private var delivery: Runnable? = null

    /** Up to MAX_RESULTS places within MAX_DISTANCE metres of the point, nearest first. */
    fun start(listener: PlaceListener) {
        cancel()
        val features = PlacesData.places
            .map { it to it.distanceFrom(lat, lng) }
            .filter { (_, distance) -> distance <= MAX_DISTANCE }
            .sortedBy { (_, distance) -> distance }
            .take(MAX_RESULTS)
            .map { (place, _) -> place.toFeature(lang) }
        val response = PlacesResponse(features)
        val delivery = Runnable {
            this.delivery = null
            listener.onComplete(response)
        }
        this.delivery = delivery
        TooMapsSdk.mainHandler.post(delivery)
    }

    /** The listener of a started task is not called once the task is cancelled. */
    fun cancel() {
        delivery?.let { TooMapsSdk.mainHandler.removeCallbacks(it) }
        delivery = null
    }

    class Builder {
        private var lat = 0.0
        private var lng = 0.0
        private var lang = "en"

        fun point(lat: Double, lng: Double) = apply {
            this.lat = lat
            this.lng = lng
        }

        fun lang(lang: String) = apply { this.lang = lang }

        fun build() = ReverseGeocodingTask(lat, lng, lang)
    }

    private companion object {
        const val MAX_RESULTS = 10
        const val MAX_DISTANCE = 10_000.0
    }
}
