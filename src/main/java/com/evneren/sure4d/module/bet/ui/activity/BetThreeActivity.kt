/*
 * Runs a bet entry screen with one input field that is typed through an in-app keyboard instead of
 * the system soft keyboard, and that keeps at most three digits. onCreate builds the views with
 * initView, then registers the view model, feeds UI events into it through setupViewModel, and
 * observes its outputs to set the field text, keyboard visibility, toggle selection, navigation
 * and finishing. The order matters: initView must assign binding before setupViewModel and the
 * observers read it. createSignal is posted last, after every input and observer is bound. A back
 * press first asks the view model to hide the keyboard, and the screen closes normally only once
 * the keyboard is already gone.
 */
package com.evneren.sure4d.module.bet.ui.activity

import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import com.evneren.sure4d.R
import com.evneren.sure4d.common.view.CustomBetThreeKeyboard
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AlertActivity
import unnamed.BetThreeBinder
import unnamed.LiveEvent
import unnamed.BetThreeViewModel
import unnamed.FeatureBinding
import unnamed.ViewFinder
import unnamed.throttleClicks

/**
 * Host activity for the bet-three screen.
 */
class BetThreeActivity : AlertActivity() {

    private val viewModel by viewModel<BetThreeViewModel>()

    /**
     * Assigned only by a successful initView; onBackPressed, setupViewModel and every observer
     * dereference it, so they must not run before initView.
     */
    private lateinit var binding: BetThreeBinder
    /**
     * Carries false when back is pressed while the keyboard shows; setupViewModel forwards it to
     * onKeyboardVisibilityChange, so that press hides the keyboard instead of closing the screen.
     */
    private val backPressState = LiveEvent<Boolean>()
    /**
     * Posted by the how-to-bet menu item and forwarded to onHowToBetClick.
     */
    private val howToBetSubject = LiveEvent<Unit>()
    override val toolbarTitle: String get() = getString(R.string.bet_3)

    /**
     * Handle custom back navigation so the embedded keyboard can be dismissed first.
     */
    override fun onBackPressed() {
        // GONE means the keyboard is fully hidden; INVISIBLE or VISIBLE both take the branch that
        // only posts to the view model.
        when (binding.keyboard.visibility == View.GONE) {
            true -> super.onBackPressed()
            else -> backPressState.post(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every observer below reads binding, so setup stops here when the view could not be
        // built.
        if (!initView()) return

        registerViewModel(viewModel)
        setupViewModel()
        // setText runs the three-digit watcher and the textChanges stream bound in setupViewModel,
        // so the value set here is reported back to onInputTextChange.
        observeBinding(viewModel.inputText) { binding.inputEditText.setText(it) }
        observeBinding(viewModel.keyboardVisible) {
            binding.keyboard.visibility = if (it) View.VISIBLE else View.GONE
        }
        observeBinding(viewModel.serialSelected) { binding.featureView.serialToggle.isSelected = it }
        observeBinding(viewModel.chooseTypeSelected) { binding.featureView.chooseTypeToggle.isSelected = it }
        observeBinding(viewModel.singleSelected) { binding.featureView.singleToggle.isSelected = it }
        observeBinding(viewModel.navigation) { startActivity(it) }
        observeBinding(viewModel.backPressAction) { finish() }
        // Triggers onLoad through the merged stream in setupViewModel.
        createSignal.post(Unit)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_how_to_bet, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.actionHowToBet) {
            howToBetSubject.post(Unit)
        }

        // Other items, such as home/up enabled below, still reach the base class handling.
        return super.onOptionsItemSelected(item)
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    /**
     * Inflate the layout and set up the input field; returns false when a required view is missing.
     */
    private fun initView(): Boolean {

        // Each required id is looked up in turn, and missingId is advanced just before each
        // lookup, so the exception below names the first absent view; for example, a layout
        // without betThreeKeyboard reports that id.
        val rootView = layoutInflater.inflate(R.layout.activity_bet_three, null, false)
        var missingId = R.id.betThreeInputEditText
        val inputEditText = ViewFinder.findChildViewById<EditText>(rootView, R.id.betThreeInputEditText)
        if (inputEditText != null) {
            missingId = R.id.betThreeKeyboard
            val keyboard = ViewFinder.findChildViewById<CustomBetThreeKeyboard>(rootView, R.id.betThreeKeyboard)
            if (keyboard != null) {
                missingId = R.id.containerScrollView
                // The scroll view and rootLayout are only checked for presence; they are not kept
                // in the binding.
                if (ViewFinder.findChildViewById<NestedScrollView>(rootView, R.id.containerScrollView) != null) {
                    missingId = R.id.featureView
                    val featureRoot = ViewFinder.findChildViewById<View>(rootView, R.id.featureView)
                    if (featureRoot != null) {
                        val featureView = FeatureBinding.bind(featureRoot)
                        missingId = R.id.rootLayout
                        if (ViewFinder.findChildViewById<LinearLayout>(rootView, R.id.rootLayout) != null) {
                            val betThreeBinding =
                                BetThreeBinder(rootView as RelativeLayout, inputEditText, keyboard, featureView)
                            inputEditText.apply {
                                // Text input type, selectable text and no soft input on focus let
                                // the field show a cursor and selection while only the custom
                                // keyboard enters text.
                                setRawInputType(InputType.TYPE_CLASS_TEXT)
                                setTextIsSelectable(true)
                                showSoftInputOnFocus = false

                                // Visibility is written both here and by the keyboardVisible
                                // observer, so whichever runs last decides.
                                onFocusChangeListener =
                                    View.OnFocusChangeListener { _, hasFocus ->
                                        betThreeBinding.keyboard.visibility =
                                            if (hasFocus) View.VISIBLE else View.GONE
                                    }
                                // Every touch is consumed, so the EditText's own touch handling
                                // never runs.
                                setOnTouchListener { _, event ->
                                    // Consume touches while the custom keyboard is shown so the system IME stays hidden.
                                    if (betThreeBinding.keyboard.visibility == View.VISIBLE) {
                                        return@setOnTouchListener true
                                    }
                                    // A tap while the keyboard is hidden focuses the field,
                                    // shows the keyboard (a field that kept its focus fires no
                                    // focus change), and places the cursor where the finger lifted.
                                    if (event.action == MotionEvent.ACTION_UP) {
                                        requestFocus()
                                        betThreeBinding.keyboard.visibility = View.VISIBLE
                                        // Move cursor to tapped position
                                        val offset = getOffsetForPosition(event.x, event.y)
                                        setSelection(offset)
                                    }
                                    return@setOnTouchListener true
                                }

                                // Restrict text field to at most three digits
                                var isUpdating = false

                                addTextChangedListener(object : android.text.TextWatcher {
                                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                                    }

                                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                    }


                                    override fun afterTextChanged(s: android.text.Editable?) {
                                        if (isUpdating) return // avoid re-entering after replace()
                                        isUpdating = true
                                        val original = s.toString()

                                        // Keep only the first three digits
                                        val clean = buildString {
                                            var count = 0
                                            for (ch in original) {
                                                if (ch.isDigit() && count < 3) {
                                                    append(ch)
                                                    count++
                                                }
                                            }
                                        }

                                        val formatted = if (original != clean) {
                                            clean
                                        } else original
                                        // Text is replaced only when filtering changed it, so
                                        // already valid input causes no extra change events.
                                        if (formatted != original) {
                                            s?.replace(0, s.length, formatted)
                                        }

                                        isUpdating = false
                                    }
                                })


                            }
                            // Hands the same binding to the base class through contentBinding.
                            contentBinding = betThreeBinding
                            binding = betThreeBinding
                            return true
                        }
                    }
                }
            }
        }
        // Names the id from the missingId chain above as a resource name.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        return false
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
        viewModel.bindInput(howToBetSubject) { viewModel.onHowToBetClick() }
        viewModel.bindInput(backPressState) { viewModel.onKeyboardVisibilityChange(it) }
        // Toggle and action clicks pass through throttleClicks with 500L, while keyboard presses
        // come from the keyboard's own toggleThrottleClick stream and carry a value into
        // onKeyboardToggle.
        viewModel.bindInput(featureView.chooseTypeToggle.throttleClicks(500L)) { viewModel.onChooseTypeToggle() }
        viewModel.bindInput(featureView.serialToggle.throttleClicks(500L)) { viewModel.onSerialToggle() }
        viewModel.bindInput(binding.keyboard.toggleThrottleClick) { viewModel.onKeyboardToggle(it) }
        viewModel.bindInput(featureView.singleToggle.throttleClicks(500L)) { viewModel.onSingleToggle() }
        viewModel.bindInput(featureView.enterAction.throttleClicks(500L)) { viewModel.onEnterAction() }
        viewModel.bindInput(featureView.clearAction.throttleClicks(500L)) { viewModel.onClearAction() }
        // RxBinding textChanges emits the current text when subscribed and then on each change
        // from onTextChanged, which runs before the watcher trims the text, so onInputTextChange
        // can get raw text followed by the trimmed text.
        viewModel.bindInput(binding.inputEditText.textChanges()) { viewModel.onInputTextChange(it.toString()) }
    }
}
