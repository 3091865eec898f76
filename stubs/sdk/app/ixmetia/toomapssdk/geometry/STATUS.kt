// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.geometry

import kotlinx.serialization.Serializable

@Serializable
enum class STATUS {
    SUCCESS
}
