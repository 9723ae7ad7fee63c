package com.evneren.sure4d.server.response

/** What the deposit screen loads: banks, gateways (and whether they are on), amount limits and a notice. */
data class DepositInfoCover(
    var banks: ArrayList<Bank>? = null,
    var gateways: ArrayList<PaymentGateway>? = null,
    var minMaxAmount: MinMaxAmount? = null,
    var notice: String? = null,
    var isGatewayEnable: Boolean? = null,
)
