/*
 * Shows a three-page "how to earn" guide with a tab indicator and a skip text, titled with the
 * how_to_earn string. onCreate finds the three required views in turn, builds the binding and
 * fills the pager with HowToEarnFragment pages 0 to 2. It then registers HowToEarnPageCallback,
 * attaches the tabs and binds the skip click. binding and the callback are stored only when setup
 * succeeds, and onDestroy uses both to unregister the callback.
 */
package com.evneren.sure4d.module.bet.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import unnamed.ActivityHowToEarnBinding
import unnamed.AlertActivity
import unnamed.BindingUtils
import unnamed.ClickHelper
import unnamed.HowToBetClickCallback
import unnamed.HowToEarnFragment
import unnamed.HowToEarnPageCallback
import unnamed.HowToEarnTabConfigurator
import unnamed.PageAdapter

class HowToEarnActivity : AlertActivity() {

    companion object {
        const val FIRST_PAGE = 0
    }

    lateinit var binding: ActivityHowToEarnBinding
    /**
     * Held so onDestroy can unregister the same instance registered in onCreate.
     */
    lateinit var viewPager2Callback: HowToEarnPageCallback

    override fun hasBackButton(): Boolean = true

    override val toolbarTitle: String get() = getString(R.string.how_to_earn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The root is later cast to LinearLayout, so the layout's root must be of that type.
        val view = layoutInflater.inflate(R.layout.activity_how_to_earn, null, false)
        // Id of the view currently looked up, reported if it is missing
        var missingId = R.id.pagerIndicator
        val pagerIndicator = BindingUtils.findChildViewById(view, R.id.pagerIndicator) as TabLayout?
        if (pagerIndicator != null) {
            missingId = R.id.skipTextView
            val skipTextView = BindingUtils.findChildViewById(view, R.id.skipTextView) as MaterialTextView?
            if (skipTextView != null) {
                missingId = R.id.viewPager2
                val viewPager2 = BindingUtils.findChildViewById(view, R.id.viewPager2) as ViewPager2?
                if (viewPager2 != null) {
                    val viewBinding = ActivityHowToEarnBinding(view as LinearLayout, pagerIndicator, skipTextView, viewPager2)

                    val adapter = PageAdapter(supportFragmentManager, lifecycle)

                    // Three pages; the loop variable is just the page index, 0 to 2.
                    for (previous in 0 until 3) {
                        adapter.fragments.add(HowToEarnFragment(previous))
                    }

                    // Gets the binding and this activity so it can update the views when pages
                    // change.
                    viewPager2Callback = HowToEarnPageCallback(viewBinding, this)

                    viewPager2.apply {
                        this.adapter = adapter
                        registerOnPageChangeCallback(viewPager2Callback)
                    }

                    // attach() creates one tab per page and keeps the tab selection and the pager
                    // position in step.
                    TabLayoutMediator(viewBinding.pagerIndicator, viewPager2, HowToEarnTabConfigurator()).attach()

                    // The skip click reuses HowToBetClickCallback, here with 3 as its first
                    // argument.
                    ClickHelper.bindClick(viewBinding.skipTextView, null, HowToBetClickCallback(3, this), 3)

                    binding = viewBinding
                    setupBinding(viewBinding)
                    return
                }
            }
        }
        // Only reached when a lookup returned null; the id is shown as its resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the callback so the pager no longer holds it or the binding it keeps.
        binding.viewPager2.unregisterOnPageChangeCallback(viewPager2Callback)
    }

}
