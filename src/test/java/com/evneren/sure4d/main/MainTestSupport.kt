package com.evneren.sure4d.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.evneren.sure4d.server.body.LoginParams
import com.evneren.sure4d.stub.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ApiServiceFactory
import unnamed.AuthApi
import unnamed.SessionHelper

/** Starts the start and main screens against the stand-in server and waits for their server calls. */
class MainTestSupport {
    val server = StandInServer()
    val app: android.app.Application = RuntimeEnvironment.getApplication()
    val url: String = server.start()

    init {
        SessionHelper.init(app)
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    /** Runs the main looper until [done] holds (server answers arrive on it) or [rounds] short waits pass. */
    fun settle(rounds: Int = 15, done: () -> Boolean = { false }) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    fun click(view: View) {
        view.performClick()
        settle()
    }

    /** The next screen started, past the system's permission requests. */
    fun nextStarted(): Intent? {
        var intent = shadowOf(app).nextStartedActivity
        while (intent?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) intent = shadowOf(app).nextStartedActivity
        return intent
    }

    /** Waits for the next started screen. */
    fun awaitStarted(): Intent? {
        var intent: Intent? = null
        settle(100) { nextStarted()?.also { intent = it } != null }
        return intent
    }

    fun login(mobile: String) = ApiServiceFactory.create(AuthApi::class.java, url, 10L)
        .login(LoginParams(mobile, "secret")).blockingFirst().also { SessionHelper.saveUser(it) }

    fun loadStartup() = SessionHelper.saveStartup(ApiServiceFactory.create(AuthApi::class.java, url, 10L).getStartup().blockingFirst())

    fun stop() {
        SessionHelper.logout()
        server.shutdown()
    }
}
