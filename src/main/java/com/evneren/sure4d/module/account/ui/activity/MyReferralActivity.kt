/*
 * Shows referral users as swipeable pages, with one tab per user. onCreate requires a TabLayout
 * and a ViewPager2 and wraps them in a TabPagerBinding. It wires the view model's load, refresh
 * and retry actions to the activity's events and observes the selected tab and the user list. Each
 * new user list replaces the pager adapter and attaches a fresh TabLayoutMediator. createdEvent is
 * emitted last, after every binding and observer is registered.
 */
package com.evneren.sure4d.module.account.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertActivity
import unnamed.LiveEvent
import unnamed.Logger
import unnamed.MyReferralViewModel
import unnamed.ReferralPagerAdapter
import unnamed.TabPagerBinding
import unnamed.ViewFinder

class MyReferralActivity : AlertActivity() {

    companion object {
        const val INITIAL_TAB_INDEX = 0
    }

    override fun screenTitle(): String {
        return getString(R.string.my_referral)
    }

    /**
     * Assigned only on the success path of onCreate; onDestroy reads it only when a page change
     * callback is stored.
     */
    lateinit var binding: TabPagerBinding
    private val viewModel: MyReferralViewModel by viewModel()

    val pageChangeCallback: LiveEvent<ViewPager2.OnPageChangeCallback> = LiveEvent()

    val currentTab = LiveEvent(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_my_referral, null, false)
        var missingId = R.id.tabLayout
        val tabLayout = ViewFinder.findChildView<TabLayout>(view, R.id.tabLayout)
        if (tabLayout != null) {
            missingId = R.id.viewPager2
            val viewPager = ViewFinder.findChildView<ViewPager2>(view, R.id.viewPager2)
            if (viewPager != null) {
                binding = TabPagerBinding(view as LinearLayout, tabLayout, viewPager)
                setupBinding(binding)
                setupViewModel(viewModel)

                val value = viewModel
                val event = lifecycleEvent()
                // Forwards this activity's lifecycle event into the view model before any actions
                // are bound.
                value.screenLifecycle.emit(event)
                value.bind(createdEvent) { value.loadReferral() }
                value.bind(refreshEvent) { value.refreshReferral() }
                value.bind(retryEvent) { value.retryReferral() }

                val binding = binding
                // Moves the pager to whatever page index the view model selects.
                observe(viewModel.selectedTab) {
                    (binding.viewPager as ViewPager2).currentItem = it
                }
                observe(viewModel.referralUsers) { users ->
                    val pager = binding.viewPager as ViewPager2
                    pager.adapter = ReferralPagerAdapter(this, users)
                    // Tab i is labelled with users[i].username, so the list must hold an entry for
                    // every page index the adapter reports.
                    TabLayoutMediator(binding.tabLayout, pager) { tab, i -> tab.text = users[i].username }.attach()
                }
                // Fires loadReferral through the createdEvent binding above, now that both
                // observers are in place.
                createdEvent.emit(Unit)
                return
            }
        }
        // Reached only when a required view is missing from the layout
        Logger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when pageChangeCallback currently holds a callback; a null current
        // value skips the pager entirely.
        val callback = pageChangeCallback.current()
        if (callback != null) {
            (binding.viewPager as ViewPager2).unregisterOnPageChangeCallback(callback)
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
