package com.evneren.sure4d.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import com.evneren.sure4d.server.body.LoginParams
import com.evneren.sure4d.stub.StandInServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.ApiServiceFactory
import unnamed.AuthApi
import unnamed.SessionHelper

/** Starts screens against the stand-in server and waits for their server calls. */
class AccountTestSupport {
    val server = StandInServer()
    val app: android.app.Application = ApplicationProvider.getApplicationContext()
    val url: String = server.start()

    init {
        SessionHelper.init(app)
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    /** Runs the main looper until [done] holds (server answers arrive on it) or about two seconds pass. */
    fun settle(done: () -> Boolean = { true }) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }

    fun click(view: View) {
        view.performClick()
        settle()
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Logs [mobile] in on the server and stores the session. */
    fun login(mobile: String) = ApiServiceFactory.create(AuthApi::class.java, url, 10L)
        .login(LoginParams(mobile, "secret")).blockingFirst().also { SessionHelper.saveUser(it) }

    /** Stores the startup data (CMS contacts and links, master data) as the splash does. */
    fun loadStartup() = SessionHelper.saveStartup(ApiServiceFactory.create(AuthApi::class.java, url, 10L).getStartup().blockingFirst())

    fun stop() = server.shutdown()
}
