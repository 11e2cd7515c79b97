/*
 * Carries a list of date ideas with the remaining response count and a plan; Gson parses it and
 * Android passes it as a Parcelable. Each DateIdea is written and read through that class's own
 * parcel methods, so the nested layouts must stay in step.
 */
package com.drasaren.pickupai.dataClasses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DateIdeas(
    @SerializedName("date_ideas")
    val dateIdeas: List<DateIdea>,
    @SerializedName("remaining_responses")
    val remainingResponses: Int,
    @SerializedName("plan")
    val plan: String
) : Parcelable {

    /**
     * Arguments evaluate left to right, so reads follow write order. For two ideas the parcel
     * holds int 2, two DateIdea records, the remaining count, then the plan.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<DateIdea>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(DateIdea.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readString()!!
    )

    fun isEmpty() = dateIdeas.isEmpty()
    fun count() = dateIdeas.size

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dateIdeas.size)
        dateIdeas.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(remainingResponses)
        parcel.writeString(plan)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DateIdeas> {
        override fun createFromParcel(parcel: Parcel) = DateIdeas(parcel)
        override fun newArray(size: Int) = arrayOfNulls<DateIdeas>(size)
    }
}
