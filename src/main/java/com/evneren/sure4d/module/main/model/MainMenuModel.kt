/*
 * Holds one main-menu entry's icon colour, text colour, selection flag and optional Fragment, and
 * makes it Parcelable. The colours and the flag survive a round trip, but the fragment slot always
 * comes back null.
 */
package com.evneren.sure4d.module.main.model

import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.Fragment

data class MainMenuModel(
    val iconColor: Int,
    val textColor: Int,
    val isSelected: Boolean,
    val fragment: Fragment?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainMenuModel> = object : Parcelable.Creator<MainMenuModel> {
            override fun createFromParcel(parcel: Parcel) =
                MainMenuModel(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readValue(MainMenuModel::class.java.classLoader) as Fragment?,
                )

            override fun newArray(size: Int) = arrayOfNulls<MainMenuModel?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iconColor)
        parcel.writeInt(textColor)
        parcel.writeInt(if (isSelected) 1 else 0)
        // A Fragment is neither Parcelable nor Serializable, so its slot is written empty and the
        // fragment reads back as null.
        parcel.writeValue(null)
    }
}
