package com.evneren.sure4d.server.response

/** A draw provider with the pools it runs. */
data class Provider(
    var code: String? = null,
    var name: String? = null,
    var pools: ArrayList<String>? = null,
)
