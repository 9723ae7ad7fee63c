package unnamed

/** 21: a tap on the Wallet tab selects it; 8: an invalid-token code ends the stored session. */
class WalletCallbacks(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            21 -> (target as MainViewModel).select(TabType.WALLET)
            else -> SessionHelper.logout()
        }
    }
}
