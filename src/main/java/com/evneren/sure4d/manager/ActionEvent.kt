package com.evneren.sure4d.manager

import android.content.Intent
import unnamed.ActionType

/** An app-wide event: what happened and the intent that carries its data. */
class ActionEvent(var type: ActionType? = null, var intent: Intent? = null) {
    val action: ActionType? get() = type
}
