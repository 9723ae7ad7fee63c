/*
 * Applies a FontDisplaySizeModel's bounds and steps to the font and display sliders of the
 * display-size binding.
 */
package unnamed

import com.evneren.sure4d.module.main.model.FontDisplaySizeModel

/** Display and font size output: bounds and steps of both sliders. */
class BindingActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        // Both casts throw ClassCastException if the target or the value has another type.
        val views = target as ActivityChangeDisplayFontSizeBinding
        val model = value as FontDisplaySizeModel
        // With ChangeDisplayFontSizeViewModel.LIMITS, the font slider covers 12 to 24 in steps of
        // 2 and the display slider covers 80 to 120 in steps of 10.
        views.fontSlider.valueFrom = model.fontMin
        views.fontSlider.valueTo = model.fontMax
        views.fontSlider.stepSize = model.fontStep
        views.displaySlider.valueFrom = model.displayMin
        views.displaySlider.valueTo = model.displayMax
        views.displaySlider.stepSize = model.displayStep
    }
}
