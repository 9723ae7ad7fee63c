/*
 * Parcelable holding an optional input total and an optional selected index, each stored as a
 * presence flag followed by the value.
 */
package com.evneren.sure4d.module.bet.model

import android.os.Parcel
import android.os.Parcelable

data class BetTwoSelectedIndexModel(
    val totalInput: Int?, val currentSelectedIndex: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For totalInput 5 and a null currentSelectedIndex, the parcel holds the ints 1, 5, 0.
        totalInput?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        currentSelectedIndex?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BetTwoSelectedIndexModel> {
            override fun createFromParcel(parcel: Parcel): BetTwoSelectedIndexModel {
                // Reads follow the write order. A 0 flag yields null without consuming a value
                // int.
                return BetTwoSelectedIndexModel(
                    parcel.let { if (it.readInt() == 0) null else it.readInt() },
                    parcel.let { if (it.readInt() == 0) null else it.readInt() }
                )
            }

            override fun newArray(size: Int): Array<BetTwoSelectedIndexModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
