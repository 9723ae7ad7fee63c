package unnamed

import android.os.Bundle

/** Reads the "STRING" argument of a bundle on API 33 and above. */
object Api33BundleReader {
    fun getStringParcelable(bundle: Bundle): String? = bundle.getString("STRING")
}
