// Stands in for the app's own game server, which is not part of this project: a MockWebServer on 127.0.0.1
// answering every endpoint of the app's API interfaces from what each request carries. Accounts are made at
// sign-up or at their first log-in with a starting balance; bets, withdrawals and transfers take from the
// balance, deposits add to it, and each becomes a history record. Draw results are drawn at random the first
// time a date is asked for, then kept. A request that lacks what it needs, or names no member, gets a 4xx ErrorCover.
package com.evneren.sure4d.stub

import com.evneren.sure4d.common.model.Num
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import com.evneren.sure4d.server.response.AppVersionCover
import com.evneren.sure4d.server.response.Announcements
import com.evneren.sure4d.server.response.Article
import com.evneren.sure4d.server.response.Bank
import com.evneren.sure4d.server.response.BetCover
import com.evneren.sure4d.server.response.BetInfoCover
import com.evneren.sure4d.server.response.CmsDataCover
import com.evneren.sure4d.server.response.ContactUs
import com.evneren.sure4d.server.response.Currency
import com.evneren.sure4d.server.response.DepositInfoCover
import com.evneren.sure4d.server.response.DrawResult
import com.evneren.sure4d.server.response.ErrorCover
import com.evneren.sure4d.server.response.EventProduct
import com.evneren.sure4d.server.response.GetPackageInfoCover
import com.evneren.sure4d.server.response.HistoryData
import com.evneren.sure4d.server.response.HistoryMasterDataCover
import com.evneren.sure4d.server.response.MasterDataCover
import com.evneren.sure4d.server.response.MessageCover
import com.evneren.sure4d.server.response.MinMaxAmount
import com.evneren.sure4d.server.response.PaymentGateway
import com.evneren.sure4d.server.response.Provider
import com.evneren.sure4d.server.response.ReBetCover
import com.evneren.sure4d.server.response.ReferralCover
import com.evneren.sure4d.server.response.StartupCover
import com.evneren.sure4d.server.response.User
import com.evneren.sure4d.server.response.UserList
import com.evneren.sure4d.server.response.WalletCover
import com.evneren.sure4d.server.response.WithdrawInfoCover
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.random.Random

class StandInServer : Dispatcher() {
    private class Account(val user: User, val password: String) {
        val history = ArrayList<HistoryData>()
        val orders = ArrayList<BetCover>()
    }

    private class Refusal(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val server = MockWebServer()
    private val accounts = LinkedHashMap<String, Account>()
    private val tokens = HashMap<String, Account>()
    private var counter = 1000
    private var stopped = false
    private val minMax = MinMaxAmount(10.0, 50000.0)
    private val drawDays = listOf(Calendar.WEDNESDAY, Calendar.SATURDAY, Calendar.SUNDAY)
    private val results = HashMap<String, DrawResult>()
    /** Whether deposits may go through payment gateways. */
    var gatewaysOn = true

    /** Every request received, newest last. */
    val requests = ArrayList<RecordedRequest>()
    var maintenance = false
    var forceUpdate = false
    var startingBalance = 1000.0

    /** Starts on 127.0.0.1, points the app's server-URL setting at it and returns the base URL. */
    fun start(): String {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url("/").toString()
        System.setProperty("sure4d.server.url", url)
        return url
    }

    /** Stops the server and clears the server-URL setting (MockWebServer calls back here once more). */
    override fun shutdown() {
        // In the library, Dispatcher.shutdown has an empty body and is called by
        // MockWebServer.shutdown. Here it shuts the server down itself. The flag stops the nested
        // call from server.shutdown() from clearing the property or shutting the server down
        // again, and any later shutdown() call does nothing.
        if (stopped) return
        stopped = true
        System.clearProperty("sure4d.server.url")
        server.shutdown()
    }

    /** The balance of the account logged in with [mobile], or null. */
    fun balanceOf(mobile: String): Double? = accounts[mobile]?.user?.balance

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        requests.add(request)
        return try {
            if (maintenance) throw Refusal(503, "The server is under maintenance")
            ok(answer(request))
        } catch (e: Refusal) {
            MockResponse().setResponseCode(e.code).setBody(gson.toJson(ErrorCover(e.code, e.message)))
        }
    }

    private fun ok(body: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private fun answer(request: RecordedRequest): Any {
        val url = request.requestUrl!!
        val text = request.body.readUtf8()
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        fun field(name: String): String? = body.get(name)?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }
        fun need(name: String): String = field(name) ?: throw Refusal(400, "$name is required")
        fun account(): Account = tokens[request.getHeader("Authorization")?.removePrefix("Bearer ")]
            ?: throw Refusal(401, "Invalid token")

        return when ("${request.method} ${url.encodedPath.removePrefix("/")}") {
            "POST login" -> login(need("mobile"), need("password"))
            "POST register" -> need("mobile").let { mobile ->
                if (mobile in accounts) throw Refusal(400, "Mobile number $mobile is already registered")
                val name = need("fullName")
                login(mobile, need("password")).also { it.name = name; accounts[mobile]!!.user.name = name }
            }
            "GET startup" -> startup()
            "GET bet/info" -> BetInfoCover(
                day(1), arrayListOf(Provider("WM", "West", arrayListOf("M", "P", "T")), Provider("EM", "East", arrayListOf("S", "B", "W"))), minMax
            )
            "GET results" -> ArrayList((1..14).filter {
                Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -it) }.get(Calendar.DAY_OF_WEEK) in drawDays
            }.flatMap { offset ->
                listOf("West", "East").map { provider ->
                    results.getOrPut("${day(-offset)} $provider") { DrawResult(day(-offset), provider, ArrayList(List(3) { "%04d".format(Random.nextInt(10000)) })) }
                }
            })
            "POST bet/place" -> placeBet(account(), gson.fromJson(text, CustomPlaceBetParam::class.java))
            "POST order/check" -> need("orderId").let { id ->
                accounts.values.flatMap { it.orders }.firstOrNull { it.orderId == id } ?: throw Refusal(404, "Order $id not found")
            }
            "GET profile" -> account().user
            "POST profile" -> account().user.apply {
                field("name")?.let { name = it }
                field("email")?.let { email = it }
                field("dob")?.let { dob = it }
                field("mobile")?.let { mobile = it }
                field("gender")?.let { gender = it }
            }
            "GET referral" -> account().let { a ->
                ReferralCover("${server.url("/r/${a.user.referralCode}")}", ArrayList(accounts.values.filter { it != a }.map {
                    UserList(it.user.username, it.user.username, day(0), "%.2f".format(it.orders.sumOf { o -> o.betAmount ?: 0.0 }), "1",
                        "${server.url("/transfer/${it.user.username}")}", "${server.url("/rename/${it.user.username}")}")
                }))
            }
            "GET deposit/info" -> DepositInfoCover(
                arrayListOf(Bank("1", "First Bank", "1234567890", "Game Company", "${server.url("/qr/1.png")}")),
                arrayListOf(PaymentGateway("ONLINE", "Online banking", 1.5)), minMax, "Deposits are credited at once.", gatewaysOn
            )
            "POST deposit" -> wallet(account(), "deposit", amount(need("amount")), need("bankId"))
            "POST deposit/online" -> wallet(account(), "deposit", amount(need("amount")), need("paymentGatewayCode")).apply {
                paymentUrl = "${server.url("/pay/$orderId")}"
            }
            "GET banks" -> account().let { arrayListOf(Bank("u1", "Second Bank", "9876543210", it.user.name)) }
            "GET withdraw/info" -> account().let {
                WithdrawInfoCover("Up to ${"%.2f".format(it.user.balance)} can go to your own bank.", "info")
            }
            "POST withdraw" -> wallet(account(), "withdraw", -amount(need("amount")), need("bankId"))
            "POST transfer" -> {
                val to = field("username") ?: need("mobile")
                val from = account()
                val member = accounts.values.firstOrNull { it != from && (it.user.username == to || it.user.mobile == to) }
                    ?: throw Refusal(404, "No member with $to")
                wallet(from, "transfer", -amount(need("amount")), to).also { cover ->
                    member.user.balance = (member.user.balance ?: 0.0) + (cover.amount ?: 0.0)
                }
            }
            "GET history" -> account().history.filter {
                val date = it.createdAt!!.take(10)
                (url.queryParameter("type") ?: it.type) == it.type &&
                    date >= (url.queryParameter("from") ?: date) && date <= (url.queryParameter("to") ?: date)
            }.reversed().let { list ->
                val page = url.queryParameter("page")?.toIntOrNull() ?: 1
                ArrayList(list.drop((page - 1) * 10).take(10))
            }
            "POST bet/rebuy" -> need("ticketId").let { id ->
                account().orders.firstOrNull { it.id == id || it.orderId == id }
                    ?.let { ReBetCover(it.orderId, day(1), it.roundProviderList, it.pools, it.bets) }
                    ?: throw Refusal(404, "Ticket $id not found")
            }
            "POST check-in" -> need("id").let { account(); MessageCover("Checked in") }
            "POST package" -> need("package").let { GetPackageInfoCover(it, 10.0, "Package $it") }
            "POST logout" -> account().let { a ->
                tokens.values.remove(a)
                MessageCover("Logged out")
            }
            "POST fcm-token" -> need("fcmToken").let { MessageCover("Push token saved") }
            "GET events" -> arrayListOf(
                EventProduct("partnership", "Partnership", hot = true),
                EventProduct("lucky_number", "Lucky number"),
                EventProduct("number_prediction", "Number prediction"),
            ).onEach {
                it.logo = "${server.url("/events/${it.product}/logo.png")}"
                it.background = "${server.url("/events/${it.product}/background.png")}"
                it.url = "${server.url("/events/${it.product}")}"
                it.description = "Details of the ${it.name} event"
            }
            "GET partnership" -> MessageCover("Partnership", "${server.url("/partnership")}")
            "GET articles/categories" -> arrayListOf(Announcements("news", "News"), Announcements("tips", "Tips"))
            "GET articles" -> {
                val category = url.queryParameter("category") ?: "news"
                val page = url.queryParameter("page")?.toIntOrNull() ?: 1
                ArrayList((1..15).drop((page - 1) * 10).take(10).map {
                    Article("$category-$it", category, "${category.replaceFirstChar(Char::uppercase)} $it", "Article $it of $category", date = day(-it))
                })
            }
            "GET promotions" -> arrayListOf(
                Article("p1", "promotion", "Welcome bonus", "A bonus on the first deposit", url = "${server.url("/promotions/p1")}"),
                Article("p2", "promotion", "Weekly rebate", "A rebate on every week's bets", url = "${server.url("/promotions/p2")}"),
            )
            "POST reset-password" -> need("mobile").let { MessageCover("A reset link was sent to $it") }
            else -> throw Refusal(404, "No endpoint ${request.method} ${url.encodedPath}")
        }
    }

    private fun login(mobile: String, password: String): User {
        val account = accounts.getOrPut(mobile) {
            val code = "${++counter}"
            Account(User(code, "user$code", "Player $code", mobile, currency = "MYR", balance = startingBalance, referralCode = code), password)
        }
        if (account.password != password) throw Refusal(400, "Wrong mobile number or password")
        val token = "token-${++counter}"
        tokens[token] = account
        return account.user.copy(accessToken = token)
    }

    private fun startup() = StartupCover(
        AppVersionCover("1.0.0", if (forceUpdate) 999 else 1, forceUpdate, "${server.url("/download")}", "${server.url("/download/extra")}"),
        CmsDataCover(
            "Welcome! Draws are held every Wednesday, Saturday and Sunday.",
            arrayListOf("${server.url("/banner/1.png")}", "${server.url("/banner/2.png")}"),
            arrayListOf(
                ContactUs("phone", "Phone", "60312345678"),
                ContactUs("email", "Email", "help@game-server.example"),
                ContactUs("whatsapp", "WhatsApp", "60312345678"),
                ContactUs("whatsapp_bot", "WhatsApp bot", "60312345679"),
                ContactUs("telegram", "Telegram", "gamehelp", "${server.url("/telegram")}"),
            ),
            arrayListOf(
                ContactUs("dream_library_url", "Dream library", url = "${server.url("/dream-library")}"),
                ContactUs("live_chat_url", "Live chat", url = "${server.url("/live-chat")}"),
                ContactUs("privacy_policy", "Privacy policy", url = "${server.url("/privacy-policy")}"),
                ContactUs("troubleshoot", "Notification troubleshooting", url = "${server.url("/troubleshoot")}"),
            ),
            "${server.url("/terms")}", "${server.url("/about-us")}",
        ),
        MasterDataCover(
            arrayListOf(Currency("MYR", "Malaysia", "60"), Currency("SGD", "Singapore", "65")),
            true,
            arrayListOf(
                HistoryMasterDataCover("Order", "order"), HistoryMasterDataCover("Deposit", "deposit"),
                HistoryMasterDataCover("Withdraw", "withdraw"), HistoryMasterDataCover("Transfer", "transfer"),
            ),
        ),
        false,
    )

    private fun placeBet(account: Account, param: CustomPlaceBetParam): BetCover {
        val bets = param.bets?.filter { !it.number.isNullOrBlank() }.orEmpty()
        if (bets.isEmpty()) throw Refusal(400, "Enter a number to bet on")
        val perPool = bets.sumOf { b -> listOfNotNull(b.big, b.small, b.a1, b.a2, b.a3, b.a4, b.a5, b.a6, b.abc).sum() }
        if (perPool <= 0.0) throw Refusal(400, "Enter an amount to bet")
        val total = perPool * maxOf(1, param.pools?.size ?: 0)
        val balance = account.user.balance ?: 0.0
        if (total > balance) throw Refusal(400, "Insufficient balance")
        account.user.balance = balance - total
        val id = "${++counter}"
        val now = now()
        val cover = BetCover(
            id, "ORD$id", "success", param.drawDate ?: day(1), total, total, account.user.balance, now, now,
            account.user.id, roundProviderList = param.providers, pools = param.pools, bets = ArrayList(bets)
        )
        account.orders.add(cover)
        account.history.add(
            HistoryData(
                Num(total), Num(total), id = id, orderId = cover.orderId, status = "success", betDate = cover.drawDate,
                createdAt = now, type = "order", amount = Num(total), balance = Num(account.user.balance!!),
                ticketId = cover.orderId, userId = account.user.id, roundProviderList = param.providers,
                pools = param.pools, bets = ArrayList(bets)
            )
        )
        return cover
    }

    private fun amount(text: String): Double {
        val amount = text.toDoubleOrNull() ?: throw Refusal(400, "Amount is not a number")
        if (amount < minMax.min!! || amount > minMax.max!!) throw Refusal(400, "Amount must be between ${minMax.min} and ${minMax.max}")
        return amount
    }

    /** Adds [change] to the balance (a negative change must be covered) and records it. */
    private fun wallet(account: Account, type: String, change: Double, reference: String): WalletCover {
        val balance = (account.user.balance ?: 0.0) + change
        if (balance < 0) throw Refusal(400, "Insufficient balance")
        account.user.balance = balance
        val id = "${++counter}"
        account.history.add(
            HistoryData(
                id = id, orderId = "TX$id", status = "success", createdAt = now(), type = type,
                amount = Num(kotlin.math.abs(change)), balance = Num(balance), reference = reference
            )
        )
        return WalletCover("TX$id", kotlin.math.abs(change), balance, "success")
    }

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    private fun day(offset: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)
}
