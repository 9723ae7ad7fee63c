package com.evneren.sure4d.server.response

import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** An earlier order to bet again from Bet 1: its draw, providers, pools and bet lines. */
data class ReBetCover(
    var orderId: String? = null,
    var drawDate: String? = null,
    var providers: ArrayList<String>? = null,
    var pools: ArrayList<String>? = null,
    var bets: ArrayList<BetLine>? = null,
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<ReBetCover>()
    }
}
