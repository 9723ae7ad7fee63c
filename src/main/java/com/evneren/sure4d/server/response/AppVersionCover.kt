package com.evneren.sure4d.server.response

/** The newest app version, whether it is required, and its download links. */
data class AppVersionCover(
    var version: String? = null,
    var versionCode: Int? = null,
    var forceUpdate: Boolean? = null,
    var downloadLink: String? = null,
    var extraLink: String? = null,
)
