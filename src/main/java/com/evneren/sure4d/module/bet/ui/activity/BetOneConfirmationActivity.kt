/*
 * Shows a bet confirmation screen. It reads a CustomPlaceBetParam from the launch intent, builds a
 * pool grid and a bet list, and hands the parameter and user events to a Koin-resolved
 * BetRoundViewModel. Events go out through LiveEvent sources passed to viewModel.input, and
 * results come back through observe callbacks that update views, adapters and dialogs. The bet
 * adapter's state is kept in the instance-state bundle.
 */
package com.evneren.sure4d.module.bet.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evneren.sure4d.R
import com.evneren.sure4d.module.bet.model.BetTwoOpenKeyboardModel
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import unnamed.ActivityBetOneConfirmationBinding
import unnamed.AlertActivity
import unnamed.BetAdapter
import unnamed.BetClickListener
import unnamed.BetOneSuccessActivity
import unnamed.BetRoundViewModel
import unnamed.DispatchCallback
import unnamed.LiveEvent
import unnamed.PoolAdapter
import unnamed.throttleClick

class BetOneConfirmationActivity : AlertActivity() {

    override val toolbarTitle: String get() = getString(R.string.bet_now)

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Resolved lazily from the activity's viewModelStore, so the same instance survives
     * configuration changes. NONE skips synchronization on first access.
     */
    @OptIn(KoinInternalApi::class)
    private val viewModel: BetRoundViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            BetRoundViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    private lateinit var binding: ActivityBetOneConfirmationBinding

    /**
     * placeBetParams, selectedIndex, currentIndex, toggleKeyboard and inputValue feed view-model
     * inputs. poolAdapter and betAdapter hold the adapters, which are read back through value.
     */
    private val placeBetParams = LiveEvent<CustomPlaceBetParam>()
    private val poolAdapter = LiveEvent(PoolAdapter())
    private val betAdapter = LiveEvent<BetAdapter>()
    val selectedIndex = LiveEvent<Int>()
    private val currentIndex = LiveEvent<Int>()
    val toggleKeyboard = LiveEvent<Int>()
    val inputValue = LiveEvent<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the place-bet parameter passed under the "OBJECT" extra
        val launchIntent: Intent? = intent
        if (launchIntent != null) {
            val paramClass: KClass<*> = CustomPlaceBetParam::class
            val extra: Any? = if (paramClass == String::class) {
                launchIntent.getStringExtra("OBJECT")
            } else if (paramClass == Int::class) {
                launchIntent.getIntExtra("OBJECT", 0)
            } else if (paramClass == Double::class) {
                launchIntent.getDoubleExtra("OBJECT", 0.0)
            } else if (paramClass == Boolean::class) {
                launchIntent.getBooleanExtra("OBJECT", false)
            } else if (Parcelable::class.java.isAssignableFrom(CustomPlaceBetParam::class.java)) {
                // On API 33 and later the typed getParcelableExtra is used. Earlier versions read
                // an untyped Parcelable and cast it, which yields null for another type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    launchIntent.getParcelableExtra("OBJECT", CustomPlaceBetParam::class.java)
                } else {
                    launchIntent.getParcelableExtra<Parcelable>("OBJECT") as? CustomPlaceBetParam
                }
            } else {
                null
            }
            (extra as? CustomPlaceBetParam)?.also {
                // placeBetParams gets a value only when the extra is a CustomPlaceBetParam.
                placeBetParams.accept(it)
            }
        }

        val activityBinding = ActivityBetOneConfirmationBinding.inflate(layoutInflater)

        val poolRecyclerView = activityBinding.poolRecyclerView
        // Pools are laid out ten to a row.
        poolRecyclerView.layoutManager = GridLayoutManager(getActivityContext(), 10)
        // With splitting off, one touch sequence goes to a single child, so two items can't be
        // pressed at once with different fingers.
        poolRecyclerView.isMotionEventSplittingEnabled = false
        poolRecyclerView.adapter = poolAdapter.value

        // The adapter is stored before its value is read for the list below and by the observers
        // that follow.
        betAdapter.accept(BetAdapter(BetClickListener(this)))

        val betRecyclerView = activityBinding.betOneRecyclerViewLayout.recyclerView
        betRecyclerView.layoutManager = LinearLayoutManager(getActivityContext())
        betRecyclerView.isMotionEventSplittingEnabled = false
        betRecyclerView.adapter = betAdapter.value

        binding = activityBinding
        // binding must be set before the observers below, whose callbacks read it.
        contentBinding = activityBinding
        bindViewModel(viewModel)

        viewModel.disposable.accept(createDisposable())

        viewModel.input(placeBetParams) {
            viewModel.setPlaceBetParam(it)
        }

        viewModel.input(initEvent) {
            viewModel.getPool()
        }

        viewModel.input(toggleKeyboard) {
            viewModel.toggleToCustomKeyboard(it)
        }

        viewModel.input(selectedIndex) {
            viewModel.updateLastSelectedIndex(it)
        }

        viewModel.input(currentIndex) {
            viewModel.updateIBoxIndex(it)
        }

        viewModel.input(binding.confirmButton.throttleClick(500L)) {
            viewModel.confirmBet()
        }

        viewModel.input(inputValue) {
            viewModel.updateInputValue(it)
        }

        observe(viewModel.drawDate) {
            binding.dateTextView.text = it
        }

        observe(viewModel.refreshPool) {
            // A null refresh is ignored; otherwise the pool goes to the bet adapter's
            // additionalSetPool.
            it?.let {
                betAdapter.value?.let { adapter -> adapter.additionalSetPool(it) }
            }
        }

        observe(viewModel.inputValue) {
            // The list scrolls to the index getIndexByClickedInputListener returns, even when the
            // new value is null. Only a non-null value marks the input clicked and loads the data.
            betAdapter.value?.getIndexByClickedInputListener()?.let { index ->
                binding.betOneRecyclerViewLayout.recyclerView.scrollToPosition(index)
            }

            it?.let {
                betAdapter.value?.isInputClicked(true)
                betAdapter.value?.setInputData(it)
            }
        }

        observe(viewModel.confirmButtonEnabled) {
            binding.confirmButton.isEnabled = it
        }

        observe(viewModel.error) {
            // Nothing is shown without an errorDialog; otherwise its message is replaced before it
            // shows.
            errorDialog?.apply { setMessage(it) }?.show()
        }

        observe(viewModel.prepareGlobalDialog) {
            globalDialog?.show()
        }

        observe(viewModel.toggleCustomKeyboard) {
            // The entered number returns through inputValue to updateInputValue.
            performKeyboardInteraction(it)
        }

        observe(viewModel.poolList) { poolAdapter.value?.setData(it) }

        observe(viewModel.betPlaced) { DispatchCallback(1, this).accept(it) }

        observe(viewModel.nextForm) {
            navigateToSuccessScreen(BetOneSuccessActivity::class.java)
        }

        // This fires last, once every input and observer is registered, so the initEvent input is
        // wired before getPool is requested.
        initEvent.accept(Unit)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so betAdapter already holds the adapter being restored.
        betAdapter.value?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The adapter writes its state into the same bundle as the activity.
        betAdapter.value?.saveState(outState)
    }

    override val isBackEnabled: Boolean get() = true

    /** Opens a number keyboard for a new Big amount of the line the [request] names. */
    private fun performKeyboardInteraction(request: BetTwoOpenKeyboardModel) {
        // A null or false toggle opens nothing.
        if (request.toggleCustomKeyboard != true) return
        // TYPE_CLASS_NUMBER offers digits only, with no sign or decimal point.
        val field = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        // OK parses the text with toIntOrNull. Empty text or a number past Int range gives null
        // and sends nothing, while 250 sends 250 to inputValue. Cancel just closes the dialog.
        AlertDialog.Builder(this).setTitle(R.string.big).setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ -> field.text.toString().toIntOrNull()?.let(inputValue::accept) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
