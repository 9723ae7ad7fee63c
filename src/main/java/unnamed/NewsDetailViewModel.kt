/*
 * Holds one article for the news detail page to observe.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.evneren.sure4d.server.response.Article

/** One news article. */
class NewsDetailViewModel : ViewModel() {
    val newsDetailLiveData = LiveEvent<Article>()
}
