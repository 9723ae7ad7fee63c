package com.evneren.sure4d.server.response

/** The numbers one provider drew on one draw date. */
data class DrawResult(
    var drawDate: String? = null,
    var provider: String? = null,
    var numbers: ArrayList<String>? = null,
)
