/*
 * Builds a toolbar-over-list layout in code and passes the spinner's title to a DispatchCallback
 * together with a binding of that layout. Then it lists the item names. A tap stores the spinner
 * type and the tapped position as an OK result, then hands the activity to a TransportTask. The
 * single click subscription is disposed in onDestroy.
 */
package com.evneren.sure4d.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import com.evneren.sure4d.base.SpinnerModel
import com.evneren.sure4d.base.SpinnerOutputModel
import com.google.android.material.appbar.MaterialToolbar
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.BaseListAdapter
import unnamed.DispatchCallback
import com.evneren.sure4d.base.SpinnerModelListData
import unnamed.SpinnerProviderBinding
import unnamed.ToolbarBinding
import unnamed.TransportTask

/**
 * Lists the items of the spinner in the "OBJECT" extra (a [SpinnerModel]); the tapped item is returned
 * to the caller as a [SpinnerOutputModel] under "OBJECT" and the screen closes.
 */
class SpinnerProviderPickerActivity : AppCompatActivity() {
    private var clicks: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the "OBJECT" extra is absent or of another type.
        val model = intent.getSerializableExtra("OBJECT") as SpinnerModel
        val toolbar = MaterialToolbar(this).apply { id = R.id.appToolbar }
        val list = RecyclerView(this).apply {
            id = R.id.recyclerView
            layoutManager = LinearLayoutManager(context)
        }
        // Vertical orientation puts the toolbar above the list. The ids R.id.appToolbar and
        // R.id.recyclerView were set on the two views above.
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(list)
        }
        setContentView(root)
        DispatchCallback(24, SpinnerProviderBinding(root, ToolbarBinding(toolbar))).accept(getString(model.title))
        val adapter = object : BaseListAdapter() {
            override fun label(item: Any?) = (item as SpinnerModelListData).name
        }
        adapter.submit(model.list)
        list.adapter = adapter
        clicks = adapter.itemClick.subscribe {
            // setResult runs before the TransportTask step, so the result is set while the
            // activity is still open. The spinner type comes from the incoming model, so the
            // caller can tell which picker answered.
            setResult(Activity.RESULT_OK, Intent().putExtra("OBJECT", SpinnerOutputModel(model.type, it)))
            TransportTask(28, this).accept(Unit)
        }
    }

    override fun onDestroy() {
        clicks?.dispose()
        super.onDestroy()
    }
}
