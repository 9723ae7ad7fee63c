package com.evneren.sure4d.server.response

/** Master data: currencies, whether open registration is allowed, and the history tabs. */
data class MasterDataCover(
    var currencyList: ArrayList<Currency?>? = null,
    var regularRegister: Boolean? = null,
    var historyTypes: ArrayList<HistoryMasterDataCover>? = null,
)
