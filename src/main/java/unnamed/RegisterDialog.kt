package unnamed

import androidx.fragment.app.DialogFragment

/** The sign-up dialog. */
class RegisterDialog : DialogFragment()
