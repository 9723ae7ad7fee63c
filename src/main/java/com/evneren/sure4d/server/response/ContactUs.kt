package com.evneren.sure4d.server.response

/** A contact or link entry of the CMS data, identified by its key. */
data class ContactUs(
    var key: String? = null,
    var name: String? = null,
    var value: String? = null,
    var url: String? = null,
)
