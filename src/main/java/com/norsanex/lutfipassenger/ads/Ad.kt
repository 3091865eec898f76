/*
 * One advertisement entry with its image URL, link, title and web_view value.
 */
package com.norsanex.lutfipassenger.ads

data class Ad(
    val id: Int,
    val image_url: String,
    val link: String,
    val title: String,
    val web_view: Int
)
