/*
 * Parcelable request holding an optional keyboard toggle and an optional line index.
 * BetOneConfirmationActivity opens its number dialog only when the toggle is true.
 */
package com.evneren.sure4d.module.bet.model

import android.os.Parcel
import android.os.Parcelable

data class BetTwoOpenKeyboardModel(
    var toggleCustomKeyboard: Boolean? = null, var currentIndex: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        toggleCustomKeyboard?.let {
            parcel.writeInt(1)
            // The Boolean is stored as a flag plus 1 or 0, which keeps three states: null as (0),
            // true as (1, 1) and false as (1, 0).
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        currentIndex?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BetTwoOpenKeyboardModel> {
            override fun createFromParcel(parcel: Parcel): BetTwoOpenKeyboardModel {
                // Any nonzero second int reads back as true.
                val toggle = parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 }
                val index = parcel.let { if (it.readInt() == 0) null else it.readInt() }
                // The model is built empty and then filled through its var properties, which
                // matches passing both values to the constructor.
                val model = BetTwoOpenKeyboardModel()
                model.toggleCustomKeyboard = toggle
                model.currentIndex = index
                return model
            }

            override fun newArray(size: Int): Array<BetTwoOpenKeyboardModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
