/*
 * Checks the bet-entry rules one at a time: when BetOne's bet button is enabled, how the keypad
 * edits the selected field, the three-digit input filter, BetTwo's row defaults and provider
 * choice, and a server refusal on confirmation. Every test builds its TestSupport with "0123", the
 * account whose balance the refusal test reads back. betOne and betTwo start their screens and
 * wait until the bet date is filled in or three entry rows exist, so that clicks land on a loaded
 * screen.
 */
package com.evneren.sure4d.bet

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evneren.sure4d.R
import com.evneren.sure4d.TestSupport
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.bet.ui.activity.BetOneConfirmationActivity
import com.evneren.sure4d.module.bet.ui.activity.BetThreeActivity
import com.evneren.sure4d.module.bet.ui.activity.BetTwoActivity
import com.evneren.sure4d.server.body.CustomPlaceBetParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The rules the bet entry rests on, and the server's refusal of a bet. */
@RunWith(RobolectricTestRunner::class)
class BetRulesTest {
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

    private fun betOne() = t.start(BetOneActivity::class.java).also { a -> t.settle { a.binding.betDateLayout.text.isNotEmpty() } }

    private fun betTwo() = t.start(BetTwoActivity::class.java).also { a -> t.settle { a.binding.itemLinearLayout.childCount == 3 } }

    /**
     * Joins the text of the four number slots; an empty slot adds nothing, so the result can be
     * shorter than four characters.
     */
    private fun BetOneActivity.slots() =
        (0 until 4).joinToString("") { binding.numberSetParentLayout.getChildAt(it).findViewById<TextView>(R.id.numberTextView).text }

    @Test
    fun betButtonNeedsAFullNumberAndAnAmount() {
        val a = betOne()
        val k = a.binding.keyboardLayout
        // An amount of 3 alone leaves the button disabled, and so do three digits; the fourth
        // digit enables it, and one delete disables it again. The button needs all four digits and
        // an amount.
        t.click(a.binding.bigAmountTextView, k.keypad3)
        assertFalse(a.binding.betButton.isEnabled)
        t.click(a.binding.numberSetCardView, k.keypad1, k.keypad2, k.keypad3)
        assertFalse(a.binding.betButton.isEnabled)
        t.click(k.keypad4)
        assertTrue(a.binding.betButton.isEnabled)
        t.click(k.keypadDelete)
        assertFalse(a.binding.betButton.isEnabled)
    }

    @Test
    fun keypadEditsTheSelectedField() {
        val a = betOne()
        val k = a.binding.keyboardLayout
        // Five digits go into four slots: the fifth key is dropped and the slots read 9876.
        t.click(a.binding.numberSetCardView, k.keypad9, k.keypad8, k.keypad7, k.keypad6, k.keypad5)
        assertEquals("9876", a.slots())
        // Delete removes the last digit, and the first three still read 987.
        t.click(k.keypadDelete)
        assertEquals("987", a.slots().take(3))
        // Clear followed by roll fills the slots, and the test then checks every character is a
        // digit.
        t.click(k.keypadClear, k.keypadRollLayout)
        assertTrue(a.slots().all { it.isDigit() })
        // Next moves to the amount; 2 and then plus gives 3, so plus adds one.
        t.click(k.keypadNext, k.keypad2, k.keypadPlus)
        assertEquals("3", a.binding.bigAmountTextView.text.toString())
        // Add puts the current entry into the bet list, which then holds one item.
        t.click(k.keypadAdd)
        assertEquals(1, a.binding.betOneRecyclerViewLayout.recyclerView.adapter!!.itemCount)
        // After back and 9876, selecting number type 1 and typing 123 gives 1230, so that type
        // change replaces the earlier digits and leaves the last slot as 0.
        t.click(k.keypadBack, k.keypad9, k.keypad8, k.keypad7, k.keypad6,
            a.binding.numberTypeRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView, k.keypad1, k.keypad2, k.keypad3)
        assertEquals("1230", a.slots())
        // Collapsing the keyboard sets the keypad to GONE.
        t.click(k.keypadCollapseKeyboardImageView)
        assertEquals(View.GONE, k.keypadLayout.visibility)
    }

    @Test
    fun threeDigitFilterKeepsTheFirstThreeDigits() {
        val input = t.start(BetThreeActivity::class.java).findViewById<EditText>(R.id.betThreeInputEditText)
        // "1a2-345" becomes "123": non-digits are dropped and only the first three digits are
        // kept.
        input.setText("1a2-345")
        assertEquals("123", input.text.toString())
    }

    @Test
    fun betTwoRowsResetToTheirDefaults() {
        val a = betTwo()
        val rows = a.binding.itemLinearLayout
        fun row(i: Int) = rows.getChildAt(i).findViewById<EditText>(R.id.inputTextView)
        // A bet in row 2 makes a fourth, empty row appear.
        row(0).setText("D1")
        row(2).setText("1234#1")
        t.settle { rows.childCount == 4 }
        // Clearing row 2 empties only that row; rows 0 and 1 keep D1 and #.
        t.click(rows.getChildAt(2).findViewById(R.id.clearImageView))
        assertEquals(listOf("D1", "#", ""), (0..2).map { row(it).text.toString() })
        // The clear action resets every row to its default: "D" for row 0, "#" for row 1, empty
        // for the rest.
        t.click(a.binding.featureView.clearAction)
        assertEquals(listOf("D", "#", "", ""), (0..3).map { row(it).text.toString() })
        // Enter with no bet numbers starts nothing.
        t.click(a.binding.featureView.enterAction)
        assertNull(t.nextStarted())
    }

    @Test
    fun betTwoOrdersUnderTheProvidersOwningItsPools() {
        val a = betTwo()
        val rows = a.binding.itemLinearLayout
        fun row(i: Int) = rows.getChildAt(i).findViewById<EditText>(R.id.inputTextView)
        row(2).setText("1234#1")
        t.settle { rows.childCount == 4 }
        // Worked pairs: pools "#S" give providers [EM], and "#MS" give [WM, EM], in that order.
        // Each pass sets the pool row, clicks enter and reads the providers from the order in the
        // started intent.
        for ((pools, providers) in listOf("#S" to listOf("EM"), "#MS" to listOf("WM", "EM"))) {
            row(1).setText(pools)
            Thread.sleep(550)
            t.click(a.binding.featureView.enterAction)
            assertEquals(providers, t.nextStarted()!!.getParcelableExtra<CustomPlaceBetParam>("OBJECT")!!.providers)
        }
    }

    @Test
    fun serverRefusalShowsTheErrorDialog() {
        // A 5000 order is sent against the account, which the final check shows holding 1000.
        val intent = Intent(t.app, BetOneConfirmationActivity::class.java).putExtra("OBJECT", t.order("1234", 5000.0))
        val a = t.start(BetOneConfirmationActivity::class.java, intent)
        t.click(a.findViewById(R.id.confirmButton))
        // Waits for the dialog, then expects the server's message in it, the screen still open and
        // the balance unchanged at 1000.
        t.settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Insufficient balance", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(a.isFinishing)
        assertEquals(1000.0, t.server.balanceOf("0123")!!, 0.0)
    }
}
