/*
 * Lists the two map back ends; MapView picks one by ordinal, so entry order matters.
 */
package com.norsanex.lutfipassenger.geo.mapview

enum class MapType {
    MAPY, GOOGLE
}
