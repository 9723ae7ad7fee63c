package com.evneren.sure4d

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import com.evneren.sure4d.server.body.LoginParams
import com.evneren.sure4d.stub.StandInServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ApiServiceFactory
import unnamed.AuthApi
import unnamed.SessionHelper
import java.time.Duration

/**
 * Starts screens against the stand-in server and waits for their server calls; with a [mobile], the startup data
 * is stored and that player is logged in first.
 */
class TestSupport(val mobile: String? = null) {
    val server = StandInServer()
    val app: android.app.Application = ApplicationProvider.getApplicationContext()
    val url: String = server.start()

    init {
        SessionHelper.init(app)
        mobile?.let { loadStartup(); login(it) }
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    /** Runs the main looper until [done] holds (server answers arrive on it) or [rounds] short waits pass. */
    fun settle(rounds: Int = 30, done: () -> Boolean = { false }) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    fun click(vararg views: View, done: () -> Boolean = { false }) = views.forEach {
        it.performClick()
        settle(done = done)
    }

    fun clickRow(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    fun type(field: View, text: String) {
        (field as CustomSpinnerEditText).editText.setText(text)
        settle { true }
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

    /** Logs [mobile] in on the server and stores the session. */
    fun login(mobile: String) = ApiServiceFactory.create(AuthApi::class.java, url, 10L)
        .login(LoginParams(mobile, "secret")).blockingFirst().also { SessionHelper.saveUser(it) }

    /** Stores the startup data (CMS contacts and links, master data) as the splash does. */
    fun loadStartup() = SessionHelper.saveStartup(ApiServiceFactory.create(AuthApi::class.java, url, 10L).getStartup().blockingFirst())

    /** A one-line Bet 1 order on pool M. */
    fun order(number: String, big: Double) =
        CustomPlaceBetParam("2030-01-01", arrayListOf("WM"), arrayListOf("M"), arrayListOf(BetLine(number, "STRAIGHT", big)))

    /** The logged-in player's balance on the server. */
    fun balance(): Double = server.balanceOf(mobile!!)!!

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun requestCount(path: String) = server.requests.count { it.path?.startsWith(path) == true }

    fun stop() {
        SessionHelper.logout()
        server.shutdown()
    }
}
