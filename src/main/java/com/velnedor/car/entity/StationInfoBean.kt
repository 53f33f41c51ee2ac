/*
 * Describes one fuel station, with its price strings, position, distance and QR-code content, and
 * passes it between Android components as a Parcelable. writeToParcel and Creator.createFromParcel
 * form a pair: fields are written and read back in one fixed order, so both must change together.
 * Only oilNoList and selectMarker can be reassigned.
 */
package com.velnedor.car.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class StationInfoBean(
    val id:Int,
    val station_name:String,
    val address:String,
    val logo:String,
    val sale_price:String,//油站价格
    val official_price:String,//官方价格
    val discount_price:String,//折扣后价格
    val list_price:String,//挂牌价格
    val save_price:String,//优惠金额后价格
    val latitude:Double,
    val longitude:Double,
    val distance:String,
    val code_content:String,  //二维码内容
    var oilNoList:MutableList<Int> = ArrayList(),
    var selectMarker:Boolean = false,
): Parcelable {

    /**
     * Zero: no special contents such as file descriptors are flattened.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(station_name)
        parcel.writeString(address)
        parcel.writeString(logo)
        parcel.writeString(sale_price)
        parcel.writeString(official_price)
        parcel.writeString(discount_price)
        parcel.writeString(list_price)
        parcel.writeString(save_price)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(distance)
        parcel.writeString(code_content)
        // The list is stored as a count and then each value, so [92, 95] becomes 2, 92, 95.
        parcel.writeInt(oilNoList.size)
        oilNoList.forEach {
            parcel.writeInt(it)
        }

        // Stored as 1 or 0, and the reader maps any non-zero int back to true.
        parcel.writeInt(if (selectMarker) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StationInfoBean> = Creator()
    }

    class Creator : Parcelable.Creator<StationInfoBean> {
        override fun createFromParcel(parcel: Parcel): StationInfoBean {
            // Arguments are read in constructor order, which matches the write order, and each !!
            // throws if a string comes back null.
            return StationInfoBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                // element count first, then the elements
                ArrayList<Int>().apply {
                    repeat(parcel.readInt()){
                        this.add(parcel.readInt())
                    }
                },
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<StationInfoBean?> {
            return arrayOfNulls(size)
        }
    }

}
