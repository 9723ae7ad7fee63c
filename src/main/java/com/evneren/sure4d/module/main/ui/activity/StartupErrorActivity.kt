/*
 * Shows a startup error screen with a retry button, an empty title and no back button. onCreate
 * requires two guidelines, a Lottie view and the retry button in activity_startup_error. It keeps
 * only the button in StartupErrorBinding, binds its clicks to RetryClick and then installs the
 * binding as content.
 */
package com.evneren.sure4d.module.main.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Guideline
import com.airbnb.lottie.LottieAnimationView
import com.evneren.sure4d.R
import com.google.android.material.button.MaterialButton
import unnamed.AlertActivity
import unnamed.BindingViews
import unnamed.ClickHelper
import unnamed.RetryClick
import unnamed.StartupErrorBinding

class StartupErrorActivity : AlertActivity() {

    override val titleText: String get() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_startup_error, null, false)
        // Tracks the view being looked up so a missing one can be reported
        var missingId = R.id.firstLayoutButtonLeftGL
        // The guidelines and the animation view are looked up only to confirm they exist; their
        // references are dropped once each check passes.
        if ((BindingViews.findChildViewById(view, R.id.firstLayoutButtonLeftGL) as Guideline?) != null) {
            missingId = R.id.firstLayoutButtonRightGL
            if ((BindingViews.findChildViewById(view, R.id.firstLayoutButtonRightGL) as Guideline?) != null) {
                missingId = R.id.lottieFrameView
                if ((BindingViews.findChildViewById(view, R.id.lottieFrameView) as LottieAnimationView?) != null) {
                    missingId = R.id.retryButton
                    val retryButton =
                        BindingViews.findChildViewById(view, R.id.retryButton) as MaterialButton?
                    if (retryButton != null) {
                        val binding = StartupErrorBinding(view as LinearLayout, retryButton)
                        // Clicks are bound through ClickHelper with a fresh disposable from
                        // createDisposable, before contentBinding is set.
                        ClickHelper.bindClick(retryButton, createDisposable(), RetryClick(6, this), 2)
                        contentBinding = binding
                        return
                    }
                }
            }
        }
        // missingId names whichever of the four lookups returned null first.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override val hasBackButton: Boolean
        get() = false
}
