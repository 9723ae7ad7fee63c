package unnamed

import androidx.fragment.app.Fragment

/** Package choice: the chosen package, its details and the confirm dialog. */
class PackageFragment : Fragment() {
    val selectedPackage = LiveEvent<String>()
    val packageConfirmed = LiveEvent<Unit>(replay = false)
}
