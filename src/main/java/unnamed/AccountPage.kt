package unnamed

/** Page shown by the account tab. */
enum class AccountPage { LOGIN }
