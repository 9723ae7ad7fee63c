// Stand-in for Firebase Messaging's component registrar (Firebase is not served here): only the factory
// the app calls, building the messaging component from its container.
package com.google.firebase.messaging

import unnamed.ComponentRegistry
import unnamed.QualifiedDependency

/** Builds the messaging component. */
object FirebaseMessagingRegistrar {
    fun create(transport: QualifiedDependency, registry: ComponentRegistry): Any = FirebaseMessaging.getInstance()
}
