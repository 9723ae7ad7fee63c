package com.evneren.sure4d.base

import unnamed.SpinnerType
import java.io.Serializable

/** What a spinner picker shows: its title, its kind and its items. */
data class SpinnerModel(
    val title: Int,
    val type: SpinnerType?,
    val list: ArrayList<SpinnerModelListData>,
    val flags: Int = 0,
) : Serializable
