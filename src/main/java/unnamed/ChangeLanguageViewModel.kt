package unnamed

import androidx.lifecycle.LifecycleOwner
/** Change language: the stored language (ticked) and the chosen one, stored and announced. */
class ChangeLanguageViewModel : BaseViewModel() {
    val viewScope = LiveEvent<LifecycleOwner>()
    val selectedLanguage = LiveEvent<String>()
    val languageChanged = LiveEvent<String>(replay = false)
    val openPage: LiveEvent<String> get() = languageChanged

    fun loadLanguage() = selectedLanguage.emit(sessionManager.language())

    fun selectType(language: String) {
        sessionManager.preferences.putValue(language, "LANGUAGE")
        selectedLanguage.emit(language)
    }
}
