package unnamed

import com.evneren.sure4d.R

/** Posts the sign-up form's full-name validity (tag 25). */
class EventConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(value: Boolean) =
        postRequired(R.string.full_name_is_required, value, null, (target as RegisterViewModel).fullNameValidation)
}

/** Posts the deposit form's amount validity (tag 13). */
class AmountChangeConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(value: Boolean) =
        postRequired(R.string.amount_is_required, value, null, (target as DepositViewModel).amountValidation)
}

/** Posts the transfer form's amount validity (tag 24). */
class AmountInputConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(value: Boolean) =
        postRequired(R.string.amount_is_required, value, null, (target as TransferViewModel).amountValidation)
}

/** Posts the transfer form's recipient mobile validity (tag 27). */
class MobileChangeConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(value: Boolean) =
        postRequired(R.string.phone_number_is_required, value, null, (target as TransferViewModel).recipientValidation)
}
