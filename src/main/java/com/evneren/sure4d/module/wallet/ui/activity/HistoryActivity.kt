/*
 * Shows a history screen as tabs over a ViewPager2, with the tab titles and page fragments
 * supplied by HistoryViewModel. onCreate reads an optional OPEN_TYPE extra, inflates and checks
 * the layout, binds the relays as view-model inputs and then fires startTrigger, which the view
 * model handles in onViewReady. Taps on the tab strip and the view model's selectedTab both end in
 * changePage, which moves the pager and keeps one page callback that copies swipes back onto the
 * tabs. The latest callback is kept in pageChangeListeners so that it can be removed on the next
 * change and in onDestroy.
 */
package com.evneren.sure4d.module.wallet.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.R
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import unnamed.ActivityHistoryBinding
import unnamed.AlertActivity
import unnamed.HistoryViewModel
import unnamed.LiveEvent
import unnamed.OpenType
import unnamed.ViewFinder

class HistoryActivity : AlertActivity() {
    /**
     * Resolved through Koin on first access, against this activity's viewModelStore and scope;
     * LazyThreadSafetyMode.NONE adds no locking, so it is read only from lifecycle callbacks on
     * the main thread.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel: HistoryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            HistoryViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * Holds the page callback that changePage registered last; its latest() value is unregistered
     * before a new callback replaces it.
     */
    private val pageChangeListeners = LiveEvent<ViewPager2.OnPageChangeCallback>()

    /**
     * Carries the parsed OpenType into viewModel.onOpenType; the value is emitted before bindInput
     * attaches that handler.
     */
    val openTypeRelay = LiveEvent<OpenType>()

    /** The tab layout's selections, each turning the pager to its page. */
    private val eventBus = object { val events = LiveEvent<TabLayout.Tab>() }

    lateinit var binding: ActivityHistoryBinding

    override val toolbarTitle: String get() = getString(R.string.history)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A name that matches no OpenType constant makes valueOf throw IllegalArgumentException,
        // which is only printed, so an unknown value such as "FOO" emits nothing.
        intent?.getStringExtra("OPEN_TYPE")?.let {
            try {
                openTypeRelay.emit(OpenType.valueOf(it))
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }

        val view = layoutInflater.inflate(R.layout.activity_history, null, false)
        // Yields the id of the first view missing from the layout
        val missingId = run {
            val tabLayout = ViewFinder.findChildViewById(view, R.id.tabLayout) as TabLayout?
                ?: return@run R.id.tabLayout
            val viewPager = ViewFinder.findChildViewById(view, R.id.viewPager) as ViewPager2?
                ?: return@run R.id.viewPager

            binding = ActivityHistoryBinding(view as LinearLayout, tabLayout, viewPager, 0)
            contentBinding = binding
            bindViewModel(viewModel)

            // Input
            with(viewModel) {
                disposeBagRelay.emit(bindDisposable())
                bindInput(openTypeRelay) { onOpenType(it) }
                bindInput(startTrigger) { onViewReady() }
                bindInput(retryTrigger) { onRetry() }
                bindInput(refreshTrigger) { onRefresh() }
            }

            // Output
            observeField(viewModel.tabTitles, ::createTabLayout)
            observeField(viewModel.fragments, ::createViewPager)

            startTrigger.emit(Unit)

            // getTabAt returns null for an index with no tab, so, for example, index 5 with three
            // tabs changes nothing.
            observeField(viewModel.selectedTab) { binding.tabLayout.getTabAt(it)?.let(::changePage) }
            // Only a new selection is forwarded, through eventBus.events to changePage;
            // reselecting the current tab does nothing.
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = eventBus.events.emit(tab)
                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
            observeField(eventBus.events, ::changePage)
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Adds one tab per title, in array order; existing tabs are kept, so a second call appends
     * after them.
     */
    fun createTabLayout(tabs: Array<String>) {
        tabs.forEach { tab ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().apply { text = tab })
        }
    }

    /**
     * offscreenPageLimit equal to the page count keeps every page alive. ViewPager2 accepts only
     * values of 1 or more, or its default, so an empty list makes this setter throw. The adapter
     * returns the list's fragment instances directly by position.
     */
    fun createViewPager(list: ArrayList<Fragment>) {
        binding.viewPager.apply {
            offscreenPageLimit = list.size
            adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
                override fun getItemCount(): Int = list.size

                override fun createFragment(position: Int): Fragment = list[position]
            }
        }
    }

    /**
     * The new callback is registered before currentItem is set, so it also sees this change.
     * Tracing a tap on tab 2: onTabSelected leads here, the pager moves to page 2,
     * onPageSelected(2) selects tab 2, which is already selected, so only onTabReselected runs and
     * the chain stops.
     */
    fun changePage(tab: TabLayout.Tab) {
        pageChangeListeners.latest()?.let(binding.viewPager::unregisterOnPageChangeCallback)
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
            }
        }
        pageChangeListeners.emit(callback)
        binding.viewPager.registerOnPageChangeCallback(callback)
        binding.viewPager.currentItem = tab.position
    }

    /**
     * Removes the last callback registered by changePage.
     */
    override fun onDestroy() {
        super.onDestroy()
        pageChangeListeners.latest()?.let(binding.viewPager::unregisterOnPageChangeCallback)
    }

    override val isBackEnabled: Boolean get() = true

    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0
    }

}
