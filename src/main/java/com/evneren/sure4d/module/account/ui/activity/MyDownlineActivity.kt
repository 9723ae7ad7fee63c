/*
 * Shows a toolbar screen that lists downline usernames in a vertical RecyclerView. onCreate
 * inflates the layout and checks that three views exist, in a fixed order. It then hands the root
 * to setupBinding, fills usernames and passes the list to a DownlineAdapter. If any check fails,
 * nothing is bound, and only the first missing view's resource name is logged.
 */
package com.evneren.sure4d.module.account.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import unnamed.AlertActivity
import unnamed.DownlineAdapter
import unnamed.Logger
import unnamed.ViewFinder

class MyDownlineActivity : AlertActivity() {

    /**
     * Backing list for the adapter; onCreate appends to it rather than replacing it.
     */
    val usernames = ArrayList<String>()

    override fun screenTitle(): String {
        return getString(R.string.my_downline)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_my_downline, null, false)
        // Holds the id of the view being checked and is advanced before each lookup. If
        // firstLinearLayout exists but recyclerView does not, the log names recyclerView.
        var missingId = R.id.firstLinearLayout
        if (ViewFinder.findChildView<LinearLayout>(view, R.id.firstLinearLayout) != null) {
            missingId = R.id.recyclerView
            val recyclerView = ViewFinder.findChildView<RecyclerView>(view, R.id.recyclerView)
            if (recyclerView != null) {
                missingId = R.id.secondLinearLayout
                if (ViewFinder.findChildView<LinearLayout>(view, R.id.secondLinearLayout) != null) {
                    // The root must be a LinearLayout; any other root type makes this cast throw.
                    view as LinearLayout
                    setupBinding { view }

                    // Sample entries for the list
                    for (i in 1 until 11) {
                        // 1 until 11 excludes 11, giving ten names from "username 1" to "username
                        // 10".
                        usernames.add("username $i")
                    }

                    val adapter = DownlineAdapter()
                    recyclerView.layoutManager = LinearLayoutManager(activityContext())
                    // Declares that item changes never resize the RecyclerView itself, so it can
                    // skip re-measuring on adapter updates.
                    recyclerView.setHasFixedSize(true)
                    recyclerView.adapter = adapter

                    adapter.replaceItems(usernames)
                    return
                }
            }
        }
        // Reached only when a required view is missing from the layout
        Logger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
