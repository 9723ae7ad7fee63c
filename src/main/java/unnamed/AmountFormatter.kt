package unnamed

import java.util.Locale

/** Formats money amounts for display. */
object AmountFormatter {
    /** "<currency> 1,234.50" with two decimals; [flags] is unused. */
    fun format(amount: Double, currency: String, flags: Int = 0): String = String.format(Locale.US, "%s %,.2f", currency, amount)
}
