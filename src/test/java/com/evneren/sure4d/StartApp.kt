/*
 * Robolectric test that starts the app from its launcher intent against StandInServer. It follows
 * each activity the current screen starts, up to five screens, and prints every screen's visible
 * texts. It saves a PNG of the last screen and expects exactly the splash screen followed by the
 * main screen.
 */
package com.evneren.sure4d

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.evneren.sure4d.stub.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: runs the app from its launcher intent against the stand-in server and prints each screen it opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val server = StandInServer()

    @Before fun setUp() { server.start() }

    /**
     * Stops Koin so the next test's application can start its global context again.
     */
    @After fun tearDown() { server.shutdown(); stopKoin() }

    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The app sees the notification permission as already granted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val opened = ArrayList<String>()
        var last: Activity? = null
        // The five-screen cap bounds the loop if screens keep starting one another.
        while (intent != null && opened.size < 5) {
            // setup() drives the activity through creation up to resumed and visible.
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            last = activity
            opened += activity.javaClass.simpleName
            // A null here, when nothing is started within the wait, ends the loop.
            intent = settle { shadowOf(activity).nextStartedActivity }
            println("SCREEN ${activity.javaClass.name}: ${texts(activity.window.decorView).joinToString(" | ")}")
        }
        val root = last!!.window.decorView
        // Both sizes are raised to at least 1 because a bitmap cannot have a zero width or height.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The path is relative to the test's working directory.
        File("target/start.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Any extra, missing or reordered screen fails the test.
        assertEquals(listOf("SplashScreenActivity", "MainActivity"), opened)
    }

    /** Runs the main looper until [next] gives a value, or about five seconds pass (the server answers on io). */
    private fun <T> settle(next: () -> T?): T? {
        // Fifty rounds of 100 ms give roughly five seconds, plus the time spent idling.
        repeat(50) {
            // Runs the tasks queued on the main looper, where the server's answers are delivered.
            shadowOf(Looper.getMainLooper()).idle()
            next()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun texts(view: View): List<String> = when {
        // Views that are not shown are skipped together with their children.
        !view.isShown -> emptyList()
        // Blank texts are dropped.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        // Children are visited depth first in layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
