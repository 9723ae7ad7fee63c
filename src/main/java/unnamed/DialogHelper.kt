/*
 * Shows a confirm dialog built from a CommonDialogModel and reports the pressed button to a
 * CommonDialogListener. showCommonDialog sets model and listener on the fragment before show
 * because onCreateDialog reads them.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.evneren.sure4d.base.CommonDialogModel

/** Told which button of the common confirm dialog was pressed. */
fun interface CommonDialogListener {
    fun onPositiveClick()

    /**
     * Empty by default, so a lambda passed as the fun interface only handles the positive button.
     */
    fun onNegativeClick() {}
}

/** Shows the common confirm dialog. */
object DialogHelper {
    fun showCommonDialog(manager: FragmentManager, model: CommonDialogModel, listener: CommonDialogListener) {
        val dialog = CommonDialogFragment()
        dialog.model = model
        dialog.listener = listener
        dialog.show(manager, CommonDialogFragment::class.java.simpleName)
    }
}

/** The common confirm dialog: a title, a message and positive / negative buttons. */
class CommonDialogFragment : DialogFragment() {
    var model: CommonDialogModel? = null
    var listener: CommonDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when model was not set before the dialog is created.
        val model = model!!
        isCancelable = model.cancelable
        // The negative button is left out when hideCancelButton is true; with no listener, either
        // button only closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(model.title)
            .setMessage(model.message)
            .setPositiveButton(model.positiveText) { _, _ -> listener?.onPositiveClick() }
            .apply { if (!model.hideCancelButton) setNegativeButton(model.negativeText) { _, _ -> listener?.onNegativeClick() } }
            .create()
    }
}
