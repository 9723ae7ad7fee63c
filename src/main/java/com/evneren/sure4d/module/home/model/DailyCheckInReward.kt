package com.evneren.sure4d.module.home.model

/** The daily check-in reward's title: its kind and the day it is for. */
data class DailyCheckInRewardTitle(val kind: Int, val day: String)

/** The daily check-in reward's detail: a gift alone, or a gift that needs a deposit. */
class DailyCheckInRewardDetail(val kind: Int, val deposit: String, val gift: String) {
    constructor(gift: String, kind: Int, flags: Int) : this(kind, "", gift)
}
