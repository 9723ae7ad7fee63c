package com.evneren.sure4d.server.body

/** Body that registers the device's push token. */
class UpdateFcmParams(private var fcmToken: String?) {
    fun setFcmToken(value: String?) {
        fcmToken = value
    }
}
