/*
 * Parcels six float fields, the font and display bounds and steps, by writing them as raw floats
 * in constructor order and reading them back in that same order.
 */
package com.evneren.sure4d.module.main.model

import android.os.Parcel
import android.os.Parcelable

data class FontDisplaySizeModel(
    val fontMin: Float,
    val fontMax: Float,
    val displayMin: Float,
    val displayMax: Float,
    val fontStep: Float,
    val displayStep: Float,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FontDisplaySizeModel> = object : Parcelable.Creator<FontDisplaySizeModel> {
            // Reads the floats in exactly the order writeToParcel wrote them; swapping either side
            // would silently load, say, the display minimum into fontMax.
            override fun createFromParcel(parcel: Parcel) =
                FontDisplaySizeModel(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                )

            override fun newArray(size: Int) = arrayOfNulls<FontDisplaySizeModel?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(fontMin)
        parcel.writeFloat(fontMax)
        parcel.writeFloat(displayMin)
        parcel.writeFloat(displayMax)
        parcel.writeFloat(fontStep)
        parcel.writeFloat(displayStep)
    }
}
