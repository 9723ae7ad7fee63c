/*
 * A server article that travels between screens as Gson JSON through JsonParcelable. Every field
 * is nullable with a default, so a key missing from the JSON leaves that field null.
 */
package com.evneren.sure4d.server.response

import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** A blog or promotion article. */
data class Article(
    var id: String? = null,
    var category: String? = null,
    var title: String? = null,
    var content: String? = null,
    var image: String? = null,
    var url: String? = null,
    var date: String? = null,
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<Article>()
    }
}
