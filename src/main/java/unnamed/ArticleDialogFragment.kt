package unnamed

import androidx.fragment.app.DialogFragment

/** One article shown in a dialog. */
class ArticleDialogFragment : DialogFragment()
