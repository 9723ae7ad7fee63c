package unnamed

import androidx.lifecycle.LifecycleOwner
import com.evneren.sure4d.module.main.model.FontDisplaySizeModel

/** Display and font size: two sizes bounded by [LIMITS], a live preview of both, and saving them. */
class ChangeDisplayFontSizeViewModel : BaseViewModel() {
    val viewScope = LiveEvent<LifecycleOwner>()
    val defaultFontSize = LiveEvent<Pair<Float, Float>>()
    val defaultIconSize = LiveEvent<Pair<Float, Float>>()
    val defaultImageSize = LiveEvent<Pair<Float, Float>>()
    val sliderSetting = LiveEvent<FontDisplaySizeModel>()
    val fontSliderValue = LiveEvent<Float>()
    val displaySliderValue = LiveEvent<Float>()
    val fontSize = LiveEvent<Float>()
    val iconSize = LiveEvent<Pair<Float, Float>>()
    val imageSize = LiveEvent<Pair<Float, Float>>()
    val saveSuccess = LiveEvent<Unit>(replay = false)

    /** The display size (percent); the step branches read it also as [currentFontSize]. */
    val displayFontSize = LiveEvent<Float>()
    val currentFontSize: LiveEvent<Float> get() = displayFontSize
    val fontDisplaySizeStream: LiveEvent<FontDisplaySizeModel> get() = sliderSetting
    val fontDisplaySize: LiveEvent<FontDisplaySizeModel> get() = sliderSetting

    /** A display size chosen by a step button (also written as [newFontSize]). */
    val valueSize = LiveEvent<Float>(replay = false)
    val newFontSize: LiveEvent<Float> get() = valueSize
    private val fontValue = LiveEvent<Float>()

    init {
        disposables.add(valueSize.subscribe(::setDisplaySize))
    }

    fun load() {
        sliderSetting.emit(LIMITS)
        setFontSize(sessionManager.preferences.get("FONT_SIZE", Float::class.javaObjectType) ?: 14f)
        setDisplaySize(sessionManager.preferences.get("DISPLAY_SIZE", Float::class.javaObjectType) ?: 100f)
    }

    /** Moves the font size one step down (-1) or up (1) while it stays within the limits. */
    fun stepFont(direction: Int) {
        val next = (fontValue.value ?: return) + direction * LIMITS.fontStep
        if (next >= LIMITS.fontMin && next <= LIMITS.fontMax) setFontSize(next)
    }

    fun setFontSize(size: Float) {
        fontValue.emit(size)
        fontSliderValue.emit(size)
        fontSize.emit(size)
    }

    fun setDisplaySize(size: Float) {
        displayFontSize.emit(size)
        displaySliderValue.emit(size)
        defaultIconSize.value?.let { iconSize.emit(Pair(it.first * size / 100f, it.second * size / 100f)) }
        defaultImageSize.value?.let { imageSize.emit(Pair(it.first * size / 100f, it.second * size / 100f)) }
    }

    fun save() {
        sessionManager.preferences.putValue(fontValue.value, "FONT_SIZE")
        sessionManager.preferences.putValue(displayFontSize.value, "DISPLAY_SIZE")
        saveSuccess.emit(Unit)
    }

    companion object {
        /** Font size 12 to 24 sp in steps of 2; display size 80 to 120 percent in steps of 10. */
        val LIMITS = FontDisplaySizeModel(12f, 24f, 80f, 120f, 2f, 10f)
    }
}
