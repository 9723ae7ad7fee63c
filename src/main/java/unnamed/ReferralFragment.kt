/*
 * Adds three helpers: a short toast, errors shown as that same toast, and copying text to the
 * system clipboard as a labelled plain-text clip. Each one needs the fragment attached, since
 * requireContext throws otherwise.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/** The referral page: shares or copies the referral link. */
class ReferralFragment : Fragment() {
    fun showToast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    fun showError(message: String) = showToast(message)

    fun copyToClipboard(label: String, text: String) =
        (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(label, text))
}
