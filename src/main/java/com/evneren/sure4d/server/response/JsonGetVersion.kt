package com.evneren.sure4d.server.response

/** Version check answer wrapping an [AppVersionCover]. */
data class JsonGetVersion(var data: AppVersionCover? = null)
