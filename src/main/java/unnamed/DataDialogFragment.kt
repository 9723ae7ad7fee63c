package unnamed

import androidx.fragment.app.DialogFragment

/** Shows one bet-one data item in a dialog. */
class DataDialogFragment : DialogFragment()
