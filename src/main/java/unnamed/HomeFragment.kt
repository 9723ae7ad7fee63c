/*
 * Hosts the home screen: it feeds taps, lifecycle signals and update checks into HomeViewModel,
 * and renders the balance, banner, feature menu, events, notifications and live time that the view
 * model emits. Data flows one way. View inputs reach the view model through subscribe, and its
 * outputs come back through observe, either as view updates or as page events that each start one
 * activity. All wiring happens in onViewCreated, and setupViewEvent fires only at its end, after
 * every subscription and observer exists, so onSetupView runs with all outputs already bound.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.bet.ui.activity.BetThreeActivity
import com.evneren.sure4d.module.bet.ui.activity.BetTwoActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToBetActivity
import com.evneren.sure4d.module.main.ui.activity.BlogActivity
import com.evneren.sure4d.module.main.ui.activity.PromotionActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.HistoryActivity
import com.evneren.sure4d.module.wallet.ui.activity.TransferActivity
import com.evneren.sure4d.module.wallet.ui.activity.WithdrawActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : ViewBindingFragment<FragmentHomeBinding>() {

    /**
     * Koin's viewModel delegate resolves this lazily, scoped to this fragment.
     */
    private val viewModel: HomeViewModel by viewModel()

    /**
     * Despite its name, this adapter backs homeFeatureMenuRecyclerView and receives
     * featureMenuList, while the banner pager gets its list directly from bannerLiveList.
     */
    val bannerAdapter = LiveEvent(BannerAdapter())
    private val eventAdapter = LiveEvent(EventProductAdapter())

    lateinit var helper: HomeHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the marquee of the notification text run.
        binding.notificationListText.isSelected = true
        // Both adapters are taken from the LiveEvent values set at construction, and the
        // item-click subscriptions below dereference those same values with !!.
        binding.homeFeatureMenuRecyclerView.adapter = bannerAdapter.value
        binding.homeEventRecyclerView.adapter = eventAdapter.value
        viewModel.also {
            observeHelper(it)
        }
        binding.also { v ->
            viewModel.also { vm ->
                vm.host.onNext(hostActivity())
                // Each lifecycle signal maps to exactly one view-model callback, and every click
                // source below passes the same 500L argument to throttleClicks.
                vm.subscribe(setupViewEvent) { vm.onSetupView() }
                vm.subscribe(resumeEvent) { vm.onResume() }
                vm.subscribe(refreshEvent) { vm.onRefresh() }
                vm.subscribe(retryEvent) { vm.onRetry() }
                vm.subscribe(v.bannerViewPager.throttleClicks(500L)) { vm.onBannerClick() }
                vm.subscribe(v.betTwoLinearLayout.throttleClicks(500L)) { vm.onBetTwoClick() }
                vm.subscribe(v.betOneLinearLayout.throttleClicks(500L)) { vm.onBetOneClick() }
                vm.subscribe(v.betThreeLinearLayout.throttleClicks(500L)) { vm.onBetThreeClick() }
                vm.subscribe(v.orderLayout.throttleClicks(500L)) { vm.onOrderClick() }
                // Item taps pass the tapped item to the view model, and feature-menu taps come
                // from bannerAdapter.
                vm.subscribe(bannerAdapter.value!!.itemClick) { vm.onFeatureMenuClick(it) }
                vm.subscribe(eventAdapter.value!!.itemClick) { vm.onEventClick(it) }
                vm.subscribe(v.refreshImageView.throttleClicks(500L)) { vm.onRefreshBalanceClick() }
                // When the update-check subject emits, the view model runs getPreLogin.
                vm.subscribe(vm.checkUpdate.subject) { vm.getPreLogin() }
            }
        }
        binding.also { v ->
            viewModel.also { vm ->
                observe(vm.balanceText) { v.balanceTextView.text = it }
                // Lists from the view model replace the adapter contents, and ?. skips the update
                // if an adapter value is absent.
                observe(vm.featureMenuList) { bannerAdapter.value?.setList(it) }
                observe(vm.bannerLiveList) { v.bannerViewPager.setList(it) }
                observe(vm.eventList) { eventAdapter.value?.setList(it) }
                observe(vm.notificationList) { v.notificationListText.setList(it) }
                observe(vm.liveTimeText) { v.liveTimeTextView.text = it }
                // A notification event carries a URL, which is opened from the fragment's context.
                observe(vm.notificationEvent) { requireContext().openUrl(it) }
            }
        }
        // Navigation outputs start one activity per event, with no extras except on the
        // event-detail page.
        binding.also {
            viewModel.also { vm ->
                observe(vm.openBetOnePage) { startActivity(Intent(requireContext(), BetOneActivity::class.java)) }
                observe(vm.openBetTwoPage) { startActivity(Intent(requireContext(), BetTwoActivity::class.java)) }
                observe(vm.openBetThreePage) { startActivity(Intent(requireContext(), BetThreeActivity::class.java)) }
                observe(vm.openOrderPage) { startActivity(Intent(requireContext(), OrderActivity::class.java)) }
                // The event-detail page is the only one that gets a payload: the emitted item
                // travels under the "OBJECT" extra key.
                observe(vm.openEventDetailPage) { startActivity(Intent(requireContext(), EventDetailActivity::class.java).putExtra("OBJECT", it)) }
                observe(vm.openResultPage) { startActivity(Intent(requireContext(), ResultActivity::class.java)) }
                observe(vm.openHistoryPage) { startActivity(Intent(requireContext(), HistoryActivity::class.java)) }
                observe(vm.openDepositPage) { startActivity(Intent(requireContext(), DepositActivity::class.java)) }
                observe(vm.openWithdrawPage) { startActivity(Intent(requireContext(), WithdrawActivity::class.java)) }
                observe(vm.openTransferPage) { startActivity(Intent(requireContext(), TransferActivity::class.java)) }
                observe(vm.openReferralPage) { startActivity(Intent(requireContext(), ReferralActivity::class.java)) }
                observe(vm.openPromotionPage) { startActivity(Intent(requireContext(), PromotionActivity::class.java)) }
                observe(vm.openProfilePage) { startActivity(Intent(requireContext(), ProfileActivity::class.java)) }
                observe(vm.openNotificationPage) { startActivity(Intent(requireContext(), NotificationActivity::class.java)) }
                observe(vm.openBlogPage) { startActivity(Intent(requireContext(), BlogActivity::class.java)) }
                // The prize-structure event opens HowToBetActivity.
                observe(vm.openPrizeStructurePage) { startActivity(Intent(requireContext(), HowToBetActivity::class.java)) }
            }
        }
        // Signals that the view has been set up.
        setupViewEvent.onNext(Unit)
    }

    /**
     * The view is inflated without attaching it to the container, because the fragment framework
     * attaches the returned root itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }
}
