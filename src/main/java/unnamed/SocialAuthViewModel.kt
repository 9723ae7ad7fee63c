/*
 * Holds the social sign-in events and resolves strings through the application context, so no
 * activity reference is kept.
 */
package unnamed

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import com.evneren.sure4d.module.authenticate.model.SocialRegisterModel

/** Social sign-in: registers the account the provider returned, or reports the failure. */
class SocialAuthViewModel(application: Application) : AndroidViewModel(application) {
    val socialRegisterEvent = LiveEvent<SocialRegisterModel>(replay = false)
    val socialLoginFailedEvent = LiveEvent<Unit>(replay = false)
    val errorMessage = LiveEvent<String>(replay = false)

    fun showError(message: String) = errorMessage.post(message)

    /**
     * Uses the application's resources, so the text follows the application context's locale.
     */
    fun getString(@StringRes res: Int): String = getApplication<Application>().getString(res)
}
