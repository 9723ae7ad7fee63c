package unnamed

import com.evneren.sure4d.R

/** Posts the sign-up form's full-name validity (tag 25). */
class EventConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(value: Boolean) =
        ValidateHelper.validate(R.string.full_name_is_required, value, null, 2, (target as RegisterViewModel).isFullNameFilled)
}

/** Posts the deposit form's amount validity (tag 13). */
class AmountChangeConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(value: Boolean) =
        ValidationHelper.update(R.string.amount_is_required, value, null, 2, (target as DepositViewModel).amountValidation)
}

/** Posts the transfer form's amount validity (tag 24). */
class AmountInputConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(value: Boolean) =
        ValidationHelper.update(R.string.amount_is_required, value, null, 2, (target as TransferViewModel).amountValidation)
}

/** Posts the transfer form's recipient mobile validity (tag 27). */
class MobileChangeConsumer(val tag: Int, val target: Any) : ValueConsumer<Boolean> {
    override fun accept(value: Boolean) =
        ValidationHelper.update(R.string.phone_number_is_required, value, null, 2, (target as TransferViewModel).recipientValidation)
}
