package com.evneren.sure4d.wallet

import android.content.Intent
import android.widget.TextView
import com.evneren.sure4d.R
import com.evneren.sure4d.TestSupport
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.HistoryActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.module.wallet.ui.activity.TransferActivity
import com.evneren.sure4d.module.wallet.ui.activity.WithdrawActivity
import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.response.BetCover
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import unnamed.FragmentHistoryBinding
import unnamed.HistoryFragment

/** One test per wallet job, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {
    private val t = TestSupport("60111")

    @After
    fun stop() = t.stop()

    @Test
    fun depositByBankTransferRaisesTheBalance() {
        val screen = t.start(DepositActivity::class.java)
        val b = screen.binding
        assertEquals("Deposits are credited at once.", b.noticeTextView.text.toString())
        assertTrue(b.minTextView.text.contains("10.00"))
        t.clickRow(b.bankRecyclerView, 0)
        assertEquals("1234567890", b.bankAccountCustomTextView.text.toString())
        assertEquals("Game Company", b.bankHolderCustomTextView.text.toString())
        t.type(b.amountEditText, "100")
        t.click(b.submitButton) { t.balance() == 1100.0 }
        assertEquals(1100.0, t.balance(), 0.001)
    }

    @Test
    fun withdrawToOwnBankLowersTheBalanceAndCloses() {
        val screen = t.start(WithdrawActivity::class.java)
        assertTrue(screen.findViewById<TextView>(R.id.walletBalanceTextView).text.contains("1000.00"))
        t.clickRow(screen.findViewById(R.id.bankRecyclerView), 0)
        t.type(screen.findViewById(R.id.amountEditText), "100")
        t.click(screen.findViewById(R.id.submitButton)) { screen.isFinishing }
        assertEquals(900.0, t.balance(), 0.001)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun transferByMobileNumberLowersTheBalance() {
        val screen = t.start(TransferActivity::class.java)
        t.type(screen.findViewById(R.id.mobile_edit_text), "222")
        t.type(screen.findViewById(R.id.amountEditText), "50")
        t.click(screen.findViewById(R.id.transferButton)) { t.balance() == 950.0 }
        assertEquals(950.0, t.balance(), 0.001)
    }

    @Test
    fun historyListsRecordsAndOpensTheirReceipt() {
        t.start(DepositActivity::class.java).binding.run {
            t.clickRow(bankRecyclerView, 0)
            t.type(amountEditText, "20")
            t.click(submitButton) { t.balance() == 1020.0 }
        }
        val screen = t.start(HistoryActivity::class.java)
        assertEquals(4, screen.binding.tabLayout.tabCount)
        screen.binding.viewPager.currentItem = 1
        t.settle()
        val page = screen.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>()
            .first { it.arguments?.getString("STRING") == "deposit" }
        val list = (page.binding as FragmentHistoryBinding).recyclerView
        t.settle { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        t.clickRow(list, 0)
        assertEquals(OrderDetailActivity::class.java.name, t.nextStarted()?.component?.className)
    }

    @Test
    fun receiptShowsTheOrderSharesAndReorders() {
        val cover = BetCover("7", "ORD7", "success", "2026-12-20", 2.0, pools = arrayListOf("M"), bets = arrayListOf(BetLine("1234", big = 1.0, small = 1.0)))
        val intent = Intent(t.app, OrderDetailActivity::class.java).putExtra("OBJECT", cover)
        val screen = t.start(OrderDetailActivity::class.java, intent)
        assertTrue(screen.binding.orderIdTextView.text.contains("ORD7"))
        screen.onOptionsItemSelected(RoboMenuItem(R.id.actionShare))
        val share = t.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ORD7"))
        screen.onOptionsItemSelected(RoboMenuItem(R.id.actionReorder))
        t.settle { true }
        val reorder = t.nextStarted()!!
        assertEquals(BetOneActivity::class.java.name, reorder.component?.className)
        assertTrue(reorder.hasExtra("OBJECT"))
    }
}
