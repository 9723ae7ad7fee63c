package unnamed

/** The list of announcements. */
class AnnouncementListAdapter : BaseListAdapter()
