/*
 * Generic serializable reply carrying action, uuid and a typed payload; status defaults to
 * SUCCESS.
 */
package app.ixmetia.toomapssdk.geometry

import kotlinx.serialization.Serializable

@Serializable
data class GisResponse<T>(
    val action: String,
    val msg: T,
    val uuid: String,
    var status: STATUS = STATUS.SUCCESS
) {
}
