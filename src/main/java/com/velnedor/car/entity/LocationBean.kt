/*
 * Holds one latitude and longitude pair used in location lists.
 */
package com.velnedor.car.entity

data class LocationBean(
    val latitude:Double,
    val longitude:Double
)
