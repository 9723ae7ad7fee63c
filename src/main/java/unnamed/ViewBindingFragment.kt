package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

typealias BaseListFragment<B> = ViewBindingFragment<B>
typealias MessageFragment = ViewBindingFragment<ViewBinding>
typealias NumberDisplayFragment = ViewBindingFragment<ViewBinding>

/**
 * Base of the app's fragments (a page in a container, or a dialog): builds [binding] with
 * [createBinding], owns the page events its view model binds, and observes outputs while its view lives.
 */
abstract class ViewBindingFragment<B : ViewBinding> : DialogFragment() {

    private var currentBinding: B? = null
    val binding: B get() = currentBinding!!

    private val viewDisposables = CompositeDisposable()

    val setupViewEvent = LiveEvent<Unit>()
    val resumeEvent = LiveEvent<Unit>()
    val refreshEvent = LiveEvent<Unit>()
    val retryEvent = LiveEvent<Unit>()
    val reloadEvent = LiveEvent<Unit>()
    val loadMore = LiveEvent<Unit>()
    val menuVisible = LiveEvent<Unit>()

    private var shownAsDialog = false

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B?

    override fun show(manager: FragmentManager, tag: String?) {
        shownAsDialog = true
        super.show(manager, tag)
    }

    /** A page (in a container or a pager) is not a dialog; only [show] makes one. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showsDialog = shownAsDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        currentBinding = createBinding(inflater, container)
        return currentBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as? SwipeRefreshLayout)?.setOnRefreshListener { refreshEvent.accept(Unit) }
    }

    override fun onResume() {
        super.onResume()
        resumeEvent.accept(Unit)
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
        currentBinding = null
    }

    /** Delivers each value of [source] to [handler] until this fragment's view is destroyed. */
    fun <T : Any> observe(source: Observable<T>, handler: ValueConsumer<in T>) {
        viewDisposables.add(source.subscribe { handler.accept(it) })
    }

    fun <T : Any> observeOutput(source: Observable<T>, handler: ValueConsumer<in T>) = observe(source, handler)

    /** Shows [viewModel]'s loading, error message and server-code outputs on the host screen. */
    fun registerViewModel(viewModel: BaseViewModel) {
        (activity as? AlertActivity)?.showOutputs(viewModel, viewDisposables)
    }

    fun bindViewModel(viewModel: BaseViewModel) = registerViewModel(viewModel)
    fun observeHelper(viewModel: BaseViewModel) = registerViewModel(viewModel)

    fun hostActivity(): FragmentActivity = requireActivity()
    fun getScopeProvider(): ViewBindingFragment<B> = this


    fun setupStyle() = setStyle(STYLE_NO_TITLE, 0)
}
