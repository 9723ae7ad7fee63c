package com.evneren.sure4d.wallet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.evneren.sure4d.server.body.LoginParams
import com.evneren.sure4d.stub.StandInServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ApiServiceFactory
import unnamed.AuthApi
import unnamed.SessionHelper
import java.time.Duration

/** Starts wallet screens against the stand-in server, logged in as [MOBILE]. */
class WalletTestSupport {
    val server = StandInServer()
    val app: android.app.Application = ApplicationProvider.getApplicationContext()
    val url: String = server.start()

    init {
        SessionHelper.init(app)
        val auth = ApiServiceFactory.create(AuthApi::class.java, url, 10L)
        SessionHelper.saveStartup(auth.getStartup().blockingFirst())
        SessionHelper.saveUser(auth.login(LoginParams(MOBILE, "secret")).blockingFirst())
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    /** Runs the main looper until [done] holds (server answers arrive on it) or about two seconds pass. */
    fun settle(done: () -> Boolean = { false }) {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    fun click(view: View, done: () -> Boolean = { false }) {
        view.performClick()
        settle(done)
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

    fun balance(): Double = server.balanceOf(MOBILE)!!

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun requestCount(path: String) = server.requests.count { it.path?.startsWith(path) == true }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun stop() = server.shutdown()

    companion object {
        const val MOBILE = "60111"
    }
}
