package unnamed

/** Language input: the screen was created, so the stored language is shown. */
class StartupActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as ChangeLanguageViewModel).loadLanguage()
    }
}
