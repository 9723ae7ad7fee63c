/*
 * Runs a bet entry screen built from a list of numbered rows, each an input field fed by two
 * in-app keyboards, a bet keyboard and a provider keyboard, instead of the system soft keyboard.
 * initView reads a "STRING" string extra and queues it for setInitialText, builds the layout and
 * schedules the first row. onCreate then binds inputs through setupViewModel and observes
 * view-model outputs. Rows are the shared unit: the view model's rowCount rebuilds all rows
 * through addBetItem, and rowColor recolours one by its position. Each row reports its index, a
 * colour request and its typed text through indexState, colorState and inputTextState. Back asks
 * the view model to close the open keyboards before the screen itself closes.
 */
package com.evneren.sure4d.module.bet.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import com.evneren.sure4d.R
import com.evneren.sure4d.common.view.CustomBetTwoKeyboard
import com.evneren.sure4d.common.view.CustomProviderKeyboard
import com.google.android.material.textview.MaterialTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertActivity
import unnamed.BetListViewModel
import unnamed.ActivityBetTwoBinding
import unnamed.FeatureBinding
import unnamed.LiveEvent
import unnamed.ViewFinder
import unnamed.changes
import unnamed.throttleClick
import unnamed.throttleClicks

/**
 * Host activity for the bet-two screen.
 */
class BetTwoActivity : AlertActivity() {

    private val viewModel by viewModel<BetListViewModel>()

    /**
     * Assigned only by a successful initView; addBetItem and setItemColor read it, so they must
     * run after it is set.
     */
    lateinit var binding: ActivityBetTwoBinding
    /**
     * Row index posted on a row tap, a row clear and a row text change, and forwarded to
     * onIndexChange.
     */
    private val indexState = LiveEvent<Int>()
    private val backPressState = LiveEvent<Unit>()
    private val initialTextState = LiveEvent<String>()
    /**
     * Carries a row index, not a colour, and is forwarded to onItemColorChange; the actual colour
     * comes back through rowColor.
     */
    private val colorState = LiveEvent<Int>()
    /**
     * Fed both by the view model's inputText output and by row text changes, and forwarded to
     * onInputTextChange in both cases.
     */
    private val inputTextState = LiveEvent<String>()
    /**
     * Starts with false and is forwarded to onKeyboardVisibilityChange.
     */
    private val keyboardVisibleState = LiveEvent(false)
    private val howToBetSubject = LiveEvent<Unit>()
    /**
     * Posted by the global clear action and by each row's clear icon; a row clear posts its index
     * first, so onIndexChange sees the target row before onClearClick.
     */
    private val clearSubject = LiveEvent<Unit>()

    /**
     * One instance is shared by all rows to strip their text-selection menus.
     */
    private val inputActionCallback = InputActionCallback()
    override val toolbarTitle: String get() = getString(R.string.bet_2)

    /**
     * Dismiss the keyboards before leaving the screen.
     */
    override fun onBackPressed() {
        // Either keyboard still showing makes back go to onBackPress instead of closing.
        when (binding.keyboard1.visibility == View.GONE && binding.keyboard2.visibility == View.GONE) {
            true -> super.onBackPressed()
            else -> backPressState.post(Unit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!initView()) return

        registerViewModel(viewModel)
        setupViewModel()

        // keyboard1 is the bet keyboard that row focus opens, and keyboard2 is the provider
        // keyboard, shown only through the view model.
        observeBinding(viewModel.betKeyboardVisible) { binding.keyboard1.visibility = if (it) View.VISIBLE else View.GONE }
        observeBinding(viewModel.providerKeyboardVisible) {
            binding.keyboard2.visibility = if (it) View.VISIBLE else View.GONE
        }
        observeBinding(viewModel.serialSelected) { binding.featureView.serialToggle.isSelected = it }
        // Rows are rebuilt from scratch in order; for example, a count of 3 creates rows labelled
        // "1.", "2." and "3." with indexes 0 to 2, so a child position equals its row index.
        observeBinding(viewModel.rowCount) {
            binding.itemLinearLayout.removeAllViews()
            repeat(it) { index -> addBetItem(index) }
        }
        // The pair is a row position and a colour resource; setItemColor needs both to be
        // non-null.
        observeBinding(viewModel.rowColor) { setItemColor(it.first, it.second) }
        observeBinding(viewModel.chooseTypeSelected) { binding.featureView.chooseTypeToggle.isSelected = it }
        observeBinding(viewModel.singleSelected) { binding.featureView.singleToggle.isSelected = it }
        observeBinding(viewModel.enterEnabled) { binding.featureView.enterAction.isEnabled = it }
        observeBinding(viewModel.betKeyboardEnabled) { binding.keyboard1.isEnabled = it }
        observeBinding(viewModel.providerKeyboardEnabled) { binding.keyboard2.isEnabled = it }
        observeBinding(viewModel.clearEnabled) { binding.featureView.clearAction.isEnabled = it }
        observeBinding(viewModel.rootEnabled) { binding.rootLayout.isEnabled = it }
        observeBinding(viewModel.rowsEnabled) { binding.itemLinearLayout.isEnabled = it }
        // Routed through inputTextState, so the value reaches onInputTextChange the same way typed
        // text does.
        observeBinding(viewModel.inputText) { inputTextState.post(it) }
        observeBinding(viewModel.navigation) { startActivity(it) }
        createSignal.post(Unit)
        // This observer is attached after createSignal is posted.
        observeBinding(viewModel.closeScreen) { finish() }
    }

    /**
     * Read the start extra, inflate the layout and prepare the item list; returns false when a
     * required view is missing.
     */
    private fun initView(): Boolean {

        intent?.let { startIntent ->
            val extraClass: KClass<*> = String::class
            // With extraClass fixed to String, the first branch reads the "STRING" extra as a
            // string; a missing extra yields null, and nothing is posted then.
            val extra: Any? = when {
                extraClass == String::class -> startIntent.getStringExtra("STRING")
                extraClass == Int::class -> startIntent.getIntExtra("STRING", 0)
                extraClass == Double::class -> startIntent.getDoubleExtra("STRING", 0.0)
                extraClass == Boolean::class -> startIntent.getBooleanExtra("STRING", false)
                Parcelable::class.java.isAssignableFrom(String::class.java) -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        startIntent.getParcelableExtra("STRING", String::class.java)
                    } else {
                        startIntent.getParcelableExtra<Parcelable>("STRING") as? String
                    }
                }
                else -> null
            }
            (extra as? String)?.let { initialTextState.post(it) }
        }

        // Each required id is looked up in turn, and missingId is advanced before each lookup, so
        // the exception below names the first absent view.
        val rootView = layoutInflater.inflate(R.layout.activity_bet_two, null, false)
        var missingId = R.id.betTwoItemLinearLayout
        val itemLinearLayout = ViewFinder.findChildViewById<LinearLayout>(rootView, R.id.betTwoItemLinearLayout)
        if (itemLinearLayout != null) {
            missingId = R.id.betTwoKeyboard
            val keyboard1 = ViewFinder.findChildViewById<CustomBetTwoKeyboard>(rootView, R.id.betTwoKeyboard)
            if (keyboard1 != null) {
                missingId = R.id.containerScrollView
                if (ViewFinder.findChildViewById<NestedScrollView>(rootView, R.id.containerScrollView) != null) {
                    missingId = R.id.featureView
                    val featureRoot = ViewFinder.findChildViewById<View>(rootView, R.id.featureView)
                    if (featureRoot != null) {
                        val featureView = FeatureBinding.bind(featureRoot)
                        missingId = R.id.providerKeyboard
                        val keyboard2 =
                            ViewFinder.findChildViewById<CustomProviderKeyboard>(rootView, R.id.providerKeyboard)
                        if (keyboard2 != null) {
                            missingId = R.id.rootLayout
                            val rootLayout = ViewFinder.findChildViewById<LinearLayout>(rootView, R.id.rootLayout)
                            if (rootLayout != null) {
                                val betTwoBinding = ActivityBetTwoBinding(
                                    rootView as RelativeLayout,
                                    itemLinearLayout,
                                    keyboard1,
                                    featureView,
                                    keyboard2,
                                    rootLayout
                                )
                                itemLinearLayout.removeAllViews()
                                // Adding the first row is deferred through an io hop back to the
                                // main thread, so it runs after initView returns and binding is
                                // assigned; addBetItem reads binding, and calling it directly here
                                // would read the lateinit before assignment.
                                val disposable = Observable.just(Unit)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ addBetItem(0) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
                                // Held in the activity's disposables with the other subscriptions.
                                disposables.add(disposable)
                                // Clears without posting an index, unlike the per-row clear icon.
                                featureView.clearAction.throttleClick(disposables) { clearSubject.post(Unit) }
                                binding = betTwoBinding
                                contentBinding = betTwoBinding
                                return true
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_how_to_bet, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.actionHowToBet) {
            howToBetSubject.post(Unit)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    /**
     * Append one bet row for the given index.
     */
    @SuppressLint("SetTextI18n")
    fun addBetItem(index: Int) {
        // The row listeners below capture this binding rather than reading the property later.
        val activityBinding = binding
        val itemView = layoutInflater.inflate(R.layout.item_bet_two, null, false)
        var missingId = R.id.clearImageView
        val itemClearImageView = ViewFinder.findChildViewById<ImageView>(itemView, R.id.clearImageView)
        if (itemClearImageView != null) {
            missingId = R.id.horizontalLineView
            if (ViewFinder.findChildViewById<View>(itemView, R.id.horizontalLineView) != null) {
                missingId = R.id.inputTextView
                val itemInputEditText = ViewFinder.findChildViewById<EditText>(itemView, R.id.inputTextView)
                if (itemInputEditText != null) {
                    missingId = R.id.numberTextView
                    val itemNumberTextView: TextView? =
                        ViewFinder.findChildViewById<MaterialTextView>(itemView, R.id.numberTextView)
                    if (itemNumberTextView != null) {
                        missingId = R.id.verticalLineView
                        if (ViewFinder.findChildViewById<View>(itemView, R.id.verticalLineView) != null) {
                            // Rows are appended at the end, so a row's position matches its index
                            // only when rows are added in index order, as the rowCount rebuild
                            // does.
                            activityBinding.itemLinearLayout.addView(itemView as LinearLayout)

                            // The label is one-based; index 0 shows "1.".
                            itemNumberTextView.text = "${index + 1}."
                            itemClearImageView.throttleClick(disposables) {
                                indexState.post(index)
                                clearSubject.post(Unit)
                            }

                            itemInputEditText.apply {
                                setRawInputType(InputType.TYPE_CLASS_TEXT)
                                setTextIsSelectable(true)
                                showSoftInputOnFocus = false

                                // Gaining focus shows the bet keyboard and puts the cursor at the
                                // end; losing focus hides nothing.
                                onFocusChangeListener =
                                    View.OnFocusChangeListener { _, hasFocus ->
                                        if (hasFocus) {
                                            activityBinding.keyboard1.visibility = View.VISIBLE
                                            setSelection(length())
                                        }
                                    }
                                // Every touch is consumed, so the EditText's own handling (soft
                                // keyboard, selection handles) never runs; only the finger lift
                                // focuses the row, shows the keyboard, sets the cursor at the
                                // tapped offset and posts the index and colour request.
                                setOnTouchListener { _, event ->
                                    if (event.action == MotionEvent.ACTION_UP) {
                                        requestFocus()
                                        // A row that kept its focus fires no focus change.
                                        activityBinding.keyboard1.visibility = View.VISIBLE
                                        // Move cursor to tapped position
                                        val offset = getOffsetForPosition(event.x, event.y)
                                        setSelection(offset)
                                        indexState.post(index)
                                        colorState.post(index)

                                    }
                                    true
                                }

                            }
                            // getOrNull gives null for an index beyond the list, and setText(null)
                            // leaves the row empty.
                            itemInputEditText.setText(viewModel.betTwoList.getValue()?.getOrNull(index)?.input)
                            // The watcher is attached after the initial setText, so filling the
                            // row from betTwoList posts no index or text.
                            itemInputEditText.doAfterTextChanged {
                                indexState.post(index)
                                inputTextState.post(it.toString())
                            }
                            // Focusing the current row runs the focus listener, which opens the
                            // bet keyboard with the cursor at the end.
                            if (index == viewModel.currentIndex) itemInputEditText.requestFocus()
                            // Long clicks are off, and the shared callback empties any selection
                            // menu that still opens.
                            itemInputEditText.setLongClickable(false)
                            itemInputEditText.setCustomSelectionActionModeCallback(inputActionCallback)
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Colour the number and the line of the row at the given index.
     */
    fun setItemColor(index: Int?, color: Int?) {
        // Both arguments must be non-null, or the !! throws; an index with no child gives null
        // from getChildAt, and the safe calls then skip the recolouring.
        val itemRow = binding.itemLinearLayout.getChildAt(index!!)
        val numberTextView: TextView? = itemRow?.findViewById<MaterialTextView>(R.id.numberTextView)
        val horizontalLineView: View? = itemRow?.findViewById(R.id.horizontalLineView)
        val colorRes = color!!
        // The colour is a resource id that is resolved through getColor and applied to both the
        // row number and its horizontal line.
        numberTextView?.setTextColor(resourceHelper.context.getColor(colorRes))
        horizontalLineView?.setBackgroundColor(resourceHelper.context.getColor(colorRes))
    }

    /**
     * Feed the screen's events into the view model.
     */
    private fun setupViewModel() {
        val featureView = binding.featureView
        // Gives the view model the activity's disposables.
        viewModel.activityDisposables.post(disposables)

        // Create, refresh and retry all reload through onLoad.
        viewModel.bindInput(Observable.merge(createSignal, refreshSignal, retrySignal)) {
            viewModel.onLoad()
        }
        // Delivers the string read from the start extra, if there was one.
        viewModel.bindInput(initialTextState) { viewModel.setInitialText(it) }
        viewModel.bindInput(colorState) { viewModel.onItemColorChange(it) }
        viewModel.bindInput(inputTextState) { viewModel.onInputTextChange(it) }
        viewModel.bindInput(howToBetSubject) { viewModel.onHowToBetClick() }
        viewModel.bindInput(indexState) { viewModel.onIndexChange(it) }
        // Feature toggles and actions pass through throttleClicks with 500L.
        viewModel.bindInput(featureView.serialToggle.throttleClicks(500L)) { viewModel.onSerialToggle() }
        viewModel.bindInput(backPressState) { viewModel.onBackPress() }
        viewModel.bindInput(clearSubject) { viewModel.onClearClick() }
        viewModel.bindInput(featureView.chooseTypeToggle.throttleClicks(500L)) { viewModel.onChooseTypeToggle() }
        viewModel.bindInput(featureView.singleToggle.throttleClicks(500L)) { viewModel.onSingleToggle() }
        viewModel.bindInput(featureView.enterAction.throttleClicks(500L)) { viewModel.onEnterAction() }
        viewModel.bindInput(keyboardVisibleState) { viewModel.onKeyboardVisibilityChange(it) }
        // Changes of the view model's own providerSource are fed back into onProviderChange.
        viewModel.bindInput(viewModel.providerSource.changes) { viewModel.onProviderChange(it) }
    }

    /**
     * Lightweight action-mode callback to prevent system text selection menus from appearing.
     */
    class InputActionCallback : ActionMode.Callback {
        /**
         * Returning false leaves item clicks unhandled, though onPrepareActionMode removes every
         * item first.
         */
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        /**
         * Returning true lets the mode start, so the system does not fall back to its default
         * menu.
         */
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
        }

        /**
         * Clearing the menu each time the mode is prepared leaves the selection toolbar with no
         * actions.
         */
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            menu?.let {
                menu.clear()

            }
            return true
        }
    }
}
