/*
 * Shows a nine-page "how to bet" guide with a tab indicator and a skip text that reads "done" on
 * the last page. onCreate finds the three required views in turn and throws naming the first one
 * missing. If all three are found, it binds the skip click right away, then assigns binding. It
 * then fills the pager with HowToBetTwoFragment pages 0 to 8 and registers the inner
 * PageChangeListener before attaching the tabs. onDestroy unregisters that listener.
 */
package com.evneren.sure4d.module.bet.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import unnamed.ActivityHowToBetTwoBinding
import unnamed.AlertActivity
import unnamed.BindingUtils
import unnamed.ClickHelper
import unnamed.HowToBetClickCallback
import unnamed.HowToBetTwoFragment
import unnamed.HowToBetTwoTabConfigurator
import unnamed.PageAdapter

class HowToBetTwoActivity : AlertActivity() {

    companion object {
        const val FIRST_PAGE = 0
    }

    lateinit var binding: ActivityHowToBetTwoBinding
    /**
     * Constructed with the activity, but only registered once binding is assigned, since
     * onPageSelected reads binding.
     */
    val pageChangeListener = PageChangeListener()

    override fun hasBackButton(): Boolean = true

    override val toolbarTitle: String get() = getString(R.string.how_to_bet)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_how_to_bet_two, null, false)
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
                    val viewBinding = ActivityHowToBetTwoBinding(view as LinearLayout, pagerIndicator, skipTextView, viewPager2)
                    // Bound on the view found directly, before binding is assigned. Its callback
                    // uses its own first argument, unlike the other guides.
                    ClickHelper.bindClick(skipTextView, null, HowToBetClickCallback(5, this), 3)

                    binding = viewBinding
                    // binding must be set before the listener is registered below, because the
                    // listener reads it.
                    setupBinding(viewBinding)

                    val pager = binding.viewPager2

                    pager.apply {

                        val adapter = PageAdapter(supportFragmentManager, lifecycle)

                        // Nine pages, indices 0 to 8; the last index must match the check in
                        // PageChangeListener.
                        for (i in 0 until 9) {
                            adapter.fragments.add(HowToBetTwoFragment(i))
                        }

                        this.adapter = adapter

                        registerOnPageChangeCallback(pageChangeListener)
                    }

                    TabLayoutMediator(binding.pagerIndicator, pager, HowToBetTwoTabConfigurator()).attach()
                    return
                }
            }
        }
        // Only reached after a failed lookup; the resource name makes the missing view readable.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val skipTextView = binding.skipTextView
            // 8 is the last of the nine pages. Position 7 shows skip in the hint colour, and
            // position 8 shows done in the primary colour. Any other position, including going
            // back, resets to skip.
            if (position == 8) {
                skipTextView.text = getString(R.string.done)
                skipTextView.setTextColor(getResourceProvider().context.getColor(R.color.color_primary))
            } else {
                skipTextView.text = getString(R.string.skip)
                skipTextView.setTextColor(getResourceProvider().context.getColor(R.color.color_hint_text))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener registered in onCreate.
        binding.viewPager2.unregisterOnPageChangeCallback(pageChangeListener)
    }

}
