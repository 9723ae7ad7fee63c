package unnamed

import androidx.fragment.app.Fragment

/** The 2D and 3D results list. */
class Result2D30DFragment : Fragment() {
    val result2D30DAdapter = LiveEvent(BaseListAdapter())
}
