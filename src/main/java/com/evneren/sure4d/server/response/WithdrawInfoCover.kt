package com.evneren.sure4d.server.response

/** What the withdraw screen loads besides the banks: the info card's text and its tip. */
data class WithdrawInfoCover(
    var extraInfoText: String? = null,
    var extraInfoTip: String? = null,
)
