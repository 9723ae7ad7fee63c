package com.evneren.sure4d.base

import java.io.Serializable

/** One item of a spinner picker: its kind, the text shown and an optional value. */
data class SpinnerModelListData(val kind: Int, val name: String, val value: String?) : Serializable
