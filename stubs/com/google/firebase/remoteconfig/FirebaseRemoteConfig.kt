// Stand-in for Firebase Remote Config (Firebase is not served here): only the members the app calls.
package com.google.firebase.remoteconfig

/** The remote-config entry point and its default fetch interval. */
class FirebaseRemoteConfig private constructor() {
    companion object {
        const val DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
