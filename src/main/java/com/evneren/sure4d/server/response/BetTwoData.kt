/*
 * A Bet 2 order from the server, passed between screens as JSON through JsonParcelable. Its two
 * amounts are Num wrappers around a Double.
 */
package com.evneren.sure4d.server.response

import com.evneren.sure4d.common.model.Num
import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** A Bet 2 order: the bet text with its amounts, ids and dates. */
data class BetTwoData(
    var stringId: String? = null,
    var orderId: String? = null,
    var status: String? = null,
    var betText: String? = null,
    var betAmount: Num? = null,
    var apiBetAmount: Num? = null,
    var betDateTimeFormat: String? = null,
    var createdAtTimestamp: String? = null,
    var userId: String? = null,
    var jackpotBetData: String? = null,
    var customRoundData: String? = null,
) : JsonParcelable() {
    /**
     * CREATOR rebuilds the order with Gson from the JSON string that writeToParcel wrote.
     */
    companion object {
        @JvmField
        val CREATOR = jsonCreator<BetTwoData>()
    }
}
