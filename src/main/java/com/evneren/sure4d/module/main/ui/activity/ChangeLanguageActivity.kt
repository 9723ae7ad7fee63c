/*
 * Presents three language rows, Chinese, English and Malay, each with a tick image, and connects
 * them to a ChangeLanguageViewModel. Once all six views are found, it binds view creation and each
 * row's throttled clicks as inputs. It binds languageChanged to an action on the activity and
 * selectedLanguage to one on the binding, and firing viewCreatedEvent afterwards starts the flow.
 * If a view is missing, it logs the missing ID instead.
 */
package com.evneren.sure4d.module.main.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.evneren.sure4d.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.ActivityActions
import unnamed.AlertActivity
import unnamed.ChangeLanguageBinding
import unnamed.ChangeLanguageViewModel
import unnamed.InputActions
import unnamed.Logger
import unnamed.RenderActions
import unnamed.ScreenActions
import unnamed.SelectionActions
import unnamed.StartupActions
import unnamed.ViewLookup
import unnamed.throttleClick

class ChangeLanguageActivity : AlertActivity() {

    companion object {

        const val DEFAULT_VALUE = 0

    }

    /**
     * Assigned only when all six children are found; after a missing-view failure it stays
     * uninitialised.
     */
    lateinit var binding: ChangeLanguageBinding
    val viewModel: ChangeLanguageViewModel by viewModel()

    override fun hasBackButton() = true
    override val toolbarTitle: String
        get() = getString(R.string.change_language)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_change_language, null, false)
        // Tracks the ID being looked up; if the Malay tick image is the only view absent, the log
        // reports R.id.malayTickImageView.
        var missingId = R.id.chineseLinearLayout
        val chineseLinearLayout = ViewLookup.findView(view, R.id.chineseLinearLayout) as LinearLayout?
        if (chineseLinearLayout != null) {
            missingId = R.id.chineseTickImageView
            val chineseTickImageView = ViewLookup.findView(view, R.id.chineseTickImageView) as ImageView?
            if (chineseTickImageView != null) {
                missingId = R.id.englishLinearLayout
                val englishLinearLayout = ViewLookup.findView(view, R.id.englishLinearLayout) as LinearLayout?
                if (englishLinearLayout != null) {
                    missingId = R.id.englishTickImageView
                    val englishTickImageView = ViewLookup.findView(view, R.id.englishTickImageView) as ImageView?
                    if (englishTickImageView != null) {
                        missingId = R.id.malayLinearLayout
                        val malayLinearLayout = ViewLookup.findView(view, R.id.malayLinearLayout) as LinearLayout?
                        if (malayLinearLayout != null) {
                            missingId = R.id.malayTickImageView
                            val malayTickImageView = ViewLookup.findView(view, R.id.malayTickImageView) as ImageView?
                            if (malayTickImageView != null) {
                                // Arguments follow the ChangeLanguageBinding constructor order:
                                // the root, then each row followed by its tick image.
                                binding = ChangeLanguageBinding(
                                    view as LinearLayout,
                                    chineseLinearLayout,
                                    chineseTickImageView,
                                    englishLinearLayout,
                                    englishTickImageView,
                                    malayLinearLayout,
                                    malayTickImageView,
                                )
                                setView(binding)
                                setupViewModel(viewModel)
                                val views = binding

                                with(viewModel) {
                                    val scope = viewScope
                                    scope.sendEvent(viewScope())
                                    scope.sendEvent(viewScope())
                                    // The startup handler is bound first, then one click stream
                                    // per row, each throttled by throttleClick(500L) and routed to
                                    // its own action class.
                                    bindInput(viewCreatedEvent, StartupActions(7, this))
                                    bindInput(
                                        views.englishLinearLayout.throttleClick(500L),
                                        SelectionActions(7, this)
                                    )
                                    bindInput(
                                        views.chineseLinearLayout.throttleClick(500L),
                                        ScreenActions(8, this)
                                    )
                                    bindInput(
                                        views.malayLinearLayout.throttleClick(500L),
                                        InputActions(6, this)
                                    )
                                }

                                bindOutput(viewModel.languageChanged, ActivityActions(8, this))
                                // selectedLanguage is handed to the binding rather than the
                                // activity, so its renderer works directly on the row and tick
                                // views.
                                bindOutput(viewModel.selectedLanguage, RenderActions(5, binding))
                                // Sent after all inputs and outputs are bound, so the
                                // StartupActions handler and both renderers are attached before
                                // the flow starts.
                                viewCreatedEvent.sendEvent(Unit)
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child view is missing from the inflated layout
        Logger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
