package com.evneren.sure4d.server.response

/** A plain server answer: a message and, where there is one, an address to open. */
data class MessageCover(
    var message: String? = null,
    var url: String? = null,
)
