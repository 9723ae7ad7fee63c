/*
 * Tests the shared base layer: toolbar title and up arrow taken from each screen's hooks, the
 * throttleClick click stream, and how BaseViewModel.callApi routes server error codes. The error
 * test queues three MockWebServer responses that are served in order, one per call(), and asserts
 * the result of each before the next call. 503 opens the maintenance screen and 419 ends the
 * session and opens the main screen with the server's message. 400 is passed to the error consumer
 * as an ApiError with no navigation. tearDown stops the server and clears the global Koin context
 * so neither carries into the next test.
 */
package com.evneren.sure4d.shared

import android.os.Looper
import android.view.View
import androidx.appcompat.app.ActionBar
import com.evneren.sure4d.R
import com.evneren.sure4d.module.bet.ui.activity.HowToBetActivity
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.main.ui.activity.MaintenanceActivity
import com.evneren.sure4d.module.main.ui.activity.StartupErrorActivity
import com.evneren.sure4d.server.response.User
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ApiError
import unnamed.ApiServiceFactory
import unnamed.AuthApi
import unnamed.BaseViewModel
import unnamed.SessionHelper
import unnamed.ValueConsumer
import unnamed.throttleClick

@RunWith(RobolectricTestRunner::class)
class SharedLayerTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    private fun startScreen() = Robolectric.buildActivity(HowToBetActivity::class.java).setup().get()

    /**
     * Up to 500 rounds of draining the looper and sleeping 10 ms; returns silently on timeout and
     * leaves failure to the caller's assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun screenShowsItsContentUnderToolbarWithTitleAndBackArrowFromItsHooks() {
        val activity = startScreen()

        val bar = activity.supportActionBar!!
        assertEquals("How to bet", bar.title)
        // The up arrow is on when the DISPLAY_HOME_AS_UP bit is set. StartupErrorActivity below
        // must leave it clear.
        assertTrue(bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        assertNotNull(activity.findViewById<View>(R.id.skipTextView))

        val errorScreen = Robolectric.buildActivity(StartupErrorActivity::class.java).setup().get()
        assertTrue(errorScreen.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP == 0)
    }

    @Test
    fun throttledClickPassesOncePerWindow() {
        // The view only needs a context; it is never attached to the screen.
        val view = View(startScreen())
        // test() subscribes a TestObserver that records every click the stream lets through.
        val clicks = view.throttleClick(300L).test()

        view.performClick()
        // The second click falls inside the 300 ms window started by the first, so one value is
        // recorded.
        view.performClick()
        assertEquals(1, clicks.values().size)
        // Sleeping 350 ms lets the window expire, so the next click passes and the count becomes
        // 2.
        Thread.sleep(350)
        view.performClick()
        assertEquals(2, clicks.values().size)
    }

    @Test
    fun serverErrorCodesReachTheirScreenOutputs() {
        // The order of responses must match the order of call() invocations below.
        server.enqueue(MockResponse().setResponseCode(503).setBody("""{"code":503,"message":"Down for upkeep"}"""))
        server.enqueue(MockResponse().setResponseCode(419).setBody("""{"code":419,"message":"Logged in elsewhere"}"""))
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"code":400,"message":"Bad order"}"""))
        server.start()
        val url = server.url("/").toString()
        val activity = startScreen()
        val viewModel = BaseViewModel()
        // The test reads started activities and toasts from this activity's shadow, so it must be
        // registered before any call.
        activity.registerViewModel(viewModel)
        val errors = mutableListOf<Throwable>()
        // Each call builds a fresh fetchBetInfo request. Successes are ignored and errors are
        // collected, and the remaining arguments are passed as they stand.
        fun call() = viewModel.callApi(
            ApiServiceFactory.create(AuthApi::class.java, url, 5L).fetchBetInfo(),
            ValueConsumer { }, ValueConsumer { errors += it }, true, url,
        )
        val screen = shadowOf(activity)

        call()
        idleUntil { screen.peekNextStartedActivity() != null }
        assertEquals(MaintenanceActivity::class.java.name, screen.nextStartedActivity.component!!.className)

        // A saved user gives the 419 answer a session to end, which the isLoggedIn check
        // afterwards confirms.
        SessionHelper.saveUser(User(accessToken = "token"))
        call()
        idleUntil { screen.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, screen.nextStartedActivity.component!!.className)
        assertEquals("Logged in elsewhere", ShadowToast.getTextOfLatestToast())
        assertFalse(SessionHelper.isLoggedIn())

        call()
        idleUntil { errors.isNotEmpty() }
        // The ApiError's code and message come from the JSON body of the 400 response.
        assertEquals(400, (errors.single() as ApiError).code)
        assertEquals("Bad order", errors.single().message)
        // A plain error starts no screen, so the queue is empty.
        assertNull(screen.nextStartedActivity)
    }
}
