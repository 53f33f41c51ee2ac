/*
 * Holds one collection report: its mileage and the recorded location list.
 */
package com.velnedor.car.entity

data class CollectReportBean(
    val channelCode: String,
    val cid: String,
    val deviceSN: String,
    val mileage: String,
    val timeStamp: String,
    val displacementList: ArrayList<LocationBean>
)
