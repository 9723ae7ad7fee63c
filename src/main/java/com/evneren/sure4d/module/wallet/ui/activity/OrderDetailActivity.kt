/*
 * Shows one bet receipt (order id, dates, bet scripts, pool list, status) with cancel, share,
 * reorder and Bluetooth print actions, all driven by CopyBetViewModel. onCreate tries to read
 * three payload types from the same OBJECT extra, inflates and checks the layout, binds relays and
 * throttled view clicks as view-model inputs and view-model fields as outputs, and then fires
 * startTrigger. Cancel and share visibility are held in relays; each change calls
 * invalidateOptionsMenu, so onCreateOptionsMenu reads the latest values again. The view model's
 * dispose bag is also handed to its printer, and onDestroy releases the printer on an io thread
 * into that bag.
 */
package com.evneren.sure4d.module.wallet.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import com.evneren.sure4d.common.view.CustomTextView
import com.evneren.sure4d.server.response.BetCover
import com.evneren.sure4d.server.response.BetTwoData
import com.evneren.sure4d.server.response.HistoryData
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import unnamed.ActivityOrderDetailBinding
import unnamed.AlertActivity
import unnamed.CallbackObserver
import unnamed.CopyBetViewModel
import unnamed.LiveEvent
import unnamed.PoolAdapter
import unnamed.PrinterCallable
import unnamed.ViewFinder
import kotlin.reflect.KClass
import unnamed.throttleClick

class OrderDetailActivity : AlertActivity() {

    /**
     * Resolved through Koin on first access, against this activity's viewModelStore and scope;
     * NONE mode adds no locking, so it is read only from main-thread lifecycle callbacks.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel: CopyBetViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            CopyBetViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * Each payload relay is filled in onCreate only when the OBJECT extra casts to its type, and
     * is bound to its onHistoryData, onBetCover or onBetTwoData handler.
     */
    private val historyDataRelay = LiveEvent<HistoryData>()
    private val betCoverRelay = LiveEvent<BetCover>()
    private val betTwoDataRelay = LiveEvent<BetTwoData>()

    /**
     * Starts with one PoolAdapter; that same instance is set on poolRecyclerView and later
     * receives poolList.
     */
    private val poolAdapterRelay = PoolAdapter().let(::LiveEvent)
    /**
     * Both visibility relays start as true, so the cancel and share items show until the view
     * model reports otherwise.
     */
    private val cancelVisibleRelay = true.let(::LiveEvent)
    private val shareVisibleRelay = true.let(::LiveEvent)
    /**
     * Returns the cancel-visibility relay itself; share visibility is not part of it.
     */
    val showMenu get() = cancelVisibleRelay
    /**
     * Hold the items found in the latest onCreateOptionsMenu call.
     */
    private val cancelMenuItemRelay = LiveEvent<MenuItem>()
    private val shareMenuItemRelay = LiveEvent<MenuItem>()

    /**
     * Fed by onOptionsItemSelected and bound to the matching view-model handlers.
     */
    private val shareClickRelay = LiveEvent<Unit>()
    private val reorderClickRelay = LiveEvent<Unit>()
    private val cancelClickRelay = LiveEvent<Unit>()
    private val printClickRelay = LiveEvent<Unit>()

    private val resultToastRelay = LiveEvent<Unit>()

    lateinit var binding: ActivityOrderDetailBinding

    override val toolbarTitle: String get() = getString(R.string.receipt)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each extra is read from "OBJECT" in the form that matches its type
        intent?.run {
            // The type is fixed, so the String, Int, Double and Boolean branches never match; the
            // Parcelable branch applies when HistoryData implements Parcelable, and null results
            // otherwise. API 33 and above use the typed getParcelableExtra; older versions use the
            // untyped call and a safe cast.
            val historyType: KClass<*> = HistoryData::class
            val historyExtra: Any? = when {
                historyType == String::class -> getStringExtra("OBJECT")
                historyType == Int::class -> getIntExtra("OBJECT", 0)
                historyType == Double::class -> getDoubleExtra("OBJECT", 0.0)
                historyType == Boolean::class -> getBooleanExtra("OBJECT", false)
                Parcelable::class.java.isAssignableFrom(HistoryData::class.java) ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelableExtra("OBJECT", HistoryData::class.java)
                    } else {
                        getParcelableExtra<Parcelable>("OBJECT") as? HistoryData
                    }
                else -> null
            }
            (historyExtra as? HistoryData)?.let(historyDataRelay::emit)

            // Reads the same OBJECT key again, so a BetCover extra, for example, reaches
            // betCoverRelay, while the other relays emit only if that object also casts to their
            // types.
            val betCoverType: KClass<*> = BetCover::class
            val betCoverExtra: Any? = when {
                betCoverType == String::class -> getStringExtra("OBJECT")
                betCoverType == Int::class -> getIntExtra("OBJECT", 0)
                betCoverType == Double::class -> getDoubleExtra("OBJECT", 0.0)
                betCoverType == Boolean::class -> getBooleanExtra("OBJECT", false)
                Parcelable::class.java.isAssignableFrom(BetCover::class.java) ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelableExtra("OBJECT", BetCover::class.java)
                    } else {
                        getParcelableExtra<Parcelable>("OBJECT") as? BetCover
                    }
                else -> null
            }
            (betCoverExtra as? BetCover)?.let(betCoverRelay::emit)

            val betTwoDataType: KClass<*> = BetTwoData::class
            val betTwoDataExtra: Any? = when {
                betTwoDataType == String::class -> getStringExtra("OBJECT")
                betTwoDataType == Int::class -> getIntExtra("OBJECT", 0)
                betTwoDataType == Double::class -> getDoubleExtra("OBJECT", 0.0)
                betTwoDataType == Boolean::class -> getBooleanExtra("OBJECT", false)
                Parcelable::class.java.isAssignableFrom(BetTwoData::class.java) ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelableExtra("OBJECT", BetTwoData::class.java)
                    } else {
                        getParcelableExtra<Parcelable>("OBJECT") as? BetTwoData
                    }
                else -> null
            }
            (betTwoDataExtra as? BetTwoData)?.let(betTwoDataRelay::emit)
        }

        // Inflated without a parent. Each required child is then looked up in order, and the first
        // one missing ends the block with its id.
        val view = layoutInflater.inflate(R.layout.activity_order_detail, null, false)
        // Yields the id of the first view missing from the layout
        val missingId = run {
            val betDateTextView = ViewFinder.findChildViewById(view, R.id.betDateTextView) as CustomTextView?
                ?: return@run R.id.betDateTextView
            val betScriptCardView = ViewFinder.findChildViewById(view, R.id.betScriptCardView) as MaterialCardView?
                ?: return@run R.id.betScriptCardView
            val betScriptTextView = ViewFinder.findChildViewById(view, R.id.betScriptTextView) as MaterialTextView?
                ?: return@run R.id.betScriptTextView
            val betTwoScriptCardView = ViewFinder.findChildViewById(view, R.id.betTwoScriptCardView) as MaterialCardView?
                ?: return@run R.id.betTwoScriptCardView
            val betTwoScriptTextView = ViewFinder.findChildViewById(view, R.id.betTwoScriptTextView) as MaterialTextView?
                ?: return@run R.id.betTwoScriptTextView
            val brandLinearLayout = ViewFinder.findChildViewById(view, R.id.brandLinearLayout) as LinearLayout?
                ?: return@run R.id.brandLinearLayout
            val myOrderNumberParentLayout = ViewFinder.findChildViewById(view, R.id.myOrderNumberParentLayout) as LinearLayout?
                ?: return@run R.id.myOrderNumberParentLayout
            val orderDateTextView = ViewFinder.findChildViewById(view, R.id.orderDateTextView) as CustomTextView?
                ?: return@run R.id.orderDateTextView
            val orderIdTextView = ViewFinder.findChildViewById(view, R.id.orderIdTextView) as CustomTextView?
                ?: return@run R.id.orderIdTextView
            val poolRecyclerView = ViewFinder.findChildViewById(view, R.id.poolRecyclerView) as RecyclerView?
                ?: return@run R.id.poolRecyclerView
            val printerImageView = ViewFinder.findChildViewById(view, R.id.printerImageView) as ImageView?
                ?: return@run R.id.printerImageView
            val statusTextView = ViewFinder.findChildViewById(view, R.id.statusTextView) as CustomTextView?
                ?: return@run R.id.statusTextView
            val totalAmountTextView = ViewFinder.findChildViewById(view, R.id.totalAmountTextView) as CustomTextView?
                ?: return@run R.id.totalAmountTextView
            val winNumberInnerLinearLayout = ViewFinder.findChildViewById(view, R.id.winNumberInnerLinearLayout) as LinearLayout?
                ?: return@run R.id.winNumberInnerLinearLayout
            val winNumberLinearLayout = ViewFinder.findChildViewById(view, R.id.winNumberLinearLayout) as LinearLayout?
                ?: return@run R.id.winNumberLinearLayout

            val orderDetailBinding = ActivityOrderDetailBinding(
                view as LinearLayout, betDateTextView, betScriptCardView, betScriptTextView,
                betTwoScriptCardView, betTwoScriptTextView, brandLinearLayout, myOrderNumberParentLayout,
                orderDateTextView, orderIdTextView, poolRecyclerView, printerImageView, statusTextView,
                totalAmountTextView, winNumberInnerLinearLayout, winNumberLinearLayout
            )
            // Attaches the adapter held in the relay, so poolList updates from the observer below
            // reach the list on screen.
            poolRecyclerView.adapter = poolAdapterRelay.latest()
            binding = orderDetailBinding
            contentBinding = orderDetailBinding
            bindViewModel(viewModel)

            // Input
            with(viewModel) {
                // The same bag is published to the view model and set on the printer, so the
                // release subscription added in onDestroy goes into this bag.
                val disposeBag = bindDisposable()
                disposeBagRelay.emit(disposeBag)
                printer.disposeBag = disposeBag
                bindInput(historyDataRelay) { onHistoryData(it) }
                bindInput(startTrigger) { onViewReady() }
                bindInput(printer.statusEvents) { onPrinterStatus(it) }
                bindInput(printer.errorEvents) { onPrinterError(it) }
                bindInput(betCoverRelay) { onBetCover(it) }
                bindInput(betTwoDataRelay) { onBetTwoData(it) }
                bindInput(shareClickRelay) { onShareClick() }
                bindInput(reorderClickRelay) { onReorderClick() }
                bindInput(cancelClickRelay) { }
                bindInput(binding.betScriptCardView.throttleClick(500L)) { onBetScriptClick() }
                bindInput(binding.betTwoScriptCardView.throttleClick(500L)) { onBetTwoScriptClick() }
                bindInput(printClickRelay) { onPrintClick() }
                bindInput(binding.printerImageView.throttleClick(500L)) { onPrinterClick() }
                bindInput(permissionGrantedTrigger) { onPermissionGranted() }
                bindInput(eventBus.events) { onAppEvent(it) }
            }

            // Output
            with(viewModel) {
                observeField(orderIdText) { binding.orderIdTextView.text = it }
                observeField(orderDateText) { binding.orderDateTextView.text = it }
                // The latest value is stored before invalidateOptionsMenu, because
                // onCreateOptionsMenu reads it from the relay when the menu is rebuilt.
                observeField(cancelVisible) {
                    cancelVisibleRelay.emit(it)
                    invalidateOptionsMenu()
                }
                observeField(shareVisible) {
                    shareVisibleRelay.emit(it)
                    invalidateOptionsMenu()
                }
                observeField(betScriptText) { binding.betScriptTextView.text = it }
                observeField(betTwoScriptText) { binding.betTwoScriptTextView.text = it }

                observeField(poolList) { poolAdapterRelay.latest()?.setData(it) }
                observeField(printStatus) { }
                // Wraps the view model's share intent in a system chooser that has no title.
                observeField(shareIntent) { startActivity(Intent.createChooser(it, null)) }
                observeField(reorderIntent) { startActivity(it) }
                // Request code 1 must match the check in onRequestPermissionsResult.
                observeField(requestPrinterPermission) {
                    requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 1)
                }
                observeField(successMessage) { showMessage(it) }
                // A successful cancel closes the receipt screen.
                observeField(cancelSuccess) { finish() }
                observeField(cancelClickRelay) { invalidateOptionsMenu() }
                observeField(errorMessage) { showMessage(it) }
            }

            startTrigger.emit(Unit)
            return
        }
        // Reached only when the block returned an id; getResourceName puts that view's name in the
        // message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Runs on the first menu build and again after each invalidateOptionsMenu. An item is visible
     * only when its relay's latest value is exactly true, so a null value hides it. If the menu
     * has no item with an id, findItem returns null and the safe call skips it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_order_detail, menu)

        cancelMenuItemRelay.emit(menu.findItem(R.id.actionCancel))
        cancelMenuItemRelay.latest()?.isVisible = cancelVisibleRelay.latest() == true

        shareMenuItemRelay.emit(menu.findItem(R.id.actionShare))
        shareMenuItemRelay.latest()?.isVisible = shareVisibleRelay.latest() == true

        return true
    }

    /**
     * super runs first. PrinterCallable is run on an io-scheduler thread; the observer's two empty
     * callbacks ignore its result and any error, and the observer is added to the printer's
     * dispose bag.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Releases the printer in the background
        val printer = viewModel.printer
        val scheduler = Schedulers.io()
        val observer = CallbackObserver<Any?>({ }, { })
        Observable.fromCallable(PrinterCallable(printer)).subscribeOn(scheduler).observeOn(scheduler).subscribe(observer)
        printer.disposeBag.add(observer)
    }

    override val isBackEnabled: Boolean get() = true

    /**
     * Each known item only emits its relay. The result always comes from super, so this method
     * does not itself mark the item as handled; other ids fall through untouched.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionCancel -> cancelClickRelay.emit(Unit)
            R.id.actionShare -> shareClickRelay.emit(Unit)
            R.id.actionReorder -> reorderClickRelay.emit(Unit)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only request code 1 is handled. An empty result array, which Android reports for an
     * interrupted request, returns at once. If access is granted, permissionGrantedTrigger fires.
     * If it is denied, a rationale appears when the system says one should be shown; otherwise
     * only a plain message is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            if (grantResults.isEmpty()) return
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGrantedTrigger.emit(Unit)
                return
            }
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                    // BLUETOOTH_CONNECT exists only from API 31 (S); on older versions this branch
                    // shows nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        showRationale(
                            getString(R.string.needs_access_to_your_value, getString(R.string.nearby_device)),
                            getString(R.string.the_permission_was_disabled_and_some_feature_might_not_be_able_to_use),
                            arrayOf(Manifest.permission.BLUETOOTH_CONNECT)
                        )
                    }
                } else {
                    showMessage(getString(R.string.needs_access_to_your_value, getString(R.string.nearby_device)))
                }
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0
    }

}
