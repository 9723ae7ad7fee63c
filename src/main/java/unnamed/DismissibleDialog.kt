package unnamed

import androidx.fragment.app.DialogFragment

/** A dialog that closes itself when told. */
class DismissibleDialog : DialogFragment()
