/*
 * Shows the home menu items as rows inflated from item_home_menu, setting each row's icon image
 * and title from its HomeMenuModel; the base renderer holds the list and emits the tapped item.
 */
package unnamed

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import com.evneren.sure4d.module.home.model.HomeMenuModel

/** The home page's feature menu: an icon and a title per item; a tap emits the item. */
class BannerAdapter : BetListRenderer<HomeMenuModel>() {

    /**
     * The cast is not checked per element, so an element that is not a HomeMenuModel fails only
     * when its row is bound.
     */
    @Suppress("UNCHECKED_CAST")
    fun renderBanner(list: ArrayList<*>) = setList(list as List<HomeMenuModel>)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(CommonUtils.inflate(parent, R.layout.item_home_menu, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base call sets the click listener that emits this row's item.
        super.onBindViewHolder(holder, position)
        val item = items[position] ?: return
        holder.itemView.findViewById<ImageView>(R.id.iconImageView).setImageResource(item.icon)
        holder.itemView.findViewById<TextView>(R.id.titleTextView).setText(item.title)
    }
}
