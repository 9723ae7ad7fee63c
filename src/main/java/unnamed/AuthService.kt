/*
 * Declares the password-reset endpoint; the params go as a JSON body and the server answers with a
 * MessageCover.
 */
package unnamed

import com.evneren.sure4d.server.body.ResetPasswordParams
import com.evneren.sure4d.server.response.MessageCover
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Server call that requests a password reset. */
interface AuthService {
    @POST("reset-password")
    fun getResetPasswordRequest(@Body params: ResetPasswordParams): Observable<MessageCover>
}
