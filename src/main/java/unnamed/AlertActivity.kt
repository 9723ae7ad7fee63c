/*
 * Provides a screen base class and a small holder that passes a context to helpers. A subclass
 * assigns contentBinding, directly or through an alias. That wraps the root in a frame with a
 * hidden progress bar and, unless hasToolbar() is false, puts a Toolbar above it as the action
 * bar, with the title and up arrow read from the overridable chains. registerViewModel then
 * subscribes a view model's outputs into disposables, which onDestroy disposes together with
 * everything added through observe. Most remaining members are aliases that return the same
 * objects or call one shared method.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBinding
import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseApplication
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.main.ui.activity.MaintenanceActivity
import com.evneren.sure4d.module.main.ui.activity.StartupErrorActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Gives a screen's helpers its context for colours and drawables. */
class ResourceHelper(val context: Context)

/**
 * Base of every screen: shows [contentBinding]'s root under the app toolbar, owns the screen events
 * the view models bind, observes view-model outputs for the screen's lifetime, and shows loading,
 * messages, server-code outcomes and the permission and update dialogs.
 */
open class AlertActivity : AppCompatActivity() {

    /**
     * Each title member reads the next, ending in screenTitle() returning an empty string, so
     * overriding any link replaces everything below it. showContent reads the title once, when
     * contentBinding is set.
     */
    open val toolbarTitle: String get() = titleText
    open val titleText: String get() = screenTitle
    open val screenTitle: String get() = screenTitle()
    open fun screenTitle(): String = ""

    /**
     * The up arrow uses the same kind of chain, ending in isHomeAsUpEnabled() = true, so it shows
     * unless a link is overridden.
     */
    open val isBackEnabled: Boolean get() = hasBackButton()
    open fun hasBackButton(): Boolean = hasBackButton
    open val hasBackButton: Boolean get() = showsBackButton
    open val showsBackButton: Boolean get() = showBackButton()
    open fun showBackButton(): Boolean = isHomeAsUpEnabled()
    open fun isHomeAsUpEnabled(): Boolean = true

    /**
     * When this returns false, showContent makes the frame the content view directly, with no
     * action bar title or up arrow.
     */
    open fun hasToolbar(): Boolean = true

    /**
     * observe, registerViewModel, createDisposable and bindDisposable all share this one bag. Once
     * onDestroy disposes it, RxJava disposes anything added later right away.
     */
    val disposables = CompositeDisposable()
    var isInForeground = false
        private set
    /**
     * Holds the progress bar from the last showContent call; it is null until content is set, so
     * doOnLoadingState does nothing before then.
     */
    private var loadingView: View? = null

    /** Setting it shows the binding's root as this screen's content. */
    var contentBinding: ViewBinding? = null
        set(value) {
            field = value
            // Only a non-null value rebuilds the page. Setting null clears the field but leaves
            // the shown content, and setting a second binding replaces the whole page, including
            // the toolbar.
            if (value != null) showContent(value.root)
        }

    fun setupBinding(binding: ViewBinding) { contentBinding = binding }
    fun bindView(binding: ViewBinding) { contentBinding = binding }
    fun init(binding: ViewBinding) { contentBinding = binding }
    fun setView(binding: ViewBinding) { contentBinding = binding }
    fun bindLayout(binding: ViewBinding) { contentBinding = binding }

    /**
     * Every alias below returns this same LiveEvent, so a post through one name reaches
     * subscribers of all of them.
     */
    val createdEvent = LiveEvent<Unit>()
    val viewCreatedEvent: LiveEvent<Unit> get() = createdEvent
    val createSignal: LiveEvent<Unit> get() = createdEvent
    val initEvent: LiveEvent<Unit> get() = createdEvent
    val startTrigger: LiveEvent<Unit> get() = createdEvent
    val onCreateEvent: LiveEvent<Unit> get() = createdEvent
    val createEvent: LiveEvent<Unit> get() = createdEvent
    val startEvent: LiveEvent<Unit> get() = createdEvent

    val refreshEvent = LiveEvent<Unit>()
    val refreshSignal: LiveEvent<Unit> get() = refreshEvent
    val refreshTrigger: LiveEvent<Unit> get() = refreshEvent
    val retryEvent = LiveEvent<Unit>()
    val retrySignal: LiveEvent<Unit> get() = retryEvent
    val retryTrigger: LiveEvent<Unit> get() = retryEvent
    val resumeEvent = LiveEvent<Unit>()
    val dismissEvent = LiveEvent<Unit>()
    val exitEvent = LiveEvent<Unit>()
    val permissionGrantedEvent = LiveEvent<Unit>()
    val permissionGrantedTrigger: LiveEvent<Unit> get() = permissionGrantedEvent
    val permissionGranted: LiveEvent<Unit> get() = permissionGrantedEvent

    override fun onResume() {
        super.onResume()
        // This is set before resumeEvent fires, so its handlers already see the screen as in the
        // foreground.
        isInForeground = true
        resumeEvent.accept(Unit)
    }

    override fun onPause() {
        super.onPause()
        isInForeground = false
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy ends every subscription from observe and
        // registerViewModel, so no handler runs on a destroyed screen.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Sends the toolbar's up arrow through the back dispatcher, so registered back callbacks
        // handle it the same way as the back key.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    private fun showContent(content: View) {
        val frame = FrameLayout(this)
        frame.addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val progress = ProgressBar(this).apply { visibility = View.GONE }
        // Added after the content so it draws on top, centred over the content area only, not over
        // the toolbar.
        frame.addView(progress, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        loadingView = progress
        if (!hasToolbar()) return setContentView(frame)
        val page = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val toolbar = Toolbar(this).apply { id = R.id.appToolbar }
        page.addView(toolbar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 lets the frame take whatever height the toolbar leaves.
        page.addView(frame, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(page)
        // This must come after setContentView and before the title calls, because supportActionBar
        // is null until a toolbar is set; AppCompat throws if the theme already supplies an action
        // bar.
        setSupportActionBar(toolbar)
        supportActionBar?.title = toolbarTitle
        supportActionBar?.setDisplayHomeAsUpEnabled(isBackEnabled)
    }

    /** Delivers each value of [source] to [handler] until this screen is destroyed. */
    fun <T : Any> observe(source: Observable<T>, handler: ValueConsumer<in T>) {
        // Subscribes with only an onNext handler, on whatever thread source emits. An error from
        // source has no handler here and goes to RxJavaPlugins.onError.
        disposables.add(source.subscribe { handler.accept(it) })
    }

    fun <T : Any> observeBinding(source: Observable<T>, handler: ValueConsumer<in T>) = observe(source, handler)
    fun <T : Any> observeField(source: Observable<T>, handler: ValueConsumer<in T>) = observe(source, handler)
    fun <T : Any> observeLive(source: Observable<T>, handler: ValueConsumer<in T>) = observe(source, handler)
    fun <T : Any> observeValue(source: Observable<T>, handler: ValueConsumer<in T>) = observe(source, handler)
    fun <T : Any> bindOutput(source: Observable<T>, handler: ValueConsumer<in T>) = observe(source, handler)

    /** Shows [viewModel]'s loading, error message and server-code outputs on this screen. */
    fun registerViewModel(viewModel: BaseViewModel) = showOutputs(viewModel, disposables)
    fun bindViewModel(viewModel: BaseViewModel) = registerViewModel(viewModel)
    fun setupViewModel(viewModel: BaseViewModel) = registerViewModel(viewModel)
    fun attachViewModel(viewModel: BaseViewModel) = registerViewModel(viewModel)

    /**
     * The bag is a separate parameter, so outputs can be tied to another lifetime. The four
     * session-ending codes all pass their emitted string to logOut, while the maintenance output
     * ignores its value.
     */
    internal fun showOutputs(viewModel: BaseViewModel, bag: CompositeDisposable) {
        bag.add(viewModel.loadingState.subscribe { doOnLoadingState(it, this) })
        bag.add(viewModel.errorMessage.subscribe { showMessage(it) })
        bag.add(viewModel.ERROR_CODE_MAINTENANCE.subscribe { openMaintenanceScreen() })
        for (output in listOf(viewModel.ERROR_CODE_INVALID_TOKEN, viewModel.ERROR_CODE_FORCE_LOGOUT, viewModel.ERROR_CODE_BET_KICK_OUT, viewModel.ERROR_CODE_BE_LOCKED)) {
            bag.add(output.subscribe { logOut(it) })
        }
    }

    fun doOnLoadingState(state: LoadingState?, activity: AlertActivity) {
        // Only SUCCESS or null hides the progress bar; any other LoadingState shows it. It acts on
        // the given activity's bar, which may not be this screen's.
        activity.loadingView?.visibility = if (state == LoadingState.SUCCESS || state == null) View.GONE else View.VISIBLE
    }

    private fun openMaintenanceScreen() {
        // NEW_TASK with CLEAR_TASK clears the existing task before the new screen starts, so back
        // cannot return to earlier screens.
        startActivity(Intent(this, MaintenanceActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** The session is over on the server: ends it here, says why and returns to the main screen. */
    private fun logOut(message: String) {
        // The session is ended first, before the main screen starts. The toast stays visible
        // across the switch because a Toast is not tied to this activity's window.
        SessionHelper.logout()
        showMessage(message)
        openMainScreen()
    }

    fun openMainScreen() {
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    fun showMessage(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    fun toast(message: String) = showMessage(message)

    fun showAlert(title: String, message: String) {
        // The OK button has no listener, so it only dismisses the dialog.
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /** A failed start: the startup error screen, whose retry starts again from the splash. */
    fun showError(message: String) {
        // Finishing this screen keeps back from returning to it.
        startActivity(Intent(this, StartupErrorActivity::class.java))
        finish()
    }

    fun showUpdateDialog(message: String) = showAlert(getString(R.string.update_available), message)

    /** A dialog saying the last request failed (made on each read). */
    val errorDialog: AlertDialog?
        get() = AlertDialog.Builder(this).setMessage(R.string.unexpected_error).setPositiveButton(android.R.string.ok, null).create()
    val globalDialog: AlertDialog? get() = errorDialog

    /** Opens [screen] in place of this one. */
    fun navigateToSuccessScreen(screen: Class<*>) {
        startActivity(Intent(this, screen))
        finish()
    }

    /** Keeps the system keyboard away from a screen that types with its own keypad. */
    fun prepareView() = window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

    /** Explains why [permissions] are needed and asks for them (request code 1). */
    fun showPermissionDialog(title: String, message: String, permissions: Array<String>) {
        // Only the OK button makes the request; the result arrives in onRequestPermissionsResult
        // with request code 1, and cancel closes the dialog without asking.
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> ActivityCompat.requestPermissions(this, permissions, 1) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun showRationale(title: String, message: String, permissions: Array<String>) = showPermissionDialog(title, message, permissions)

    /** Offers the app's system settings page, where a denied permission can be turned on. */
    fun goToSetting(title: String) {
        // The package URI opens this app's own details page rather than the general settings list.
        AlertDialog.Builder(this).setTitle(title)
            .setPositiveButton(R.string.go_to_settings) { _, _ ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun showPermissionSettingDialog(title: String) = goToSetting(title)

    fun permissionHelper(): PermissionHelper = PermissionHelper
    /**
     * Throws ClassCastException if the app's Application class is not a BaseApplication.
     */
    fun baseApplication(): BaseApplication = application as BaseApplication

    /**
     * All four return the activity itself; appContext also gives this activity, not
     * applicationContext.
     */
    fun getActivityContext(): Context = this
    fun activityContext(): Context = this
    fun currentContext(): Context = this
    fun appContext(): Context = this

    /**
     * Builds a new ResourceHelper on each call, including each read of resourceHelper.
     */
    fun resourceManager(): ResourceHelper = ResourceHelper(this)
    fun getResourceManager(): ResourceHelper = resourceManager()
    fun getResourceProvider(): ResourceHelper = resourceManager()
    val resourceHelper: ResourceHelper get() = resourceManager()

    /**
     * Both return the screen's own bag, not a new one, so disposing it ends every subscription
     * this screen holds.
     */
    fun createDisposable(): CompositeDisposable = disposables
    fun bindDisposable(): CompositeDisposable = disposables

    /** This screen, handed to view models that act on it. */
    fun lifecycleProvider(): AlertActivity = this
    fun lifecycleEvent(): AlertActivity = this
    fun activityLifecycle(): AlertActivity = this
    fun screenEvents(): AlertActivity = this
    fun owner(): AlertActivity = this
    fun viewScope(): AlertActivity = this
}
