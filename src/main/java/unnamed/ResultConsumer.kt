package unnamed

/** A one-value callback under the name TaskDispatcher2 implements. */
interface ResultConsumer : ValueConsumer<Any?>

/** A one-value callback that can also register a remote-config rollouts subscriber. */
interface RolloutsRegistrar : ValueConsumer<Any?> {
    fun registerRolloutsSubscriber(provider: RemoteConfigProvider) {}
}

/** Told of remote-config rollout changes. */
interface RolloutsSubscriber

/** Hands out the remote-config component. */
fun interface RemoteConfigProvider {
    fun get(): Any
}

/** The remote-config component's rollouts subscribers. */
class RemoteConfigSubscriberRegistry {
    val subscribers = ArrayList<RolloutsSubscriber>()

    fun register(subscriber: RolloutsSubscriber) {
        subscribers.add(subscriber)
    }
}
