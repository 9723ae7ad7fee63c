package unnamed

import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.server.response.CmsDataCover

/** Opens the terms and conditions page from the CMS data. */
class TermsViewModel : BaseViewModel() {
    val localizationStream = LiveEvent(SessionHelper.cmsData() ?: CmsDataCover())
    val launchSingleWebView = LiveEvent<BaseWebViewModel>(replay = false)
}
