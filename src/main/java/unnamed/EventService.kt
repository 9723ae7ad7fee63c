/*
 * Retrofit interface for the content endpoints; each call returns an RxJava Observable, and the
 * paths resolve against the base URL the service is created with.
 */
package unnamed

import com.evneren.sure4d.server.response.Announcements
import com.evneren.sure4d.server.response.Article
import com.evneren.sure4d.server.response.EventProduct
import com.evneren.sure4d.server.response.MessageCover
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** Server calls for content: event products, partnership, blog articles and promotions. */
interface EventService {
    @GET("events")
    fun getEventProducts(): Observable<ArrayList<EventProduct>>

    @GET("partnership")
    fun getPartnership(): Observable<MessageCover>

    @GET("articles/categories")
    fun getCategories(): Observable<ArrayList<Announcements>>

    /**
     * Retrofit leaves a null category out of the query; page selects which page of articles comes
     * back.
     */
    @GET("articles")
    fun getArticles(@Query("category") category: String?, @Query("page") page: Int): Observable<ArrayList<Article>>

    @GET("promotions")
    fun getPromotions(): Observable<ArrayList<Article>>
}
