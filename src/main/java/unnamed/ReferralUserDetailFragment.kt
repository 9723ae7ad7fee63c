/*
 * Shows one referred user, passed in through the fragment arguments, and lets the user start a
 * transfer or a rename. The UserList argument is read in onCreate and parked in a LiveEvent.
 * onViewCreated then subscribes the view model to it, so the user reaches setUserList only after
 * the view exists. The view model's setCurrentUserList output is bound back to the layout, and its
 * rename and transfer events open URLs.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evneren.sure4d.server.response.UserList
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.reflect.KClass

class ReferralUserDetailFragment : BaseListFragment<FragmentReferralUserDetailBinding>() {

    private val viewModel: ReferralUserDetailViewModel by viewModel()

    private val userLiveData = LiveEvent<UserList>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
        // If the arguments bundle is missing, the lookup is skipped and userLiveData stays empty.
        arguments?.let { bundle ->
            // Reads the "OBJECT" argument according to its type.
            val kClass: KClass<*> = UserList::class
            // With kClass fixed to UserList, the String, Int, Double and Boolean branches do not
            // match. The value comes from the Parcelable branch if UserList implements Parcelable,
            // and is null otherwise.
            val value: Any? = when {
                kClass == String::class -> bundle.getString("OBJECT")
                kClass == Int::class -> bundle.getInt("OBJECT", 0)
                kClass == Double::class -> bundle.getDouble("OBJECT", 0.0)
                kClass == Boolean::class -> bundle.getBoolean("OBJECT", false)
                Parcelable::class.java.isAssignableFrom(UserList::class.java) ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable("OBJECT", UserList::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<Parcelable>("OBJECT") as? UserList
                    }
                else -> null
            }
            (value as? UserList)?.let {
                // This value is pushed in onCreate, before onViewCreated subscribes. It reaches
                // the view model only because LiveEvent keeps the last value.
                userLiveData.onNext(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel(viewModel)

        binding.also { v ->
            viewModel.also { vm ->
                vm.host.onNext(hostActivity())
                // The user stored in onCreate reaches the view model here, and setCurrentUserList,
                // observed below, drives the layout's user binding.
                vm.subscribe(userLiveData) { list ->
                    vm.setUserList(list)
                }
                vm.subscribe(resumeEvent) { }
                vm.subscribe(v.transferButton.throttleClicks(500L)) {
                    vm.onTransferClick()
                }
                vm.subscribe(v.renameButton.throttleClicks(500L)) {
                    vm.onRenameClick()
                }
                // Events from the view model's own event bus are routed back into onEvent.
                vm.subscribe(vm.eventBus.subject) {
                    vm.onEvent(it)
                }
            }
        }

        binding.also { v ->
            observe(viewModel.setCurrentUserList, v::setUserList)
        }

        // Rename and transfer actions each end in a URL, which is opened from the fragment's
        // context.
        viewModel.also { vm ->
            observe(vm.renameUrlEvent) { requireContext().openUrl(it) }
            observe(vm.transferUrlEvent) { requireContext().openUrl(it) }
        }
    }

    /**
     * The view is inflated without attaching it to the container, because the fragment framework
     * attaches the returned root.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReferralUserDetailBinding {
        return FragmentReferralUserDetailBinding.inflate(inflater, container, false)
    }
}
