/*
 * Checks wallet screen validation and failure paths against the TestSupport helper's server. Each
 * test starts a screen through t, fills fields and clicks. Where a toast is expected, the click
 * waits for it, and the test asserts the message and often a request count showing validation
 * stopped the call before the network. The printing test drives Bluetooth through Robolectric
 * shadows: permission request, manual permission result, no bonded device, then one bonded device
 * chosen in the picker that cannot be connected. t.stop runs after every test.
 */
package com.evneren.sure4d.wallet

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.evneren.sure4d.R
import com.evneren.sure4d.TestSupport
import com.evneren.sure4d.common.activity.SpinnerPickerActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.HistoryActivity
import com.evneren.sure4d.module.wallet.ui.activity.OrderDetailActivity
import com.evneren.sure4d.module.wallet.ui.activity.TransferActivity
import com.evneren.sure4d.module.wallet.ui.activity.WithdrawActivity
import com.evneren.sure4d.server.response.BetCover
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import unnamed.FragmentHistoryBinding
import unnamed.HistoryFragment
import java.util.UUID

/** The rules the wallet jobs rest on: amount limits, required fields, known members, date ranges and printing without a reachable printer. */
@RunWith(RobolectricTestRunner::class)
class WalletRulesTest {
    /**
     * One helper per test instance holds the server, app and the start, type, click, toast and
     * request-count utilities; the number string is passed as it stands.
     */
    private val t = TestSupport("60111")

    @After
    fun stop() = t.stop()

    @Test
    fun depositBelowTheMinimumIsNotSent() {
        val b = t.start(DepositActivity::class.java).binding
        // A bank is picked first so the amount limit is the only rule left to fail.
        t.clickRow(b.bankRecyclerView, 0)
        t.type(b.amountEditText, "5")
        t.click(b.submitButton) { t.toast() != null }
        assertTrue(t.toast()!!.contains("between"))
        // No deposit request reached the server, so the limit is enforced on the device.
        assertEquals(0, t.server.requests.count { it.path == "/deposit" })
    }

    @Test
    fun depositHidesTheGatewaysWhileTheServerHasThemOff() {
        // Set before the screen starts so its first load already sees the gateways off.
        t.server.gatewaysOn = false
        assertEquals(View.GONE, t.start(DepositActivity::class.java).binding.paymentGatewayCardView.visibility)
    }

    @Test
    fun withdrawNeedsABank() {
        val screen = t.start(WithdrawActivity::class.java)
        t.type(screen.findViewById(R.id.amountEditText), "100")
        t.click(screen.findViewById(R.id.submitButton)) { t.toast() != null }
        // An amount is typed but no bank chosen; the screen stays open.
        assertEquals("Please select a bank", t.toast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun transferNeedsAMobileNumber() {
        val screen = t.start(TransferActivity::class.java)
        t.type(screen.findViewById(R.id.amountEditText), "50")
        t.click(screen.findViewById(R.id.transferButton)) { t.toast() != null }
        assertTrue(t.toast()!!.isNotEmpty())
        assertEquals(0, t.requestCount("/transfer"))
    }

    @Test
    fun transferToAMobileWithNoMemberIsRefusedAndTheBalanceStays() {
        val screen = t.start(TransferActivity::class.java)
        t.type(screen.findViewById(R.id.mobile_edit_text), "999")
        t.type(screen.findViewById(R.id.amountEditText), "50")
        t.click(screen.findViewById(R.id.transferButton)) { t.toast() != null }
        // Typing 999 produces a message naming 60999, so the number is checked with 60 in front.
        // The refused transfer leaves the balance at 1000.
        assertEquals("No member with 60999", t.toast())
        assertEquals(1000.0, t.balance(), 0.001)
    }

    @Test
    fun historyRejectsAToDateBeforeTheFromDate() {
        val screen = t.start(HistoryActivity::class.java)
        val page = screen.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().first()
        val picker = (page.binding as FragmentHistoryBinding).dateRangePicker
        val before = t.requestCount("/history")
        // The to date (the 1st) precedes the from date (the 10th), so applying must fail.
        page.fromDate.post("2026-12-10")
        page.toDate.post("2026-12-01")
        t.click(picker.applyButton)
        assertEquals("To date must not be before from date", picker.toDateLayout.error?.toString())
        // The error shows on the to-date field and no history request is sent.
        assertEquals(before, t.requestCount("/history"))
    }

    @Test
    fun printWithoutAConnectedPrinterListsPairedOnesOrSaysNoneFoundOrCannotConnect() {
        val intent = Intent(t.app, OrderDetailActivity::class.java).putExtra("OBJECT", BetCover("7", "ORD7"))
        val screen = t.start(OrderDetailActivity::class.java, intent)
        val bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter())
        bluetooth.setEnabled(true)
        t.click(screen.binding.printerImageView)
        // Tapping print with no connected printer first asks for BLUETOOTH_CONNECT.
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(screen).lastRequestedPermission.requestedPermissions[0])
        shadowOf(t.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // Robolectric does not answer a permission request itself, so the grant is delivered by
        // calling onRequestPermissionsResult with request code 1.
        val grant = { screen.onRequestPermissionsResult(1, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), intArrayOf(PackageManager.PERMISSION_GRANTED)) }
        grant()
        t.settle { t.toast() != null }
        // With no bonded devices the grant ends in this toast.
        assertEquals("No paired printer found", t.toast())
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        bluetooth.setBondedDevices(setOf(printer))
        // With one bonded device, the same grant opens SpinnerPickerActivity to choose it.
        grant()
        t.settle { true }
        val picked = t.nextStarted()!!
        assertEquals(SpinnerPickerActivity::class.java.name, picked.component?.className)
        printer.createRfcommSocketToServiceRecord(UUID.randomUUID()).close()
        // The recorded intent is used to start the picker so it receives the device list; tapping
        // row 0 picks the only printer.
        t.clickRow(t.start(SpinnerPickerActivity::class.java, picked).findViewById(R.id.recyclerView), 0)
        t.settle { t.toast()!!.startsWith("Unable") }
        // The chosen printer cannot be connected, so the screen reports it instead of printing.
        assertEquals("Unable to connect to the device, make sure it is turned on", t.toast())
    }
}
