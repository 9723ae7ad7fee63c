/*
 * accept asks the display font size view model to load. subscribe turns the target Slider into a
 * stream of its values.
 */
package unnamed

import com.google.android.material.slider.Slider
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/** Display and font size: the screen-created input (8), and the source of a slider's values (23). */
class SetupActions(val kind: Int, val target: Any?) : ValueConsumer<Any?>, ObservableOnSubscribe<Float> {
    override fun accept(value: Any?) {
        (target as ChangeDisplayFontSizeViewModel).load()
    }

    override fun subscribe(emitter: ObservableEmitter<Float>) {
        val slider = target as Slider
        // Only user changes are emitted, so setting the value in code does not feed back into the
        // stream.
        val listener = Slider.OnChangeListener { _, value, fromUser -> if (fromUser) emitter.onNext(value) }
        slider.addOnChangeListener(listener)
        // The listener is removed on dispose, so the slider stops holding the emitter.
        emitter.setCancellable { slider.removeOnChangeListener(listener) }
    }
}
