// Stand-in for Firebase Remote Config's component registrar (Firebase is not served here): only the
// factory the app calls, building the remote-config component from its container.
package com.google.firebase.remoteconfig

import unnamed.DependencyContainer
import unnamed.QualifiedKey

/** Builds the remote-config component. */
object RemoteConfigRegistrar {
    fun create(executor: QualifiedKey, container: DependencyContainer): Any = FirebaseRemoteConfig.getInstance()
}
