package com.evneren.sure4d.server.response

/** A currency of the master data with its country, dialling code and flag. */
data class Currency(
    var currency: String? = null,
    var country: String? = null,
    var mobileCode: String? = null,
    var flag: String? = null,
)
