package unnamed

import androidx.fragment.app.Fragment

/** A list of articles; a tapped article opens in a dialog. */
class ArticleListFragment : Fragment()
