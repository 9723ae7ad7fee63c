package unnamed

import androidx.fragment.app.DialogFragment

/** A web page shown in a bottom dialog. */
class BottomWebViewDialog : DialogFragment()
