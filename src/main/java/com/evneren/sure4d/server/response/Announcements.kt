package com.evneren.sure4d.server.response

import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** An article category (a blog or announcement tab). */
data class Announcements(
    var id: String? = null,
    var name: String? = null,
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<Announcements>()
    }
}
