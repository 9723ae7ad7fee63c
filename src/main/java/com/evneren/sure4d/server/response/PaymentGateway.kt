package com.evneren.sure4d.server.response

/** An online payment gateway for deposits. */
data class PaymentGateway(
    var gatewayCode: String? = null,
    var name: String? = null,
    var fee: Double? = null,
)
