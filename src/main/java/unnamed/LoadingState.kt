package unnamed

/** Loading state of a screen. */
enum class LoadingState { DISPLAY_LOADING, LOADING, SUCCESS }

typealias LoadingType = LoadingState
typealias ViewState = LoadingState
