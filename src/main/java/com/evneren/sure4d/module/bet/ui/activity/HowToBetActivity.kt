/*
 * Shows a swipeable "how to bet" guide of six pages with a tab indicator and a skip text. onCreate
 * inflates the layout and looks up the three required child views in turn. If all three are found,
 * it builds the binding and fills a PageAdapter with HowToBetFragment pages 0 to 5. It then links
 * the tab indicator to the pager and binds a click callback to the skip text. HowToBetPageCallback
 * is registered on the pager in onCreate and unregistered in onDestroy, so both fields must be set
 * by the time the activity is destroyed.
 */
package com.evneren.sure4d.module.bet.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import unnamed.ActivityHowToPlayBinding
import unnamed.AlertActivity
import unnamed.BindingUtils
import unnamed.ClickHelper
import unnamed.HowToBetFragment
import unnamed.HowToBetPageCallback
import unnamed.HowToBetTabConfigurator
import unnamed.HowToBetClickCallback
import unnamed.PageAdapter

class HowToBetActivity : AlertActivity() {

    companion object {
        const val FIRST_PAGE = 0
    }

    lateinit var binding: ActivityHowToPlayBinding
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    lateinit var viewPager2Callback: HowToBetPageCallback

    override fun hasBackButton(): Boolean = true

    override val toolbarTitle: String get() = getString(R.string.how_to_bet)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated with no parent and not attached, and its root is later cast to
        // LinearLayout, so another root type would throw ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_how_to_play, null, false)
        // Id of the view currently looked up, reported if it is missing
        var missingId = R.id.pagerIndicator
        // The lookups are nested, so missingId always holds the id of the first view that came
        // back null. For example, if pagerIndicator is found but skipTextView is not, the message
        // names R.id.skipTextView.
        val pagerIndicator = BindingUtils.findChildViewById(view, R.id.pagerIndicator) as TabLayout?
        if (pagerIndicator != null) {
            missingId = R.id.skipTextView
            val skipTextView = BindingUtils.findChildViewById(view, R.id.skipTextView) as MaterialTextView?
            if (skipTextView != null) {
                missingId = R.id.viewPager2
                val viewPager2 = BindingUtils.findChildViewById(view, R.id.viewPager2) as ViewPager2?
                if (viewPager2 != null) {
                    val viewBinding = ActivityHowToPlayBinding(view as LinearLayout, pagerIndicator, skipTextView, viewPager2)

                    val adapter = PageAdapter(supportFragmentManager, lifecycle)

                    // Each fragment gets its page index, so the pager shows pages 0 to 5 in order.
                    for (index in 0 until 6) {
                        adapter.fragments.add(HowToBetFragment(index))
                    }

                    // The callback receives the binding and this activity so it can react to page
                    // changes.
                    viewPager2Callback = HowToBetPageCallback(viewBinding, this@HowToBetActivity)

                    viewPager2.apply {
                        this.adapter = adapter
                        registerOnPageChangeCallback(viewPager2Callback)
                    }

                    // attach() builds one tab per adapter item and keeps the selected tab and the
                    // pager position in step; each tab's look is left to the configurator.
                    TabLayoutMediator(viewBinding.pagerIndicator, viewPager2, HowToBetTabConfigurator()).attach()

                    ClickHelper.bindClick(viewBinding.skipTextView, null, HowToBetClickCallback(2, this), 3)

                    // binding is assigned only on this success path, and onDestroy reads it.
                    binding = viewBinding
                    setupBinding(viewBinding)
                    return
                }
            }
        }
        // Reached only when one of the lookups returned null; getResourceName turns the numeric id
        // into a readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback drops the pager's reference to it, and with it the binding and
        // activity it holds.
        binding.viewPager2.unregisterOnPageChangeCallback(viewPager2Callback)
    }

}
