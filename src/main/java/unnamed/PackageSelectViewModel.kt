/*
 * Holds the package text, a one-shot release signal and an integer error.
 */
package unnamed

import androidx.lifecycle.ViewModel

/** Chooses a package before release. */
class PackageSelectViewModel : ViewModel() {
    val packages = LiveEvent<String>()
    val onPackageRelease = LiveEvent<Unit>(replay = false)
    val error = LiveEvent<Int>(replay = false)
}
