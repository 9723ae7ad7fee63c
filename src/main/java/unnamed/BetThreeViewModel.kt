package unnamed

import android.app.Application
import android.content.Intent
import com.evneren.sure4d.R
import com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToBetThreeActivity
import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import com.evneren.sure4d.server.response.BetInfoCover
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Bet 3: a three-digit number with serial / type / single toggles, sent to the confirmation on enter. */
class BetThreeViewModel(private val app: Application) : BaseViewModel() {

    val activityDisposables = LiveEvent<CompositeDisposable>()
    val inputText = LiveEvent<String>(replay = false)
    val keyboardVisible = LiveEvent(false)
    val serialSelected = LiveEvent(false)
    val chooseTypeSelected = LiveEvent(false)
    val singleSelected = LiveEvent(false)
    val navigation = LiveEvent<Intent>(replay = false)
    val backPressAction = LiveEvent<Unit>(replay = false)
    val orderIdInput = LiveEvent<String>()
    val errorMessageRes = LiveEvent<Int>(replay = false)
    val loadingEvent = LiveEvent<Boolean>()
    val toggleState = LiveEvent<Boolean>()
    val setErrorTextOfReason = LiveEvent<String>()

    /**
     * Updated only through onInputTextChange.
     */
    private var input = ""
    private var info: BetInfoCover? = null

    fun onLoad() {
        val serverUrl = SessionHelper.getServerUrl()
        callApi(
            ApiServiceFactory.create(AuthApi::class.java, serverUrl, 60L).fetchBetInfo(),
            { info = it },
            { errorMessage.accept(it.message ?: "") },
            false,
            serverUrl
        )
    }

    fun onHowToBetClick() = navigation.accept(Intent(app, HowToBetThreeActivity::class.java))

    fun onKeyboardVisibilityChange(visible: Boolean) = keyboardVisible.accept(visible)
    fun onKeyboardToggle(visible: Boolean) = keyboardVisible.accept(visible)

    /**
     * A missing value counts as off, so the first tap turns the toggle on.
     */
    fun onSerialToggle() = serialSelected.accept(serialSelected.getValue() != true)
    fun onChooseTypeToggle() = chooseTypeSelected.accept(chooseTypeSelected.getValue() != true)
    fun onSingleToggle() = singleSelected.accept(singleSelected.getValue() != true)

    fun onInputTextChange(text: String) {
        input = text
    }

    fun onClearAction() = inputText.accept("")

    /** Opens the confirmation with a 3D bet of the typed number; a short number is refused. */
    fun onEnterAction() {
        // The number must be exactly 3 characters long.
        if (input.length != 3) return errorMessage.accept(app.getString(R.string.bet_text_invalid))
        val provider = info?.providers?.firstOrNull()
        // Serial outranks choose type; single is not read here.
        val type = when {
            serialSelected.getValue() == true -> BetOneViewModel.RV
            chooseTypeSelected.getValue() == true -> BetOneViewModel.BOX
            else -> BetOneViewModel.STRAIGHT
        }
        // Uses the first provider and its first pool, with a single line whose big amount is 1.0.
        val param = CustomPlaceBetParam(
            info?.drawDate, arrayListOf(provider?.code ?: ""), arrayListOf(provider?.pools?.firstOrNull() ?: ""),
            arrayListOf(BetLine(input, type, big = 1.0))
        )
        navigation.accept(Intent(app, BetOneConfirmationActivity::class.java).putExtra("OBJECT", param))
    }
}
