/*
 * Drives each wallet screen under Robolectric as a user would, by typing and by tapping rows and
 * buttons, and then checks the result both on screen and in the balances that StandInServer keeps.
 * The expected numbers come from that server's answers: a starting balance of 1000, deposit and
 * withdraw limits of 10 to 50000, one bank account and one gateway with a fee of 1.5. Within a
 * test, later steps rely on earlier ones, such as the deposit made before the history list is read
 * or the member logged in before the transfer.
 */
package com.evneren.sure4d.wallet

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.evneren.sure4d.R
import com.evneren.sure4d.TestSupport
import com.evneren.sure4d.common.activity.SpinnerPickerActivity
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.HistoryActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.module.wallet.ui.activity.TransferActivity
import com.evneren.sure4d.module.wallet.ui.activity.WithdrawActivity
import com.evneren.sure4d.server.body.BetLine
import com.evneren.sure4d.server.body.LoginParams
import com.evneren.sure4d.server.response.BetCover
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiServiceFactory
import unnamed.AuthApi
import unnamed.FragmentHistoryBinding
import unnamed.HistoryFragment
import java.util.UUID

/** One test per wallet job, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {
    private val t = TestSupport("60111")

    /**
     * JUnit runs this after every test, including tests that fail.
     */
    @After
    fun stop() = t.stop()

    @Test
    fun depositByBankTransferRaisesTheBalance() {
        val screen = t.start(DepositActivity::class.java)
        val b = screen.binding
        // The notice, the limits and the bank details below are the values StandInServer puts in
        // its deposit info; the minimum is checked only by its 10.00 part.
        assertEquals("Deposits are credited at once.", b.noticeTextView.text.toString())
        assertTrue(b.minTextView.text.contains("10.00"))
        assertEquals("Max: 50000.00", b.maxTextView.text.toString())
        // Picking the first bank fills in the account number and holder that the next two lines
        // check.
        t.clickRow(b.bankRecyclerView, 0)
        assertEquals("1234567890", b.bankAccountCustomTextView.text.toString())
        assertEquals("Game Company", b.bankHolderCustomTextView.text.toString())
        t.type(b.amountEditText, "100")
        // 1100 is the starting balance of 1000 plus the 100 deposited, and 100 is accepted because
        // it lies within the 10 to 50000 limits.
        t.click(b.submitButton) { t.balance() == 1100.0 }
        assertEquals(1100.0, t.balance(), 0.001)
    }

    @Test
    fun depositShowsWhetherGatewaysAreOnAndTheGatewaysFee() {
        val screen = t.start(DepositActivity::class.java)
        // The gateway card shows because StandInServer reports gateways as on by default; its one
        // gateway has a fee of 1.5, shown with two decimals.
        assertEquals(View.VISIBLE, screen.binding.paymentGatewayCardView.visibility)
        t.clickRow(screen.binding.paymentGatewayRecyclerView, 0)
        assertEquals("Fee: 1.50", screen.findViewById<TextView>(R.id.paymentFeeTextView).text.toString())
    }

    @Test
    fun withdrawShowsTheServersInfoCard() {
        val screen = t.start(WithdrawActivity::class.java)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.extraInfoCardView).visibility)
        // StandInServer builds this text from the current balance, so 1000 appears as 1000.00.
        assertEquals("Up to 1000.00 can go to your own bank.", screen.findViewById<TextView>(R.id.extraInfoTextView).text.toString())
    }

    @Test
    fun withdrawToOwnBankLowersTheBalanceAndCloses() {
        val screen = t.start(WithdrawActivity::class.java)
        assertTrue(screen.findViewById<TextView>(R.id.walletBalanceTextView).text.contains("1000.00"))
        t.clickRow(screen.findViewById(R.id.bankRecyclerView), 0)
        t.type(screen.findViewById(R.id.amountEditText), "100")
        // A successful withdrawal closes the screen, so the screen finishing marks the server's
        // answer; 1000 minus 100 leaves 900.
        t.click(screen.findViewById(R.id.submitButton)) { screen.isFinishing }
        assertEquals(900.0, t.balance(), 0.001)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun transferByMobileNumberMovesTheAmountToThatMember() {
        // Logging in as 60222 first creates that account with the starting balance of 1000, so
        // there is a member to receive the transfer; without it the server refuses the transfer
        // with 404.
        ApiServiceFactory.create(AuthApi::class.java, t.url, 10L).login(LoginParams("60222", "secret")).blockingFirst()
        val screen = t.start(TransferActivity::class.java)
        // Only 222 is typed, but StandInServer finds the receiver only by an exact mobile number
        // or username, so the 1050 checked below shows that the screen sends the number as 60222.
        t.type(screen.findViewById(R.id.mobile_edit_text), "222")
        t.type(screen.findViewById(R.id.amountEditText), "50")
        t.click(screen.findViewById(R.id.transferButton)) { t.balance() == 950.0 }
        assertEquals(950.0, t.balance(), 0.001)
        // The sender drops from 1000 to 950 and the receiver rises from 1000 to 1050.
        assertEquals(1050.0, t.server.balanceOf("60222")!!, 0.001)
    }

    @Test
    fun historyTabTurnsThePageAndAWalletRecordShowsItsDetail() {
        // A deposit of 20 gives the deposit history exactly one record for the list read below.
        t.start(DepositActivity::class.java).binding.run {
            t.clickRow(bankRecyclerView, 0)
            t.type(amountEditText, "20")
            t.click(submitButton) { t.balance() == 1020.0 }
        }
        val screen = t.start(HistoryActivity::class.java)
        // The four tabs are the four history types that StandInServer sends at startup (order,
        // deposit, withdraw and transfer), so index 1 is the deposit tab.
        assertEquals(4, screen.binding.tabLayout.tabCount)
        t.click(screen.binding.tabLayout.getTabAt(1)!!.view)
        assertEquals(1, screen.binding.viewPager.currentItem)
        // The pager can hold several HistoryFragment pages, so the deposit page is picked by its
        // type argument.
        val page = screen.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>()
            .first { it.arguments?.getString("STRING") == "deposit" }
        val list = (page.binding as FragmentHistoryBinding).recyclerView
        // The list fills only once its history request is answered, so the count is read after it
        // becomes non-zero.
        t.settle { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        t.clickRow(list, 0)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // Tapping the record opens a bottom sheet whose message starts with the record type and
        // includes the amount 20.00.
        assertTrue(sheet.findViewById<TextView>(android.R.id.message)!!.text.run { startsWith("deposit") && contains("20.00") })
        // Tapping the record starts no activity; it only shows the sheet.
        assertEquals(null, t.nextStarted())
    }

    @Test
    fun printingSendsTheReceiptToThePickedPrinter() {
        // A BetCover with only an id and an order number is enough for printing.
        val intent = Intent(t.app, OrderDetailActivity::class.java).putExtra("OBJECT", BetCover("7", "ORD7"))
        val screen = t.start(OrderDetailActivity::class.java, intent)
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        // Robolectric's Bluetooth adapter is switched on and given one bonded device for the
        // picker to list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).run { setEnabled(true); setBondedDevices(setOf(printer)) }
        shadowOf(t.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        t.click(screen.binding.printerImageView)
        // The permission result is delivered by hand with request code 1, as the system would
        // deliver it after the grant.
        screen.onRequestPermissionsResult(1, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The picker is started from the intent the screen sent, so its first row is the bonded
        // printer.
        val picker = t.start(SpinnerPickerActivity::class.java, t.nextStarted()!!)
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        t.clickRow(picker.findViewById(R.id.recyclerView), 0)
        t.settle { sink.available() > 0 }
        // The receipt bytes written to the printer's socket must begin with the order number.
        assertTrue(String(ByteArray(sink.available()).also { sink.read(it) }).startsWith("Order: ORD7"))
    }

    @Test
    fun receiptShowsTheOrderSharesAndReorders() {
        // This cover carries a pool, a draw date and one bet line, which the share text and the
        // reorder can use.
        val cover = BetCover("7", "ORD7", "success", "2026-12-20", 2.0, pools = arrayListOf("M"), bets = arrayListOf(BetLine("1234", big = 1.0, small = 1.0)))
        val intent = Intent(t.app, OrderDetailActivity::class.java).putExtra("OBJECT", cover)
        val screen = t.start(OrderDetailActivity::class.java, intent)
        assertTrue(screen.binding.orderIdTextView.text.contains("ORD7"))
        // Share opens a system chooser that wraps an intent whose text holds the order number.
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
