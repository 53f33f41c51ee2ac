/*
 * Holds the device, location and event type reported for one event.
 */
package com.velnedor.car.entity

data class AccEventBean(
    val cid:String,
    val deviceSN:String,
    val eventType:Int,
    val latitude:Double,
    val longitude:Double
)
