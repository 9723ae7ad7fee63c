package unnamed

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/** A page fragment that opens links. */
open class AppFragment : Fragment()

/** A page fragment that hosts child pages. */
open class ChildLifecycleFragment : Fragment()

/** A page fragment that leaves for the main screen. */
open class ExposedDecorFragment : Fragment() {
    fun context(): Context = requireContext()
}

/** An event product's detail dialog; the product comes in the "OBJECT" argument. */
class EventDetailFragment : DialogFragment()

/** The saved bank details; removing one asks first. */
class BankDetailsFragment : Fragment() {
    val removeRow = LiveEvent<Int>(replay = false)
}

/** Removes the bank detail at [rowIndex] once the user confirms. */
class RowIndexCallback(val fragment: BankDetailsFragment, val rowIndex: Int) : CommonDialogListener {
    override fun onPositiveClick() = fragment.removeRow.post(rowIndex)
}
