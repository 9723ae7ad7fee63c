/*
 * Shows a vertical list of promotions driven by a Koin-resolved PromotionViewModel. onCreate
 * inflates the layout, puts a PromotionAdapter into the RecyclerView and then sets up
 * subscriptions in both directions. The start event and adapter item clicks go to the view model.
 * The view model's promotionList and promotionDetail come back to this activity. The start event
 * is emitted last, once every subscription exists.
 */
package com.evneren.sure4d.module.main.ui.activity

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import unnamed.AlertActivity
import unnamed.BindingViews
import unnamed.LiveEvent
import unnamed.PromotionAdapter
import unnamed.PromotionBinding
import unnamed.PromotionViewModel
import unnamed.ValidatorCallback
import unnamed.ValidatorCallbackB
import unnamed.ValidatorCallbackC
import unnamed.ValidatorCallbackD

class PromotionActivity : AlertActivity() {

    /**
     * Resolved through Koin on first read and keyed to this activity's view-model store, so a
     * configuration change gets the same instance back. NONE skips locking, which only holds while
     * every read is on the main thread.
     */
    @OptIn(KoinInternalApi::class)
    val viewModel: PromotionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            PromotionViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }
    /**
     * Holds the list adapter; onCreate sets it before the RecyclerView and the item-click observer
     * read it, and the !! below depends on that order.
     */
    val adapterValue: LiveEvent<PromotionAdapter> =
        LiveEvent<PromotionAdapter>()

    override val titleText: String get() = getString(R.string.promotion)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root must be a RelativeLayout, since the binding casts it
        // to one.
        val view = layoutInflater.inflate(R.layout.activity_promotion, null, false)
        val promotionRecyclerView =
            BindingViews.findChildViewById(view, R.id.promotionRecyclerView) as RecyclerView?
        if (promotionRecyclerView != null) {
            val binding = PromotionBinding(view as RelativeLayout, promotionRecyclerView)
            adapterValue.value = PromotionAdapter()

            promotionRecyclerView.layoutManager = LinearLayoutManager(this)
            // With splitting off, a multi-touch gesture goes to one row only instead of being
            // split across rows.
            promotionRecyclerView.isMotionEventSplittingEnabled = false
            // Adapter updates do not change the RecyclerView's own size, so it can skip
            // re-measuring itself.
            promotionRecyclerView.setHasFixedSize(true)
            promotionRecyclerView.adapter = adapterValue.value

            // The binding is installed, the view model attached and given this activity's
            // disposable, all before any observe call below subscribes.
            contentBinding = binding
            attachViewModel(viewModel)
            viewModel.disposableRelay.emit(createDisposable())

            viewModel.observe(
                startEvent,
                ValidatorCallbackC(22, viewModel)
            )

            viewModel.observe(
                adapterValue.value!!.itemClick,
                ValidatorCallbackD(19, viewModel)
            )

            observeLive(
                viewModel.promotionList,
                ValidatorCallbackB(17, this)
            )

            observeLive(
                viewModel.promotionDetail,
                ValidatorCallback(19, this)
            )

            // Emitted only after every observer above is registered.
            startEvent.emit(Unit)
            return
        }
        // The layout lacks the recycler view
        throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(R.id.promotionRecyclerView)
        )
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override val hasBackButton: Boolean
        get() = true
}
