package com.evneren.sure4d.server.response

import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** Information shown in a bet screen's data sheet dialog. */
data class AData(
    var title: String? = null,
    var content: String? = null,
    var image: String? = null,
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<AData>()
    }
}
