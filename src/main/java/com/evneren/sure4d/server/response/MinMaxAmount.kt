package com.evneren.sure4d.server.response

/** The allowed amount range of a deposit or withdrawal. */
data class MinMaxAmount(
    var min: Double? = null,
    var max: Double? = null,
)
