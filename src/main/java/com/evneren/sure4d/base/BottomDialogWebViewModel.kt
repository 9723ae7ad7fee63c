package com.evneren.sure4d.base

import android.os.Parcel
import android.os.Parcelable

/** A page for the bottom web dialog: its address and whether it is full height. */
data class BottomDialogWebViewModel(val url: String?, val fullHeight: Boolean) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(if (fullHeight) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BottomDialogWebViewModel> {
        override fun createFromParcel(parcel: Parcel) = BottomDialogWebViewModel(parcel.readString(), parcel.readInt() == 1)
        override fun newArray(size: Int) = arrayOfNulls<BottomDialogWebViewModel?>(size)
    }
}
