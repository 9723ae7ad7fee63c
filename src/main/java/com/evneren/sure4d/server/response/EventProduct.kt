package com.evneren.sure4d.server.response

import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** An event product of the home page; [product] is its kind (e.g. "partnership"). */
data class EventProduct(
    var product: String? = null,
    var name: String? = null,
    var logo: String? = null,
    var background: String? = null,
    var hot: Boolean? = null,
    var demoUrl: String? = null,
    var url: String? = null,
    var description: String? = null,
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<EventProduct>()
    }
}
