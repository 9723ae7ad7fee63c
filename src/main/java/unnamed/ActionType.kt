package unnamed

/** Kinds of app-wide events carried by ActionEvent. */
enum class ActionType { BET_ONE_EDIT_NUMBER, LOGIN, NAVIGATE_LOGIN, OBJECT, ON_DONE, PUSH_NOTIFICATION, SELECT_CATEGORY, SPINNER_SELECTION, UPDATE }
