package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.evneren.sure4d.R
import com.evneren.sure4d.server.response.CmsDataCover
import com.evneren.sure4d.server.response.ContactUs
import com.evneren.sure4d.server.response.MasterDataCover
import com.evneren.sure4d.server.response.StartupCover
import com.evneren.sure4d.server.response.User
import com.google.gson.Gson

/**
 * The session kept on the device (user with access token and balance, CMS data, master data, currency,
 * push token, language, display sizes) and the server address setting. View models read it as `sessionManager`.
 */
object SessionHelper {
    private lateinit var appContext: Context

    val preferences: SessionPreferences
        get() = SessionPreferences(appContext.getSharedPreferences("session", Context.MODE_PRIVATE))

    /** Called once by the application before any screen reads the session. */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** The server base URL: the `sure4d.server.url` system property, else a stored `SERVER_URL`, else the `server_url` resource. */
    fun getServerUrl(): String =
        System.getProperty("sure4d.server.url")
            ?: preferences.getString("SERVER_URL")
            ?: appContext.getString(R.string.server_url)


    fun user(): User? = preferences.get("USER", User::class.java)
    fun getUser(): User? = user()
    fun userCover(): User? = user()
    fun getUserCover(): User? = user()

    val accessToken: String? get() = user()?.accessToken

    fun isLoggedIn(): Boolean = !accessToken.isNullOrEmpty()

    /** Stores the logged-in (or refreshed) user; a profile without a token keeps the stored token. */
    fun saveUser(user: User) {
        if (user.accessToken == null) user.accessToken = accessToken
        preferences.save(user, "USER")
    }

    fun logout() {
        preferences.remove("USER")
    }

    fun saveStartup(cover: StartupCover) {
        preferences.save(cover.cmsData, "CMS_DATA")
        preferences.save(cover.masterData, "MASTER_DATA")
    }

    fun cmsData(): CmsDataCover? = preferences.get("CMS_DATA", CmsDataCover::class.java)
    fun getCmsData(): CmsDataCover? = cmsData()
    fun getCmsDataCover(): CmsDataCover? = cmsData()

    fun masterData(): MasterDataCover? = preferences.get("MASTER_DATA", MasterDataCover::class.java)

    fun getOtherList(): List<ContactUs?> = cmsData()?.otherList ?: emptyList()

    /** The chosen currency code, else the user's, else empty. */
    fun currencyCode(): String = preferences.getString("CURRENCY") ?: user()?.currency ?: ""
    fun getCurrency(): String = currencyCode()

    fun pushToken(): String? = preferences.getString("FCM_TOKEN")
    fun getFcmToken(): String? = pushToken()

    fun language(): String = preferences.getString("LANGUAGE") ?: "en"
}

/** Key-value storage of the session over SharedPreferences; values are kept as JSON. */
class SessionPreferences(private val prefs: SharedPreferences) {
    private val gson = Gson()

    fun save(value: Any?, key: String) {
        prefs.edit().putString(key, gson.toJson(value)).apply()
    }

    fun putValue(value: Any?, key: String) = save(value, key)

    fun <T> get(key: String, type: Class<T>): T? = prefs.getString(key, null)?.let { gson.fromJson(it, type) }

    fun getString(key: String): String? = get(key, String::class.java)

    fun getBoolean(key: String): Boolean? = get(key, Boolean::class.javaObjectType)

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
