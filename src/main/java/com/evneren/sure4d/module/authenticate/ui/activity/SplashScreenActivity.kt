/*
 * Runs the splash screen variant that uses a SplashScreenInput. The view model's outputs drive
 * navigation, logo display, update dialogs and errors, and createdEvent starts the flow.
 * createdEvent is deferred to BaseApplication.readyEvent when the permission helper reports not
 * granted. Notification permission outcomes arrive through an activity result launcher rather than
 * a request-code callback.
 */
package com.evneren.sure4d.module.authenticate.ui.activity

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseApplication
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertActivity
import unnamed.SplashScreenBinding
import unnamed.SplashScreenInput
import unnamed.SplashScreenViewModel

class SplashScreenActivity : AlertActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }
    override fun screenTitle(): String {
        return ""
    }

    private val viewModel: SplashScreenViewModel by viewModel()
    lateinit var binding: SplashScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashScreenBinding.inflate(layoutInflater)
        setupBinding(binding)
        setupViewModel(viewModel)
        viewModel.bindInput(SplashScreenInput(this))

        val viewModel = viewModel
        val binding = binding

        // with(viewModel) lets the outputs be named without a prefix, while the observers still
        // belong to this activity.
        with(viewModel) {
            observe(mainScreenEvent) { openMainScreen() }
            observe(splashLogo) { binding.showLogo(it) }
            observe(updateDialogEvent) { showUpdateDialog(it) }
            observe(errorEvent) { showError(it) }
        }

        // Only an explicit false defers; a null current value emits createdEvent immediately.
        if (permissionHelper().granted.current() == false) {
            baseApplication()
            observe(BaseApplication.readyEvent) { createdEvent.emit(Unit) }
            return
        }
        createdEvent.emit(Unit)
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * Registered during construction, which meets the rule that result launchers must be
     * registered before the activity is started.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                permissionGrantedEvent.emit(Unit)
            } else {
                // A denied request with no rationale to show goes to settings and returns from the
                // lambda, skipping the dialog branch.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    val title =
                        getString(
                            R.string.needs_access_to_your_value,
                            getString(R.string.notification)
                        )
                    goToSetting(title)
                    return@registerForActivityResult
                }

                // The permission dialog is offered only on TIRAMISU or later; older API levels do
                // nothing on this path.
                when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    true -> {

                        val message =
                            getString(R.string.the_permission_was_disabled_and_some_feature_might_not_be_able_to_use)
                        val title =
                            getString(
                                R.string.needs_access_to_your_value,
                                getString(R.string.notification)
                            )
                        showPermissionDialog(title, message, arrayOf(Manifest.permission.POST_NOTIFICATIONS))
                    }
                    else -> {}
                }
            }
        }
}
