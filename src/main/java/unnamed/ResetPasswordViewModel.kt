/*
 * Prefixes come from the mobile codes of the stored master data's currencies. loadMobilePrefix
 * picks the first prefix, and openPrefixPicker offers them all. updateMobile keeps the number as
 * typed. resetPassword checks it, emits the error text on mobileError, and only when it is valid
 * sends prefix plus number to AuthService.
 */
package unnamed

import android.app.Application
import com.evneren.sure4d.R
import com.evneren.sure4d.server.body.ResetPasswordParams
import com.evneren.sure4d.server.response.Currency
import com.evneren.sure4d.server.response.MasterDataCover

/** Reset password: a mobile prefix (picked from the master data's currencies) and number, checked, then sent. */
class ResetPasswordViewModel(private val app: Application) : BaseViewModel() {
    val mobilePrefix = LiveEvent<String>()
    val mobileError = LiveEvent<String>()
    val resetSuccessEvent = LiveEvent<Unit>(replay = false)
    val prefixPicker = PrefixPicker()
    /**
     * Falls back to an empty MasterDataCover when nothing is stored.
     */
    val genderList = LiveEvent(sessionManager.masterData() ?: MasterDataCover())
    val selectedCurrency = LiveEvent<Currency>()
    val currentCurrency get() = selectedCurrency
    val mobileNumber = LiveEvent<String>()
    val validateMobileNumber = validationRelay()
    val phoneValidation get() = validateMobileNumber
    private var mobile = ""

    /** The prefixes to choose from ([options]) and the chosen one ([selected]). */
    class PrefixPicker {
        val options = LiveEvent<List<String>>(replay = false)
        val selected = LiveEvent<String>(replay = false)
    }

    /**
     * Null currencies and currencies without a mobile code are skipped.
     */
    private fun prefixes() = sessionManager.masterData()?.currencyList.orEmpty().mapNotNull { it?.mobileCode }

    /**
     * With no prefixes nothing is emitted, and mobilePrefix stays unset.
     */
    fun loadMobilePrefix() = prefixes().firstOrNull()?.let { mobilePrefix.emit(it) }

    fun openPrefixPicker() = prefixPicker.options.emit(prefixes())

    fun updatePrefix(prefix: String) = mobilePrefix.emit(prefix)

    fun updateMobile(text: String) {
        mobile = text
    }

    fun resetPassword() {
        val error = when {
            mobile.isEmpty() -> app.getString(R.string.mobile_is_required)
            // matches needs the whole text to fit, so 0123456 passes, while 123456 (six digits) or
            // "555 1234" (a space) fails.
            !MOBILE.matches(mobile) -> app.getString(R.string.mobile_is_invalid)
            else -> ""
        }
        // Emitted even when empty, so a previous error is cleared.
        mobileError.emit(error)
        if (error.isNotEmpty()) return
        val body = ResetPasswordParams()
        // The prefix is joined without a separator, so "+1" and "5551234" send "+15551234". A
        // missing prefix sends the number alone.
        body.setMobile(mobilePrefix.value.orEmpty() + mobile)
        callApi(
            ApiServiceFactory.create(AuthService::class.java, SessionHelper.getServerUrl(), 60L).getResetPasswordRequest(body),
            { resetSuccessEvent.emit(Unit) }, { errorMessage.emit(it.message.orEmpty()) }, true, null,
        )
    }

    companion object {
        /** A mobile number without its prefix: 7 to 12 digits. */
        val MOBILE = Regex("\\d{7,12}")
    }
}
