/*
 * Parcelable pair of an optional index and optional input text, written and read back in that
 * order.
 */
package com.evneren.sure4d.module.bet.model

import android.os.Parcel
import android.os.Parcelable

data class BetTwoModel(
    val index: Int?, val input: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // also returns the Int, so the elvis branch writes a lone 0 flag only when index is null.
        // A present index writes 1 and then its value.
        index?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // writeString stores null by itself, so input needs no presence flag.
        parcel.writeString(input)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BetTwoModel> {
            override fun createFromParcel(parcel: Parcel): BetTwoModel {
                return BetTwoModel(
                    parcel.let { if (it.readInt() == 0) null else it.readInt() },
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BetTwoModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
