package com.evneren.sure4d.server.response

/** Result of a deposit, withdrawal or transfer: its order, amount, new balance and (online deposits) the payment address. */
data class WalletCover(
    var orderId: String? = null,
    var amount: Double? = null,
    var balance: Double? = null,
    var status: String? = null,
    var paymentUrl: String? = null,
)
