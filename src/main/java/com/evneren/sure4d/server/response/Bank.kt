package com.evneren.sure4d.server.response

/** A bank account: the company's for deposits, or the user's for withdrawals. */
data class Bank(
    var id: String? = null,
    var name: String? = null,
    var accountNo: String? = null,
    var holderName: String? = null,
    var qrUrl: String? = null,
)
