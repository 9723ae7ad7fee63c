/*
 * Looks up a ViewGroup child, failing loudly when the index has no child.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

/** ViewGroup helpers. */
object ViewGroupHelper {
    fun childAt(group: ViewGroup, index: Int): View = group.getChildAt(index) ?: throw IndexOutOfBoundsException("Index: $index")
}
