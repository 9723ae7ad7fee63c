package unnamed

import com.evneren.sure4d.server.body.AddDepositParams
import com.evneren.sure4d.server.body.UpdatePackageParam
import com.evneren.sure4d.server.response.BetInfoCover
import com.evneren.sure4d.server.response.GetPackageInfoCover
import com.evneren.sure4d.server.response.ReBetCover
import com.evneren.sure4d.server.response.User
import com.evneren.sure4d.server.response.WalletCover

/** Shows a failed call's message on the view model's error output. */
private fun postError(target: Any, error: Any?) =
    (target as BaseViewModel).errorMessage.post((error as Throwable).message.orEmpty())

/** Order check (tag 0) answered: loading ends. */
class ResponseHandler(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as BetThreeViewModel).loadingEvent.post(false)
}

/** Order check (tag 0) failed. */
class ErrorHandler(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = postError(target, value)
}

/** Tag 1: bet info loaded into the bet list; tag 3 (error slot): a bank deposit failed. */
class ApiCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        if (tag == 1) (target as BetListViewModel).onBetInfoLoaded(value as BetInfoCover)
        else (target as DepositViewModel).onDepositError(value as Throwable)
    }
}

/** Bet info (tag 1) failed to load. */
class ApiErrorCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as BetListViewModel).onBetInfoError(value as Throwable)
}

/** A bank deposit was accepted. */
class DepositSuccessHandler(val target: Any, val params: AddDepositParams) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as DepositViewModel).onDepositSuccess(value as WalletCover)
}

/** An online (gateway) deposit was accepted. */
class GatewaySuccessHandler(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as DepositViewModel).onDepositSuccess(value as WalletCover)
}

/** An online (gateway) deposit failed. */
class GatewayErrorHandler(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as DepositViewModel).onDepositError(value as Throwable)
}

/** The profile (tag 3) was loaded. */
class ProfileSuccessHandler(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as ReferralProfileViewModel).profile.post(value as User)
}

/** The profile (tag 4) failed to load. */
class ProfileErrorHandler(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = postError(target, value)
}

/** A wallet transfer (tag 7) went through. */
class TransferSuccessHandler(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as TransferViewModel).onTransferSuccess(value as WalletCover)
}

/** A wallet transfer (tag 5) failed. */
class TransferErrorHandler(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as TransferViewModel).onTransferError(value as Throwable)
}

/** A package update failed (tag 5). */
class ErrorCallback(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = postError(target, value)
}

/** A package update was accepted: its info goes to the view model. */
class PackageUpdateHandler(val target: PackageUpdateViewModel, val body: UpdatePackageParam) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = target.packageInfo.post(value as GetPackageInfoCover)
}

/** A re-buy (tag 5) was accepted: the new ticket goes to the view model. */
class ReBuyResultHandler(val tag: Int, val target: Any) : ValueConsumer<Any?> {
    override fun accept(value: Any?) = (target as BetHistoryDetailViewModel).reBuy.post(value as ReBetCover)
}

/** A reset-password request was accepted; nothing more is shown. */
class ResetPasswordCallback : ValueConsumer<Any?> {
    override fun accept(value: Any?) = Unit
}
