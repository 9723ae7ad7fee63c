/*
 * A bet order from the server, passed between screens as Gson JSON. Its bets reuse the request's
 * BetLine, so one line type serves both the order sent and the order returned.
 */
package com.evneren.sure4d.server.response

import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** A placed bet order as the server returns it (after placing or looking it up). */
data class BetCover(
    var id: String? = null,
    var orderId: String? = null,
    var status: String? = null,
    var drawDate: String? = null,
    var betAmount: Double? = null,
    var apiBetAmount: Double? = null,
    var balance: Double? = null,
    var betDateTimestamp: String? = null,
    var createdTimestamp: String? = null,
    var userId: String? = null,
    var roundData: ArrayList<String>? = null,
    var roundProviderList: ArrayList<String>? = null,
    var jackpotBetData: String? = null,
    var customRoundData: String? = null,
    var pools: ArrayList<String>? = null,
    var bets: ArrayList<BetLine>? = null,
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<BetCover>()
    }
}
