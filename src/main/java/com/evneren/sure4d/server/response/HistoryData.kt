/*
 * Holds one history record in a single flat class that carries both order fields and wallet
 * transaction fields. The fields from betAmount to betScript default to null. From username on,
 * the fields default to an empty string, a zero Num or, for position, Num(-1), so a record built
 * without them still gives values rather than null. The class is Parcelable through the
 * JsonParcelable base and its CREATOR.
 */
package com.evneren.sure4d.server.response

import com.evneren.sure4d.common.model.Num
import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** A wallet or order history record; orders carry their bet fields, wallet records their transaction fields. */
data class HistoryData(
    var betAmount: Num? = null,
    var apiBetAmount: Num? = null,
    var winAmount: Num? = null,
    var commission: Num? = null,
    var id: String? = null,
    var orderId: String? = null,
    var status: String? = null,
    var remark: String? = null,
    var betDate: String? = null,
    var createdAt: String? = null,
    var type: String? = null,
    var amount: Num? = null,
    var balance: Num? = null,
    var bankName: String? = null,
    var accountNo: String? = null,
    var reference: String? = null,
    var totalAmount: Num? = null,
    var ticketId: String? = null,
    var roundData: ArrayList<String>? = null,
    var userId: String? = null,
    var roundProviderList: ArrayList<String>? = null,
    var jackpotBetData: String? = null,
    var customRoundData: String? = null,
    var betScript: String? = null,
    var username: String? = "",
    var currency: String? = "",
    var drawDate: String? = "",
    var netAmount: Num? = Num(0.0),
    var description: String? = "",
    var paymentMethod: String? = "",
    var transactionType: String? = "",
    var fee: Num? = Num(0.0),
    var totalBets: Num? = Num(0),
    var rebate: Num? = Num(0.0),
    var title: String? = "",
    var position: Num? = Num(-1),
    var receipt: String? = "",
    var pools: ArrayList<String>? = null,
    var bets: ArrayList<BetLine>? = null,
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<HistoryData>()
    }
}
