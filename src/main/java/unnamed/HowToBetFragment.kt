/*
 * Shows one numbered page of a how-to guide. Its step index travels in the fragment arguments, so
 * it survives recreation.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.evneren.sure4d.R
import com.google.android.material.textview.MaterialTextView

/** One page of a how-to guide, showing its step number. */
class HowToBetFragment() : Fragment() {

    /**
     * The empty primary constructor lets the system recreate the fragment. The index is restored
     * from the arguments.
     */
    constructor(index: Int) : this() {
        arguments = bundleOf(KEY_INDEX to index)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MaterialTextView(inflater.context).apply {
            gravity = Gravity.CENTER
            // The stored index is zero-based, so index 0 shows step 1.
            text = getString(R.string.how_to_page, requireArguments().getInt(KEY_INDEX) + 1)
        }

    companion object {
        private const val KEY_INDEX = "INDEX"
    }
}

/**
 * All three guides use this same page class.
 */
typealias HowToBetTwoFragment = HowToBetFragment
typealias HowToBetThreeFragment = HowToBetFragment
typealias HowToEarnFragment = HowToBetFragment
