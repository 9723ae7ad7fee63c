package unnamed

import com.evneren.sure4d.server.response.Article

/** The promotion list: one row per promotion title; a tap emits its position on [itemClick]. */
class PromotionAdapter : BaseListAdapter() {
    override fun label(item: Any?) = (item as Article).title.orEmpty()
}
