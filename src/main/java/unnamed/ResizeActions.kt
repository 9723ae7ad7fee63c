/*
 * Sets the preview image's width and height from a Pair of numbers, truncating each to Int, so
 * (120.7, 80) gives 120 by 80 pixels.
 */
package unnamed

/** Display and font size output: the preview image's size. */
class ResizeActions(val kind: Int, val target: Any?) : ValueConsumer<Any?> {
    override fun accept(value: Any?) {
        val imageView = (target as ActivityChangeDisplayFontSizeBinding).imageView
        val size = value as Pair<*, *>
        imageView.layoutParams = imageView.layoutParams.apply {
            width = (size.first as Number).toInt()
            height = (size.second as Number).toInt()
        }
    }
}
