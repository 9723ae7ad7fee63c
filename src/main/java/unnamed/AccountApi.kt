/*
 * Retrofit declarations for the profile and referral endpoints, each returning an RxJava
 * Observable that sends its request when subscribed.
 */
package unnamed

import com.evneren.sure4d.server.body.UpdateProfileParam
import com.evneren.sure4d.server.response.ReferralCover
import com.evneren.sure4d.server.response.User
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Server calls for the user's profile (with balance) and referrals. */
interface AccountApi {
    @GET("profile")
    fun getProfile(): Observable<User>

    /**
     * Sends the form as the request body and answers with the updated User.
     */
    @POST("profile")
    fun updateProfile(@Body params: UpdateProfileParam): Observable<User>

    @GET("referral")
    fun getReferral(): Observable<ReferralCover>
}
