package unnamed

/** The kinds of the home page's feature menu items. */
enum class HomeMenuType { RESULT, LIVE_RESULT, REFERRAL, PROMOTION, BLOG, PRIZE_STRUCTURE }
