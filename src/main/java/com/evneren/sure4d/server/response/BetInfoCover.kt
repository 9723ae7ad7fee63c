package com.evneren.sure4d.server.response

/** Bet set-up: the next draw date, its providers and the amount limits. */
data class BetInfoCover(
    var drawDate: String? = null,
    var providers: ArrayList<Provider>? = null,
    var minMaxAmount: MinMaxAmount? = null,
)
