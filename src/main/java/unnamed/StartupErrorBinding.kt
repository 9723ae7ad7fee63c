package unnamed

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.google.android.material.button.MaterialButton

/** Views of the startup error screen. */
class StartupErrorBinding(private val rootView: LinearLayout, val retryButton: MaterialButton) : ViewBinding {
    override fun getRoot() = rootView
}

/** Views of the maintenance screen. */
class MaintenanceBinding(private val rootView: LinearLayout) : ViewBinding {
    val refreshButton: MaterialButton = rootView.findViewById(R.id.refreshButton)
    override fun getRoot() = rootView
}
