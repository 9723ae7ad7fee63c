package com.evneren.sure4d.base

/** A message to show in a dialog: its title and text. */
data class DialogMessageModel(val title: String?, val message: String?)
