/*
 * Loads promotions from EventService at the stored server URL into promotionList and sends failure
 * messages to errorMessage. selectPromotion maps a tapped position back to that list.
 */
package unnamed

import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.evneren.sure4d.server.response.Article

/** Promotions: the list from the server and the detail of a tapped one. */
class PromotionViewModel : BaseViewModel() {
    val disposableRelay = LiveEvent<CompositeDisposable>()
    val promotionList = LiveEvent<List<Article>>()
    val promotionDetail = LiveEvent<Article>(replay = false)

    fun loadPromotions() = callApi(
        ApiServiceFactory.create(EventService::class.java, SessionHelper.getServerUrl(), 60L).getPromotions(),
        { promotionList.emit(it) }, { errorMessage.emit(it.message.orEmpty()) }, true, null,
    )

    /**
     * A position outside the loaded list, or no list yet, emits nothing.
     */
    fun selectPromotion(position: Int) = promotionList.value?.getOrNull(position)?.let { promotionDetail.emit(it) }
}
