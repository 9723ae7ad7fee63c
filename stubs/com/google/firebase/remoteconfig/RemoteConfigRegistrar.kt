// Stand-in for Firebase Remote Config's component registrar (Firebase is not served here): only the
// factory the app calls, handing out the one remote-config stand-in (the container is not read).
package com.google.firebase.remoteconfig

import unnamed.DependencyContainer
import unnamed.QualifiedKey

/** Hands out the remote-config component. */
object RemoteConfigRegistrar {
    fun create(executor: QualifiedKey, container: DependencyContainer): Any = FirebaseRemoteConfig.getInstance()
}
