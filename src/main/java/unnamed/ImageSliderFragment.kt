package unnamed

import androidx.fragment.app.Fragment

/** A slider of images. */
class ImageSliderFragment : Fragment() {
    val listAdapter = LiveEvent(ImageSliderAdapter())
}
