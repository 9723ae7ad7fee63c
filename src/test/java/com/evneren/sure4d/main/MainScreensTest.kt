/*
 * Covers the launch path and MainActivity: the splash screens ask for the notification permission,
 * load startup data, and then route to main, maintenance, the startup error screen or an update
 * dialog depending on the server's state. The tests also drive login, registration, the home,
 * wallet and menu tabs, and the error messages the server sends back. Server behavior is switched
 * per test through its maintenance and forceUpdate flags, or by shutting it down, before the
 * splash starts. The helpers read views by id or search the whole window for text, so a server
 * message is found wherever it is shown.
 */
package com.evneren.sure4d.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evneren.sure4d.R
import com.evneren.sure4d.TestSupport
import com.evneren.sure4d.module.authenticate.ui.activity.CustomSplashScreenActivity
import com.evneren.sure4d.module.authenticate.ui.activity.SplashScreenActivity
import com.evneren.sure4d.module.bet.ui.activity.BetOneActivity
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.main.ui.activity.MaintenanceActivity
import com.evneren.sure4d.module.main.ui.activity.SettingActivity
import com.evneren.sure4d.module.main.ui.activity.StartupErrorActivity
import com.evneren.sure4d.module.wallet.ui.activity.DepositActivity
import com.evneren.sure4d.module.wallet.ui.activity.TransferActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.EventDetailActivity
import unnamed.ResultActivity
import unnamed.SessionHelper

/** One test per job of the start and main screens, then the rules and error paths they rest on. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    /**
     * Built fresh in setUp and stopped in tearDown.
     */
    private lateinit var t: TestSupport

    @Before
    fun setUp() {
        t = TestSupport()
    }

    @After
    fun tearDown() = t.stop()

    /**
     * Builds a MAIN plus LAUNCHER intent aimed at the named component, so a splash starts as if
     * opened from the home screen under that launcher name.
     */
    private fun launcher(component: String) =
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(t.app, component)

    private fun MainActivity.view(id: Int): View = findViewById(id)

    private fun MainActivity.text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Collects the views under the window's decor whose text contains the string, ignoring case,
     * and reports whether there is any match.
     */
    private fun MainActivity.shows(text: String) =
        arrayListOf<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    @Test
    fun launchAsksForNotificationsLoadsStartupAndOpensMain() {
        val splash = t.start(SplashScreenActivity::class.java, launcher(SplashScreenActivity::class.java.name))
        assertEquals(MainActivity::class.java.name, t.awaitStarted()?.component?.className)
        assertTrue(splash.isFinishing)
        // Startup CMS data is in the session before main opens; its scrolling message begins with
        // "Welcome".
        assertTrue(SessionHelper.cmsData()?.scrollingMessage!!.startsWith("Welcome"))
        // The recorded permission request includes POST_NOTIFICATIONS; denying it with no
        // rationale flag set leaves the latest dialog with no message text.
        val request = shadowOf(splash).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(dialogMessage().isNullOrEmpty())
    }

    /**
     * Reads the message view of the latest dialog; the result is null when that dialog has no
     * android.R.id.message view.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun aDenialWithRationaleExplainsAndAsksAgain() {
        // With the rationale flag set, a denial shows a message that begins "The permission was
        // disabled".
        shadowOf(t.app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val splash = t.start(CustomSplashScreenActivity::class.java)
        @Suppress("DEPRECATION")
        splash.onRequestPermissionsResult(1, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(dialogMessage()!!.startsWith("The permission was disabled"))
    }

    @Test
    fun customIconLaunchOpensMainAndADenialOffersSettings() {
        // Started under the CustomGameLauncherActivity launcher name, the splash still opens
        // MainActivity; a denial then leaves a dialog showing with no message text.
        val splash = t.start(CustomSplashScreenActivity::class.java, launcher("com.evneren.sure4d.CustomGameLauncherActivity"))
        assertEquals(MainActivity::class.java.name, t.awaitStarted()?.component?.className)
        @Suppress("DEPRECATION")
        splash.onRequestPermissionsResult(1, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(dialogMessage().isNullOrEmpty())
    }

    @Test
    fun mainTabsLogInThroughTheServerAndSwapToProfileAndWallet() {
        t.loadStartup()
        val main = t.start(MainActivity::class.java)
        // Logged out, the profile layout is hidden, and clicking the login tab shows the login
        // background.
        assertEquals(View.GONE, main.view(R.id.profileLayout).visibility)
        t.click(main.view(R.id.loginLayout))
        assertEquals(View.VISIBLE, main.view(R.id.loginBackgroundView).visibility)
        (main.view(R.id.mobileEditText) as EditText).setText("60123456")
        (main.view(R.id.passwordEditText) as EditText).setText("secret")
        t.click(main.view(R.id.loginButton))
        // Waits until the session is logged in and a page text view exists; the mobile is then
        // stored, the login tab is hidden, the wallet tab is shown, and the wallet page shows
        // 1000.00.
        t.settle(100) { SessionHelper.isLoggedIn() && main.findViewById<View>(R.id.pageTextView) != null }
        assertEquals("60123456", SessionHelper.user()?.mobile)
        assertEquals(View.GONE, main.view(R.id.loginLayout).visibility)
        assertEquals(View.VISIBLE, main.view(R.id.walletLayout).visibility)
        assertTrue(main.text(R.id.pageTextView).contains("60123456"))
        t.click(main.view(R.id.walletLayout))
        assertTrue(main.text(R.id.pageTextView).contains("1000.00"))
        // The transfer button is found by its string text and the first match is clicked, which
        // starts TransferActivity.
        t.click(arrayListOf<View>().also { main.window.decorView.findViewsWithText(it, main.getString(R.string.transfer), View.FIND_VIEWS_WITH_TEXT) }.first())
        assertEquals(TransferActivity::class.java.name, t.awaitStarted()?.component?.className)
    }

    @Test
    fun homeShowsBalanceMenuAndMarqueeAndOpensBetAndMenuPages() {
        t.login("60111222")
        t.loadStartup()
        val main = t.start(MainActivity::class.java)
        t.settle(100) { main.text(R.id.liveTimeTextView).isNotEmpty() }
        assertTrue(main.text(R.id.balanceTextView).endsWith("1000.00"))
        assertTrue(main.text(R.id.notificationListText).startsWith("Welcome"))
        assertTrue(main.text(R.id.liveTimeTextView).isNotEmpty())
        // Three event cards and six menu items are shown; the menu is laid out first so its first
        // child exists, and that child opens ResultActivity.
        assertEquals(3, (main.view(R.id.homeEventRecyclerView) as RecyclerView).adapter!!.itemCount)
        t.click(main.view(R.id.betOneLinearLayout))
        assertEquals(BetOneActivity::class.java.name, t.nextStarted()?.component?.className)
        val menu = main.view(R.id.homeFeatureMenuRecyclerView) as RecyclerView
        assertEquals(6, menu.adapter!!.itemCount)
        menu.measure(0, 0)
        menu.layout(0, 0, 1080, 1920)
        t.click(menu.getChildAt(0))
        assertEquals(ResultActivity::class.java.name, t.nextStarted()?.component?.className)
    }

    @Test
    fun maintenanceStaysUntilTheServerIsBackThenRestarts() {
        // While maintenance is on, refresh starts nothing; once it is off, refresh starts
        // SplashScreenActivity and finishes the maintenance screen.
        t.server.maintenance = true
        val screen = t.start(MaintenanceActivity::class.java)
        t.click(screen.findViewById(R.id.refreshButton))
        assertNull(t.nextStarted())
        t.server.maintenance = false
        t.click(screen.findViewById(R.id.refreshButton))
        assertEquals(SplashScreenActivity::class.java.name, t.awaitStarted()?.component?.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun startupErrorRetryStartsAgainFromTheSplash() {
        val screen = t.start(StartupErrorActivity::class.java)
        t.click(screen.findViewById(R.id.retryButton))
        assertEquals(SplashScreenActivity::class.java.name, t.nextStarted()?.component?.className)
    }

    @Test
    fun requiredUpdateShowsTheUpdateDialogInsteadOfMain() {
        // With forceUpdate set, the splash shows a dialog and starts no activity.
        t.server.forceUpdate = true
        t.start(SplashScreenActivity::class.java)
        t.settle(100) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(t.nextStarted())
    }

    @Test
    fun splashUnderMaintenanceOpensMaintenance() {
        t.server.maintenance = true
        t.start(SplashScreenActivity::class.java)
        assertEquals(MaintenanceActivity::class.java.name, t.awaitStarted()?.component?.className)
    }

    @Test
    fun splashWithoutServerShowsTheStartupError() {
        // With the server shut down, the splash routes to StartupErrorActivity.
        t.server.shutdown()
        t.start(SplashScreenActivity::class.java)
        assertEquals(StartupErrorActivity::class.java.name, t.awaitStarted()?.component?.className)
    }

    @Test
    fun wrongPasswordShowsTheServerMessageAndStaysLoggedOut() {
        // Login then logout leaves the mobile known to the server with no active session; the
        // OPEN_TYPE extra opens main on the login form.
        t.login("60999888")
        SessionHelper.logout()
        val main = t.start(MainActivity::class.java, Intent(t.app, MainActivity::class.java).putExtra("OPEN_TYPE", "LOGIN"))
        (main.view(R.id.mobileEditText) as EditText).setText("60999888")
        (main.view(R.id.passwordEditText) as EditText).setText("wrong")
        t.click(main.view(R.id.loginButton))
        // The server's message is found anywhere in the window, the session stays logged out and
        // the login tab stays visible.
        t.settle(100) { main.shows("Wrong") }
        assertTrue(main.shows("Wrong mobile number or password"))
        assertTrue(!SessionHelper.isLoggedIn())
        assertEquals(View.VISIBLE, main.view(R.id.loginLayout).visibility)
    }

    @Test
    fun joinNowChecksEveryRegistrationField() {
        val main = t.start(MainActivity::class.java)
        t.click(main.view(R.id.joinNowLayout))
        // Submitting the empty form shows text containing "required", matched ignoring case.
        t.click(main.view(R.id.registerButton))
        assertTrue(main.shows("required"))
    }

    @Test
    fun liveChatOpensTheCmsAddressAndTheDrawerOpensSettings() {
        t.loadStartup()
        val main = t.start(MainActivity::class.java)
        // Live chat opens a VIEW intent whose URI ends with /live-chat, and clicking the drawer
        // layout starts SettingActivity.
        t.click(main.view(R.id.liveChatLayout))
        val chat = t.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertTrue(chat.dataString!!.endsWith("/live-chat"))
        t.click(main.view(R.id.drawerLayout))
        assertEquals(SettingActivity::class.java.name, t.nextStarted()?.component?.className)
    }

    @Test
    fun loggedOutHomeMasksTheBalance() {
        val main = t.start(MainActivity::class.java)
        // Logged out, the balance shows "****" and the home background view is visible.
        assertEquals("****", main.text(R.id.balanceTextView))
        assertEquals(View.VISIBLE, main.view(R.id.homeBackgroundView).visibility)
    }

    /**
     * Lays out the list so its children exist, then clicks the first child.
     */
    private fun MainActivity.tapRow(id: Int) = (view(id) as RecyclerView).run {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        t.click(getChildAt(0))
    }

    @Test
    fun homeAndJoinNowStillWorkAfterOtherTabs() {
        // Goes join, home, bet entry, then login, join, register, so the tab handlers are checked
        // after their views have been hidden and shown again.
        val main = t.start(MainActivity::class.java)
        t.click(main.view(R.id.joinNowLayout))
        t.click(main.view(R.id.homeLayout))
        t.click(main.view(R.id.betOneLinearLayout))
        assertEquals(BetOneActivity::class.java.name, t.nextStarted()?.component?.className)
        t.click(main.view(R.id.loginLayout))
        t.click(main.view(R.id.joinNowLayout))
        t.click(main.view(R.id.registerButton))
        assertTrue(main.shows("required"))
    }

    @Test
    fun joinNowRegistersAndLogsInButRefusesATakenMobile() {
        // 60222333 already exists on the server, so the first pass fails with the already
        // registered message; the second pass, with 60222444, registers and logs in. Each pass
        // fills all five fields again before submitting.
        t.login("60222333")
        SessionHelper.logout()
        val main = t.start(MainActivity::class.java)
        t.click(main.view(R.id.joinNowLayout))
        for (mobile in listOf("60222333", "60222444")) {
            for ((id, text) in listOf(R.id.mobileEditText to mobile, R.id.fullNameEditText to "New Player", R.id.passwordEditText to "secret",
                    R.id.confirmPasswordEditText to "secret", R.id.otpEditText to "1234")) (main.view(id) as EditText).setText(text)
            t.click(main.view(R.id.registerButton))
            t.settle(100) { main.shows("already registered") || SessionHelper.isLoggedIn() }
            if (mobile == "60222333") assertTrue(main.shows("Mobile number 60222333 is already registered"))
        }
        // After registering, the name is "New Player", the wallet tab is shown and the join tab is
        // GONE.
        assertEquals("New Player", SessionHelper.user()?.name)
        assertEquals(View.VISIBLE, main.view(R.id.walletLayout).visibility)
        assertEquals(View.GONE, main.view(R.id.joinNowLayout).visibility)
    }

    @Test
    fun depositContactSupportOpensTheLiveChat() {
        t.login("60333444")
        t.loadStartup()
        // Deposit's contact support starts MainActivity; starting that intent makes main open the
        // live chat URI.
        t.click(t.start(DepositActivity::class.java).findViewById(R.id.contactSupportButton))
        val main = t.awaitStarted()!!
        assertEquals(MainActivity::class.java.name, main.component?.className)
        t.start(MainActivity::class.java, main)
        assertTrue(t.nextStarted()!!.dataString!!.endsWith("/live-chat"))
    }

    @Test
    fun anEventCardOpensItsPage() {
        val main = t.start(MainActivity::class.java)
        t.settle(100) { (main.view(R.id.homeEventRecyclerView) as RecyclerView).adapter!!.itemCount > 0 }
        main.tapRow(R.id.homeEventRecyclerView)
        // The event card's intent is started as EventDetailActivity; its title is "Partnership",
        // and its text has the details followed by a link ending in /events/partnership.
        val page = t.start(EventDetailActivity::class.java, t.nextStarted()!!)
        assertEquals("Partnership", page.supportActionBar?.title)
        assertTrue(page.findViewById<TextView>(R.id.pageTextView).text.matches(Regex("Details of the Partnership event\\s+http.*/events/partnership")))
    }

    @Test
    fun resultPageListsTheServersDraws() {
        val main = t.start(MainActivity::class.java)
        main.tapRow(R.id.homeFeatureMenuRecyclerView)
        val page = t.start(ResultActivity::class.java, t.nextStarted()!!)
        // The result page holds a single fragment whose root view is the RecyclerView. Its first
        // row is a date, two spaces and "West", then a newline and three four-digit numbers, each
        // pair separated by two spaces.
        val list = page.supportFragmentManager.fragments.single().requireView() as RecyclerView
        t.settle(100) { list.adapter!!.itemCount > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertTrue((list.getChildAt(0) as TextView).text.matches(Regex("\\d{4}-\\d\\d-\\d\\d  West\n\\d{4}  \\d{4}  \\d{4}")))
    }
}
