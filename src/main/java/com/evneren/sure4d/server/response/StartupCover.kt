package com.evneren.sure4d.server.response

/** Startup data: app version, CMS data, master data and the maintenance flag. */
data class StartupCover(
    var appVersion: AppVersionCover? = null,
    var cmsData: CmsDataCover? = null,
    var masterData: MasterDataCover? = null,
    var maintenance: Boolean? = null,
)
