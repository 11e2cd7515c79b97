/*
 * A Parcelable title and info pair: Parcelize generates the parceling code and SerializedName
 * fixes the JSON keys.
 */
package com.drasaren.pickupai.dataClasses

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocationInfo(
    @SerializedName("title")
    val title: String,
    @SerializedName("info")
    val info: String
) : Parcelable
