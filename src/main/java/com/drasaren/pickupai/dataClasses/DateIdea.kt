/*
 * Carries one date idea that Gson parses from JSON, and lets Android pass it between components as
 * a Parcelable. The parcel layout is two strings followed by a counted list of LocationInfo
 * entries. The reading constructor must consume the fields in exactly the order writeToParcel
 * writes them.
 */
package com.drasaren.pickupai.dataClasses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class DateIdea(
    @SerializedName("location_name")
    val location: String,
    @SerializedName("short_description")
    val shortDescription: String,
    @SerializedName("location_information")
    val locationInformation: List<LocationInfo>
) : Parcelable {

    /**
     * Throws if either string was written as null. Each LocationInfo is rebuilt through its
     * parcelize creator, matching the per-item writeToParcel calls.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<LocationInfo>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(parcelableCreator<LocationInfo>().createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(location)
        parcel.writeString(shortDescription)
        parcel.writeInt(locationInformation.size)
        locationInformation.forEach { info ->
            info.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DateIdea> {
        override fun createFromParcel(parcel: Parcel) = DateIdea(parcel)
        override fun newArray(size: Int) = arrayOfNulls<DateIdea>(size)
    }
}
