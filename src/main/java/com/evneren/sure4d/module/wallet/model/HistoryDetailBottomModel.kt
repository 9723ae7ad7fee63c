package com.evneren.sure4d.module.wallet.model

import com.evneren.sure4d.server.response.HistoryData

/** A history entry shown in the detail sheet, with the history type it came from. */
data class HistoryDetailBottomModel(val type: String?, val data: HistoryData)
