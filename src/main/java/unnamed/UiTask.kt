package unnamed

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.evneren.sure4d.base.DialogMessageModel

/** Shows a dialog message on an activity (tag 0) from the UI thread. */
class UiTask(val tag: Int, val target: AlertActivity, val message: DialogMessageModel) : Runnable {
    override fun run() = target.showAlert(message.title.orEmpty(), message.message.orEmpty())
}

/** Shows a text message on an activity (tag 0, a String) or a dialog message on a fragment (tag 1) from the UI thread. */
class ShowMessageRunnable(val tag: Int, val target: Any, val message: Any?) : Runnable {
    override fun run() {
        if (target is Fragment) {
            val model = message as DialogMessageModel? ?: return
            Toast.makeText(target.requireContext(), model.message.orEmpty(), Toast.LENGTH_SHORT).show()
        } else {
            (target as AlertActivity).showMessage(message as String)
        }
    }
}

/** Shows a fragment's message resource (tag 0) from the UI thread; null shows nothing. */
class ShowIntegerRunnable(val tag: Int, val fragment: Fragment, val messageRes: Int?) : Runnable {
    override fun run() {
        if (messageRes != null) Toast.makeText(fragment.requireContext(), messageRes, Toast.LENGTH_SHORT).show()
    }
}

/** Shows an activity's message resource (tag 0) from the UI thread. */
class ActivityRunnable(val tag: Int, val activity: AlertActivity, val messageRes: Int) : Runnable {
    override fun run() = activity.showMessage(activity.getString(messageRes))
}
