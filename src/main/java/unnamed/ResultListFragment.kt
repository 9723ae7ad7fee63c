/*
 * Shows draw results in a RecyclerView whose adapter is the ResultAdapter held in listAdapter.
 * Once the view exists, it subscribes to the results of the view model shared with the activity,
 * passes each emission to CallbackDispatcher with kind 7 and this fragment, and then asks for a
 * load. The subscription is kept in disposables and cleared with the view, so each new view
 * subscribes exactly once.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** A list of draw results, loaded from the server and handed to the list by CallbackDispatcher 7. */
class ResultListFragment : Fragment() {
    val listAdapter = LiveEvent(ResultAdapter())
    private val viewModel: ResultViewModel by activityViewModel()
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter.value
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing before loadResults means a result that arrives at once already has an
        // observer.
        disposables.add(viewModel.results.subscribe { CallbackDispatcher(7, this).accept(it) })
        viewModel.loadResults()
    }

    override fun onDestroyView() {
        // clear keeps the CompositeDisposable usable, so the next onViewCreated can add to it
        // again.
        disposables.clear()
        super.onDestroyView()
    }
}
