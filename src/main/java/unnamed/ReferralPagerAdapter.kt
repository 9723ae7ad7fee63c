package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.evneren.sure4d.server.response.UserList
import androidx.viewpager2.adapter.FragmentStateAdapter

/** My referral's pages: a [ReferralUserDetailFragment] per referred user, given as "OBJECT". */
class ReferralPagerAdapter(activity: FragmentActivity, val users: List<UserList>) : FragmentStateAdapter(activity) {
    override fun getItemCount() = users.size

    override fun createFragment(position: Int) = ReferralUserDetailFragment().apply { arguments = bundleOf("OBJECT" to users[position]) }
}
