package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** View lookup, visibility and dialog display for screens and dispatchers. */
object ViewUtils {
    fun findChildViewById(rootView: View, id: Int): View? = ViewFinder.findChildViewById(rootView, id)

    /** Shows [view] or, when not [visible], hides it (keeping its space when [keepSpace]). */
    fun setVisible(view: View, visible: Boolean, keepSpace: Boolean) {
        view.visibility = if (visible) View.VISIBLE else if (keepSpace) View.INVISIBLE else View.GONE
    }

    fun setShown(view: View, visible: Boolean) = setVisible(view, visible, false)

    fun showDialog(dialog: DialogFragment, manager: FragmentManager) = dialog.show(manager, dialog.javaClass.simpleName)
}

/** Opens [url] in the app that handles web links. */
fun Context.openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
