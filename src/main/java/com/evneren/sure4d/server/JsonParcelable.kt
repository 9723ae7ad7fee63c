package com.evneren.sure4d.server

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** Parcelable server model that travels in intents and bundles as its JSON text. */
abstract class JsonParcelable : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }
}

/** The `CREATOR` of a [JsonParcelable] class [T]. */
inline fun <reified T> jsonCreator(): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), T::class.java)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}
