/*
 * Shows a six-page "how to bet" guide with a tab indicator and a skip text that turns into "done"
 * on the last page. onCreate resolves the three required views in order and throws naming the
 * first missing one. When all three are found, it assigns binding first and then fills the pager
 * with HowToBetThreeFragment pages 0 to 5. Only after that does it register the inner
 * PageChangeListener, attach the tabs and bind the skip click. The listener reads binding, so
 * binding must already be set before it is registered, and onDestroy unregisters the same listener
 * instance.
 */
package com.evneren.sure4d.module.bet.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import unnamed.ActivityHowToBetThreeBinding
import unnamed.AlertActivity
import unnamed.BindingUtils
import unnamed.ClickHelper
import unnamed.HowToBetClickCallback
import unnamed.HowToBetThreeFragment
import unnamed.HowToBetThreeTabConfigurator
import unnamed.PageAdapter

class HowToBetThreeActivity : AlertActivity() {

    companion object {
        const val FIRST_PAGE = 0
    }

    lateinit var binding: ActivityHowToBetThreeBinding
    /**
     * Created when the activity is constructed, before binding exists. This is harmless only
     * because it is registered after binding is assigned.
     */
    val pageChangeListener = PageChangeListener()

    override fun hasBackButton(): Boolean = true

    override val toolbarTitle: String get() = getString(R.string.how_to_bet)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_how_to_bet_three, null, false)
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
                    binding = ActivityHowToBetThreeBinding(view as LinearLayout, pagerIndicator, skipTextView, viewPager2, 0)
                    // Assigned before the pager is set up, because pageChangeListener reads
                    // binding as soon as it is registered.
                    setupBinding(binding)

                    val pager = binding.viewPager2

                    pager.apply {

                        val adapter = PageAdapter(supportFragmentManager, lifecycle)

                        // Six pages, indices 0 to 5; the last index must match the check in
                        // PageChangeListener.
                        for (i in 0 until 6) {
                            adapter.fragments.add(HowToBetThreeFragment(i))
                        }

                        this.adapter = adapter

                        registerOnPageChangeCallback(pageChangeListener)
                    }

                    TabLayoutMediator(binding.pagerIndicator, pager, HowToBetThreeTabConfigurator()).attach()

                    ClickHelper.bindClick(binding.skipTextView, null, HowToBetClickCallback(1, this), 3)
                    return
                }
            }
        }
        // Reached only when a lookup returned null; the id is turned into its resource name for
        // the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        /**
         * Runs on every page selection and resets both the label and the colour, so swiping back
         * from the last page restores the skip state.
         */
        override fun onPageSelected(position: Int) {
            val skipTextView = binding.skipTextView
            // 5 is the last of the six pages. At position 4 the label reads skip in the hint
            // colour, and at position 5 it reads done in the primary colour. Changing the page
            // count needs this number changed too.
            if (position == 5) {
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
        // Unregisters the same instance that was registered in onCreate.
        binding.viewPager2.unregisterOnPageChangeCallback(pageChangeListener)
    }

}
