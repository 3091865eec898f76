// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.enums

enum class RoutingMode {
    FULL
}
