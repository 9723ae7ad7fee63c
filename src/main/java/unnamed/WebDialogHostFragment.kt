package unnamed

import androidx.fragment.app.Fragment

/** A page that opens web pages in a bottom dialog. */
class WebDialogHostFragment : Fragment()
