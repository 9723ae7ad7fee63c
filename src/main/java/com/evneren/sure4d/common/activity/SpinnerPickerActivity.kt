/*
 * Takes a SpinnerModel from the launching intent, hands it to the injected SpinnerViewModel and
 * lists the item names. Each tap goes to a ClickActionDispatcher bound to that view model, and the
 * screen finishes when the view model's finish stream emits. Both subscriptions share one
 * CompositeDisposable.
 */
package com.evneren.sure4d.common.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import com.evneren.sure4d.base.SpinnerModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BaseListAdapter
import unnamed.ClickActionDispatcher
import com.evneren.sure4d.base.SpinnerModelListData
import unnamed.SpinnerViewModel

/**
 * Lists the items of the spinner in the "OBJECT" extra (a [SpinnerModel]); a tapped item is sent to the
 * app's events as the picker's choice and the screen closes.
 */
class SpinnerPickerActivity : AppCompatActivity() {
    private val viewModel: SpinnerViewModel by viewModel()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spinner_picker)
        // The cast throws if the extra is missing or is not a SpinnerModel, so callers must always
        // supply it.
        val model = intent.getSerializableExtra("OBJECT") as SpinnerModel
        // The view model receives the model before the adapter and the click subscription exist.
        viewModel.spinnerModel.post(model)
        findViewById<TextView>(R.id.titleTextView).setText(model.title)
        val adapter = object : BaseListAdapter() {
            override fun label(item: Any?) = (item as SpinnerModelListData).name
        }
        adapter.submit(model.list)
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        disposables.add(adapter.itemClick.subscribe { ClickActionDispatcher(24, viewModel).accept(it) })
        disposables.add(viewModel.finish.subscribe { finish() })
    }

    override fun onDestroy() {
        // clear stops both subscriptions, so neither the adapter nor the view model calls into a
        // destroyed activity. Unlike dispose, clear leaves the container usable.
        disposables.clear()
        super.onDestroy()
    }
}
