// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves: searches the
// shipped list of named places (PlacesData) instead of a geocoding server.
package app.ixmetia.toomapssdk.net.places

import app.ixmetia.toomapssdk.TooMapsSdk
import app.ixmetia.toomapssdk.geometry.PlacesResponse

class SearchTask private constructor(
    private val lat: Double,
    private val lng: Double,
    private val radiusKm: Int,
    private val query: String,
    private val deep: Boolean,
    private val countryCode: String?,
    private val lang: String,
) {

    /**
     * Places whose name (in any language) contains the query, ignoring case, nearest first: within
     * the radius of the point, or anywhere for a deep search; only in the country when a code is
     * given.
     */
    fun start(listener: PlaceListener) {
        val q = query.trim().lowercase()
        val features = PlacesData.places
            .asSequence()
            .filter { it.matches(q) }
            .filter { countryCode.isNullOrBlank() || it.country.equals(countryCode, ignoreCase = true) }
            .map { it to it.distanceFrom(lat, lng) }
            .filter { (_, distance) -> deep || distance <= radiusKm * 1000.0 }
            .sortedBy { (_, distance) -> distance }
            .map { (place, _) -> place.toFeature(lang) }
            .toList()
        val response = PlacesResponse(features)
        TooMapsSdk.mainHandler.post { listener.onComplete(response) }
    }

    class Builder {
        private var lat = 0.0
        private var lng = 0.0
        private var radiusKm = 0
        private var query = ""
        private var deep = false
        private var countryCode: String? = null
        private var lang = "en"

        fun point(lat: Double, lng: Double) = apply {
            this.lat = lat
            this.lng = lng
        }

        /** In kilometres. */
        fun radius(radius: Int) = apply { this.radiusKm = radius }
        fun query(query: String) = apply { this.query = query }

        /** A deep search looks beyond the radius. */
        fun deeb(deep: Boolean) = apply { this.deep = deep }
        fun countryCode(countryCode: String?) = apply { this.countryCode = countryCode }
        fun lang(lang: String) = apply { this.lang = lang }

        fun build() = SearchTask(lat, lng, radiusKm, query, deep, countryCode, lang)
    }
}
