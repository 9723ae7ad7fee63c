package unnamed

/** Main screen: the Live chat tab (17) opens the live-chat address. */
class LiveChatCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as MainViewModel).openLiveChat()
}
