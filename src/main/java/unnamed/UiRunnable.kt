package unnamed

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows a message from the UI thread; the target is an activity (tag 0) or a fragment (tag 2). */
class UiRunnable(val tag: Int, val target: Any, val message: String) : Runnable {
    override fun run() = showToast(target, message)
}

/** Shows a fragment's message (tag 0, a String) or message resource (tag 1, an Int) from the UI thread. */
class FragmentUiRunnable(val kind: Int, val fragment: Fragment, val data: Any) : Runnable {
    override fun run() = showToast(fragment, if (kind == 1) fragment.getString(data as Int) else data as String)
}

/** Shows a fragment's message resource from the UI thread. */
class MessageUiRunnable(val fragment: Fragment, val messageRes: Int) : Runnable {
    override fun run() = showToast(fragment, fragment.getString(messageRes))
}

/** Shows a notice page's text from the UI thread (tag 1). */
class NoticeTextRunnable(val tag: Int, val fragment: Fragment, val text: String) : Runnable {
    override fun run() = showToast(fragment, text)
}

private fun showToast(target: Any, text: String) {
    val context = if (target is Fragment) target.requireContext() else target as Context
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
