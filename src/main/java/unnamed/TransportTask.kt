/*
 * Bundles several unrelated callbacks into one class, with the constructor's tag and target
 * deciding what an instance does. call posts a request body as gzipped JSON over HttpURLConnection
 * and turns every outcome, including connection and encoding failures, into a Response of status,
 * redirect URL and next-request delay. subscribe polls an input stream and emits each
 * newline-terminated line. fetchConfig chains Firebase Remote Config fetch tasks and reports to a
 * callback, while accept switches on tag to update views, view models and screens. Each path casts
 * target to its own type, so an instance only works for the path its target was built for.
 */
package unnamed

import android.content.Intent
import android.util.Log
import android.widget.TextView
import com.evneren.sure4d.R
import com.evneren.sure4d.base.CommonDialogModel
import com.evneren.sure4d.common.activity.SpinnerProviderPickerActivity
import com.evneren.sure4d.manager.ActionEvent
import com.evneren.sure4d.module.account.ui.activity.CustomAppNameAndIconActivity
import com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity
import com.evneren.sure4d.module.bet.ui.activity.BetTwoActivity
import com.evneren.sure4d.module.main.ui.activity.ContactUsActivity
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.main.ui.activity.SettingActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.server.body.ReBuyCancelBetParam
import com.evneren.sure4d.server.response.Currency
import com.evneren.sure4d.server.response.JsonGetVersion
import com.evneren.sure4d.server.response.UserList
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Calendar
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.text.Charsets

/**
 * Shared callback whose behaviour is chosen by [tag]; [target] is the object the callback acts on.
 */
class TransportTask : ValueConsumer<Any?>, ObservableOnSubscribe<String>  {
    /**
     * Only accept reads the tag; tags 7 and 23, negative tags and any tag above 28 fall to its
     * final else branch.
     */
    @JvmField
    val tag: Int
    /**
     * Cast to a different type by each method, so a target of the wrong type makes that method
     * throw ClassCastException.
     */
    @JvmField
    val target: Any
    constructor(tag: Int, target: Any) {
        this.tag = tag
        this.target = target
    }

    /**
     * Posts the gzipped JSON body of [request] and reads the server's answer.
     */
    @Throws(IOException::class)
    fun call(request: HttpTransportClient.Request): HttpTransportClient.Response {
        // The target supplies the read timeout and the encoder used below.
        val d = target as HttpTransportClient
        val url: URL = request.url
        val logTag = TransportLog.getTag("CctTransportBackend")
        // Priority 4 is Log.INFO, so the URL is logged only when info logging is enabled for this
        // tag.
        if (Log.isLoggable(logTag, 4)) Log.i(logTag, String.format("Making request to: %s", url))
        val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, 30 seconds, while the read timeout comes from
        // the client.
        connection.connectTimeout = 30000
        connection.readTimeout = d.readTimeout
        connection.doOutput = true
        // Redirects are not followed here; a 301, 302 or 307 is handed back to the caller with its
        // Location instead.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is added only when the request carries a key.
        val apiKey = request.apiKey
        if (apiKey != null) connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        try {
            // Opening the output stream is where connection failures surface; the two use blocks
            // close the gzip stream, which writes its trailer, and then the connection's stream.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipStream ->
                    val encoder = d.encoder
                    val body = request.body
                    val writer = BufferedWriter(OutputStreamWriter(gzipStream))
                    // The encoder's config is copied into a fresh context that writes JSON into
                    // the gzip writer; a config of another type throws ClassCastException.
                    val config = encoder.config as JsonEncoderConfig
                    val context = JsonEncoderContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    context.add(body)
                    context.finish()
                    // The flush must happen inside the gzip block, before the gzip stream is
                    // closed, so text still held in the buffered writer reaches the body.
                    context.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            // Connection failures become a 500 with no redirect and zero delay, so the caller gets
            // a Response instead of an exception.
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpTransportClient.Response(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpTransportClient.Response(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L)
        } catch (e: EncoderException) {
            // Encoding failures map to 400 in the same way.
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpTransportClient.Response(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L)
        } catch (e: IOException) {
            // ConnectException and UnknownHostException are IOException subclasses, so their
            // catches must stay above this one or they would be reported as 400.
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpTransportClient.Response(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L)
        }
        // Reading the response code waits for the server's reply, which is why it comes only after
        // the body has been written and closed.
        val responseCode: Int = connection.responseCode
        val statusLogTag = TransportLog.getTag("CctTransportBackend")
        if (Log.isLoggable(statusLogTag, Log.INFO)) Log.i(statusLogTag, String.format("Status Code: %d", responseCode))
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug(
            "CctTransportBackend",
            "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // For example a 307 with a Location header yields Response(307, that URL, 0).
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == 307) {
            val str = connection.getHeaderField("Location")
            return HttpTransportClient.Response(responseCode, URL(str), 0L)
        }
        // Any other non-200 code is returned as is, with no redirect and zero delay.
        if (responseCode != HttpURLConnection.HTTP_OK) return HttpTransportClient.Response(responseCode, null, 0L)
        connection.inputStream.use { inputStream ->
            val returnStream: InputStream =
                if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
            returnStream.use { stream ->
                val reader = BufferedReader(InputStreamReader(stream))
                // Only the next-request delay is kept from the parsed batch response; returning
                // inside use still closes both streams.
                val delayMillis = BatchResponse.parse(reader).nextRequestDelayMillis
                return HttpTransportClient.Response(responseCode, null, delayMillis)
            }
        }
    }

    /**
     * Emits every newline-terminated line read from the stream until the emitter is disposed.
     */
    override fun subscribe(emitter: ObservableEmitter<String>) {
        // The target supplies the input stream that is polled.
        val d = target as StreamReaderSource
        try {
            // buf holds the bytes of the current unfinished line and i counts them; both persist
            // across reads, so a line split over two chunks is joined.
            var buf = ByteArray(1024)
            var i = 0
            // The loop polls available() instead of blocking on read, and stops only when the
            // emitter is disposed or an IOException is thrown.
            while (!emitter.isDisposed()) {
                val available: Int = d.inputStream.available()
                if (available > 0) {
                    val readMore = ByteArray(available)
                    d.inputStream.read(readMore)
                    for (j in 0 until available) {
                        // Splitting on the newline byte is safe for UTF-8, because that byte never
                        // occurs inside a multi-byte character; a carriage return before it stays
                        // in the line.
                        if (readMore[j] == '\n'.code.toByte()) {
                            // The newline itself is left out, and an empty line emits an empty
                            // string.
                            val s1 = String(buf.copyOfRange(0, i), Charsets.UTF_8)
                            emitter.onNext(s1)
                            // Resetting i reuses the buffer, which keeps whatever size it has
                            // grown to.
                            i = 0
                        } else {
                            // A line longer than the buffer doubles it.
                            if (i == buf.size) buf = buf.copyOf(buf.size * 2)
                            // For example the 1025th byte of a line finds i equal to 1024, so buf
                            // grows to 2048 before it is stored.
                            buf[i++] = readMore[j]
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // A read failure ends the stream with an error; bytes gathered after the last newline
            // are never emitted.
            emitter.onError(e)
        }
    }

    /**
     * Starts from the activated configs, fetches with the stored minimum interval, and reports the
     * outcome to callback through success and failure listeners.
     */
    fun fetchConfig(callback: ConfigFetchRequest.Callback) {
        val d = target as ConfigUpdateFetcher

        val fetchHandler = d.fetchHandler
        // The interval comes from stored metadata, falling back to the library default when none
        // was saved.
        val minimumFetchInterval = ((fetchHandler.metadata.getLong(
            "minimum_fetch_interval_in_seconds",
            FirebaseRemoteConfig.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
        )))
        // Copying the custom headers lets the fetch-type header be added without changing the
        // handler's own map.
        val map: HashMap<String, String> = java.util.HashMap(fetchHandler.customHeaders)
        map["X-Firebase-RC-Fetch-Type"] = "BASE/1"
        val task = fetchHandler.activatedConfigs().continueWithTask(
            fetchHandler.executor, FetchContinuation(fetchHandler, minimumFetchInterval, map)
        )
        // The steps run on different executors: the fetch continuation on the handler's executor,
        // the result step directly on the completing thread, and the last step on the target's
        // executor.
        task.continueWithTask(
            DirectExecutor.INSTANCE, FetchResultContinuation()).continueWithTask(d.executor, ConfigContinuation(13, d))
            .addOnSuccessListener(TaskSuccessListener(23, CompletionCallback(4, callback))).addOnFailureListener(TaskFailureListener(23, callback))
    }

    /**
     * Each branch casts target and the value to the types its tag expects; a mismatch throws
     * ClassCastException.
     */
    override fun accept(o: Any?) {
        val d : Any? = target
        when(this.tag) {
            0 -> {
                d as BankDetailViewModel
                val b : Boolean = o as Boolean
                // The boolean decides whether the bank-name required message is posted to the bank
                // name validation.
                postRequired(R.string.bank_name_is_required, b, null, d.bankNameValidation)

            }
            1 -> {
                d as AlertActivity
                // A null value is ignored; otherwise the work is posted to the UI thread, so this
                // branch may be called off it.
                val i : Int? = o as Int?
                if(i != null){ val runnable = ActivityRunnable(0, d, i)
                    d.runOnUiThread(runnable)
                }

            }
            2 -> {
                d as BetOneConfirmationActivity
                val i : Int = o as Int
                // Unlike tag 11, this dialog keeps its cancel button, and the listener receives
                // the tapped index.
                d.supportFragmentManager.let { fm ->
                    DialogHelper.showCommonDialog(
                        fm,
                        CommonDialogModel(
                            d.getString(
                                R.string.remove_number_confirmation_alert_title
                            ),
                            d.getString(
                                R.string.remove_number_confirmation_alert_message
                            ),
                            d.getString(
                                R.string.yes
                            ),
                            d.getString(
                                R.string.cancel
                            ),
                            hideCancelButton = false
                        ),
                        RemoveNumberDialogListener(d, i)
                    )
                }
            }
            3 -> {
                d as ListViewModel
                d.loadData(false)
            }
            4 -> {
                d as SwitchItemHolder
                val b : Boolean = o as Boolean
                // The switch is set and the listener told in one step, so both reflect the new
                // value even when the change came from code.
                d.binding.toggleSwitch.isChecked = b
                d.checkedListener.onChanged(b)
            }
            5 -> {
                d as NumberPickerViewModel
                val i : Int = o as Int
                // Picking an index clears any typed text and turns editing on.
                d.setSelectedIndex(i)
                d.setInputText("")
                d.setEditing(true)
            }
            6 -> {
                d as BlogViewModel
                val event : ActionEvent = o as ActionEvent
                // Other event types are ignored. A missing STRING extra gives a null key, which
                // matches a category whose key is null.
                if(event.type == ActionType.SELECT_CATEGORY){
                    val key = event.intent?.getStringExtra("STRING")
                    // Nothing is emitted when no blog cover is loaded or it has no categories.
                    d.blogCover.getValue()?.let { blog ->
                        blog.categories?.indexOfFirst {
                            it?.key == key
                        }?.let { index ->
                            d.selectedCategoryIndex.onNext(index)
                        }
                    }
                }
            }
            8 -> {
                d as SearchInputViewModel
                val str : String = o as String
                d.searchText.onNext(str)

            }
            9 -> {
                d as DepositActivity
                // The value is the fee text placed into the payment_fee_ format string.
                d.findViewById<TextView>(R.id.paymentFeeTextView).text = d.getString(R.string.payment_fee_, o as String)
            }
            10 -> {
                d as ContactUsActivity
                val s : ArrayList<String?> = o as ArrayList<String?>
                // Items are set only when an adapter has been published.
                d.adapterSubject.getValue()?.setItems(s)

            }
            11 -> {
                d as CustomAppNameAndIconActivity
                // The cancel button is hidden here, so confirm is the only choice shown.
                d.supportFragmentManager.let { fm ->
                    DialogHelper.showCommonDialog(
                        fm,
                        CommonDialogModel(
                            d.getString(
                                R.string.custom_app_name_and_icon
                            ),
                            d.getString(
                                R.string.app_will_close_once_changes_is_made_please_reopen_app_to_continue_using_out_service
                            ),
                            d.getString(
                                R.string.confirm
                            ),
                            d.getString(
                                R.string.cancel
                            ),
                            hideCancelButton = true
                        ),
                        CustomAppNameDialogListener(d)
                    )
                }
            }
            12 -> {
                d as ListReloadViewModel
                d.loadData()
            }
            13 -> {
                d as DepositActivity
                // Opens the main screen with OPEN_TYPE set to LIVECHAT, then closes the deposit
                // screen.
                Intent(
                    d.getActivityContext(), MainActivity::class.java
                ).apply {
                    putExtra(
                        "OPEN_TYPE", "LIVECHAT"
                    )
                    d.startActivity(this)
                }
                d.finish()
            }
            14 -> {
                d as DepositViewModel
                // Tags 14 and 26 only emit Unit and leave the work to subscribers.
                d.clickEvent.onNext(Unit)
            }
            15 -> {
                d as TextChangeViewModel
                val str : String = o as String
                d.inputText.onNext(str)

            }
            16 -> {
                d as DateFilterViewModel
                val historyType = d.historyType
                val endDateValue = d.endDate
                val startDateValue = d.startDate
                // A null history type is neither order nor hit, so it also takes the 30-day
                // branch.
                if (historyType.getValue() != "order" && historyType.getValue() != "hit") {
                    val endDateCal =
                        DateFormatter.format(Calendar.getInstance().time, "yyyy-MM-dd")
                    val previous30Day = Calendar.getInstance()
                    // Minus 30 days
                    previous30Day.add(Calendar.DAY_OF_YEAR, -30)
                    // For example, run on day 100 of the year, the start is day 70 and the end day
                    // 100; Calendar handles crossing into the previous year.
                    startDateValue.onNext(DateFormatter.format(previous30Day.time, "yyyy-MM-dd"))
                    endDateValue.onNext(endDateCal)
                } else {
                    // Order and hit history start and end on today, formatted from the current
                    // time in seconds.
                    val currentTimeUnix = System.currentTimeMillis() / 1000
                    startDateValue.onNext(DateFormatter.format(currentTimeUnix, "yyyy-MM-dd"))
                    endDateValue.onNext(DateFormatter.format(currentTimeUnix, "yyyy-MM-dd"))
                }
                // Loading runs only after both dates are set.
                d.loadData()
            }
            17 -> {
                d as PartnershipViewModel
                val position : Int = o as Int
                // Out-of-range positions, missing links and empty links all fall to the error
                // message; only a non-empty link is opened.
                d.partnerships.getValue()?.getOrNull(position)?.linkUrl?.takeIf { it.isNotEmpty() }?.let {
                    d.openLink.onNext(it)
                } ?: d.errorMessage.onNext("Unexpected error")
            }
            18 -> {
                d as OrderDetailActivity
                val ticketId : String = o as String
                Intent(
                    d.getActivityContext(),
                    BetTwoActivity::class.java
                ).apply {
                    // The ticket id goes in the STRING extra, and the order screen finishes after
                    // starting the next one.
                    putExtra("STRING", ticketId)
                    d.startActivity(this)
                }
                d.finish()
            }
            19 -> {
                d as BetHistoryDetailViewModel
                // Loading is shown before the request; the ticket id is the current history item's
                // id, or null when none is loaded.
                d.loadingState.onNext(LoadingState.DISPLAY_LOADING)
                val rebuyParam = ReBuyCancelBetParam(null)
                rebuyParam.setTicketId(d.historyData.getValue()?.id)

                val baseUrl = SessionHelper.getServerUrl()
                // The service is built against the stored server URL, which is also passed on to
                // requestApi.
                d.requestApi(
                    ApiServiceFactory.create(BetApiService::class.java, baseUrl, 60L).reBuyBet(rebuyParam),
                    ReBuyResultHandler(5, d),
                    ApiErrorHandler(d, 3),
                    true,
                    baseUrl
                )
            }
            20 -> {
                d as PageReloadViewModel
                d.loadData()
            }
            21 -> {
                d as TurnoverViewHolder
                val model: UserList = o as UserList
                // Binds the three text fields of the row straight from the model.
                d.usernameText.text=model.totalTurnoverUsername
                d.lastDepositDateText.text=model.lastDepositDate
                d.totalTurnoverText.text=model.totalTurnover
            }
            22 -> {
                d as RegisterViewModel
                val passwordValidation = d.passwordValidation
                val isFilled = o as Boolean

                // When filled, a present but invalid password posts the invalid message and
                // returns, so the required message below is skipped.
                if (isFilled) {
                    d.password.getValue()?.let { reenterPassword ->
                        if (!InputValidator.isValidPassword(reenterPassword)) {
                            postRequired(R.string.password_invalid_error_message, false, null, passwordValidation)
                            return
                        }
                    }
                }
                // Otherwise the required check runs with the filled flag.
                postRequired(R.string.password_is_required, isFilled, null, passwordValidation)
            }
            24 -> {
                d as ResetPasswordViewModel
                val isFilled : Boolean = o as Boolean
                // Posts the phone-number required message with the filled flag.
                postRequired(R.string.phone_number_is_required, isFilled, null, d.phoneValidation)
            }
            25 -> {
                d as SettingActivity
                val appVersionCover = o as JsonGetVersion
                // Version data is handled only when the response carries it.
                appVersionCover.data?.let { d.handleAppVersion(it) }
            }
            26 -> {
                d as RefreshEventViewModel
                d.refreshEvent.onNext(Unit)
            }
            27 -> {
                d as CurrencyPickerBinding
                val currency = o as Currency
                // The field shows the chosen currency's country.
                d.currencyInput.setEditTextText(currency.country)
            }
            28-> {
                d as SpinnerProviderPickerActivity
                // This tag only closes the picker.
                d.finish()
            }else -> {
                // Every tag not matched above, including 7 and 23, lands here and is pushed as the
                // search query.
                d as QueryViewModel
                val text : CharSequence = o as CharSequence
                val query = text.toString()
                d.query.onNext(query)
            }
        }
    }
}
