package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evneren.sure4d.server.response.Announcements
import com.evneren.sure4d.server.response.HistoryMasterDataCover

/** Builds the page of one announcement category (tag 1). */
class PageProvider(val tag: Int, val target: Any) : () -> Fragment {
    override fun invoke(): Fragment = NoticeFragment().apply {
        arguments = Bundle().apply { putString("STRING", (target as Announcements).name) }
    }
}

/** Builds the history page of one history type (tag 0). */
class PageFragmentProvider(val tag: Int, val target: Any) : () -> Fragment {
    override fun invoke(): Fragment = HistoryFragment().apply {
        arguments = Bundle().apply { putString("STRING", (target as HistoryMasterDataCover).key) }
    }
}
