package unnamed

import androidx.fragment.app.Fragment
import com.evneren.sure4d.common.view.CustomSpinnerEditText

/** A page with a password field. */
class PasswordInputFragment : Fragment() {
    lateinit var passwordTextInput: CustomSpinnerEditText
}
