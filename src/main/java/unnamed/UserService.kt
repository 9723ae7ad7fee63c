package unnamed

import com.evneren.sure4d.server.body.UpdateFcmParams
import com.evneren.sure4d.server.response.MessageCover
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Server call that registers the device's push token. */
interface UserService {
    @POST("fcm-token")
    fun updateFcmToken(@Body params: UpdateFcmParams): Observable<MessageCover>
}
