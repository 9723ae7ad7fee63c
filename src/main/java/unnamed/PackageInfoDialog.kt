package unnamed

import androidx.fragment.app.DialogFragment

/** Shows a package's details in a dialog. */
class PackageInfoDialog : DialogFragment()
