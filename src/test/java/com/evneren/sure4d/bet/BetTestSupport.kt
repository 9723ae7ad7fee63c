package com.evneren.sure4d.bet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import com.evneren.sure4d.server.body.LoginParams
import com.evneren.sure4d.stub.StandInServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import unnamed.ApiServiceFactory
import unnamed.AuthApi
import unnamed.SessionHelper

/** Starts bet screens against the stand-in server with a logged-in player and waits for their calls. */
class BetTestSupport {
    val server = StandInServer()
    val app: android.app.Application = ApplicationProvider.getApplicationContext()
    val url: String = server.start()

    init {
        SessionHelper.init(app)
        SessionHelper.saveUser(ApiServiceFactory.create(AuthApi::class.java, url, 10L).login(LoginParams("0123", "secret")).blockingFirst())
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    /** Runs the main looper until [done] holds or about two seconds pass. */
    fun settle(done: () -> Boolean = { true }) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }

    fun click(vararg views: View) = views.forEach {
        it.performClick()
        settle()
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** A one-line Bet 1 order on pool M. */
    fun order(number: String, big: Double) =
        CustomPlaceBetParam("2030-01-01", arrayListOf("WM"), arrayListOf("M"), arrayListOf(BetLine(number, "STRAIGHT", big)))

    fun stop() = server.shutdown()
}
