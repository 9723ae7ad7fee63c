package unnamed

/** The main screen's bottom tabs. */
enum class TabType { HOME, LOGIN, PROFILE, WALLET, JOIN_NOW, LIVE_CHAT }
