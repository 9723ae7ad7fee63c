/*
 * Carries a picker's result in an intent as a Parcelable, writing the spinner type by its enum
 * name and then the chosen position.
 */
package com.evneren.sure4d.base

import android.os.Parcel
import android.os.Parcelable
import unnamed.SpinnerType

/** A picker's answer: which spinner and which item position was chosen. */
data class SpinnerOutputModel(val type: SpinnerType?, val position: Int) : Parcelable {
    val spinnerType: SpinnerType? get() = type
    val selectedIndex: Int get() = position

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The type is stored by name, and valueOf throws if the name matches no SpinnerType
        // constant. Null stays null.
        parcel.writeString(type?.name)
        parcel.writeInt(position)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SpinnerOutputModel> {
        override fun createFromParcel(parcel: Parcel) =
            SpinnerOutputModel(parcel.readString()?.let { SpinnerType.valueOf(it) }, parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<SpinnerOutputModel?>(size)
    }
}
