package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a required child view of a binding's root by id (null when absent). */
object ViewFinder {
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
    fun findChildView(rootView: View, id: Int): View? = findChildViewById(rootView, id)

    @JvmName("findTypedChildViewById")
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)

    @JvmName("findTypedChildView")
    fun <T : View> findChildView(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}

/** [ViewFinder] under the main screens' name. */
object BindingViews {
    fun findChildViewById(rootView: View, id: Int): View? = ViewFinder.findChildViewById(rootView, id)
}

/** [ViewFinder] under the how-to screens' name. */
object BindingUtils {
    fun findChildViewById(rootView: View, id: Int): View? = ViewFinder.findChildViewById(rootView, id)
}

/** [ViewFinder] under the settings screens' names. */
object ViewLookup {
    fun findView(rootView: View, id: Int): View? = ViewFinder.findChildViewById(rootView, id)
    fun findChildViewById(rootView: View, id: Int): View? = ViewFinder.findChildViewById(rootView, id)
}

/** [ViewFinder] under the adapters' name. */
object ViewBindingHelper {
    fun findChildView(rootView: View, id: Int): View? = ViewFinder.findChildViewById(rootView, id)
}
