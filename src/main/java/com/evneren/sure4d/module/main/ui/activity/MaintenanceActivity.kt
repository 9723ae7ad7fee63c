/*
 * Shows a maintenance screen with a refresh button. It first checks that the layout's two button
 * guidelines exist and builds MaintenanceBinding from the root. It then routes refresh clicks into
 * refreshEvent, binds the init and refresh signals into MaintenanceViewModel, observes its
 * loadingData output and finally posts the init signal.
 */
package com.evneren.sure4d.module.main.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Guideline
import com.evneren.sure4d.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertActivity
import unnamed.BindingViews
import unnamed.Logger
import unnamed.MaintenanceBinding
import unnamed.MaintenanceCallbacks
import unnamed.MaintenanceViewModel
import unnamed.ResultCallbacks
import unnamed.TabCallbacks

class MaintenanceActivity : AlertActivity() {

    private lateinit var binding: MaintenanceBinding
    override val toolbarTitle: String get() = ""
    override val showsBackButton: Boolean get() = false
    private val viewModel: MaintenanceViewModel by viewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_maintenance, null, false)
        var missingId = R.id.firstLayoutButtonLeftGL
        // The two guidelines are only checked for presence. missingId is advanced before the
        // second lookup, so the log names whichever guideline is absent.
        if ((BindingViews.findChildViewById(view, R.id.firstLayoutButtonLeftGL) as Guideline?) != null) {
            missingId = R.id.firstLayoutButtonRightGL
            if ((BindingViews.findChildViewById(view, R.id.firstLayoutButtonRightGL) as Guideline?) != null) {
                val maintenanceBinding = MaintenanceBinding(view as LinearLayout)
                init(maintenanceBinding)
                binding = maintenanceBinding
                // Each click posts to refreshEvent, which is bound into the view model below as
                // its refresh input.
                maintenanceBinding.refreshButton.setOnClickListener { refreshEvent.post(Unit) }

                attachViewModel(viewModel)

                viewModel.also { vm ->
                    vm.bindInput(initEvent, MaintenanceCallbacks(5, vm))
                    vm.bindInput(refreshEvent, ResultCallbacks(19, vm))
                }

                viewModel.also { vm ->

                    observe(vm.loadingData, TabCallbacks(22, this))

                }
                initEvent.post(Unit)
                return
            }
        }
        // Reached when either guideline is missing; no view model is attached and nothing is
        // posted.
        Logger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
