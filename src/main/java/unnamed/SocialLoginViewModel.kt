package unnamed

import androidx.lifecycle.ViewModel
import com.evneren.sure4d.module.authenticate.model.SocialRegisterModel

/** Registers a user who signed in with a social account. */
class SocialLoginViewModel : ViewModel() {
    val socialRegister = LiveEvent<SocialRegisterModel>()
}
