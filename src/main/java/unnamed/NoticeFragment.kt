package unnamed

import androidx.fragment.app.Fragment

/** A page of notices. */
class NoticeFragment : Fragment()
