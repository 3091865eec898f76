/*
 * Id and title pair made Serializable for Java object serialization.
 */
package com.norsanex.lutfipassenger.model

import java.io.Serializable

data class Section(
    val id: Int,
    val title: String
): Serializable
