// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

class SceneOptions private constructor(
    val lang: String,
    val extrude: Boolean,
    val navigation: Boolean,
) {

    class Builder {
        private var lang = "en"
        private var extrude = false
        private var navigation = false

        fun lang(lang: String) = apply { this.lang = lang }
        fun extrude(extrude: Boolean) = apply { this.extrude = extrude }
        fun navigation(navigation: Boolean) = apply { this.navigation = navigation }

        fun build() = SceneOptions(lang, extrude, navigation)
    }
}
