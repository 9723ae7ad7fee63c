/*
 * Passes three optional Status values between Android components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel share one field-by-field layout in declaration order, so the two
 * must change together.
 */
package com.evneren.sure4d.module.bet.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.Status

data class BetOneModel(
    val rvStatus: Status? = null,
    val boxStatus: Status? = null,
    val iBoxStatus: Status? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each field becomes an int presence flag. A null field writes only 0; a present one
        // writes 1 and then the enum constant's name.
        rvStatus?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: run { parcel.writeInt(0) }

        boxStatus?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: run { parcel.writeInt(0) }

        iBoxStatus?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BetOneModel> {
            override fun createFromParcel(parcel: Parcel): BetOneModel {
                // Kotlin evaluates constructor arguments left to right, so the three reads consume
                // flags and names in the order writeToParcel wrote them.
                return BetOneModel(
                    parcel.let {
                        if (it.readInt() == 0) null else {
                            // If the name no longer matches a Status constant, enumValueOf throws
                            // IllegalArgumentException.
                            enumValueOf<Status>(it.readString()!!)
                        }
                    },
                    parcel.let {
                        if (it.readInt() == 0) null else enumValueOf<Status>(it.readString()!!)
                    },
                    parcel.let {
                        if (it.readInt() == 0) null else enumValueOf<Status>(it.readString()!!)
                    }
                )
            }

            override fun newArray(size: Int): Array<BetOneModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
