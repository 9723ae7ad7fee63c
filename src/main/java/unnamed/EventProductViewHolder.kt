package unnamed

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/** Holder of one event product card; stops the hot card's animation when reused. */
class EventProductViewHolder(val binding: ItemHomeEventBinding) : RecyclerView.ViewHolder(binding.root) {

    val resourceManager = HolderResources(binding.root.context)
    val dpConverter get() = resourceManager

    fun reset() {
        (binding.containerLayout.background as? AnimationDrawable)?.stop()
    }

    /** The holder's context and dp to pixel conversion. */
    class HolderResources(val context: Context) {
        fun toPx(dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()
    }
}
