package unnamed

import androidx.fragment.app.Fragment

/** A page that opens the spinner picker. */
class SpinnerPickerFragment : Fragment()
