package unnamed

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Names each tab after the history type of its page (tag 14, a list of HistoryMasterDataCover). */
class TabConfigurator(val tag: Int, val target: Any) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) = ActionHandler(tag, target).onConfigureTab(tab, position)
}

/** Numbers each tab by its page. */
class TabTitleStrategy : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText((position + 1).toString())
    }
}
