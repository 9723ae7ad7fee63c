/*
 * Holds the event products list and one event for each destination a tapped product can open;
 * observers read these fields, and nothing shown here posts them.
 */
package unnamed

import com.evneren.sure4d.base.BaseWebViewModel
import com.evneren.sure4d.base.BottomDialogWebViewModel
import com.evneren.sure4d.server.response.EventProduct

/** The event products list and where a tapped product leads. */
class EventViewModel : BaseViewModel() {
    val eventProducts = LiveEvent<ArrayList<EventProduct>>()
    /**
     * Read once when the view model is created; empty when no access token is stored.
     */
    val userToken = LiveEvent(SessionHelper.accessToken ?: "")
    val openDemo = LiveEvent<EventProduct>(replay = false)
    val openLuckyNumber = LiveEvent<Unit>(replay = false)
    val openNumberPrediction = LiveEvent<BottomDialogWebViewModel>(replay = false)
    val openWebView = LiveEvent<BaseWebViewModel>(replay = false)
}
