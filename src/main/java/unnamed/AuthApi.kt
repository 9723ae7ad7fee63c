/*
 * Declares the Retrofit endpoints for log-in, sign-up, startup data, bet info, draw results,
 * placing a bet and checking an order. The paths are relative, so they resolve against the base
 * URL given to ApiServiceFactory.create. Each POST sends its params as a Gson JSON body, and each
 * call runs only once its Observable is subscribed.
 */
package unnamed

import com.evneren.sure4d.server.body.CheckOrderParam
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import com.evneren.sure4d.server.body.LoginParams
import com.evneren.sure4d.server.body.RegisterParams
import com.evneren.sure4d.server.response.BetCover
import com.evneren.sure4d.server.response.BetInfoCover
import com.evneren.sure4d.server.response.DrawResult
import com.evneren.sure4d.server.response.StartupCover
import com.evneren.sure4d.server.response.User
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Server calls for log-in, sign-up, startup data, bet set-up, draw results, placing bets and order look-up. */
interface AuthApi {
    @POST("login")
    fun login(@Body params: LoginParams): Observable<User>

    @POST("register")
    fun register(@Body params: RegisterParams): Observable<User>

    @GET("startup")
    fun getStartup(): Observable<StartupCover>

    @GET("bet/info")
    fun fetchBetInfo(): Observable<BetInfoCover>

    @GET("results")
    fun getResults(): Observable<ArrayList<DrawResult>>

    @POST("bet/place")
    fun placeBet(@Body params: CustomPlaceBetParam): Observable<BetCover>

    /**
     * Takes its own param type but answers in the same BetCover shape as placeBet.
     */
    @POST("order/check")
    fun checkOrder(@Body params: CheckOrderParam): Observable<BetCover>
}
