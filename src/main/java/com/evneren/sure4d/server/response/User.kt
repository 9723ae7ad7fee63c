package com.evneren.sure4d.server.response

/** The logged-in user's profile, wallet balance and access token. */
data class User(
    var id: String? = null,
    var username: String? = null,
    var name: String? = null,
    var mobile: String? = null,
    var email: String? = null,
    var dob: String? = null,
    var gender: String? = null,
    var currency: String? = null,
    var balance: Double? = null,
    var referralCode: String? = null,
    var accessToken: String? = null,
)
