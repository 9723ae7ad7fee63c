// Stand-in for Firebase Messaging's component registrar (Firebase is not served here): only the factory
// the app calls, handing out the one messaging stand-in (the container is not read).
package com.google.firebase.messaging

import unnamed.ComponentRegistry
import unnamed.QualifiedDependency

/** Hands out the messaging component. */
object FirebaseMessagingRegistrar {
    fun create(transport: QualifiedDependency, registry: ComponentRegistry): Any = FirebaseMessaging.getInstance()
}
