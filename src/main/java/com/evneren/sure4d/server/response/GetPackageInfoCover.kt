/*
 * A parcelable package record holding its name, price and description.
 */
package com.evneren.sure4d.server.response

import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** Details of a selectable package. */
data class GetPackageInfoCover(
    var packageName: String? = null,
    var price: Double? = null,
    var description: String? = null,
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<GetPackageInfoCover>()
    }
}
