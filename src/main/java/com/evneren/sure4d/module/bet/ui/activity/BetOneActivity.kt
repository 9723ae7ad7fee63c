/*
 * Builds the bet-entry screen by looking up every required view from activity_bet_one by hand,
 * then sends all user input to BetOneViewModel and mirrors its state back onto the views. Clicks,
 * keypad taps and relay fields are subscribed into view model handlers. Observers of view model
 * outputs set text, selection, visibility, enabled state and adapter data. Several values make a
 * round trip: they leave the view model, pass through a relay field here and return to another
 * view model handler. The binding field must be set before any observer runs, and viewCreatedEvent
 * is sent only after all wiring is in place.
 */
package com.evneren.sure4d.module.bet.ui.activity

import android.animation.LayoutTransition
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.evneren.sure4d.R
import com.evneren.sure4d.server.response.ReBetCover
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityBetOneBinding
import unnamed.AlertActivity
import unnamed.BetOneRecyclerViewBinding
import unnamed.BetOneViewModel
import unnamed.CallbackDispatcher3
import unnamed.KeypadBinding
import unnamed.LiveEvent
import unnamed.NumberSetAdapter
import unnamed.NumberTypeAdapter
import unnamed.PoolAdapter
import unnamed.PoolListener
import unnamed.ProviderTabAdapter
import unnamed.ToolbarBinding
import unnamed.ViewFinder
import unnamed.throttleClick

internal class BetOneActivity : AlertActivity() {

    private val viewModel: BetOneViewModel by viewModel()
    /**
     * Carries the ReBetCover read from the launching intent to viewModel.onCoverData. The value is
     * accepted in onCreate before its subscription is made further down, so it reaches the view
     * model only if LiveEvent hands its current value to later subscribers.
     */
    private val coverRelay: LiveEvent<ReBetCover> = LiveEvent()

    /**
     * Public relay fed by the selectedPosition observer and subscribed back into
     * onSelectedChanged, so code holding the activity can push a selection through the same path.
     */
    val selectedRelay: LiveEvent<Int> = LiveEvent()

    /**
     * Same round trip for keypadPosition: the observed value comes in here and goes out to
     * onKeypadChanged.
     */
    private val keypadRelay: LiveEvent<Int> = LiveEvent()
    /**
     * These three holders get their adapters at construction. onCreate reads them with getValue,
     * and the later observers call setData and setSelectedPosition on them.
     */
    private val numberSetAdapter = LiveEvent(NumberSetAdapter())
    private val providerTabAdapter = LiveEvent(ProviderTabAdapter())
    private val numberTypeAdapter = LiveEvent(NumberTypeAdapter())
    /**
     * Starts empty and is filled in onCreate, because its PoolListener takes this activity. Every
     * use outside onCreate goes through a null-safe call.
     */
    private val poolAdapter: LiveEvent<PoolAdapter> = LiveEvent()

    /**
     * Public events subscribed to onNumberSelect, onNumberDeselect and onNumberClear. Nothing in
     * this class emits them.
     */
    val numberSelectEvent = LiveEvent<Int>()
    val numberDeselectEvent = LiveEvent<Int>()
    val numberClearEvent = LiveEvent<Int>()

    /**
     * Filled from the view model's tabSelection output and forwarded to onTabSelected.
     */
    private val tabSelectEvent = LiveEvent<Int>()

    /**
     * saveEvent goes to onSaveEvent. backPressEvent goes to onBackPressEvent and is emitted by
     * onBackPressed while the keypad is showing.
     */
    val saveEvent = LiveEvent<Unit>()
    val backPressEvent = LiveEvent<Unit>()

    /**
     * Emitted from onDestroy only after the base class has run.
     */
    private val destroyEvent: LiveEvent<Unit> = LiveEvent()

    /**
     * Assigned in onCreate before bindLayout and before any observer is registered. resetNumberSet
     * and onBackPressed read it, so calling either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBetOneBinding

    /**
     * These three overrides report no back button, an empty title and no toolbar to the base
     * class. The screen fills its own toolbarLayout in onCreate instead, and sets the title there
     * directly.
     */
    override val isBackEnabled: Boolean get() = false

    override val toolbarTitle: String get() = ""

    override fun hasToolbar(): Boolean = false

    /**
     * Restores the first maxSet children of numberSetParentLayout to the empty look: no
     * background, the text "0" in grey, and lineView hidden. A null count falls back to
     * DEFAULT_VALUE, 0, so the range 1..0 is empty and nothing changes. For 4, the children at
     * indexes 0 to 3 are reset, and later children keep what they showed. maxSet must not exceed
     * the child count, or get throws IndexOutOfBoundsException. Each reset child must contain
     * numberLayout, numberTextView and lineView.
     */
    fun resetNumberSet(maxSet: Int?) {
        val set = maxSet ?: DEFAULT_VALUE

        binding.apply {
            for (i in 1..set) {
                numberSetParentLayout[i - 1].apply {
                    findViewById<FrameLayout>(R.id.numberLayout).background = null
                    findViewById<MaterialTextView>(R.id.numberTextView).apply {
                        text = "0"
                        setTextColor(resourceManager().context.getColor(R.color.color_grey_D9))
                    }
                    findViewById<View>(R.id.lineView).isGone = true
                }
            }
        }
    }

    /**
     * While the keypad is visible, back is routed to the view model through backPressEvent instead
     * of closing the screen. The default handling runs only when the keypad is GONE. The
     * backTrigger observer calls this method too, so it gets the same split.
     */
    override fun onBackPressed() {
        if (binding.keyboardLayout.keypadLayout.visibility == View.GONE) super.onBackPressed()
        else backPressEvent.accept(Unit)
    }

    /**
     * Always throws, naming the resource of the missing ID. It returns Unit so that onCreate can
     * write the elvis operator followed by return reportMissingView. That return is never reached,
     * because the throw aborts onCreate.
     */
    private fun reportMissingView(parent: View, id: Int) {
        throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the OBJECT extra with a reader chosen by the target type, which is fixed here to
        // ReBetCover. For a Parcelable target, API 33 and later use the typed getParcelableExtra,
        // and older releases use the untyped one with a safe cast. A missing extra, or one of
        // another type, yields null and nothing is sent to coverRelay.
        intent?.let { receivedIntent ->
            val type: KClass<*> = ReBetCover::class
            val extra: Any? = when {
                type == String::class -> receivedIntent.getStringExtra("OBJECT")
                type == Int::class -> receivedIntent.getIntExtra("OBJECT", 0)
                type == Double::class -> receivedIntent.getDoubleExtra("OBJECT", 0.0)
                type == Boolean::class -> receivedIntent.getBooleanExtra("OBJECT", false)
                Parcelable::class.java.isAssignableFrom(ReBetCover::class.java) -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        receivedIntent.getParcelableExtra("OBJECT", ReBetCover::class.java)
                    } else {
                        receivedIntent.getParcelableExtra<Parcelable>("OBJECT") as? ReBetCover
                    }
                }
                else -> null
            }
            (extra as? ReBetCover)?.let { coverRelay.accept(it) }
        }

        // Inflated without a parent. Each required child is then looked up by ID, and the first
        // missing one aborts onCreate through reportMissingView.
        val view = layoutInflater.inflate(R.layout.activity_bet_one, null, false)
        val a1AmountTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.a1AmountTextView)
            ?: return reportMissingView(view, R.id.a1AmountTextView)
        val a1LinearLayout = ViewFinder.findChildViewById<LinearLayout>(view, R.id.a1LinearLayout)
            ?: return reportMissingView(view, R.id.a1LinearLayout)
        val a2AmountTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.a2AmountTextView)
            ?: return reportMissingView(view, R.id.a2AmountTextView)
        val a2LinearLayout = ViewFinder.findChildViewById<LinearLayout>(view, R.id.a2LinearLayout)
            ?: return reportMissingView(view, R.id.a2LinearLayout)
        val a3AmountTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.a3AmountTextView)
            ?: return reportMissingView(view, R.id.a3AmountTextView)
        val a3LinearLayout = ViewFinder.findChildViewById<LinearLayout>(view, R.id.a3LinearLayout)
            ?: return reportMissingView(view, R.id.a3LinearLayout)
        val a4AmountTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.a4AmountTextView)
            ?: return reportMissingView(view, R.id.a4AmountTextView)
        val a4LinearLayout = ViewFinder.findChildViewById<LinearLayout>(view, R.id.a4LinearLayout)
            ?: return reportMissingView(view, R.id.a4LinearLayout)
        val a5AmountTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.a5AmountTextView)
            ?: return reportMissingView(view, R.id.a5AmountTextView)
        val a5LinearLayout = ViewFinder.findChildViewById<LinearLayout>(view, R.id.a5LinearLayout)
            ?: return reportMissingView(view, R.id.a5LinearLayout)
        val a6AbcLinearLayout = ViewFinder.findChildViewById<LinearLayout>(view, R.id.a6AbcLinearLayout)
            ?: return reportMissingView(view, R.id.a6AbcLinearLayout)
        val a6AmountTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.a6AmountTextView)
            ?: return reportMissingView(view, R.id.a6AmountTextView)
        // Looked up only to prove the view exists; the result is not kept. The same holds for
        // abcCardView, abcDividerView, keypadRoll and rootLayout.
        ViewFinder.findChildViewById<LinearLayout>(view, R.id.a6CardView)
            ?: return reportMissingView(view, R.id.a6CardView)
        val a6LabelTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.a6LabelTextView)
            ?: return reportMissingView(view, R.id.a6LabelTextView)
        val abcAmountTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.abcAmountTextView)
            ?: return reportMissingView(view, R.id.abcAmountTextView)
        ViewFinder.findChildViewById<LinearLayout>(view, R.id.abcCardView)
            ?: return reportMissingView(view, R.id.abcCardView)
        ViewFinder.findChildViewById<View>(view, R.id.abcDividerView)
            ?: return reportMissingView(view, R.id.abcDividerView)
        val abcLabelTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.abcLabelTextView)
            ?: return reportMissingView(view, R.id.abcLabelTextView)
        val betButton = ViewFinder.findChildViewById<MaterialButton>(view, R.id.betButton)
            ?: return reportMissingView(view, R.id.betButton)
        val betDateLayout = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.betDateLayout)
            ?: return reportMissingView(view, R.id.betDateLayout)
        val betOneRecyclerView = ViewFinder.findChildViewById<View>(view, R.id.betOneRecyclerViewLayout)
            ?: return reportMissingView(view, R.id.betOneRecyclerViewLayout)
        // The included recycler layout is wrapped by its own binding. Its recyclerView later
        // receives poolAdapter.
        val betOneRecyclerViewLayout = BetOneRecyclerViewBinding.bind(betOneRecyclerView)
        val bigAmountTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.bigAmountTextView)
            ?: return reportMissingView(view, R.id.bigAmountTextView)
        val bigLinearLayout = ViewFinder.findChildViewById<LinearLayout>(view, R.id.bigLinearLayout)
            ?: return reportMissingView(view, R.id.bigLinearLayout)
        val bigSmallLinearLayout = ViewFinder.findChildViewById<LinearLayout>(view, R.id.bigSmallLinearLayout)
            ?: return reportMissingView(view, R.id.bigSmallLinearLayout)
        val boxCardView = ViewFinder.findChildViewById<MaterialCardView>(view, R.id.boxCardView)
            ?: return reportMissingView(view, R.id.boxCardView)
        val boxDividerView = ViewFinder.findChildViewById<View>(view, R.id.boxDividerView)
            ?: return reportMissingView(view, R.id.boxDividerView)
        val boxTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.boxTextView)
            ?: return reportMissingView(view, R.id.boxTextView)
        val clearButton = ViewFinder.findChildViewById<MaterialButton>(view, R.id.clearButton)
            ?: return reportMissingView(view, R.id.clearButton)
        val iBoxCardView = ViewFinder.findChildViewById<MaterialCardView>(view, R.id.iBoxCardView)
            ?: return reportMissingView(view, R.id.iBoxCardView)
        val iBoxTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.iBoxTextView)
            ?: return reportMissingView(view, R.id.iBoxTextView)
        val iboxDividerView = ViewFinder.findChildViewById<View>(view, R.id.iboxDividerView)
            ?: return reportMissingView(view, R.id.iboxDividerView)
        val keyboardLayout = ViewFinder.findChildViewById<View>(view, R.id.keyboardLayout)
            ?: return reportMissingView(view, R.id.keyboardLayout)
        // The keyboard include must have a LinearLayout root, or this cast throws
        // ClassCastException. The same object is passed twice to KeypadBinding, as root and as
        // keypadLayout. The keypad lookups below search only inside this subtree.
        val keypadLayout = keyboardLayout as LinearLayout
        val keypad0 = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypad0)
            ?: return reportMissingView(keyboardLayout, R.id.keypad0)
        val keypad1 = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypad1)
            ?: return reportMissingView(keyboardLayout, R.id.keypad1)
        val keypad2 = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypad2)
            ?: return reportMissingView(keyboardLayout, R.id.keypad2)
        val keypad3 = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypad3)
            ?: return reportMissingView(keyboardLayout, R.id.keypad3)
        val keypad4 = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypad4)
            ?: return reportMissingView(keyboardLayout, R.id.keypad4)
        val keypad5 = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypad5)
            ?: return reportMissingView(keyboardLayout, R.id.keypad5)
        val keypad6 = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypad6)
            ?: return reportMissingView(keyboardLayout, R.id.keypad6)
        val keypad7 = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypad7)
            ?: return reportMissingView(keyboardLayout, R.id.keypad7)
        val keypad8 = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypad8)
            ?: return reportMissingView(keyboardLayout, R.id.keypad8)
        val keypad9 = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypad9)
            ?: return reportMissingView(keyboardLayout, R.id.keypad9)
        val keypadAdd = ViewFinder.findChildViewById<ImageView>(keyboardLayout, R.id.keypadAdd)
            ?: return reportMissingView(keyboardLayout, R.id.keypadAdd)
        val keypadAddLinearLayout = ViewFinder.findChildViewById<LinearLayout>(keyboardLayout, R.id.keypadAddLinearLayout)
            ?: return reportMissingView(keyboardLayout, R.id.keypadAddLinearLayout)
        val keypadBack = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypadBack)
            ?: return reportMissingView(keyboardLayout, R.id.keypadBack)
        val keypadClear = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypadClear)
            ?: return reportMissingView(keyboardLayout, R.id.keypadClear)
        val keypadCollapseKeyboardImageView =
            ViewFinder.findChildViewById<ImageView>(keyboardLayout, R.id.keypadCollapseKeyboardImageView)
                ?: return reportMissingView(keyboardLayout, R.id.keypadCollapseKeyboardImageView)
        val keypadDelete = ViewFinder.findChildViewById<ImageView>(keyboardLayout, R.id.keypadDelete)
            ?: return reportMissingView(keyboardLayout, R.id.keypadDelete)
        val keypadNext = ViewFinder.findChildViewById<ImageView>(keyboardLayout, R.id.keypadNext)
            ?: return reportMissingView(keyboardLayout, R.id.keypadNext)
        val keypadPlus = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypadPlus)
            ?: return reportMissingView(keyboardLayout, R.id.keypadPlus)
        ViewFinder.findChildViewById<LottieAnimationView>(keyboardLayout, R.id.keypadRoll)
            ?: return reportMissingView(keyboardLayout, R.id.keypadRoll)
        val keypadRollLayout = ViewFinder.findChildViewById<LinearLayout>(keyboardLayout, R.id.keypadRollLayout)
            ?: return reportMissingView(keyboardLayout, R.id.keypadRollLayout)
        val keypadSave = ViewFinder.findChildViewById<MaterialTextView>(keyboardLayout, R.id.keypadSave)
            ?: return reportMissingView(keyboardLayout, R.id.keypadSave)
        val keypadSaveLinearLayout = ViewFinder.findChildViewById<LinearLayout>(keyboardLayout, R.id.keypadSaveLinearLayout)
            ?: return reportMissingView(keyboardLayout, R.id.keypadSaveLinearLayout)
        val keypadBinding = KeypadBinding(
            keypadLayout, keypadLayout, keypad0, keypad1, keypad2, keypad3, keypad4, keypad5, keypad6,
            keypad7, keypad8, keypad9, keypadAdd, keypadAddLinearLayout, keypadBack, keypadClear,
            keypadCollapseKeyboardImageView, keypadDelete, keypadNext, keypadPlus, keypadRollLayout,
            keypadSave, keypadSaveLinearLayout
        )
        val nestedScrollVIew = ViewFinder.findChildViewById<NestedScrollView>(view, R.id.nestedScrollVIew)
            ?: return reportMissingView(view, R.id.nestedScrollVIew)
        val numberSetCardView = ViewFinder.findChildViewById<MaterialCardView>(view, R.id.numberSetCardView)
            ?: return reportMissingView(view, R.id.numberSetCardView)
        val numberSetParentLayout = ViewFinder.findChildViewById<LinearLayout>(view, R.id.numberSetParentLayout)
            ?: return reportMissingView(view, R.id.numberSetParentLayout)
        val numberTypeRecyclerView = ViewFinder.findChildViewById<RecyclerView>(view, R.id.numberTypeRecyclerView)
            ?: return reportMissingView(view, R.id.numberTypeRecyclerView)
        val poolRecyclerView = ViewFinder.findChildViewById<RecyclerView>(view, R.id.poolRecyclerView)
            ?: return reportMissingView(view, R.id.poolRecyclerView)
        val providerTabRecyclerView = ViewFinder.findChildViewById<RecyclerView>(view, R.id.providerTabRecyclerView)
            ?: return reportMissingView(view, R.id.providerTabRecyclerView)
        val providerView = ViewFinder.findChildViewById<View>(view, R.id.providerView)
            ?: return reportMissingView(view, R.id.providerView)
        ViewFinder.findChildViewById<LinearLayout>(view, R.id.rootLayout)
            ?: return reportMissingView(view, R.id.rootLayout)
        val rvCardView = ViewFinder.findChildViewById<MaterialCardView>(view, R.id.rvCardView)
            ?: return reportMissingView(view, R.id.rvCardView)
        val rvTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.rvTextView)
            ?: return reportMissingView(view, R.id.rvTextView)
        val smallAmountTextView = ViewFinder.findChildViewById<MaterialTextView>(view, R.id.smallAmountTextView)
            ?: return reportMissingView(view, R.id.smallAmountTextView)
        val smallLinearLayout = ViewFinder.findChildViewById<LinearLayout>(view, R.id.smallLinearLayout)
            ?: return reportMissingView(view, R.id.smallLinearLayout)
        val toolbarLayout = ViewFinder.findChildViewById<View>(view, R.id.toolbarLayout)
            ?: return reportMissingView(view, R.id.toolbarLayout)
        val backImageView = ViewFinder.findChildViewById<ImageView>(toolbarLayout, R.id.backImageView)
            ?: return reportMissingView(toolbarLayout, R.id.backImageView)
        val balanceTextView = ViewFinder.findChildViewById<MaterialTextView>(toolbarLayout, R.id.balanceTextView)
            ?: return reportMissingView(toolbarLayout, R.id.balanceTextView)
        // The toolbar include's root must likewise be a LinearLayout.
        val toolbarRoot = toolbarLayout as LinearLayout
        val howToBetImageView = ViewFinder.findChildViewById<ImageView>(toolbarLayout, R.id.howToBetImageView)
            ?: return reportMissingView(toolbarLayout, R.id.howToBetImageView)
        val titleTextView = ViewFinder.findChildViewById<MaterialTextView>(toolbarLayout, R.id.titleTextView)
            ?: return reportMissingView(toolbarLayout, R.id.titleTextView)
        val toolbarRefreshImageView = ViewFinder.findChildViewById<ImageView>(toolbarLayout, R.id.toolbarRefreshImageView)
            ?: return reportMissingView(toolbarLayout, R.id.toolbarRefreshImageView)
        val toolbarBinding = ToolbarBinding(
            toolbarRoot, backImageView, balanceTextView, howToBetImageView, titleTextView, toolbarRefreshImageView
        )
        // The inflated root itself must be a LinearLayout, or this cast fails.
        val activityBinding = ActivityBetOneBinding(
            view as LinearLayout, a1AmountTextView, a1LinearLayout, a2AmountTextView, a2LinearLayout,
            a3AmountTextView, a3LinearLayout, a4AmountTextView, a4LinearLayout, a5AmountTextView, a5LinearLayout,
            a6AbcLinearLayout, a6AmountTextView, a6LabelTextView, abcAmountTextView, abcLabelTextView, betButton,
            betDateLayout, betOneRecyclerViewLayout, bigAmountTextView, bigLinearLayout, bigSmallLinearLayout,
            boxCardView, boxDividerView, boxTextView, clearButton, iBoxCardView, iBoxTextView, iboxDividerView,
            keypadBinding, nestedScrollVIew, numberSetCardView, numberSetParentLayout, numberTypeRecyclerView,
            poolRecyclerView, providerTabRecyclerView, providerView, rvCardView, rvTextView, smallAmountTextView,
            smallLinearLayout, toolbarBinding
        )

        titleTextView.text = getString(R.string.bet_now)

        // poolRecyclerView shows numberSetAdapter, which the poolList and poolSelection observers
        // feed. poolAdapter instead goes to the recycler inside betOneRecyclerViewLayout and is
        // fed by betOneList.
        poolRecyclerView.adapter = numberSetAdapter.getValue()
        prepareView()

        // Horizontal tab strip whose layout manager refuses vertical scrolling.
        providerTabRecyclerView.layoutManager =
            BetOneActivityLayoutManager(this, LinearLayoutManager.HORIZONTAL)
        providerTabRecyclerView.adapter = providerTabAdapter.getValue()

        numberTypeRecyclerView.adapter = numberTypeAdapter.getValue()

        // Created here because PoolListener needs this activity. It must exist before the
        // betOneList and betOneRefresh observers fire and before state is restored.
        poolAdapter.accept(PoolAdapter(PoolListener(this@BetOneActivity)))
        betOneRecyclerViewLayout.recyclerView.adapter = poolAdapter.getValue()

        // Animate layout changes when children appear and disappear
        nestedScrollVIew.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        // getLayoutTransition returns null unless the ViewGroup already has a LayoutTransition,
        // such as one from animateLayoutChanges in the layout. Both this container and the scroll
        // view above need one, or these calls throw NullPointerException.
        keypadBinding.keypadLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Assigned before bindLayout and before any subscribe or observe call, because their
        // handlers read binding.
        binding = activityBinding
        bindLayout(binding)
        registerViewModel(viewModel)

        val toolbar = binding.toolbarLayout
        val keypad = binding.keyboardLayout
        // The view model gets the lifecycle provider before any of the subscriptions below are
        // registered.
        viewModel.lifecycleRelay.accept(lifecycleProvider())
        viewModel.subscribe(coverRelay) { viewModel.onCoverData(it) }
        viewModel.subscribe(viewCreatedEvent) { viewModel.onViewCreated() }
        viewModel.subscribe(retryEvent) { viewModel.onRetry() }
        viewModel.subscribe(resumeEvent) { viewModel.onResumed() }
        viewModel.subscribe(toolbar.howToBetImageView.throttleClick(500L)) { viewModel.onHowToBetClick() }
        viewModel.subscribe(toolbar.backImageView.throttleClick(500L)) { viewModel.onBackClick() }
        viewModel.subscribe(binding.betDateLayout.throttleClick(500L)) { viewModel.onBetDateClick() }
        // Receives the view model's own selectedPosition output, which the observer further down
        // re-emits through selectedRelay.
        viewModel.subscribe(selectedRelay) { viewModel.onSelectedChanged(it) }
        viewModel.subscribe(binding.providerView.throttleClick(500L)) { viewModel.onProviderClick() }
        viewModel.subscribe(keypadRelay) { viewModel.onKeypadChanged(it) }
        viewModel.subscribe(keypad.keypadCollapseKeyboardImageView.throttleClick(500L)) {
            viewModel.onCollapseKeyboardClick()
        }
        // Key n maps to onDigitClick(n). Digits, plus, next, roll and delete pass 0 to
        // throttleClick. Add, back, save and clear pass 500, like the screen's other buttons.
        viewModel.subscribe(keypad.keypad1.throttleClick(0L)) { viewModel.onDigitClick(1) }
        viewModel.subscribe(keypad.keypad2.throttleClick(0L)) { viewModel.onDigitClick(2) }
        viewModel.subscribe(keypad.keypad3.throttleClick(0L)) { viewModel.onDigitClick(3) }
        viewModel.subscribe(keypad.keypad4.throttleClick(0L)) { viewModel.onDigitClick(4) }
        viewModel.subscribe(keypad.keypad5.throttleClick(0L)) { viewModel.onDigitClick(5) }
        viewModel.subscribe(keypad.keypad6.throttleClick(0L)) { viewModel.onDigitClick(6) }
        viewModel.subscribe(keypad.keypad7.throttleClick(0L)) { viewModel.onDigitClick(7) }
        viewModel.subscribe(keypad.keypad8.throttleClick(0L)) { viewModel.onDigitClick(8) }
        viewModel.subscribe(keypad.keypad9.throttleClick(0L)) { viewModel.onDigitClick(9) }
        viewModel.subscribe(keypad.keypad0.throttleClick(0L)) { viewModel.onDigitClick(0) }
        viewModel.subscribe(keypad.keypadPlus.throttleClick(0L)) { viewModel.onPlusClick() }
        viewModel.subscribe(keypad.keypadNext.throttleClick(0L)) { viewModel.onNextClick() }
        viewModel.subscribe(keypad.keypadRollLayout.throttleClick(0L)) { viewModel.onRollClick() }
        viewModel.subscribe(keypad.keypadAdd.throttleClick(500L)) { viewModel.onAddClick() }
        viewModel.subscribe(keypad.keypadDelete.throttleClick(0L)) { viewModel.onDeleteClick() }
        viewModel.subscribe(keypad.keypadBack.throttleClick(500L)) { viewModel.onKeypadBackClick() }
        viewModel.subscribe(keypad.keypadSave.throttleClick(500L)) { viewModel.onKeypadSaveClick() }
        viewModel.subscribe(keypad.keypadClear.throttleClick(500L)) { viewModel.onKeypadClearClick() }
        // Both adapters are created with the LiveEvent at field initialisation, so these values
        // are present.
        viewModel.subscribe(numberSetAdapter.getValue()!!.itemClickEvent) { viewModel.onPoolClick(it) }
        viewModel.subscribe(numberTypeAdapter.getValue()!!.itemClickEvent) { viewModel.onNumberTypeClick(it) }
        // These three are public and never emitted in this class, so only code outside it can
        // trigger these handlers.
        viewModel.subscribe(numberSelectEvent) { viewModel.onNumberSelect(it) }
        viewModel.subscribe(numberDeselectEvent) { viewModel.onNumberDeselect(it) }
        viewModel.subscribe(numberClearEvent) { viewModel.onNumberClear(it) }
        viewModel.subscribe(binding.numberSetCardView.throttleClick(500L)) { viewModel.onNumberSetClick() }
        viewModel.subscribe(binding.rvTextView.throttleClick(500L)) { viewModel.onRvClick() }
        viewModel.subscribe(binding.boxTextView.throttleClick(500L)) { viewModel.onBoxClick() }
        viewModel.subscribe(binding.iBoxTextView.throttleClick(500L)) { viewModel.onIBoxClick() }
        viewModel.subscribe(binding.bigAmountTextView.throttleClick(500L)) { viewModel.onBigAmountClick() }
        viewModel.subscribe(binding.smallAmountTextView.throttleClick(500L)) { viewModel.onSmallAmountClick() }
        viewModel.subscribe(binding.a1AmountTextView.throttleClick(500L)) { viewModel.onA1AmountClick() }
        viewModel.subscribe(binding.a2AmountTextView.throttleClick(500L)) { viewModel.onA2AmountClick() }
        viewModel.subscribe(binding.a3AmountTextView.throttleClick(500L)) { viewModel.onA3AmountClick() }
        viewModel.subscribe(binding.a4AmountTextView.throttleClick(500L)) { viewModel.onA4AmountClick() }
        viewModel.subscribe(binding.a5AmountTextView.throttleClick(500L)) { viewModel.onA5AmountClick() }
        viewModel.subscribe(binding.a6AmountTextView.throttleClick(500L)) { viewModel.onA6AmountClick() }
        viewModel.subscribe(binding.abcAmountTextView.throttleClick(500L)) { viewModel.onAbcAmountClick() }
        viewModel.subscribe(binding.betButton.throttleClick(500L)) { viewModel.onBetClick() }
        viewModel.subscribe(binding.clearButton.throttleClick(500L)) { viewModel.onClearClick() }
        viewModel.subscribe(refreshEvent) { viewModel.onRefresh() }
        viewModel.subscribe(tabSelectEvent) { viewModel.onTabSelected(it) }
        viewModel.subscribe(saveEvent) { viewModel.onSaveEvent() }
        viewModel.subscribe(backPressEvent) { viewModel.onBackPressEvent() }
        viewModel.subscribe(toolbar.titleTextView.throttleClick(500L)) { viewModel.onTitleClick() }
        viewModel.subscribe(viewModel.dataManager.updates) { viewModel.onDataUpdated(it) }

        // From here on, observers copy view model outputs onto views and adapters. The adapter
        // holders are read with null-safe calls.
        observe(viewModel.balanceText) { binding.toolbarLayout.balanceTextView.text = it }
        observe(viewModel.scrollTrigger) { }
        observe(viewModel.poolList) { numberSetAdapter.getValue()?.setData(it) }
        observe(viewModel.providerTabList) { providerTabAdapter.getValue()?.setData(it) }
        observe(viewModel.numberTypeList) { numberTypeAdapter.getValue()?.setData(it) }
        observe(viewModel.betOneList) { poolAdapter.getValue()?.setData(it) }
        // A null count resets nothing. A count larger than the number of children makes
        // resetNumberSet throw.
        observe(viewModel.numberSetCount) { resetNumberSet(it) }
        observe(viewModel.boxSelected) { binding.boxTextView.isSelected = it }
        observe(viewModel.iBoxSelected) { binding.iBoxTextView.isSelected = it }
        observe(viewModel.rvSelected) { binding.rvTextView.isSelected = it }
        // Setting isVisible to false makes the view GONE, which is the state onBackPressed checks
        // to choose between default back and backPressEvent.
        observe(viewModel.keyboardVisible) { binding.keyboardLayout.keypadLayout.isVisible = it }
        observe(viewModel.closeScreen) { finish() }
        observe(viewModel.bigAmount) { binding.bigAmountTextView.text = it }
        observe(viewModel.smallAmount) { binding.smallAmountTextView.text = it }
        observe(viewModel.a1Amount) { binding.a1AmountTextView.text = it }
        observe(viewModel.a2Amount) { binding.a2AmountTextView.text = it }
        observe(viewModel.a3Amount) { binding.a3AmountTextView.text = it }
        observe(viewModel.a4Amount) { binding.a4AmountTextView.text = it }
        observe(viewModel.a5Amount) { binding.a5AmountTextView.text = it }
        observe(viewModel.a6Amount) { binding.a6AmountTextView.text = it }
        observe(viewModel.abcAmount) { binding.abcAmountTextView.text = it }
        // While the value is false, the list ignores touches through the interceptor installed by
        // setRecyclerViewTouchEnabled.
        observe(viewModel.poolTouchEnabled) { binding.poolRecyclerView.setRecyclerViewTouchEnabled(it) }
        observe(viewModel.providerTabTouchEnabled) {
            binding.providerTabRecyclerView.setRecyclerViewTouchEnabled(it)
        }
        observe(viewModel.betDate) { binding.betDateLayout.text = it }
        observe(viewModel.a6Label) { binding.a6LabelTextView.text = it }
        observe(viewModel.abcLabel) { binding.abcLabelTextView.text = it }

        observe(viewModel.betButtonEnabled) { binding.betButton.isEnabled = it }
        observe(viewModel.message) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        observe(viewModel.navigation) { startActivity(it) }
        // This observer and the next close loops: selectedPosition returns as onSelectedChanged
        // and keypadPosition as onKeypadChanged, each through a relay field. tabSelection does the
        // same below through tabSelectEvent.
        observe(viewModel.selectedPosition) { selectedRelay.accept(it) }
        observe(viewModel.keypadPosition) { keypadRelay.accept(it) }
        // Marks the result OK without finishing. Finishing happens separately through closeScreen.
        observe(viewModel.resultReady) { setResult(RESULT_OK) }
        observe(viewModel.poolSelection) { numberSetAdapter.getValue()?.setSelectedPosition(it) }
        observe(viewModel.providerTabSelection) { providerTabAdapter.getValue()?.setSelectedPosition(it) }
        observe(viewModel.numberTypeSelection) { numberTypeAdapter.getValue()?.setSelectedPosition(it) }
        observe(viewModel.betOneRefresh) { poolAdapter.getValue()?.notifyDataSetChanged() }
        observe(viewModel.tabSelection) { tabSelectEvent.accept(it) }
        observe(viewModel.clearButtonEnabled) { binding.clearButton.isEnabled = it }
        // Runs the same keypad-aware back logic as the system back key.
        observe(viewModel.backTrigger) { onBackPressed() }
        observe(viewModel.numberSet) { CallbackDispatcher3(1, this).accept(it) }
        // Tab clicks deliver the item, which indexOf turns back into a position. An item not in
        // the list gives -1, and duplicate items resolve to the first match.
        viewModel.subscribe(providerTabAdapter.getValue()!!.itemClickEvent) {
            viewModel.onTabSelected(providerTabAdapter.getValue()!!.items.indexOf(it))
        }

        // Sent last, after every subscription and observer is registered, so anything
        // onViewCreated emits reaches wired handlers and bound views.
        viewCreatedEvent.accept(Unit)
    }

    companion object Holder {
        /**
         * Used by resetNumberSet when the count is null; 0 resets no children.
         */
        private const val DEFAULT_VALUE = 0

        /**
         * Sets isEnabled. When disabling, it also installs an OnItemTouchListener kept in the
         * view's tag so a later call can remove it. Any other value stored in the RecyclerView's
         * tag is overwritten. Example: disable, disable, enable leaves no listener attached. The
         * second disable removes the first listener and adds a new one, and enable removes that
         * one.
         */
        fun RecyclerView.setRecyclerViewTouchEnabled(isEnabled: Boolean) {
            this.isEnabled = isEnabled

            // Disabling again first removes the interceptor held in the tag, so only one stays
            // attached.
            if (!isEnabled) {
                (tag as? RecyclerView.OnItemTouchListener)?.let { removeOnItemTouchListener(it) }
                // The interceptor claims every gesture that starts while the list is disabled, and
                // its onTouchEvent does nothing, so scrolls and item taps are swallowed. It reads
                // isEnabled at touch time rather than capturing it.
                object : RecyclerView.OnItemTouchListener {
                    override fun onInterceptTouchEvent(
                        recyclerView: RecyclerView,
                        motionEvent: MotionEvent
                    ): Boolean {
                        return !recyclerView.isEnabled
                    }

                    override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) =
                        Unit

                    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) =
                        Unit
                }.apply {
                    addOnItemTouchListener(this)
                    // The tag is not cleared on enable. A later call therefore removes the same
                    // object again, which has no effect once it is detached.
                    tag = this
                }
            } else {
                (tag as? RecyclerView.OnItemTouchListener)?.also { interceptor ->
                    requestDisallowInterceptTouchEvent(true)
                    removeOnItemTouchListener(interceptor)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyEvent.accept(Unit)
    }

    /**
     * The framework calls this after onCreate, so poolAdapter already exists. It reads back the
     * entries that onSaveInstanceState added to the bundle.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        poolAdapter.getValue()?.restoreState(savedInstanceState)
    }

    /**
     * poolAdapter adds its own entries to the same bundle after the base class has written its
     * own.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        poolAdapter.getValue()?.saveState(outState)
    }
}
