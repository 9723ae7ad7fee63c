/*
 * Carries four string fields between Android components through a Parcel; only id may be null.
 */
package com.evneren.sure4d.module.authenticate.model

import android.os.Parcel
import android.os.Parcelable

data class SocialRegisterModel(
    val id: String?,
    val email: String,
    val name: String,
    val platform: String
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(email)
        parcel.writeString(name)
        parcel.writeString(platform)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocialRegisterModel> {
        override fun createFromParcel(parcel: Parcel): SocialRegisterModel {
            // Reads fields in write order; a null email, name or platform makes the !! assertion
            // throw NullPointerException.
            return SocialRegisterModel(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SocialRegisterModel?> {
            return arrayOfNulls(size)
        }
    }
}
