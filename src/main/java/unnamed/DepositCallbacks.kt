/*
 * Routes values from the deposit, promotion and setting view models into screens through small
 * ValueConsumer classes chosen by tag. Each class switches on tag, and any tag it does not name
 * falls into its else branch, so the target passed in must match the type that branch casts to.
 * Views are shown or hidden with shown. Some callbacks hand off to another, as the deposit maximum
 * does to TextCallback.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import androidx.activity.result.ActivityResultCallback
import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseWebViewActivity
import com.evneren.sure4d.module.main.ui.activity.ChangeLanguageActivity
import com.evneren.sure4d.module.main.ui.activity.PromotionActivity
import com.evneren.sure4d.module.main.ui.activity.SettingActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.server.response.Article
import com.evneren.sure4d.server.response.Bank

private fun View.shown(visible: Boolean) {
    // Uses GONE rather than INVISIBLE, so a hidden section takes no layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Deposit callbacks: the picked receipt (9), the account number (10) and typed amount (11). */
class ResultCallback(val tag: Int, val target: Any) : ValueConsumer<Any?>, ActivityResultCallback<Uri?> {
    /**
     * As an activity result callback, it forwards the picked Uri to accept, so the same tag rules
     * apply.
     */
    override fun onActivityResult(result: Uri?) = accept(result)

    override fun accept(value: Any?) {
        when (tag) {
            9 -> {
                val activity = target as DepositActivity
                // A null Uri leaves the file name unchanged.
                val uri = value as Uri? ?: return
                // The display name comes from the content resolver. A null cursor, a missing
                // column or an empty result falls back to the Uri's last path segment, or to an
                // empty string; use closes the cursor.
                val name = activity.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
                } ?: uri.lastPathSegment.orEmpty()
                activity.fileNameSubject.post(name)
            }
            // Tag 10 expects a String. Any tag other than 9 and 10 posts the value's string form
            // as the typed amount.
            10 -> (target as ActivityDepositBinding).bankAccountCustomTextView.text = value as String
            else -> (target as DepositViewModel).amount.post(value.toString())
        }
    }
}

/** Deposit callbacks: the notice (11) and a tapped bank (12). */
class ResultCallbackA(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            // Any tag other than 11 posts the value as the selected bank index, so the value must
            // then be an Int.
            11 -> (target as ActivityDepositBinding).noticeTextView.text = value as String
            else -> (target as DepositViewModel).selectedIndex.post(value as Int)
        }
    }
}

/** Deposit callbacks: the minimum (11) and the account-number copy tap (12). */
class AmountCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            // The value fills the min_amount_ format string.
            11 -> (target as ActivityDepositBinding).run { minTextView.text = root.context.getString(R.string.min_amount_, value) }
            else -> (target as DepositViewModel).copyAccount()
        }
    }
}

/** Deposit callbacks: the maximum (11) and the QR image tap (12). */
class TextCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            // The value arrives already formatted when ValidatorCallbackD's tag 9 calls in.
            11 -> (target as ActivityDepositBinding).run { maxTextView.text = root.context.getString(R.string.max_amount_, value) }
            else -> (target as DepositViewModel).toggleQr()
        }
    }
}

/** Deposit callbacks: an error message (13) and the QR visibility tap (14). */
class ButtonCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            // Tags other than 13 toggle the QR, as TextCallback's tag 12 does.
            13 -> (target as DepositActivity).toast(value as String)
            else -> (target as DepositViewModel).toggleQr()
        }
    }
}

/** Shows the gateway section (deposit, 7) or opens a promotion's page (19). */
class ValidatorCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            7 -> (target as DepositActivity).binding.paymentGatewayContentDetailsLinearLayout.shown(value as Boolean)
            else -> {
                // Any tag other than 7 lands here: the article's url and title go to the web view
                // activity as extras.
                val activity = target as PromotionActivity
                val article = value as Article
                activity.startActivity(
                    Intent(activity, BaseWebViewActivity::class.java).putExtra("URL", article.url).putExtra("TITLE", article.title)
                )
            }
        }
    }
}

/** Deposit loading (6), the promotion list (17) and Setting's change-icon tap (21). */
class ValidatorCallbackB(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            // The submit button is disabled only while the state is DISPLAY_LOADING; any other
            // state enables it.
            6 -> (target as DepositActivity).binding.submitButton.isEnabled = value != LoadingState.DISPLAY_LOADING
            // Nothing happens until the promotion adapter is set.
            17 -> (target as PromotionActivity).adapterValue.value?.setItems(value as List<*>)
            else -> (target as SettingViewModel).openChangeAppIcon.post(Unit)
        }
    }
}

/** The deposit banks (13), a tapped gateway (14), promotions loading (22) and Setting's display tap (27). */
class ValidatorCallbackC(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            13 -> (target as DepositActivity).run {
                val banks = value as List<*>
                bankAdapter.value?.replaceItems(banks)
                // The bank list is hidden when it comes back empty.
                binding.bankRecyclerView.shown(banks.isNotEmpty())
            }
            14 -> (target as DepositViewModel).selectGateway(value as Int)
            22 -> (target as PromotionViewModel).loadPromotions()
            else -> (target as SettingViewModel).openChangeDisplay.post(Unit)
        }
    }
}

/** A deposit message (8), the deposit maximum (9), a tapped promotion (19) and Setting's language tap (26). */
class ValidatorCallbackD(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            8 -> (target as DepositActivity).toast(value as String)
            // Formats the maximum, then reuses TextCallback's tag 11 on the activity's binding to
            // show it.
            9 -> TextCallback(11, (target as DepositActivity).binding).accept(formatAmount(value as Double?))
            19 -> (target as PromotionViewModel).selectPromotion(value as Int)
            else -> (target as SettingViewModel).openChangeLanguage.post(ChangeLanguageActivity::class.java)
        }
    }
}

/** The deposit amount written back (12) and Setting's notification page (24). */
class ValidatorCallbackE(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        // Any tag other than 12 starts the activity whose class is passed as the value, so the
        // value must be a Class.
        when (tag) {
            12 -> (target as DepositActivity).binding.amountEditText.run { if (getText() != value) setText(value as String) }
            else -> (target as SettingActivity).run { startActivity(Intent(this, value as Class<*>)) }
        }
    }
}

/** The chosen gateway (deposit, 12), Setting after clearing the cache (25) and its how-to-earn tap (26). */
class CallbackDispatcher4(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            12 -> (target as DepositActivity).paymentGatewayAdapter.value?.run {
                // Selects the first gateway whose name equals the value. With no match,
                // indexOfFirst gives -1, the same position SwitchCallback passes when switching to
                // bank transfer.
                setSelectedPosition(items.indexOfFirst { (it as com.evneren.sure4d.server.response.PaymentGateway).name == value })
            }
            // recreate rebuilds the setting screen after the cache is cleared.
            25 -> (target as SettingActivity).recreate()
            else -> (target as SettingViewModel).openHowToEarn.post(Unit)
        }
    }
}

/** Deposit extra info (11) and Setting's version text (22). */
class BindingCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            11 -> (target as ActivityDepositBinding).run {
                extraInfoTextView.text = value as String
                // The card is hidden when the info text is empty.
                extraInfoCardView.shown(value.isNotEmpty())
            }
            else -> (target as SettingBinding).versionUpdateTextView.text = value as String
        }
    }
}

/** Deposit: the QR visibility (9) and the bank name (10). */
class StateCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            // Any tag other than 9 writes the bank name, so target must then be the binding rather
            // than the activity.
            9 -> (target as DepositActivity).binding.qrConstraintLayout.shown(value as Boolean)
            else -> (target as ActivityDepositBinding).bankCustomTextView.text = value as String
        }
    }
}

/** Deposit: the chosen bank's holder and QR. */
class ItemCallback(val tag: Int, val target: Any, val activity: DepositActivity) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val binding = target as ActivityDepositBinding
        val bank = value as Bank
        binding.bankHolderCustomTextView.text = bank.holderName
        binding.bankContentDetailsLinearLayout.shown(true)
        // Without a QR url, the image view keeps what it showed before.
        bank.qrUrl?.let { binding.qrImageView.setImageURI(it) }
    }
}

/** Deposit: switches between the bank-transfer and the gateway sections. */
class SwitchCallback(val tag: Int, val target: Any, val activity: DepositActivity) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val binding = target as ActivityDepositBinding
        val bankTransfer = value as Boolean
        // The bank section shows only for bank transfer with a bank selected, where position -1
        // means none.
        binding.bankContentDetailsLinearLayout.shown(bankTransfer && activity.bankAdapter.value?.selectedPosition != -1)
        // Picking one method sets the other list's position to -1.
        if (bankTransfer) activity.paymentGatewayAdapter.value?.setSelectedPosition(-1)
        else activity.bankAdapter.value?.setBankSelection(-1)
    }
}

/** Deposit: the receipt's file name (8) and the screen resuming (9). */
class ValueCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        when (tag) {
            8 -> (target as DepositActivity).binding.run {
                fileNameText.text = value as String
                // The remove icon appears only once a file name is set.
                removeFileImageView.shown(value.isNotEmpty())
            }
            else -> (target as DepositViewModel).loadOnce()
        }
    }
}
