// Stand-in for Firebase Messaging (Firebase is not served here): only the members the app calls. The push
// token is made at random once per install, kept in the app's own storage, and handed out through a finished Task.
package com.google.firebase.messaging

import android.app.ActivityThread
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/** The messaging entry point: the device's push token and whether auto-init is on. */
class FirebaseMessaging private constructor() {
    val token: Task<String> get() = Tasks.forResult(installToken())
    var isAutoInitEnabled = true

    @Synchronized
    private fun installToken(): String {
        val store = ActivityThread.currentApplication().getSharedPreferences("push_token", Context.MODE_PRIVATE)
        return store.getString("token", null) ?: UUID.randomUUID().toString().also { store.edit().putString("token", it).apply() }
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
