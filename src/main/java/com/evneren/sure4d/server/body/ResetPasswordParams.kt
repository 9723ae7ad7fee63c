package com.evneren.sure4d.server.body

/** Body of a password reset request for a mobile number. */
class ResetPasswordParams {
    private var mobile: String? = null

    fun setMobile(value: String?) {
        mobile = value
    }
}
