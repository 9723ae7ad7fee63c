package unnamed

import androidx.fragment.app.Fragment

/** A list of draw results. */
class ResultListFragment : Fragment() {
    val listAdapter = LiveEvent(ResultAdapter())
}
