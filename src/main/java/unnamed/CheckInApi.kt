/*
 * A Retrofit interface that posts the check-in parameters as a JSON body and emits the
 * MessageCover reply as an RxJava Observable.
 */
package unnamed

import com.evneren.sure4d.server.body.CheckInAttendanceParam
import com.evneren.sure4d.server.response.MessageCover
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Server call of the daily check-in. */
interface CheckInApi {
    @POST("check-in")
    fun checkInAttendance(@Body params: CheckInAttendanceParam): Observable<MessageCover>
}
