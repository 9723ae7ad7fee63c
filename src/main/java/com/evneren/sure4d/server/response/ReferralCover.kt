package com.evneren.sure4d.server.response

/** Referral data: the user's referral link and the referred users. */
data class ReferralCover(
    var referrerLink: String? = null,
    var users: ArrayList<UserList>? = null,
)
