/*
 * Exercises full round trips from WithdrawActivity's view model through Retrofit to a
 * StandInServer, including what the server's error answers do to the session and navigation. JUnit
 * makes a new instance per test, so each test gets its own server, URL and login, done
 * synchronously in init so SessionHelper holds a token before any screen opens. openWithdraw then
 * polls the main looper until a test-given condition holds, because responses arrive off the main
 * thread. The server is shut down after every test.
 */
package com.evneren.sure4d.server

import android.os.Looper
import android.widget.TextView
import com.evneren.sure4d.R
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.main.ui.activity.MaintenanceActivity
import com.evneren.sure4d.module.wallet.ui.activity.WithdrawActivity
import com.evneren.sure4d.server.body.AddDepositParams
import com.evneren.sure4d.server.body.LoginParams
import com.evneren.sure4d.stub.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ApiServiceFactory
import unnamed.AuthApi
import unnamed.PaymentApi
import unnamed.SessionHelper
import unnamed.UserApi
import java.time.Duration

/** Calls from a screen's view model through Retrofit to the stand-in server and back, and the server's error codes. */
@RunWith(RobolectricTestRunner::class)
class ServerCallTest {
    private val app: android.app.Application = RuntimeEnvironment.getApplication()
    private val server = StandInServer()
    /**
     * start() returns the base URL that every ApiServiceFactory.create call below is pointed at.
     */
    private val url = server.start()

    init {
        // blockingFirst waits for the login response, so the saved user and its token exist before
        // the test body runs.
        SessionHelper.saveUser(ApiServiceFactory.create(AuthApi::class.java, url, 10L).login(LoginParams("60999", "secret")).blockingFirst())
    }

    @After
    fun stop() = server.shutdown()

    /** Opens the withdraw screen, whose view model asks the server for the profile, and waits until [done] holds. */
    private fun openWithdraw(done: (WithdrawActivity) -> Boolean): WithdrawActivity {
        val screen = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        // Alternates 50 ms of looper time with 20 ms of real sleep, up to 60 rounds, so network
        // callbacks can land and their posted UI updates run. If done never holds, the screen is
        // returned anyway and the caller's assertions fail.
        for (i in 1..60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done(screen)) break
            Thread.sleep(20)
        }
        return screen
    }

    @Test
    fun theScreenShowsTheBalanceTheServerHolds() {
        ApiServiceFactory.create(PaymentApi::class.java, url, 10L)
            .addDeposit(AddDepositParams(0).apply { bankId = "1"; amount = "250" }).blockingFirst()
        assertEquals(1000.0, SessionHelper.user()!!.balance!!, 0.001)
        val expected = app.getString(R.string.wallet_balance_, "1250.00")
        val balance = { screen: WithdrawActivity -> screen.findViewById<TextView>(R.id.walletBalanceTextView).text.toString() }
        val screen = openWithdraw { balance(it) == expected }
        assertEquals(expected, balance(screen))
        assertEquals(1250.0, SessionHelper.user()!!.balance!!, 0.001)
        // Confirms the profile request carried the saved token as a Bearer Authorization header.
        assertTrue(server.requests.any { it.path == "/profile" && it.getHeader("Authorization")!!.startsWith("Bearer token-") })
    }

    @Test
    fun anInvalidTokenEndsTheSessionAndOpensTheMainScreen() {
        // Invalidates the token on the server only; SessionHelper still holds it, so the screen's
        // profile call is answered with an invalid-token error.
        UserApi.logout(url).blockingFirst()
        openWithdraw { SessionHelper.user() == null }
        assertNull(SessionHelper.user())
        assertEquals("Invalid token", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun maintenanceOpensTheMaintenanceScreen() {
        server.maintenance = true
        var opened: String? = null
        openWithdraw {
            // nextStartedActivity removes what it returns, so the last non-null class name is kept
            // in opened across polls instead of being lost on the next empty read.
            opened = shadowOf(app).nextStartedActivity?.component?.className ?: opened
            opened == MaintenanceActivity::class.java.name
        }
        assertEquals(MaintenanceActivity::class.java.name, opened)
    }
}
