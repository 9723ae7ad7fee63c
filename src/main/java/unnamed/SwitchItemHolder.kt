package unnamed

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout

/** A settings row with a switch; a change is told to [checkedListener]. */
class SwitchItemHolder(val binding: Views, val checkedListener: CheckedListener) : RecyclerView.ViewHolder(binding.root) {
    /** The row and its switch. */
    class Views(val root: View, val toggleSwitch: CompoundButton)

    /** Told the switch's new state. */
    fun interface CheckedListener {
        fun onChanged(checked: Boolean)
    }
}

/** A referred user's turnover row. */
class TurnoverViewHolder(
    itemView: View,
    val usernameText: TextView,
    val lastDepositDateText: TextView,
    val totalTurnoverText: TextView,
) : RecyclerView.ViewHolder(itemView)

/** Holds a form's OTP field. */
class OtpViewHolder(val otpView: TextInputLayout)

/** Shows [label] before the OTP field's text. */
fun TextInputLayout.setOtpPrefixLabel(label: String) {
    prefixText = label
}

/** Views of a currency picker row. */
class CurrencyPickerBinding(private val root: View, val currencyInput: TextInputLayout) : ViewBinding {
    override fun getRoot() = root
}

/** Puts [text] into the field. */
fun TextInputLayout.setEditTextText(text: String?) {
    editText?.setText(text)
}

/** Views of the provider picker: its toolbar. */
class SpinnerProviderBinding(private val root: View, val toolbarLayout: Any) : ViewBinding {
    override fun getRoot() = root
}

/** Views of Bet 1's number field. */
class BetOneBinding(private val root: View, val txtBetNumber: TextView) : ViewBinding {
    override fun getRoot() = root
}
