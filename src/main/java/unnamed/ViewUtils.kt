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

/** Dispatchers' names for showing views and dialogs. */
object UiExtensions {
    fun setVisible(view: View, visible: Boolean) = ViewUtils.setVisible(view, visible, false)
    fun showDialog(dialog: DialogFragment, manager: FragmentManager) = ViewUtils.showDialog(dialog, manager)
    fun showCommonDialog(manager: FragmentManager, model: com.evneren.sure4d.base.CommonDialogModel, listener: CommonDialogListener) =
        DialogHelper.showCommonDialog(manager, model, listener)
}

/** Dialogs and visibility under the settings dispatcher's names. */
object FragmentLauncher {
    fun showDialog(dialog: DialogFragment, manager: FragmentManager) = ViewUtils.showDialog(dialog, manager)
    fun showCommonDialog(manager: FragmentManager, model: com.evneren.sure4d.base.CommonDialogModel, listener: CommonDialogListener) =
        DialogHelper.showCommonDialog(manager, model, listener)

    fun hide(view: View, hidden: Boolean) = ViewUtils.setVisible(view, !hidden, false)
}

/** Shows a dialog fragment. */
object DialogUtils {
    fun show(dialog: DialogFragment, manager: FragmentManager) = ViewUtils.showDialog(dialog, manager)
}

/** Fragment-side names for showing a dialog and the common confirm dialog. */
object BaseFragment {
    fun show(dialog: DialogFragment, manager: FragmentManager) = ViewUtils.showDialog(dialog, manager)
    fun showDialog(manager: FragmentManager, model: com.evneren.sure4d.base.CommonDialogModel, listener: CommonDialogListener) =
        DialogHelper.showCommonDialog(manager, model, listener)
}
