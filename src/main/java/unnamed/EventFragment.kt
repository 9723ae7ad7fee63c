package unnamed

import androidx.fragment.app.Fragment

/** A page of events; a tapped group opens its list in a dialog. */
class EventFragment : Fragment()
