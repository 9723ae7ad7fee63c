/*
 * Runs a splash screen without a toolbar. It binds the splash view model to a
 * CustomSplashScreenInput and turns the model's outputs into navigation, logo display, update
 * dialogs and errors. It then fires createdEvent, or waits for BaseApplication.readyEvent instead
 * when the permission helper reports not granted. Notification permission results for request code
 * 1 are handled here: they either emit permissionGrantedEvent or steer the user to settings or a
 * permission dialog.
 */
package com.evneren.sure4d.module.authenticate.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseApplication
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertActivity
import unnamed.CustomSplashScreenInput
import unnamed.SplashScreenBinding
import unnamed.SplashScreenViewModel

class CustomSplashScreenActivity : AlertActivity() {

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

        viewModel.bindInput(CustomSplashScreenInput(this))

        val viewModel = viewModel
        val binding = binding

        // All four observers are registered before createdEvent is emitted below.
        observe(viewModel.mainScreenEvent) { openMainScreen() }

        observe(viewModel.splashLogo) { binding.showLogo(it) }

        observe(viewModel.updateDialogEvent) { showUpdateDialog(it) }

        observe(viewModel.errorEvent) { showError(it) }

        // Compares with false, so a null current value takes the immediate path and emits
        // createdEvent at once.
        if (permissionHelper().granted.current() == false) {
            baseApplication()
            observe(BaseApplication.readyEvent) { createdEvent.emit(Unit) }
            return
        }
        createdEvent.emit(Unit)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled; other codes fall through with no action.
        when (requestCode) {
            1 -> {
                // An empty grantResults array ends handling; only the first result is examined.
                when (grantResults.firstOrNull() ?: return) {
                    PackageManager.PERMISSION_GRANTED -> permissionGrantedEvent.emit(Unit)
                    PackageManager.PERMISSION_DENIED -> {
                        // After a denial, false means no rationale is expected, which leads to the
                        // settings route below rather than a dialog.
                        val isRational = ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS
                        )

                        if (!isRational) {
                            val title = getString(
                                R.string.needs_access_to_your_value,
                                getString(R.string.notification)
                            )
                            goToSetting(title)
                            return
                        }

                        // On API levels below TIRAMISU, a denial that still warrants a rationale
                        // is ignored.
                        when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            true -> {

                                val message =
                                    getString(R.string.the_permission_was_disabled_and_some_feature_might_not_be_able_to_use)
                                val title = getString(
                                    R.string.needs_access_to_your_value,
                                    getString(R.string.notification)
                                )
                                showPermissionDialog(
                                    title,
                                    message,
                                    arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                                )
                            }
                            else -> {}
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
