package unnamed

import com.evneren.sure4d.base.CustomAppNameAndIcon

/** The launcher names and icons the user may choose from, and the chosen one. */
class AppIconViewModel : BaseViewModel() {
    val appIconPreference = AppIconPreference()
    val selectedIndex = LiveEvent<Int>()
    val appIcons = LiveEvent<ArrayList<CustomAppNameAndIcon>>()

    /** The stored index of the chosen launcher name and icon. */
    class AppIconPreference {
        fun getSelectedIndex(): Int = SessionHelper.preferences.get("APP_ICON", Int::class.javaObjectType) ?: 0
        fun setSelectedIndex(index: Int) = SessionHelper.preferences.save(index, "APP_ICON")
    }
}
