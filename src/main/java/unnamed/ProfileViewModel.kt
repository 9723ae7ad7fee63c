package unnamed

import androidx.lifecycle.ViewModel
import com.evneren.sure4d.server.response.User

/** The user's profile and the customer name shown from it. */
class ProfileViewModel : ViewModel() {
    val profileLiveData = LiveEvent<User>()
    val customer = LiveEvent<String>()
}
