/*
 * Holds the serial number that identifies a device in requests.
 */
package com.velnedor.car.entity

data class DeviceInfoBean(
    val deviceSN:String,
)
