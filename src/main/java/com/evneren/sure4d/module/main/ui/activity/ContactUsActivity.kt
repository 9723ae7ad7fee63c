/*
 * Shows a contact screen. It inflates a layout holding one RecyclerView and attaches a single
 * ContactUsAdapter to it. It wires a ContactUsViewModel both ways: the init signal and the
 * adapter's items are bound in as inputs, and the activity observes the view model's loading
 * state, contact list, per-channel contact actions and error codes. The init signal is posted only
 * after every input and observer is in place.
 */
package com.evneren.sure4d.module.main.ui.activity

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertActivity
import unnamed.BindingViews
import unnamed.ClickActionDispatcher
import unnamed.TaskDispatcher2
import unnamed.TransportTask
import unnamed.ContactUsAdapter
import unnamed.ContactUsBinding
import unnamed.ContactUsViewModel
import unnamed.InitCallbacks
import unnamed.ItemCallbacks
import unnamed.LiveEvent
import unnamed.LoadingCallbacks
import unnamed.Logger
import unnamed.LoginCallbacks
import unnamed.NavigationCallbacks
import unnamed.ProfileCallbacks
import unnamed.ResultCallbacks
import unnamed.TabCallbacks
import unnamed.WalletCallbacks

class ContactUsActivity : AlertActivity() {

    override val toolbarTitle: String get() = getString(R.string.contact_us)
    override val showsBackButton: Boolean get() = true
    private val viewModel: ContactUsViewModel by viewModel()

    /**
     * Created once with the activity. The same adapter instance is set on the RecyclerView and
     * supplies the items bound into the view model, so the list and the view model input share one
     * adapter.
     */
    private val adapterLiveEvent = LiveEvent(ContactUsAdapter())
    val adapterSubject get() = adapterLiveEvent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_contact_us, null, false)
        val recyclerView = BindingViews.findChildViewById(view, R.id.recyclerView) as RecyclerView?
        if (recyclerView != null) {
            // The inflated root is cast to RelativeLayout, and this cast throws ClassCastException
            // if the layout's top view is of another type.
            val binding = ContactUsBinding(0, view as RelativeLayout, recyclerView)
            recyclerView.adapter = adapterLiveEvent.get()
            init(binding)
            attachViewModel(viewModel)

            viewModel.also { vm ->
                vm.owner.post(owner())
                vm.bindInput(initEvent, InitCallbacks(5, vm))
                vm.bindInput(adapterLiveEvent.get().items, ItemCallbacks(7, vm))
            }

            observe(viewModel.isLoading, LoadingCallbacks(10, this))
            observe(viewModel.contactList, TransportTask(10, this))
            observe(viewModel.phoneAction.map { "tel:$it" }, TaskDispatcher2(8, this))
            observe(viewModel.emailAction.map { "mailto:$it" }, TaskDispatcher2(8, this))
            observe(viewModel.whatsappAction.map { "https://wa.me/$it" }, TaskDispatcher2(8, this))
            observe(viewModel.wechatAction.map { "weixin://dl/chat?$it" }, TaskDispatcher2(8, this))
            observe(viewModel.telegramAction, ClickActionDispatcher(7, this))
            observe(viewModel.otherAction, TaskDispatcher2(8, this))

            viewModel.also { vm ->

                observe(vm.ERROR_CODE_BET_KICK_OUT, LoginCallbacks(10, this))
                observe(vm.ERROR_CODE_MAINTENANCE, ProfileCallbacks(8, this))
                observe(vm.ERROR_CODE_INVALID_TOKEN, WalletCallbacks(8, this))
                observe(vm.ERROR_CODE_BE_LOCKED, TabCallbacks(9, this))
                observe(vm.ERROR_CODE_FORCE_LOGOUT, NavigationCallbacks(7, this))
                observe(vm.SERVER_UNDER_MAINTENANCE, ResultCallbacks(8, this))

            }

            initEvent.post(Unit)
            return
        }
        // Reached only when the RecyclerView is absent. In that case the view model is never
        // attached and no event is posted.
        Logger.error("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
    }

}
