package unnamed

/** Page a screen opens on, passed by name in the "OPEN_TYPE" intent extra. */
enum class OpenType { HOME, LOGIN, JOIN_NOW, PROFILE, WALLET, LIVECHAT }
