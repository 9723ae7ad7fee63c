// Stand-in for Firebase Messaging (Firebase is not served here): only the members the app calls. The push
// token is a fixed local value, handed out through a finished Task.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** The messaging entry point: the device's push token and whether auto-init is on. */
class FirebaseMessaging private constructor() {
    val token: Task<String> get() = Tasks.forResult("local-push-token")
    var isAutoInitEnabled = true

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
