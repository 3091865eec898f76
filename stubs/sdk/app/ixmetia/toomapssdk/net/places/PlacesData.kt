// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves: instead of a
// geocoding server, its place tasks search the named places listed in toomaps-places.json.
package app.ixmetia.toomapssdk.net.places

import app.ixmetia.toomapssdk.geometry.Feature
import app.ixmetia.toomapssdk.utils.GeoUtils
import org.json.JSONObject

internal object PlacesData {

    private const val FILE = "/toomaps-places.json"

    class Names(val name: String, val address: String, val parent: String)

    class Place(
        val layer: String,
        val country: String,
        val lat: Double,
        val lng: Double,
        private val names: Map<String, Names>,
    ) {
        fun matches(query: String) = names.values.any { it.name.lowercase().contains(query) }

        fun distanceFrom(lat: Double, lng: Double) = GeoUtils.distance(lat, lng, this.lat, this.lng)

        /** Names in lang ("ar" or "en"), falling back to English. */
        fun toFeature(lang: String): Feature {
            val n = names[lang] ?: names.getValue("en")
            return Feature(
                Feature.Properties(n.name, n.address, n.parent, country, layer),
                Feature.Geometry(listOf(lng, lat)),
            )
        }
    }

    val places: List<Place> by lazy { load() }

    private fun load(): List<Place> {
        val text = PlacesData::class.java.getResourceAsStream(FILE)!!.use {
            it.readBytes().toString(Charsets.UTF_8)
        }
        val array = JSONObject(text).getJSONArray("places")
        return (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            val names = listOf("en", "ar").filter { o.has(it) }.associateWith { lang ->
                val n = o.getJSONObject(lang)
                Names(n.getString("name"), n.getString("address"), n.getString("parent"))
            }
            Place(o.getString("layer"), o.getString("country"), o.getDouble("lat"), o.getDouble("lng"), names)
        }
    }
}
