package unnamed

import com.evneren.sure4d.server.response.DrawResult

/** The list of draw results: a row's draw date, provider and drawn numbers. */
class ResultAdapter : BaseListAdapter() {
    override fun label(item: Any?) = (item as DrawResult).run { "$drawDate  $provider\n${numbers.orEmpty().joinToString("  ")}" }
}
