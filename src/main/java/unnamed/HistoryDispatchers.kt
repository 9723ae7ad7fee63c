/*
 * Consumers that link a history page's view model, fragment and view bindings. Most classes pick
 * one of two actions by tag and cast target to the type that action needs, so the tag and target
 * passed together must match. Date texts and errors need a FragmentHistoryBinding; toasts,
 * pickers, loading and appended pages need a HistoryFragment; loads, dates and filters need a
 * DateFilterViewModel. The private helpers give the fragment its toast, its typed binding and a
 * date picker that writes back a yyyy-MM-dd day.
 */
package unnamed

import android.app.DatePickerDialog
import android.content.Intent
import android.widget.Toast
import com.evneren.sure4d.R
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.server.response.HistoryData
import java.util.Calendar

/**
 * A null or empty message shows nothing; value must be a String or null, or the cast fails.
 */
private fun HistoryFragment.toast(message: Any?) {
    (message as String?)?.takeIf { it.isNotEmpty() }?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
}

/**
 * The fragment's binding has to be a FragmentHistoryBinding.
 */
private val HistoryFragment.historyBinding get() = binding as FragmentHistoryBinding

/** Opens a date picker on [date] (yyyy-MM-dd, today when empty) and posts the picked day to [result]. */
private fun HistoryFragment.pickDate(date: Any?, result: LiveEvent<String>) {
    val calendar = Calendar.getInstance()
    (date as String?)?.let { runCatching { DateFilterViewModel.DATE.parse(it) }.getOrNull() }?.let { calendar.time = it }
    // Calendar and DatePickerDialog both number months from zero, so the month passes through
    // unchanged both ways.
    DatePickerDialog(requireContext(), { _, year, month, day ->
        calendar.set(year, month, day)
        // The picked day is formatted with the same DATE pattern it is parsed with, so pickDate
        // can read it back next time.
        result.post(DateFilterViewModel.DATE.format(calendar.time))
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
}

/** History page shown: default dates and reload. */
class RefreshDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as DateFilterViewModel).resetDates()
}

/** History: the to-date text (10) and pull-to-refresh (11). */
class PageDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            // The value has to be a String; tag 10 needs the binding as target, and other tags
            // need the view model.
            10 -> (target as FragmentHistoryBinding).dateRangePicker.toDateLayout.text = value as String
            else -> (target as DateFilterViewModel).refresh()
        }
    }
}

/** History: the first page of records (9) and retry (10). */
class FilterDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            9 -> TaskDispatcher(9, target).accept(value)
            else -> (target as DateFilterViewModel).run {
                // Shows the refresh indicator before loading again.
                refreshing.onNext(true)
                loadData()
            }
        }
    }
}

/** History: a further page of records (7) and reload (8). */
class SelectionDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            // The page is dropped when the adapter items are not yet set.
            7 -> (target as HistoryFragment).adapterItems.value?.append(value as List<*>)
            else -> (target as DateFilterViewModel).loadData()
        }
    }
}

/** History: the loading indicator (9) and load-more (10). */
class ClickDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            // The value must be a Boolean.
            9 -> (target as HistoryFragment).historyBinding.root.isRefreshing = value as Boolean
            else -> (target as DateFilterViewModel).loadMore()
        }
    }
}

/** History: the pull-to-refresh state (10) and the page's type (11). */
class TextDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            10 -> (target as HistoryFragment).historyBinding.root.isRefreshing = value as Boolean
            else -> (target as DateFilterViewModel).historyType.post(value as String)
        }
    }
}

/** History: a tapped record (12) and opening its receipt (13). */
class ItemDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            12 -> DispatchCallback(12, target).accept(value)
            else -> (target as HistoryFragment).run {
                // The value must be a HistoryData, sent to the detail screen as the "OBJECT"
                // extra.
                startActivity(Intent(requireContext(), OrderDetailActivity::class.java).putExtra("OBJECT", value as HistoryData))
            }
        }
    }
}

/** History: the from-date field tapped. */
class ButtonDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    /**
     * With no start date yet this posts "", and pickDate then opens on today.
     */
    override fun accept(value: Any?) = (target as DateFilterViewModel).run { fromDatePickerOutput.post(startDate.value.orEmpty()) }
}

/** History: the to-date field tapped. */
class ToggleDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as DateFilterViewModel).run { toDatePickerOutput.post(endDate.value.orEmpty()) }
}

/** A form's first-field validity (6) and the history's to-date (16). */
class InputDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            // The value is the field's validity, passed to postRequired with the
            // mobile-number-required text.
            6 -> postRequired(R.string.mobile_number_is_required, value as Boolean, null, (target as InputFormViewModel).firstValidation)
            else -> (target as DateFilterViewModel).endDate.post(value as String)
        }
    }
}

/** History: the from-date picked. */
class RangeDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as DateFilterViewModel).startDate.post(value as String)
}

/** History: the from-date text (13) and clear (14). */
class ChangeDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            13 -> (target as FragmentHistoryBinding).dateRangePicker.fromDateLayout.text = value as String
            else -> (target as DateFilterViewModel).resetDates()
        }
    }
}

/** History: a message (13) and apply (14). */
class ScrollDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            13 -> (target as HistoryFragment).toast(value)
            else -> (target as DateFilterViewModel).apply()
        }
    }
}

/** History: an error (16) and an app event, which reloads (17). */
class ErrorDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            16 -> (target as HistoryFragment).toast(value)
            else -> (target as DateFilterViewModel).loadData()
        }
    }
}

/** History: the from-date error. */
class BindingDispatcher(val tag: Int, val target: Any, val fragment: HistoryFragment) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as FragmentHistoryBinding).dateRangePicker.fromDateLayout.error = (value as String).ifEmpty { null }
    }
}

/** History: the to-date error. */
class ValidationDispatcher(val tag: Int, val target: Any, val fragment: HistoryFragment) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        (target as FragmentHistoryBinding).dateRangePicker.toDateLayout.error = (value as String).ifEmpty { null }
    }
}

/** History: the from-date picker. */
class DialogDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    /**
     * The value is the date the picker opens on; the picked day goes to the fragment's fromDate.
     */
    override fun accept(value: Any?) = (target as HistoryFragment).run { pickDate(value, fromDate) }
}

/** History: the to-date picker. */
class PickerDispatcher(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    /**
     * Works like the from-date picker but writes to toDate.
     */
    override fun accept(value: Any?) = (target as HistoryFragment).run { pickDate(value, toDate) }
}
