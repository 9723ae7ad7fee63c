/*
 * Retrofit declaration of the logout POST; the companion builds the service for a base URL on each
 * call and issues it.
 */
package unnamed

import com.evneren.sure4d.server.response.MessageCover
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.POST

/** Server call that ends the session. */
interface UserApi {
    @POST("logout")
    fun logout(): Observable<MessageCover>

    companion object {
        fun logout(baseUrl: String): Observable<MessageCover> =
            ApiServiceFactory.create(UserApi::class.java, baseUrl, 60L).logout()
    }
}
