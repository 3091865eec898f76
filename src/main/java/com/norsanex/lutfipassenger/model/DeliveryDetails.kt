/*
 * Holds one delivery party's image, name, mobile and note, with is_sender marking the sender, and
 * is Serializable so it can be passed whole.
 */
package com.norsanex.lutfipassenger.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeliveryDetails(
    @SerializedName("is_sender") val is_sender:Boolean,
    @SerializedName("image") val image:String,
    @SerializedName("name") val name:String,
    @SerializedName("mobile") val mobile:String,
    @SerializedName("note") val note:String
)
    :Serializable
