/*
 * Tests drive the font and display size rules straight through the view model and its step action
 * objects, and drive the contact, language and mobile rules through started activities. A new
 * TestSupport is built in setUp and stopped in tearDown, so no server or activity state carries
 * from one test to the next. The contact and reset-password tests call loadStartup before starting
 * their activity, and only then read contact rows or submit a number.
 */
package com.evneren.sure4d.account

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import com.evneren.sure4d.TestSupport
import com.evneren.sure4d.common.view.CustomSpinnerEditText
import com.evneren.sure4d.module.authenticate.ui.activity.ResetPasswordActivity
import com.evneren.sure4d.module.main.ui.activity.ChangeLanguageActivity
import com.evneren.sure4d.module.main.ui.activity.ContactUsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ChangeDisplayFontSizeViewModel
import unnamed.RenderActions
import unnamed.StepDownActions
import unnamed.StepUpActions

/** The rules the account screens rest on: size bounds and steps, contact keys, the language tick, mobile checks. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {
    /**
     * Assigned in setUp before every test; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var t: TestSupport

    @Before
    fun setUp() {
        t = TestSupport()
    }

    @After
    fun tearDown() = t.stop()

    @Test
    fun sizesMoveByTheirStepAndStopAtTheirBounds() {
        val vm = ChangeDisplayFontSizeViewModel()
        // load is called first, and the values the assertions compare against come from the
        // setters that follow it.
        vm.load()
        vm.setFontSize(24f)
        // Worked case: a font of 24 stepped up once stays 24, so 24 is the top bound, and stepping
        // down once gives 22, so one font step is 2.
        vm.stepFont(1)
        assertEquals(24f, vm.fontSize.value)
        vm.stepFont(-1)
        assertEquals(22f, vm.fontSize.value)
        // Display sizes: 80 stepped down stays 80 (lower bound), 80 stepped up reaches 90 (a step
        // of 10), and 120 stepped up stays 120 (upper bound).
        vm.setDisplaySize(80f)
        StepDownActions(6, vm).accept(Unit)
        assertEquals(80f, vm.displaySliderValue.value)
        StepUpActions(6, vm).accept(Unit)
        assertEquals(90f, vm.displaySliderValue.value)
        vm.setDisplaySize(120f)
        StepUpActions(6, vm).accept(Unit)
        assertEquals(120f, vm.displaySliderValue.value)
    }

    @Test
    fun contactKeysOpenTheirApps() {
        t.loadStartup()
        val activity = t.start(ContactUsActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // measure(0, 0) passes UNSPECIFIED specs and layout gives a 1080x1920 box; without this
        // pass the RecyclerView attaches no children and childCount stays 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Clicks the first laid-out row whose text starts with name and returns the data URI of
        // the intent started by that click. first throws NoSuchElementException if no row matches,
        // and the !! fail the test if nothing started or the intent has no data.
        fun open(name: String): String {
            val row = (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text.startsWith(name) }
            t.click(row)
            return t.nextStarted()!!.dataString!!
        }
        assertEquals("mailto:help@game-server.example", open("Email"))
        assertEquals("https://wa.me/60312345678", open("WhatsApp:"))
        assertEquals("tg://resolve?domain=gamehelp", open("Telegram"))
    }

    @Test
    fun exactlyTheChosenLanguageIsTicked() {
        val activity = t.start(ChangeLanguageActivity::class.java)
        // Pairs each language code with its tick view; English is ticked on first start, before
        // any render.
        val ticks = listOf("en" to R.id.englishTickImageView, "zh" to R.id.chineseTickImageView, "ms" to R.id.malayTickImageView)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.englishTickImageView).visibility)
        for ((language, _) in ticks) {
            // Each code is rendered in turn against the activity binding; after each one exactly
            // the matching tick is VISIBLE and the other two are INVISIBLE, not GONE.
            RenderActions(5, activity.binding).accept(language)
            for ((other, id) in ticks) {
                assertEquals(if (other == language) View.VISIBLE else View.INVISIBLE, activity.findViewById<View>(id).visibility)
            }
        }
    }

    @Test
    fun aShortMobileIsInvalidAndNotSent() {
        t.loadStartup()
        val activity = t.start(ResetPasswordActivity::class.java)
        val field = activity.findViewById<CustomSpinnerEditText>(R.id.mobile_edit_text)
        // Two digits is too short: the click must show the invalid message, send no
        // /reset-password request and leave the screen open, so validation stops the flow before
        // any network call.
        field.setText("12")
        t.click(activity.findViewById(R.id.resetPasswordButton))
        assertEquals(activity.getString(R.string.mobile_is_invalid), field.errorView.text)
        assertFalse(t.server.requests.any { it.path == "/reset-password" })
        assertFalse(activity.isFinishing)
    }
}
