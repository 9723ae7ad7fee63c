package unnamed

import androidx.fragment.app.Fragment

/** The wallet tab. */
class WalletFragment : Fragment()
