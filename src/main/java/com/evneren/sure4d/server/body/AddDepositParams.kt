package com.evneren.sure4d.server.body

/** Body of a bank-transfer or online deposit. */
class AddDepositParams(var type: Int) {
    var bankId: String? = null
    var paymentGatewayCode: String? = null
    var amount: String? = null
    var reference: String? = null
    var signature: String? = null
}
