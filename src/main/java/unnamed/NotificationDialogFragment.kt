package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Shows a push message: its title ("STRING"), body ("STRING2") and title colour ("INT"). */
class NotificationDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("STRING"))
            .setMessage(args.getString("STRING2"))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
