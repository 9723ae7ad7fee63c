package com.evneren.sure4d.base

/** One launcher name and icon the user may choose. */
data class CustomAppNameAndIcon(val nameRes: Int, val iconRes: Int)
