/*
 * Hosts the blog screen by inflating a tab layout and a ViewPager2, wrapping them in a
 * BlogBinding, and wiring a RefreshViewModel through action objects. Its inputs are view creation,
 * refresh, load-more and page selection, and its outputs are the tab list and the current tab.
 * Firing viewCreatedEvent after all of this starts the flow once every binding is in place. If a
 * required view is missing, it only logs.
 */
package com.evneren.sure4d.module.main.ui.activity

import android.os.Bundle
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import com.evneren.sure4d.R
import com.google.android.material.tabs.TabLayout

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.ActivityActions
import unnamed.AlertActivity
import unnamed.BlogBinding
import unnamed.InputActions
import unnamed.LiveEvent
import unnamed.Logger
import unnamed.PagerActions
import unnamed.RefreshActions
import unnamed.RefreshViewModel
import unnamed.RenderActions
import unnamed.ScreenActions
import unnamed.ViewLookup

class BlogActivity : AlertActivity() {

    companion object {

        const val DEFAULT_TAB_INDEX = 0

    }

    lateinit var binding: BlogBinding
    val viewModel: RefreshViewModel by viewModel()
    val pageChangeSubject = LiveEvent<ViewPager2.OnPageChangeCallback>()
    /**
     * Constructed with DEFAULT_TAB_INDEX, so it holds index 0 before any tab is chosen.
     */
    val selectedTabSubject = LiveEvent<Int>(DEFAULT_TAB_INDEX)

    override fun hasBackButton() = true
    override val toolbarTitle: String
        get() = getString(R.string.blog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_blog, null, false)
        // Set to the ID about to be looked up, so the error log names the first view that was
        // absent. For example, with the tab layout present but no pager, it reads R.id.viewPager.
        var missingId = R.id.tabLayout
        val tabLayout = ViewLookup.findView(view, R.id.tabLayout) as TabLayout?
        if (tabLayout != null) {
            missingId = R.id.viewPager
            val viewPager = ViewLookup.findView(view, R.id.viewPager) as ViewPager2?
            if (viewPager != null) {
                binding = BlogBinding(view as LinearLayout, tabLayout, viewPager, 0)
                setView(binding)
                setupViewModel(viewModel)

                with(viewModel) {
                    viewScope.sendEvent(viewScope())
                    bindInput(viewCreatedEvent, ScreenActions(7, this))
                    bindInput(refreshEvent, InputActions(5, this))
                    bindInput(loadMoreEvent, RefreshActions(6, this))
                    bindInput(pagerState.pageSelected, PagerActions(6, this))
                }

                bindOutput(viewModel.blogTabs, RenderActions(4, this))
                bindOutput(viewModel.currentTab, ActivityActions(6, this))
                // Sent only after every bindInput and bindOutput call, so the handlers bound above
                // are attached when the event goes out.
                viewCreatedEvent.sendEvent(Unit)
                return
            }
        }
        // Reached only when a required child view is missing from the inflated layout
        Logger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the callback held in pageChangeSubject, if one was recorded, so the pager no
        // longer references this destroyed activity.
        pageChangeSubject.peek()?.run {
            (binding.viewPager as ViewPager2).unregisterOnPageChangeCallback(this)
        }
    }
}
