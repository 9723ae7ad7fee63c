/*
 * Lets the user adjust font and display size. It builds an ActivityChangeDisplayFontSizeBinding,
 * then hands the view model the starting sizes of the label, icon and image, together with the
 * click and slider streams. The view model's outputs flow back into the sliders, the value text,
 * the label size, the icon and image layout, and a save result. bindInput and bindOutput both read
 * binding, so it must be assigned before either runs, and viewCreatedEvent is fired only after
 * both.
 */
package com.evneren.sure4d.module.main.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.evneren.sure4d.R
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import io.reactivex.rxjava3.core.Observable

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.AlertActivity
import unnamed.BindingActions
import unnamed.ChangeDisplayFontSizeViewModel
import unnamed.DecreaseActions
import unnamed.ActivityChangeDisplayFontSizeBinding
import unnamed.IncreaseActions
import unnamed.LayoutActions
import unnamed.Logger
import unnamed.ResizeActions
import unnamed.ResultActions
import unnamed.SetupActions
import unnamed.SizeActions
import unnamed.SliderActions
import unnamed.SliderChangeActions
import unnamed.StepDownActions
import unnamed.StepUpActions
import unnamed.SubmitActions
import unnamed.TextActions
import unnamed.ValueActions
import unnamed.ViewLookup
import unnamed.throttleClick

class ChangeDisplayFontSizeActivity : AlertActivity() {

    companion object {

        const val DEFAULT_VALUE = 0

    }

    /**
     * Assigned only on the success path of onCreate; after a missing-view failure it stays
     * uninitialised, and reading it would throw UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityChangeDisplayFontSizeBinding
    val viewModel: ChangeDisplayFontSizeViewModel by viewModel()

    override fun hasBackButton() = true
    override val toolbarTitle: String
        get() = getString(R.string.change_display_and_font_size)

    /**
     * Looks up each child in a fixed order and stops at the first null; the nesting keeps every
     * found view in scope for the binding constructor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_change_display_font_size, null, false)
        // Updated before each lookup so the final log names the view that failed. For example, if
        // everything up to the save button is present but valueTextView is absent, it ends as
        // R.id.valueTextView.
        var missingId = R.id.decreaseDisplayImageView
        val decreaseDisplayImageView = ViewLookup.findView(view, R.id.decreaseDisplayImageView) as ImageView?
        if (decreaseDisplayImageView != null) {
            missingId = R.id.decreaseFontImageView
            val decreaseFontImageView = ViewLookup.findView(view, R.id.decreaseFontImageView) as ImageView?
            if (decreaseFontImageView != null) {
                missingId = R.id.displaySlider
                val displaySlider = ViewLookup.findView(view, R.id.displaySlider) as Slider?
                if (displaySlider != null) {
                    missingId = R.id.fontSlider
                    val fontSlider = ViewLookup.findView(view, R.id.fontSlider) as Slider?
                    if (fontSlider != null) {
                        missingId = R.id.iconImageView
                        val iconImageView = ViewLookup.findView(view, R.id.iconImageView) as ImageView?
                        if (iconImageView != null) {
                            missingId = R.id.imageView
                            val imageView = ViewLookup.findView(view, R.id.imageView) as SimpleDraweeView?
                            if (imageView != null) {
                                missingId = R.id.increaseDisplayImageView
                                val increaseDisplayImageView =
                                    ViewLookup.findView(view, R.id.increaseDisplayImageView) as ImageView?
                                if (increaseDisplayImageView != null) {
                                    missingId = R.id.increaseFontImageView
                                    val increaseFontImageView =
                                        ViewLookup.findView(view, R.id.increaseFontImageView) as ImageView?
                                    if (increaseFontImageView != null) {
                                        missingId = R.id.labelTextView
                                        val labelTextView =
                                            ViewLookup.findView(view, R.id.labelTextView) as MaterialTextView?
                                        if (labelTextView != null) {
                                            missingId = R.id.saveButton
                                            val saveButton =
                                                ViewLookup.findView(view, R.id.saveButton) as MaterialButton?
                                            if (saveButton != null) {
                                                missingId = R.id.valueTextView
                                                val valueTextView =
                                                    ViewLookup.findView(view, R.id.valueTextView) as MaterialTextView?
                                                if (valueTextView != null) {
                                                    // Reached only when all eleven child views were
                                                    // found; the argument order must match the
                                                    // ActivityChangeDisplayFontSizeBinding constructor.
                                                    val newBinding = ActivityChangeDisplayFontSizeBinding(
                                                        view as LinearLayout,
                                                        decreaseDisplayImageView,
                                                        decreaseFontImageView,
                                                        displaySlider,
                                                        fontSlider,
                                                        iconImageView,
                                                        imageView,
                                                        increaseDisplayImageView,
                                                        increaseFontImageView,
                                                        labelTextView,
                                                        saveButton,
                                                        valueTextView,
                                                    )
                                                    setView(newBinding)
                                                    // Assigned before bindInput and bindOutput because
                                                    // both read binding; moving this below them would
                                                    // throw on the uninitialised lateinit.
                                                    binding = newBinding
                                                    setupViewModel(viewModel)
                                                    bindInput()
                                                    bindOutput()
                                                    // Fired after both binding passes, so the handler
                                                    // that bindInput attaches to viewCreatedEvent is in
                                                    // place when the event is sent.
                                                    viewCreatedEvent.sendEvent(Unit)
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child view is missing from the inflated layout
        Logger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Feeds the view model its starting measurements and every user input stream. The measurements
     * are sent before any bindInput call, so they precede the setup handler that viewCreatedEvent
     * triggers later.
     */
    private fun bindInput() {
        val views = binding
        val imageView = views.imageView
        val iconImageView = views.iconImageView
        val labelTextView = views.labelTextView

        with(viewModel) {
            viewScope.sendEvent(viewScope())
            // The label's text size is sent as a pair of two identical values, in pixels as
            // TextView.textSize reports them. For example, a 16sp label at scaled density 2 gives
            // (32f, 32f).
            defaultFontSize.sendEvent(Pair(labelTextView.textSize, labelTextView.textSize))
            // Uses the declared layout width and height, not the measured size. A fixed 24dp icon
            // at density 3 yields (72f, 72f), while MATCH_PARENT or WRAP_CONTENT would arrive as
            // -1f or -2f.
            defaultIconSize.sendEvent(
                Pair(iconImageView.layoutParams.width.toFloat(), iconImageView.layoutParams.height.toFloat())
            )
            defaultImageSize.sendEvent(
                Pair(imageView.layoutParams.width.toFloat(), imageView.layoutParams.height.toFloat())
            )
            bindInput(viewCreatedEvent, SetupActions(8, this))
            // Each of the four step buttons and the save button is wrapped with
            // throttleClick(500L) before its clicks reach the view model.
            bindInput(views.decreaseFontImageView.throttleClick(500L), DecreaseActions(8, this))
            bindInput(views.increaseFontImageView.throttleClick(500L), IncreaseActions(8, this))
            // Slider values arrive through an Observable that SetupActions builds around the
            // slider: one here for the font slider and one below for the display slider.
            bindInput(Observable.create(SetupActions(23, views.fontSlider)), SliderActions(11, this))
            bindInput(views.decreaseDisplayImageView.throttleClick(500L), StepDownActions(6, this))
            bindInput(views.increaseDisplayImageView.throttleClick(500L), StepUpActions(6, this))
            bindInput(Observable.create(SetupActions(23, views.displaySlider)), SliderChangeActions(5, this))
            bindInput(views.saveButton.throttleClick(500L), SubmitActions(4, this))
        }
    }

    /**
     * Routes six view-model outputs into the bound views and the save result into the activity
     * itself. Each output is captured into a local first, then gets its own renderer built around
     * the binding.
     */
    private fun bindOutput() {
        val views = binding

        with(viewModel) {
            val sliderSettingOutput = sliderSetting
            val fontSliderValueOutput = fontSliderValue
            val displaySliderValueOutput = displaySliderValue
            val fontSizeOutput = fontSize
            val iconSizeOutput = iconSize
            val imageSizeOutput = imageSize
            bindOutput(sliderSettingOutput, BindingActions(4, views))
            bindOutput(fontSliderValueOutput, TextActions(7, views))
            bindOutput(displaySliderValueOutput, ValueActions(5, views))
            bindOutput(fontSizeOutput, SizeActions(5, views))
            bindOutput(iconSizeOutput, LayoutActions(8, views))
            bindOutput(imageSizeOutput, ResizeActions(9, views))
        }

        // Bound to the activity rather than the views, since this action receives this instead of
        // binding.
        bindOutput(viewModel.saveSuccess, ResultActions(5, this))
    }
}
