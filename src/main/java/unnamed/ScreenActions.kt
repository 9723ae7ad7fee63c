package unnamed

/** Blog input (screen created: load the tabs) and language input (the Chinese row). */
class ScreenActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            7 -> (target as RefreshViewModel).loadTabs()
            else -> {
                (target as ChangeLanguageViewModel).selectType("zh")
                target.openPage.emit("zh")
            }
        }
    }
}
