package unnamed

/** The images of a slider, one row each. */
class ImageSliderAdapter : BaseListAdapter()
