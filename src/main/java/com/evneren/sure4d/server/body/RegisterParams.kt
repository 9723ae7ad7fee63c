package com.evneren.sure4d.server.body

/** Body of a sign-up: the form's five fields and the device's push token. */
class RegisterParams(
    var mobile: String?,
    var fullName: String?,
    var password: String?,
    var confirmPassword: String?,
    var otp: String?,
    var fcmToken: String?,
)
