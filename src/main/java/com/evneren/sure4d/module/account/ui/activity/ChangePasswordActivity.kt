/*
 * Sets the toolbar title to the change-password string and fills the content with one button. Taps
 * on the button go to a UiActionHandler bound to this activity.
 */
package com.evneren.sure4d.module.account.ui.activity

import android.os.Bundle
import android.widget.Button
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import unnamed.AlertActivity
import unnamed.UiActionHandler

/** The change-password page: its one action returns to the main screen. */
class ChangePasswordActivity : AlertActivity() {
    override val toolbarTitle: String get() = getString(R.string.change_password)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val done = Button(this).apply {
            id = R.id.doneButton
            setText(R.string.back_to_main)
            setOnClickListener { UiActionHandler(6, this@ChangePasswordActivity).accept(Unit) }
        }
        // The content binding's root is the button itself, so no layout file is inflated.
        contentBinding = ViewBinding { done }
    }
}
