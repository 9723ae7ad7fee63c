/*
 * Holds the custom bet parameters for the bet page to observe.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.evneren.sure4d.server.body.CustomPlaceBetParam

/** Places a custom bet. */
class PlaceBetViewModel : ViewModel() {
    val customPlaceBet = LiveEvent<CustomPlaceBetParam>()
}
