package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evneren.sure4d.module.main.ui.activity.SettingActivity

/** A dialog page that opens a spinner picker or restarts the app. */
class SpinnerFragment : DialogFragment() {
    fun closeDialog(allowStateLoss: Boolean, fromOnDismiss: Boolean) = dismiss()

    fun hostContext(): Context = requireContext()
}

/** Shows the text of its "STRING" argument. */
class MessageDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(arguments?.getString("STRING")).setPositiveButton(android.R.string.ok, null).create()

    fun showDialog(manager: FragmentManager, tag: String) = show(manager, tag)
}

/** A page that shows information messages. */
class InfoFragment : Fragment()

/** The main screen's dialog. */
class MainDialogFragment : DialogFragment()

/** The daily check-in dialog. */
class CheckInDialogFragment : DialogFragment()

/** Passes the confirmed clear-cache request to the screen's relay. */
class ClearCacheConfirmListener(val activity: SettingActivity) : CommonDialogListener {
    override fun onPositiveClick() = activity.clearCacheRelay.emit(Unit)
}

/** Applies the launcher choice once the user confirms it. */
class CustomAppNameDialogListener(val activity: com.evneren.sure4d.module.account.ui.activity.CustomAppNameAndIconActivity) : CommonDialogListener {
    override fun onPositiveClick() = activity.applyChoice()
}

/** Asks before removing a bet number; the confirmation screen keeps its numbers. */
class RemoveNumberDialogListener(val activity: com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity, val index: Int) : CommonDialogListener {
    override fun onPositiveClick() = Unit
}
