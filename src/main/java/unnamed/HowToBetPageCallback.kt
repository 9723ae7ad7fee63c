package unnamed

import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.R

/** Shows "done" in the primary colour on a guide's last page, else "skip" in the hint colour. */
class HowToBetPageCallback(private val binding: ActivityHowToPlayBinding, private val activity: AlertActivity) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val last = position == (binding.viewPager2.adapter?.itemCount ?: 0) - 1
        binding.skipTextView.text = activity.getString(if (last) R.string.done else R.string.skip)
        binding.skipTextView.setTextColor(activity.getColor(if (last) R.color.color_primary else R.color.color_hint_text))
    }
}

typealias HowToEarnPageCallback = HowToBetPageCallback
