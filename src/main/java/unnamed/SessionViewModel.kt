package unnamed

/** Name under which a dispatcher branch reads the language screen's view model. */
typealias SessionViewModel = ChangeLanguageViewModel
