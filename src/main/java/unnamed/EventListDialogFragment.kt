package unnamed

import androidx.fragment.app.DialogFragment

/** Lists event items in a dialog. */
class EventListDialogFragment : DialogFragment()
