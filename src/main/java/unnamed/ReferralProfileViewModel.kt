package unnamed

import com.evneren.sure4d.server.response.ReferralCover
import com.evneren.sure4d.server.response.User

/** The account page's profile and referral link. */
class ReferralProfileViewModel : BaseViewModel() {
    val profile = LiveEvent<User>()
    val referralCover = LiveEvent<ReferralCover>()
    val referrerLink = LiveEvent<String>(replay = false)
}

/** A bet history entry's detail and its re-buy. */
class BetHistoryDetailViewModel : BaseViewModel() {
    val historyData = LiveEvent<com.evneren.sure4d.server.response.HistoryData>()
    val reBuy = LiveEvent<com.evneren.sure4d.server.response.ReBetCover>(replay = false)
}

/** The blog's categories and the chosen one. */
class BlogViewModel : BaseViewModel() {
    val blogCover = LiveEvent<BlogCover>()
    val selectedCategoryIndex = LiveEvent<Int>()

    /** The blog's categories. */
    class BlogCover(val categories: List<Category?>?)

    /** A blog category and its key. */
    class Category(val key: String?)
}

/** The username form's validation. */
class UsernameViewModel : BaseViewModel() {
    val displayUsernameError = validationRelay()
}

/** The withdraw confirmation: goes on with or without a PIN. */
class WithdrawConfirmViewModel : BaseViewModel() {
    val checkToCompleteWithOrWithoutPin = LiveEvent<Unit>(replay = false)
}

/** The about page: opens the about-us address from the CMS data. */
class AboutViewModel : BaseViewModel() {
    val cmsData get() = SessionHelper
    val openShowWebView = LiveEvent<com.evneren.sure4d.base.BaseWebViewModel>(replay = false)
}
