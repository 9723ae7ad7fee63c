package unnamed

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.evneren.sure4d.module.account.ui.activity.MyReferralActivity
import com.evneren.sure4d.module.wallet.ui.activity.HistoryActivity
import com.evneren.sure4d.server.response.EventProduct
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A home-page screen that shows a title and lines of text. */
abstract class InfoPageActivity(private val titleRes: Int) : AlertActivity() {
    override val toolbarTitle: String get() = getString(titleRes)

    abstract fun lines(): List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val form = PageForm(this)
        form.text(lines().joinToString("\n\n"), R.id.pageTextView)
        contentBinding = ViewBinding { form.root }
    }
}

/** The draw results page of the home feature menu: a [ResultListFragment]. */
class ResultActivity : AlertActivity() {
    private val viewModel: ResultViewModel by viewModel()
    override val toolbarTitle: String get() = getString(R.string.result)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = FrameLayout(this).apply { id = R.id.fragmentContainerLayout }
        contentBinding = ViewBinding { page }
        attachViewModel(viewModel)
        if (savedInstanceState == null) supportFragmentManager.commit { replace(R.id.fragmentContainerLayout, ResultListFragment()) }
    }
}

/** The logged-in user's profile. */
class ProfileActivity : InfoPageActivity(R.string.profile) {
    override fun lines() = profileLines()
}

/** The notification messages of the CMS data. */
class NotificationActivity : InfoPageActivity(R.string.notifications) {
    override fun lines() = listOfNotNull(SessionHelper.cmsData()?.scrollingMessage)
}

/** One event product of the home page, passed under "OBJECT". */
class EventDetailActivity : InfoPageActivity(R.string.app_name) {
    private val product get() = intent.getParcelableExtra<EventProduct>("OBJECT")
    override val toolbarTitle: String get() = product?.name ?: ""
    override fun lines() = listOfNotNull(product?.description, product?.url)
}

/** The home page's Order button opens the order history. */
typealias OrderActivity = HistoryActivity

/** The home feature menu's referral page. */
typealias ReferralActivity = MyReferralActivity
