package com.evneren.sure4d.server.response

/** A history tab: its title and the type key its records are fetched with. */
data class HistoryMasterDataCover(
    var name: String? = null,
    var key: String? = null,
)
