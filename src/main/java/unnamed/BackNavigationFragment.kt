package unnamed

import androidx.fragment.app.Fragment

/** A page that can send the user back. */
class BackNavigationFragment : Fragment() {
    /** Closes the host screen; [animate] is false to skip the transition. */
    fun onBackPress(animate: Boolean) {
        requireActivity().finish()
        if (!animate) requireActivity().overridePendingTransition(0, 0)
    }
}
