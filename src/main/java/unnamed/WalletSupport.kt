package unnamed

import com.evneren.sure4d.common.data.AppsFlyerData
import com.evneren.sure4d.server.response.ErrorCover
import com.google.gson.Gson
import retrofit2.HttpException
import java.security.MessageDigest

/** App-wide wallet events: a deposit, withdrawal or transfer changed the balance. */
object WalletEvents {
    val balanceUpdated = LiveEvent<Unit>(replay = false)
}

/** Signs a deposit request over one of its fields with the session token. */
object DepositHashGenerator {
    fun generate(value: String): String =
        MessageDigest.getInstance("SHA-256").digest((value + SessionHelper.accessToken.orEmpty()).toByteArray())
            .joinToString("") { "%02x".format(it) }
}

/** Records analytics events of the wallet (kept in memory; no tracking SDK is bundled). */
class AppsFlyerTracker {
    val session = SessionHelper
    val events = ArrayList<AppsFlyerData>()

    fun logEvent(data: AppsFlyerData) {
        events.add(data)
    }
}

/** The message of a failed server call: the server's error text when it sent one. */
fun serverErrorText(error: Throwable): String =
    (error as? HttpException)?.response()?.errorBody()?.string()
        ?.let { runCatching { Gson().fromJson(it, ErrorCover::class.java)?.message }.getOrNull() }
        ?: error.message.orEmpty()

/** Formats an amount with two decimals. */
fun formatAmount(value: Double?): String = "%.2f".format(value ?: 0.0)
