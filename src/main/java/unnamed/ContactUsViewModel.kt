/*
 * Holds the contact list, the observed owner and one event per contact channel. contactUsList
 * reads the same event as contactList, and the channel events are created with replay off.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.evneren.sure4d.server.response.ContactUs

/** Contact us: the CMS contacts (DispatchCallback 5) and the action for a tapped contact's key (UiActionHandler 7). */
class ContactUsViewModel : BaseViewModel() {
    val owner = LiveEvent<LifecycleOwner>()
    val contactList = LiveEvent<ArrayList<ContactUs?>>()
    val contactUsList: LiveEvent<ArrayList<ContactUs?>> get() = contactList
    val phoneAction = LiveEvent<String>(replay = false)
    val emailAction = LiveEvent<String>(replay = false)
    val whatsappAction = LiveEvent<String>(replay = false)
    val wechatAction = LiveEvent<String>(replay = false)
    val telegramAction = LiveEvent<String>(replay = false)
    val otherAction = LiveEvent<String>(replay = false)

    /**
     * True for any non-empty list, null entries included.
     */
    fun hasItems(list: List<*>) = list.isNotEmpty()
}
