package unnamed

/** The list of draw results. */
class ResultAdapter : BaseListAdapter()
