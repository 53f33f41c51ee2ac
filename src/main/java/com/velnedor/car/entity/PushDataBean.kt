/*
 * Immutable push payload: a type code, station details and discount, coordinates as strings, plus
 * message template and font color.
 */
package com.velnedor.car.entity

data class PushDataBean(
    val type: Int,
    val stationId: String,
    val station_name: String,
    val discount_amount:String,
    val address: String,
    val latitude: String,
    val longitude: String,
    val logo: String,
    val msgTemplate: String,
    val fontColor: String,
)
