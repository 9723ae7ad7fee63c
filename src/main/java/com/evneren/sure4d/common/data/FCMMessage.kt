/*
 * Lets a push message travel in an intent as a Parcelable, writing type, title and body as three
 * nullable strings.
 */
package com.evneren.sure4d.common.data

import android.os.Parcel
import android.os.Parcelable

/** A push message: its type, title and body. */
data class FCMMessage(val type: String?, val title: String?, val body: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(body)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FCMMessage> {
        /**
         * Reads the strings back in the order writeToParcel wrote them. Reordering either side
         * would swap fields.
         */
        override fun createFromParcel(parcel: Parcel) = FCMMessage(parcel.readString(), parcel.readString(), parcel.readString())
        override fun newArray(size: Int) = arrayOfNulls<FCMMessage?>(size)
    }
}
