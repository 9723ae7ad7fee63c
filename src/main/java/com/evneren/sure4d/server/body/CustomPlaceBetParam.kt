package com.evneren.sure4d.server.body

import com.evneren.sure4d.server.JsonParcelable
import com.evneren.sure4d.server.jsonCreator

/** Body of a Bet 1 order: draw date, providers, pools and the bet lines; passed to the confirmation screen. */
data class CustomPlaceBetParam(
    var drawDate: String? = null,
    var providers: ArrayList<String>? = null,
    var pools: ArrayList<String>? = null,
    var bets: ArrayList<BetLine>? = null,
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = jsonCreator<CustomPlaceBetParam>()
    }
}

/** One bet line: the number, its kind (straight, box, ibox) and the amount per size. */
data class BetLine(
    var number: String? = null,
    var betType: String? = null,
    var big: Double? = null,
    var small: Double? = null,
    var a1: Double? = null,
    var a2: Double? = null,
    var a3: Double? = null,
    var a4: Double? = null,
    var a5: Double? = null,
    var a6: Double? = null,
    var abc: Double? = null,
)
