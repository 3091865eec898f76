/*
 * Bundles six device and app identification strings into one immutable data value.
 */
package com.norsanex.lutfipassenger.model

data class DeviceInfo (
    val brand:String,
    val model:String,
    val device:String,
    val version:String,
    val serial:String,
    val app_version:String
)
