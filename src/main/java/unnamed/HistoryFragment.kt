/*
 * Shows a paged history list above a from/to date range picker, driven by a Koin-resolved
 * DateFilterViewModel. onCreate reads the "STRING" argument into historyType; onViewCreated
 * rebuilds the list adapter for that type, adds load-more scrolling, then binds fragment events,
 * adapter item clicks and picker buttons to view-model inputs and observes view-model outputs back
 * onto the binding and the fragment through tagged dispatchers. historyType has to be posted in
 * onCreate before onViewCreated reads it, and the adapter swap has to come before its itemClick is
 * bound. Each time the fragment becomes visible, setMenuVisibility posts to menuVisible, which
 * feeds the view model.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.evneren.sure4d.common.view.LottieAnimatorSwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel

class HistoryFragment : MessageFragment() {

    /**
     * Resolved on first use of value, from this fragment's own ViewModelStore, so it lives as long
     * as that store; LazyThreadSafetyMode.NONE does no locking, so first access must happen on one
     * thread.
     */
    @OptIn(KoinInternalApi::class)
    val viewModel = run {
        val ownerProducer = { this }
        lazy(LazyThreadSafetyMode.NONE) {
            val viewModelStore = ownerProducer().viewModelStore
            val fragment = this
            val defaultViewModelCreationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = fragment.getKoinScope()
            resolveViewModel(
                DateFilterViewModel::class, viewModelStore, null,
                defaultViewModelCreationExtras, null, koinScope, null
            )
        }
    }

    val historyType: LiveEvent<String> = LiveEvent()
    /**
     * This starts with an empty history type. onViewCreated replaces it when a "STRING" argument was
     * posted to historyType.
     */
    val adapterItems = LiveEvent(HistoryRecordAdapter(""))
    val fromDate: LiveEvent<String> = LiveEvent()
    val toDate: LiveEvent<String> = LiveEvent()

    /**
     * Both the picker layout and the recycler view are required. A missing picker reports
     * dateRangePickerLayout; with the picker found but the recycler missing, id is switched so the
     * message names recyclerView instead.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        var id = R.id.dateRangePickerLayout
        val pickerView = ViewLookup.findChildViewById(view, R.id.dateRangePickerLayout)
        if (pickerView != null) {
            val pickerBinding = DateRangePickerBinding.bind(pickerView)
            val layout = view as LottieAnimatorSwipeRefreshLayout
            val recyclerView = ViewLookup.findChildViewById(view, R.id.recyclerView) as RecyclerView?
            if (recyclerView != null) {
                return FragmentHistoryBinding(layout, pickerBinding, recyclerView)
            }
            id = R.id.recyclerView
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Reads the "STRING" argument by its requested type
            val requested: KClass<*> = String::class
            val string: Any? = if (requested == String::class) {
                // Bundle.getString returns null when the key is absent or holds another type.
                arguments.getString("STRING")
            } else if (requested == Int::class) {
                arguments.getInt("STRING", 0)
            } else if (requested == Double::class) {
                arguments.getDouble("STRING", 0.0)
            } else if (requested == Boolean::class) {
                arguments.getBoolean("STRING", false)
            } else if (Parcelable::class.java.isAssignableFrom(String::class.java)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Api33BundleReader.getStringParcelable(arguments)
                } else {
                    val parcelable: Parcelable? = arguments.getParcelable("STRING")
                    parcelable as? String
                }
            } else {
                null
            }
            // A missing or non-String argument leaves historyType without a value.
            val historyType = string as? String
            if (historyType != null) {
                this.historyType.post(historyType)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val historyBinding = binding as FragmentHistoryBinding

        // The default adapter built with an empty type is replaced only when a history type was
        // posted.
        historyType.currentValue()?.let { adapterItems.post(HistoryRecordAdapter(it)) }

        val recyclerView = historyBinding.recyclerView
        recyclerView.adapter = adapterItems.currentValue()
        val adapter = adapterItems.currentValue()!! as BaseListAdapter
        // The scroll listener gets the adapter and the loadMore event, which is itself bound to
        // the view model below.
        recyclerView.addOnScrollListener(LoadMoreScrollListener(adapter, loadMore))

        registerViewModel(viewModel.value)

        val pickerBinding = (binding as FragmentHistoryBinding).dateRangePicker
        val inputViewModel = viewModel.value
        // The scope provider is posted before any input is bound.
        inputViewModel.scopeProvider.post(getScopeProvider())
        inputViewModel.bindInput(menuVisible, RefreshDispatcher(16, inputViewModel))
        inputViewModel.bindInput(refreshEvent, PageDispatcher(11, inputViewModel))
        inputViewModel.bindInput(retryEvent, FilterDispatcher(10, inputViewModel))
        inputViewModel.bindInput(reloadEvent, SelectionDispatcher(8, inputViewModel))
        inputViewModel.bindInput(loadMore, ClickDispatcher(10, inputViewModel))
        inputViewModel.bindInput(historyType, TextDispatcher(11, inputViewModel))
        // Bound after the adapter swap above, so clicks come from the adapter actually attached to
        // the list.
        inputViewModel.bindInput(adapterItems.currentValue()!!.itemClick, ItemDispatcher(12, inputViewModel))
        inputViewModel.bindInput(pickerBinding.fromDateLayout.getThrottleClick(), ButtonDispatcher(13, inputViewModel))
        inputViewModel.bindInput(pickerBinding.toDateLayout.getThrottleClick(), ToggleDispatcher(13, inputViewModel))
        inputViewModel.bindInput(toDate, InputDispatcher(16, inputViewModel))
        inputViewModel.bindInput(fromDate, RangeDispatcher(14, inputViewModel))
        // The clear button passes 0 to throttleClick while the apply button passes 250, so taps on
        // the two are throttled differently.
        inputViewModel.bindInput(
            pickerBinding.clearButton.throttleClick(0L),
            ChangeDispatcher(14, inputViewModel)
        )
        inputViewModel.bindInput(
            pickerBinding.applyButton.throttleClick(250L),
            ScrollDispatcher(14, inputViewModel)
        )
        // The view model's own event stream is fed back in as an input, so events it posts also
        // pass through this binding.
        inputViewModel.bindInput(inputViewModel.eventManager.events, ErrorDispatcher(17, inputViewModel))

        val outputBinding = binding as FragmentHistoryBinding
        val outputViewModel = viewModel.value
        // Date texts go straight onto the binding; lists, loading and refresh go to the fragment;
        // each validation result needs both the binding and the fragment.
        observeOutput(outputViewModel.fromDateText, ChangeDispatcher(13, outputBinding))
        observeOutput(outputViewModel.toDateText, PageDispatcher(10, outputBinding))
        observeOutput(outputViewModel.itemsOutput, FilterDispatcher(9, this))
        observeOutput(outputViewModel.moreItemsOutput, SelectionDispatcher(7, this))
        observeOutput(outputViewModel.loadingOutput, ClickDispatcher(9, this))
        observeOutput(outputViewModel.refreshOutput, TextDispatcher(10, this))
        observeOutput(outputViewModel.fromDateValidation, BindingDispatcher(1, outputBinding, this))
        observeOutput(outputViewModel.toDateValidation, ValidationDispatcher(2, outputBinding, this))

        val pickerOutputBinding = binding as FragmentHistoryBinding
        val pickerViewModel = viewModel.value
        // Picker, message, error and order-detail outputs are handled by the fragment itself.
        observeOutput(pickerViewModel.fromDatePickerOutput, DialogDispatcher(14, this))
        observeOutput(pickerViewModel.toDatePickerOutput, PickerDispatcher(14, this))
        observeOutput(pickerViewModel.messageOutput, ScrollDispatcher(13, this))
        observeOutput(pickerViewModel.errorOutput, ErrorDispatcher(16, this))
        observeOutput(pickerViewModel.orderDetail, ItemDispatcher(13, this))
        // A wallet record (deposit, withdraw, transfer) shows in a bottom sheet.
        observeOutput(pickerViewModel.historyDetail) { detail ->
            BottomSheetDialog(requireContext()).apply {
                setContentView(TextView(context).apply {
                    id = android.R.id.message
                    // Padding of 48 pixels on every side; the whole record sits in one TextView
                    // carrying the message id.
                    setPadding(48, 48, 48, 48)
                    text = detail.data.run {
                        // listOfNotNull drops null fields and the rest are joined one per line, so
                        // a record with no orderId and no reference shows two fewer lines instead
                        // of the text "null".
                        listOfNotNull(detail.type, createdAt, orderId, formatAmount(amount?.value), status, reference).joinToString("\n")
                    }
                })
            }.show()
        }
    }

    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        // Posts only when the fragment becomes visible, never when it is hidden.
        if (visible) menuVisible.post(Unit)
    }

}
