/*
 * Walks the bet screens from entry to order: BetOne takes a number and amount and hands a
 * CustomPlaceBetParam to the confirmation screen, the confirmation places it on the server and
 * opens the order detail, BetTwo and BetThree build orders with their on-screen keyboards, and
 * each how-to guide pages through to Done. Orders travel between screens as the "OBJECT"
 * parcelable extra, read from the intent nextStarted returns. A back press that hides a keyboard
 * leaves the activity running, and a tap on the field brings the keyboard back.
 */
package com.evneren.sure4d.bet

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.R
import com.evneren.sure4d.TestSupport
import com.evneren.sure4d.common.view.CustomBetThreeKeyboard
import com.evneren.sure4d.common.view.CustomBetTwoKeyboard
import com.evneren.sure4d.common.view.CustomProviderKeyboard
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity
import com.evneren.sure4d.module.bet.ui.activity.BetThreeActivity
import com.evneren.sure4d.module.bet.ui.activity.BetTwoActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToBetActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToBetThreeActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToBetTwoActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToEarnActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import com.evneren.sure4d.server.response.BetCover
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

/** One test per job of the bet screens, driven through the real activities. */
@RunWith(RobolectricTestRunner::class)
class BetScreensTest {
    /**
     * Built fresh in setUp with "0123" and stopped in tearDown.
     */
    private lateinit var t: TestSupport

    @Before
    fun setUp() {
        t = TestSupport("0123")
    }

    @After
    fun tearDown() = t.stop()

    /** A finger tapping [field]. */
    private fun tap(field: EditText) =
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { field.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }

    /**
     * Joins the four slot texts; empty slots add nothing.
     */
    private fun BetOneActivity.slots() =
        (0 until 4).joinToString("") { binding.numberSetParentLayout.getChildAt(it).findViewById<TextView>(R.id.numberTextView).text }

    @Test
    fun betOneTypesANumberAndAmountAndOpensTheConfirmation() {
        val a = t.start(BetOneActivity::class.java)
        t.settle { a.binding.betDateLayout.text.isNotEmpty() }
        // Two providers and three pools are loaded before any input.
        assertEquals(2, a.binding.providerTabRecyclerView.adapter!!.itemCount)
        assertEquals(3, a.binding.poolRecyclerView.adapter!!.itemCount)
        val k = a.binding.keyboardLayout
        t.click(a.binding.numberSetCardView)
        assertEquals(View.VISIBLE, k.keypadLayout.visibility)
        // The box toggle is clicked after 1234, so the bet goes out with betType "BOX".
        t.click(k.keypad1, k.keypad2, k.keypad3, k.keypad4, a.binding.boxTextView)
        assertEquals("1234", a.slots())
        assertTrue(a.binding.boxTextView.isSelected)
        t.click(a.binding.bigAmountTextView, k.keypad5)
        assertEquals("5", a.binding.bigAmountTextView.text.toString())
        assertTrue(a.binding.betButton.isEnabled)

        // With the keypad open, back only hides it; the screen does not finish.
        a.onBackPressed()
        t.settle()
        assertEquals(View.GONE, k.keypadLayout.visibility)
        assertFalse(a.isFinishing)

        // No pool was tapped, yet the order carries pools [M], with number 1234, type BOX and big
        // amount 5.
        t.click(a.binding.betButton)
        val next = t.nextStarted()!!
        assertEquals(BetOneConfirmationActivity::class.java.name, next.component!!.className)
        val order = next.getParcelableExtra<CustomPlaceBetParam>("OBJECT")!!
        assertEquals(listOf("M"), order.pools)
        assertEquals("1234", order.bets!![0].number)
        assertEquals("BOX", order.bets!![0].betType)
        assertEquals(5.0, order.bets!![0].big!!, 0.0)
    }

    @Test
    fun confirmationPlacesTheBetAndOpensTheOrder() {
        val intent = android.content.Intent(t.app, BetOneConfirmationActivity::class.java).putExtra("OBJECT", t.order("1234", 2.0))
        val a = t.start(BetOneConfirmationActivity::class.java, intent)
        val root = a.findViewById<View>(R.id.confirmButton).rootView
        // The confirmation shows the order's date, one pool and one bet line.
        assertEquals("2030-01-01", root.findViewById<TextView>(R.id.dateTextView).text.toString())
        assertEquals(1, root.findViewById<RecyclerView>(R.id.poolRecyclerView).adapter!!.itemCount)
        val lines = root.findViewById<View>(R.id.betOneRecyclerViewLayout).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, lines.adapter!!.itemCount)

        t.click(root.findViewById(R.id.confirmButton))
        // Waits for both the /bet/place request and finishing; the next screen is
        // OrderDetailActivity with the BetCover, and the balance falls from 1000 to 998 by the 2.0
        // stake.
        t.settle { t.server.requests.any { it.path == "/bet/place" } && a.isFinishing }
        val next = t.nextStarted()!!
        assertEquals(OrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals("1234", next.getParcelableExtra<BetCover>("OBJECT")!!.bets!![0].number)
        assertEquals(998.0, t.server.balanceOf("0123")!!, 0.0)
    }

    @Test
    fun betTwoBuildsRowsWithTheKeyboardsAndEntersThem() {
        val a = t.start(BetTwoActivity::class.java)
        val rows = a.binding.itemLinearLayout
        t.settle { rows.childCount == 3 }
        fun row(i: Int) = rows.getChildAt(i).findViewById<EditText>(R.id.inputTextView)
        // New rows hold their defaults: "D", "#" and empty.
        assertEquals(listOf("D", "#", ""), (0..2).map { row(it).text.toString() })

        // The toggle shows keyboard2; keys are found by their tag, and with row 1 focused the M
        // key turns "#" into "#M".
        t.click(a.binding.featureView.chooseTypeToggle)
        assertEquals(View.VISIBLE, a.binding.keyboard2.visibility)
        row(1).requestFocus()
        t.click(a.binding.keyboard2.findViewWithTag<View>("M"))
        row(2).requestFocus()
        // With row 2 focused, keyboard1's keys type "1234#5", after which a fourth row appears.
        val keys = a.binding.keyboard1
        "1234#5".forEach { t.click(keys.findViewWithTag<View>(it.toString())) }
        assertEquals("#M", row(1).text.toString())
        t.settle { rows.childCount == 4 }

        t.click(a.binding.featureView.enterAction)
        val order = t.nextStarted()!!.getParcelableExtra<CustomPlaceBetParam>("OBJECT")!!
        assertEquals(listOf("M"), order.pools)
        assertEquals("1234", order.bets!![0].number)

        // The how-to menu item opens HowToBetTwoActivity.
        a.onOptionsItemSelected(RoboMenuItem(R.id.actionHowToBet))
        t.settle()
        assertEquals(HowToBetTwoActivity::class.java.name, t.nextStarted()!!.component!!.className)
        // With row 0 focused, back hides both keyboards and keeps the screen; a tap on row 0 shows
        // keyboard1 again.
        row(0).requestFocus()
        a.onBackPressed()
        t.settle()
        assertEquals(View.GONE, a.binding.keyboard1.visibility)
        assertEquals(View.GONE, a.binding.keyboard2.visibility)
        assertFalse(a.isFinishing)
        tap(row(0))
        assertEquals(View.VISIBLE, a.binding.keyboard1.visibility)
    }

    @Test
    fun betThreeTakesThreeDigitsAndEntersThem() {
        val a = t.start(BetThreeActivity::class.java)
        val input = a.findViewById<EditText>(R.id.betThreeInputEditText)
        val keyboard = a.findViewById<CustomBetThreeKeyboard>(R.id.betThreeKeyboard)
        // Focusing the input shows the keyboard; four digit keys give 123, because only three
        // digits are kept.
        input.requestFocus()
        assertEquals(View.VISIBLE, keyboard.visibility)
        "1234".forEach { t.click(keyboard.findViewWithTag<View>(it.toString())) }
        assertEquals("123", input.text.toString())
        t.click(a.findViewById(R.id.enterAction))
        val order = t.nextStarted()!!.getParcelableExtra<CustomPlaceBetParam>("OBJECT")!!
        assertEquals("123", order.bets!![0].number)

        // Back hides the keyboard without finishing, and a tap on the input shows it again.
        a.onBackPressed()
        t.settle()
        assertEquals(View.GONE, keyboard.visibility)
        assertFalse(a.isFinishing)
        tap(input)
        assertEquals(View.VISIBLE, keyboard.visibility)
    }

    @Test
    fun howToGuidesPageWithDotsAndSkipCloses() {
        // Page counts per guide are 6, 9, 6 and 3. The pager and the dot indicator must both have
        // that many entries; on the last page Skip reads Done, and its click finishes the guide.
        val guides = listOf(HowToBetActivity::class.java to 6, HowToBetTwoActivity::class.java to 9,
            HowToBetThreeActivity::class.java to 6, HowToEarnActivity::class.java to 3)
        for ((type, pages) in guides) {
            val a = t.start(type)
            val pager = a.findViewById<ViewPager2>(R.id.viewPager2)
            val skip = a.findViewById<TextView>(R.id.skipTextView)
            assertEquals(pages, pager.adapter!!.itemCount)
            assertEquals(pages, a.findViewById<com.google.android.material.tabs.TabLayout>(R.id.pagerIndicator).tabCount)
            assertEquals("Skip", skip.text.toString())
            pager.currentItem = pages - 1
            t.settle()
            assertEquals("Done", skip.text.toString())
            t.click(skip)
            assertTrue(a.isFinishing)
        }
    }
}
