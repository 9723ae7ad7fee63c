package com.evneren.sure4d.base

import java.io.Serializable

/** Texts of the common confirm dialog. */
data class CommonDialogModel(
    val title: String,
    val message: String,
    val positiveText: String,
    val negativeText: String,
    val cancelable: Boolean = true,
    val flags: Int = 0,
    val hideCancelButton: Boolean = false,
) : Serializable
