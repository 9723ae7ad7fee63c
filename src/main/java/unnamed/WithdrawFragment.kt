package unnamed

import androidx.fragment.app.Fragment

/** A page that opens the withdraw screen. */
class WithdrawFragment : Fragment()
