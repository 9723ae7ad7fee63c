/*
 * Binds home-screen event cards in a RecyclerView: onCreateViewHolder inflates the card layout and
 * wires its four child views by hand, and it throws if any of them is absent. onBindViewHolder
 * fills those views from the EventProduct at that position. The first card gets a wider leading
 * margin, and hot events get an animated gradient background plus a visible badge. The holder's
 * reset is called on every bind, before the hot state is applied, and again when the view is
 * recycled.
 */
package unnamed

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.evneren.sure4d.R
import com.evneren.sure4d.server.response.EventProduct
import com.facebook.drawee.view.SimpleDraweeView

class EventProductAdapter : BetListRenderer<EventProduct>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val vh = holder as EventProductViewHolder
        val model = items[position]
        val b = vh.binding
        with(b) {
            // bindingAdapterPosition 0 is the first card, which gets 20dp leading and 12dp
            // trailing margin converted to pixels; every other card gets no leading margin and the
            // same 12dp trailing gap.
            if (vh.bindingAdapterPosition == 0) {
                val layoutParams: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                with(layoutParams) {
                    this.setMargins(vh.dpConverter.toPx(20f), 0, vh.dpConverter.toPx(12f), 0)
                }
                root.layoutParams = layoutParams
            } else {
                // A holder first bound at position 0 gets the layout's own margins back.
                root.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { setMargins(0, 0, vh.dpConverter.toPx(12f), 0) }
            }

            // A null model passes null to both image views.
            backgroundImageView.setImageURI(model?.background)
            model?.background

            growEventImage.setImageURI(model?.logo)

            // reset runs before the hot branch, so whichever branch follows sets the final
            // background and badge state.
            vh.reset()
            if (model?.hot == true) {
                val drawable = vh.resourceManager.context.getDrawable(R.drawable.bg_linear_gradient)
                containerLayout.background = drawable
                // The cast requires bg_linear_gradient to inflate as an AnimationDrawable; each
                // frame fades in over 10 ms and out over 1000 ms.
                val animationDrawable = containerLayout.background as AnimationDrawable
                animationDrawable.setEnterFadeDuration(10)
                animationDrawable.setExitFadeDuration(1000)
                animationDrawable.start()

                hotImageView.visibility = View.VISIBLE
            } else {
                // Non-hot cards drop any background left from an earlier hot bind of the same
                // holder.
                containerLayout.background = null
                ViewUtils.setVisible(hotImageView, false, false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = CommonUtils.inflate(parent, R.layout.item_home_event, parent, false)
        // missingId always names the view currently being looked up, so the exception names the
        // first view that is absent; for example, a missing containerLayout yields a message
        // naming containerLayout.
        var missingId = R.id.backgroundImageView
        val backgroundImageView = ViewBindings.findChildViewById<SimpleDraweeView>(view, R.id.backgroundImageView)
        if (backgroundImageView != null) {
            missingId = R.id.containerLayout
            val containerLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.containerLayout)
            if (containerLayout != null) {
                missingId = R.id.growEventImage
                val growEventImage = ViewBindings.findChildViewById<SimpleDraweeView>(view, R.id.growEventImage)
                if (growEventImage != null) {
                    missingId = R.id.hotImageView
                    val hotImageView = ViewBindings.findChildViewById<ImageView>(view, R.id.hotImageView)
                    if (hotImageView != null) {
                        val binding = ItemHomeEventBinding(
                            view as ConstraintLayout,
                            backgroundImageView,
                            containerLayout,
                            growEventImage,
                            hotImageView
                        )
                        return EventProductViewHolder(binding)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Only holders of this adapter's own type are reset; any other holder is left as it is.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? EventProductViewHolder)?.let {
            it.reset()
        }
    }
}
