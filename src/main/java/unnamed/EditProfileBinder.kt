package unnamed

import android.view.View

/** The edit-profile form's mobile code field. */
class EditProfileBinder(val spinnerEditText: View)

/** The edit-profile screen's mobile code spinner. */
class ActivityEditProfileBinding(val mobileCodeSpinner: View)
