package com.evneren.sure4d.base

import java.io.Serializable

/** A page for the web screen: its title (resource or text) and address. */
data class BaseWebViewModel(
    val title: Int? = null,
    val titleText: String? = null,
    val url: String? = null,
    val flags: Int = 0,
) : Serializable
