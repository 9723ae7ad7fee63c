/*
 * ViewBindings for the home page plus two list helpers. FragmentHomeBinding looks every view up by
 * id as soon as it is constructed and sets the layout managers of its two lists there, so inflate
 * hands back a ready binding. ItemHomeEventBinding only holds views passed in. The setList
 * extensions fill the notification marquee and the banner pager from plain string lists.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.R
import com.facebook.drawee.view.SimpleDraweeView

/** Views of the home page. */
class FragmentHomeBinding(private val rootView: View) : ViewBinding {
    val balanceTextView: TextView = rootView.findViewById(R.id.balanceTextView)
    val refreshImageView: ImageView = rootView.findViewById(R.id.refreshImageView)
    val liveTimeTextView: TextView = rootView.findViewById(R.id.liveTimeTextView)
    val notificationListText: TextView = rootView.findViewById(R.id.notificationListText)
    val bannerViewPager: ViewPager2 = rootView.findViewById(R.id.bannerViewPager)
    val betOneLinearLayout: LinearLayout = rootView.findViewById(R.id.betOneLinearLayout)
    val betTwoLinearLayout: LinearLayout = rootView.findViewById(R.id.betTwoLinearLayout)
    val betThreeLinearLayout: LinearLayout = rootView.findViewById(R.id.betThreeLinearLayout)
    val orderLayout: LinearLayout = rootView.findViewById(R.id.orderLayout)
    val homeFeatureMenuRecyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.homeFeatureMenuRecyclerView)
        .apply { layoutManager = GridLayoutManager(context, 3) }
    val homeEventRecyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.homeEventRecyclerView)
        .apply { layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
            FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, container, attach))
    }
}

/** Views of one event product card on the home page. */
class ItemHomeEventBinding(
    private val rootView: ConstraintLayout,
    val backgroundImageView: SimpleDraweeView,
    val containerLayout: FrameLayout,
    val growEventImage: SimpleDraweeView,
    val hotImageView: ImageView
) : ViewBinding {
    override fun getRoot() = rootView
}

/** Shows the notification messages one after another in the marquee line. */
fun TextView.setList(messages: List<String>) {
    // Eight spaces separate the messages; an empty list leaves the text empty.
    text = messages.joinToString("        ")
}

/** Shows the banner images, one page each. */
fun ViewPager2.setList(banners: List<String>) {
    // Each call installs a new adapter over banners, so a new list replaces the pages instead of
    // adding to them.
    adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(SimpleDraweeView(parent.context).apply {
                // ViewPager2 requires every page to fill the whole pager, hence MATCH_PARENT in
                // both directions.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            (holder.itemView as SimpleDraweeView).setImageURI(banners[position])

        override fun getItemCount() = banners.size
    }
}
