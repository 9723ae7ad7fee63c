package com.evneren.sure4d.server.response

/** CMS content: marquee message, banners, contacts and other links. */
data class CmsDataCover(
    var scrollingMessage: String? = null,
    var banners: ArrayList<String>? = null,
    var contactUs: ArrayList<ContactUs?>? = null,
    var otherList: ArrayList<ContactUs?>? = null,
    var termsUrl: String? = null,
    var aboutUsUrl: String? = null,
)
