/*
 * Collects a mobile number with a selectable prefix and submits a password reset. onCreate
 * requires the mobile field and the reset button and builds a ThreeViewBinding around a
 * RelativeLayout root. It routes text edits, prefix taps and throttled button clicks to the view
 * model and renders the model's error, prefix and picker outputs. A successful reset closes the
 * activity. createdEvent is emitted last and triggers loading of the mobile prefix.
 */
package com.evneren.sure4d.module.authenticate.ui.activity

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.evneren.sure4d.R
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertActivity
import unnamed.Logger
import unnamed.ResetPasswordViewModel
import unnamed.ThreeViewBinding
import unnamed.ViewFinder
import unnamed.throttleClick

class ResetPasswordActivity : AlertActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }
    override fun screenTitle(): String {
        return getString(R.string.reset_password)
    }

    private val viewModel: ResetPasswordViewModel by viewModel()
    lateinit var binding: ThreeViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_reset_password, null, false)
        // Advanced before each lookup, so the log names the first view not found.
        var missingId = R.id.mobile_edit_text
        val mobileEditText = ViewFinder.findChildView<CustomSpinnerEditText>(view, R.id.mobile_edit_text)
        if (mobileEditText != null) {
            missingId = R.id.resetPasswordButton
            val resetPasswordButton = ViewFinder.findChildView<MaterialButton>(view, R.id.resetPasswordButton)
            if (resetPasswordButton != null) {
                // The root must be a RelativeLayout, or this cast throws.
                binding = ThreeViewBinding(view as RelativeLayout, mobileEditText, resetPasswordButton, 0)
                setupBinding(binding)
                setupViewModel(viewModel)

                val binding = binding
                val viewModel = viewModel
                val mobileInputView = (binding.mobileEditText as CustomSpinnerEditText)

                viewModel.bind(createdEvent) { viewModel.loadMobilePrefix() }
                viewModel.bind(mobileInputView.textChanges()) { viewModel.updateMobile(it) }
                viewModel.bind(mobileInputView.getMobilePrefixThrottleClick()) { viewModel.openPrefixPicker() }
                viewModel.bind(binding.resetPasswordButton.throttleClick(500L)) {
                    viewModel.resetPassword()
                }
                // Closes the picker loop: a choice emitted into prefixPicker.selected by the
                // dialog below is passed to updatePrefix.
                viewModel.bind(viewModel.prefixPicker.selected) { viewModel.updatePrefix(it) }

                val mobileError = viewModel.mobileError
                val mobilePrefix = viewModel.mobilePrefix

                observe(mobileError) {
                    binding.mobileEditText.setErrorMessage(it)
                }

                // Each options emission shows a new list dialog, and tapping row i emits
                // prefixes[i]. For example, with options ["a", "b"], a tap on row 1 emits "b".
                observe(viewModel.prefixPicker.options) { prefixes ->
                    AlertDialog.Builder(this).setItems(prefixes.toTypedArray()) { _, i -> viewModel.prefixPicker.selected.emit(prefixes[i]) }.show()
                }

                observe(mobilePrefix) {
                    binding.mobileEditText.setMobilePrefix(it)
                }

                observe(viewModel.resetSuccessEvent) {
                    finish()
                }
                // Emitted after all binds and observers exist, so the prefix load it triggers
                // already has its observers in place.
                createdEvent.emit(Unit)
                return
            }
        }
        // Reached only when a required view is missing from the layout
        Logger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
