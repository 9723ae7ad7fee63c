package unnamed

import com.evneren.sure4d.server.body.ReBuyCancelBetParam
import com.evneren.sure4d.server.response.ReBetCover
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Server call that fetches an earlier ticket to buy again. */
interface BetApiService {
    @POST("bet/rebuy")
    fun reBuyBet(@Body params: ReBuyCancelBetParam): Observable<ReBetCover>
}
