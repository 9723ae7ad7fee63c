package com.evneren.sure4d.server.response

import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** A referred user with turnover and last deposit, and the addresses of its transfer and rename actions. */
data class UserList(
    var username: String? = null,
    var totalTurnoverUsername: String? = null,
    var lastDepositDate: String? = null,
    var totalTurnover: String? = null,
    var level: String? = null,
    var transferUrl: String? = null,
    var renameUrl: String? = null,
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<UserList>()
    }
}
