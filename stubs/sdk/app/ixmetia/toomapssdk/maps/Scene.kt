// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.maps

enum class Scene(val key: String) {
    LIGHT("light")
}
