/*
 * Lists launcher choices from AppIconViewModel and marks the view model's selected index. A tap
 * records its position and hands the activity to a TransportTask. applyChoice then passes that
 * index to a DispatchCallback, stores it in the view model's preference and closes every activity
 * in the task.
 */
package com.evneren.sure4d.module.account.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.evneren.sure4d.base.CustomAppNameAndIcon
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertActivity
import unnamed.AppIconViewModel
import unnamed.BaseListAdapter
import unnamed.CallbackDispatcher3
import unnamed.DispatchCallback
import unnamed.LiveEvent
import unnamed.TransportTask
import unnamed.UiActionHandler
import unnamed.ValueConsumer

/**
 * Lists the launcher names and icons to choose from; a chosen one, once confirmed, becomes the launcher
 * entry and the app closes.
 */
class CustomAppNameAndIconActivity : AlertActivity() {
    private val viewModel: AppIconViewModel by viewModel()
    /**
     * onCreate posts the adapter here, so this event carries it only after the activity is
     * created.
     */
    val adapter = LiveEvent<AppIconAdapter>()
    /**
     * Stays 0 until a tap, so applyChoice before any tap uses the first entry.
     */
    private var chosenIndex = 0

    override val toolbarTitle: String get() = getString(R.string.custom_app_name_and_icon)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context) }
        val iconAdapter = AppIconAdapter()
        list.adapter = iconAdapter
        adapter.post(iconAdapter)
        contentBinding = ViewBinding { list }
        observe(iconAdapter.itemClick) {
            chosenIndex = it
            TransportTask(11, this).accept(Unit)
        }
        observe(viewModel.selectedIndex, ValueConsumer { iconAdapter.setSelectedPosition(it) })
        observe(viewModel.appIcons, UiActionHandler(8, this))
        CallbackDispatcher3(9, viewModel).accept(Unit)
    }

    /** Makes the chosen entry the launcher entry, keeps the choice and closes the app. */
    fun applyChoice() {
        DispatchCallback(6, this).accept(chosenIndex)
        // The index is stored before finishAffinity closes the app's activities.
        viewModel.appIconPreference.setSelectedIndex(chosenIndex)
        finishAffinity()
    }

    /** The launcher choices: each name with its icon. */
    class AppIconAdapter : BaseListAdapter() {
        override fun label(item: Any?) = ""

        override fun onBindViewHolder(holder: Holder, position: Int) {
            super.onBindViewHolder(holder, position)
            // Items must be CustomAppNameAndIcon; any other type makes this cast throw.
            val item = items[position] as CustomAppNameAndIcon
            holder.textView.setText(item.nameRes)
            // The icon is drawn at its intrinsic size to the left of the name.
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0)
        }

        fun submitList(list: List<CustomAppNameAndIcon>) = submit(list)
    }
}
