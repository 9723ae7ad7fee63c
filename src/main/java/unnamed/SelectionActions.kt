/*
 * Selects English and emits "en" on openPage; kind and value are unused.
 */
package unnamed

/** Language input: the English row. */
class SelectionActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as ChangeLanguageViewModel).selectType("en")
        target.openPage.emit("en")
    }
}
