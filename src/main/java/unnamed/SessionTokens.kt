package unnamed

/** The server base URL under the names some calls read it by; see [SessionHelper.getServerUrl]. */
object SessionTokens {
    fun accessToken(): String = SessionHelper.getServerUrl()
    fun apiUrl(): String = SessionHelper.getServerUrl()
}

/** The server base URL setting as [ApiConfig.getBaseUrl]. */
object ApiConfig {
    fun getBaseUrl(): String = SessionHelper.getServerUrl()
}

/** The server base URL setting as [RequestTag.create]. */
object RequestTag {
    fun create(): String = SessionHelper.getServerUrl()
}
