package unnamed

/** Contact links from the CMS data: WhatsApp numbers, the main contact page and the chat token. */
class ContactViewModel : BaseViewModel() {
    val cmsDataManager = SessionHelper
    val cmsData = SessionHelper
    val cms = LiveEvent(SessionHelper.cmsData() ?: com.evneren.sure4d.server.response.CmsDataCover())
    val openWhatsApp = LiveEvent<String>(replay = false)
    val openWhatsAPP get() = openWhatsApp
    val whatsapp get() = openWhatsApp
    val openMainContact = LiveEvent<Unit>(replay = false)
    val tokenEvent = LiveEvent<String>(replay = false)
    val tokenGenerator = TokenGenerator { requestId -> "${sessionManager.user()?.accessToken.orEmpty()}:$requestId" }

    /** Makes the chat token of one request. */
    fun interface TokenGenerator {
        fun generate(requestId: String): String
    }
}
