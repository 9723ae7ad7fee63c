package unnamed

/** The downline list: one row per username. */
class DownlineAdapter : BaseListAdapter()
