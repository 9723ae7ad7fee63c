package unnamed

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Tabs of a how-to pager: plain dots (drawn by the tab background), no text. */
class HowToBetTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) = Unit
}

typealias HowToBetTwoTabConfigurator = HowToBetTabConfigurator
typealias HowToBetThreeTabConfigurator = HowToBetTabConfigurator
typealias HowToEarnTabConfigurator = HowToBetTabConfigurator
