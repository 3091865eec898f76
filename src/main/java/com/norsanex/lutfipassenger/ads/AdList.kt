/*
 * A titled, typed group of ads; AdView picks one group by its id.
 */
package com.norsanex.lutfipassenger.ads

data class AdList(
    val ads: List<Ad>,
    val id: Int,
    val title: String,
    val type: String
)
