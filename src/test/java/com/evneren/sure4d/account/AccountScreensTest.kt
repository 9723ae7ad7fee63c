/*
 * Drives each account and settings screen end to end: a test seeds state (logins, startup data,
 * stored preferences, a cache file), starts the real activity, clicks its views and then checks
 * the started intent, the server's recorded requests or the stored values. The rows helper lays
 * out a RecyclerView so its children exist and reads their text. Tests that depend on loaded data
 * call settle with a condition before asserting, and intents caused by clicks are read back
 * through nextStarted.
 */
package com.evneren.sure4d.account

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evneren.sure4d.R
import com.evneren.sure4d.TestSupport
import com.evneren.sure4d.base.BaseWebViewActivity
import com.evneren.sure4d.module.account.ui.activity.ChangePasswordActivity
import com.evneren.sure4d.module.account.ui.activity.CustomAppNameAndIconActivity
import com.evneren.sure4d.module.account.ui.activity.MyDownlineActivity
import com.evneren.sure4d.module.account.ui.activity.MyReferralActivity
import com.evneren.sure4d.module.authenticate.ui.activity.CustomSplashScreenActivity
import com.evneren.sure4d.module.authenticate.ui.activity.ResetPasswordActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToBetActivity
import com.evneren.sure4d.module.bet.ui.activity.HowToEarnActivity
import com.evneren.sure4d.module.main.ui.activity.BlogActivity
import com.evneren.sure4d.module.main.ui.activity.ChangeDisplayFontSizeActivity
import com.evneren.sure4d.module.main.ui.activity.ChangeLanguageActivity
import com.evneren.sure4d.module.main.ui.activity.ContactUsActivity
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.evneren.sure4d.module.main.ui.activity.PromotionActivity
import com.evneren.sure4d.module.main.ui.activity.SettingActivity
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.NotificationActivity
import unnamed.SessionHelper

/** One test per job of the account and settings screens, driven through the real activities. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * Built fresh in setUp and stopped in tearDown, so each test works on its own TestSupport.
     */
    private lateinit var t: TestSupport

    @Before
    fun setUp() {
        t = TestSupport()
    }

    @After
    fun tearDown() = t.stop()

    /**
     * Returns the text of the children actually laid out, not of every adapter item, so rows
     * beyond the 1920-pixel box are left out. Each child must be a TextView or the cast throws
     * ClassCastException.
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun myReferralPagesThroughReferredUsersAndOpensTransfer() {
        // The screen is started after the second login and expects the first user's username, both
        // as the only tab and in the username field.
        val referred = t.login("60111111")
        t.login("60222222")
        val activity = t.start(MyReferralActivity::class.java)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The tabs appear only once the referred users are loaded, so the test waits for exactly
        // one tab before reading it.
        t.settle { tabs.tabCount == 1 }
        assertEquals(referred.username, tabs.getTabAt(0)!!.text)
        t.settle { activity.findViewById<View>(R.id.transferButton) != null }
        assertEquals(referred.username, activity.findViewById<TextView>(R.id.usernameTextView).text)
        activity.findViewById<View>(R.id.transferButton).performClick()
        t.settle()
        // The transfer button opens a VIEW intent whose URI is the server base URL, then
        // transfer/, then the username.
        val opened = t.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("${t.url}transfer/${referred.username}", opened.dataString)
    }

    @Test
    fun myDownlineListsTenUsernames() {
        val activity = t.start(MyDownlineActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The count is taken from the adapter; the first laid-out row reads "username 1", so
        // numbering starts at 1.
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("username 1", rows(list).first())
    }

    @Test
    fun settingRowsOpenTheirScreens() {
        t.login("60111111")
        t.loadStartup()
        val activity = t.start(SettingActivity::class.java)
        // Each row id maps either to a String path, meaning the row opens BaseWebViewActivity with
        // URL set to the base URL plus that path, or to the activity class the row must start
        // directly.
        val expected = listOf(
            R.id.aboutUsLinearLayout to "about-us", R.id.changeAppIconLayout to CustomAppNameAndIconActivity::class.java,
            R.id.changeDisplayLayout to ChangeDisplayFontSizeActivity::class.java, R.id.changeLanguageLinearLayout to ChangeLanguageActivity::class.java,
            R.id.changePasswordLinearLayout to ChangePasswordActivity::class.java, R.id.contactUsLinearLayout to ContactUsActivity::class.java,
            R.id.howToBuyLinearLayout to HowToBetActivity::class.java, R.id.howToEarnLinearLayout to HowToEarnActivity::class.java,
            R.id.notificationLinearLayout to NotificationActivity::class.java, R.id.privacyPolicyLinearLayout to "privacy-policy",
            R.id.termConditionLinearLayout to "terms", R.id.troubleshootNotificationLinearLayout to "troubleshoot",
        )
        // Rows are clicked in list order on the same activity, and each click's intent is read
        // before the next click.
        for ((row, screen) in expected) {
            t.click(activity.findViewById(row))
            val opened = t.nextStarted()!!
            if (screen is String) {
                assertEquals(BaseWebViewActivity::class.java.name, opened.component!!.className)
                assertEquals("${t.url}$screen", opened.getStringExtra("URL"))
            } else {
                assertEquals((screen as Class<*>).name, opened.component!!.className)
            }
        }
        assertEquals("Version 1.0.0", activity.findViewById<TextView>(R.id.versionUpdateTextView).text.toString())
    }

    @Test
    fun settingClearCacheAsksThenClears() {
        val activity = t.start(SettingActivity::class.java)
        // A file is written into the cache directory first so its deletion can be seen; it must
        // still exist after the row click, because that click only opens a confirmation dialog.
        val file = java.io.File(t.app.cacheDir, "old").apply { writeText("x") }
        // The test observer subscribes to the relay before the click, so the one emission from the
        // confirmed clear is captured.
        val relayed = activity.clearCacheRelay.test()
        t.click(activity.findViewById(R.id.clearCacheLinearLayout))
        assertTrue(file.exists())
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // This confirmation shows a visible cancel button, unlike the app-icon confirmation below,
        // where the negative button is GONE.
        assertEquals(View.VISIBLE, dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        t.settle()
        // Only after the positive button and a settle is the file gone, and the relay has emitted
        // exactly once.
        assertFalse(file.exists())
        relayed.assertValueCount(1)
    }

    @Test
    fun appIconConfirmHasNoCancel() {
        // The content binding root is itself the RecyclerView; rows lays it out so child 1 exists
        // to be clicked.
        val list = t.start(CustomAppNameAndIconActivity::class.java).contentBinding!!.root as RecyclerView
        rows(list)
        t.click(list.getChildAt(1))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(View.GONE, dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun pushSwitchShowsAndFlipsTheStoredFlag() {
        // Each call starts a new SettingActivity, so the second read shows the switch as restored
        // from storage rather than the same view.
        fun push() = t.start(SettingActivity::class.java).findViewById<SwitchMaterial>(R.id.pushNotificationSwitchButton)
        val push = push()
        // The switch starts checked; one click unchecks it both on this screen and on a newly
        // started one.
        assertTrue(push.isChecked)
        t.click(push)
        assertFalse(push.isChecked)
        assertFalse(push().isChecked)
    }

    @Test
    fun settingLogoutEndsTheSessionAndReturnsToMain() {
        t.login("60111111")
        val activity = t.start(SettingActivity::class.java)
        t.click(activity.findViewById(R.id.logoutLinearLayout))
        // Waits until the session has ended, then settles once more before reading the recorded
        // requests and the started intent.
        t.settle { !SessionHelper.isLoggedIn() }
        t.settle()
        // Logout goes through the server: a /logout request is recorded, the session ends and
        // MainActivity is started.
        assertTrue(t.server.requests.any { it.path == "/logout" })
        assertFalse(SessionHelper.isLoggedIn())
        assertEquals(MainActivity::class.java.name, t.nextStarted()!!.component!!.className)
    }

    @Test
    fun changeLanguageTicksStoredAndRestartsOnChoice() {
        // "zh" is stored under LANGUAGE before start, so the screen opens with the Chinese tick
        // shown and the English one hidden.
        SessionHelper.preferences.putValue("zh", "LANGUAGE")
        val activity = t.start(ChangeLanguageActivity::class.java)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.chineseTickImageView).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.englishTickImageView).visibility)
        // Choosing Malay stores "ms", moves the tick to Malay and restarts from
        // CustomSplashScreenActivity.
        t.click(activity.findViewById(R.id.malayLinearLayout))
        assertEquals("ms", SessionHelper.language())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.malayTickImageView).visibility)
        assertEquals(CustomSplashScreenActivity::class.java.name, t.nextStarted()!!.component!!.className)
    }

    @Test
    fun displayAndFontSizeStepsPreviewsAndSaves() {
        val activity = t.start(ChangeDisplayFontSizeActivity::class.java)
        val font = activity.findViewById<Slider>(R.id.fontSlider)
        // The font slider runs from 12 and starts at 14; one increase click gives 16, a step of 2.
        assertEquals(12f, font.valueFrom)
        assertEquals(14f, font.value)
        t.click(activity.findViewById(R.id.increaseFontImageView))
        assertEquals(16f, font.value)
        // TextView.textSize is in pixels, so the 16 sp preview is compared as 16 times
        // scaledDensity, within 0.1.
        assertEquals(16f * activity.resources.displayMetrics.scaledDensity, activity.findViewById<TextView>(R.id.labelTextView).textSize, 0.1f)
        t.click(activity.findViewById(R.id.decreaseDisplayImageView))
        // One decrease click leaves the display slider at 90.
        assertEquals(90f, activity.findViewById<Slider>(R.id.displaySlider).value)
        // Save writes both values as Float under FONT_SIZE and DISPLAY_SIZE and then starts the
        // splash screen again.
        t.click(activity.findViewById(R.id.saveButton))
        assertEquals(16f, SessionHelper.preferences.get("FONT_SIZE", Float::class.javaObjectType))
        assertEquals(90f, SessionHelper.preferences.get("DISPLAY_SIZE", Float::class.javaObjectType))
        assertEquals(CustomSplashScreenActivity::class.java.name, t.nextStarted()!!.component!!.className)
    }

    @Test
    fun contactUsListsContactsAndDialsPhone() {
        t.loadStartup()
        val activity = t.start(ContactUsActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(list.adapter!!.itemCount > 0)
        // The Phone row is found by its label prefix; its click opens a VIEW intent with a tel:
        // URI.
        val phone = rows(list).indexOfFirst { it.startsWith("Phone") }
        t.click(list.getChildAt(phone))
        val opened = t.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("tel:60312345678", opened.dataString)
    }

    @Test
    fun blogShowsTabsAndLoadsMore() {
        val activity = t.start(BlogActivity::class.java)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Waits until both tabs exist; the second tab is "Tips".
        t.settle { tabs.tabCount == 2 }
        assertEquals("Tips", tabs.getTabAt(1)!!.text)
        val vm = activity.viewModel
        // The second element of the articles pair is the list: the first load gives 10, and one
        // loadMoreEvent grows it to 15, so new items are appended rather than replacing the first
        // page.
        t.settle { vm.articles.value?.second?.size == 10 }
        vm.loadMoreEvent.emit(Unit)
        t.settle { vm.articles.value?.second?.size == 15 }
        assertEquals(15, vm.articles.value!!.second.size)
        // Emitting 1 on currentTab moves the ViewPager2 to page 1 once settled.
        vm.currentTab.emit(1)
        t.settle()
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    @Test
    fun promotionListsAndShowsDetail() {
        val activity = t.start(PromotionActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.promotionRecyclerView)
        // Waits for both promotions; the first row's click opens BaseWebViewActivity with TITLE
        // equal to the row text and URL equal to the base URL plus promotions/p1.
        t.settle { list.adapter!!.itemCount == 2 }
        assertEquals("Welcome bonus", rows(list).first())
        t.click(list.getChildAt(0))
        val opened = t.nextStarted()!!
        assertEquals(BaseWebViewActivity::class.java.name, opened.component!!.className)
        assertEquals("Welcome bonus", opened.getStringExtra("TITLE"))
        assertEquals("${t.url}promotions/p1", opened.getStringExtra("URL"))
    }

    @Test
    fun resetPasswordValidatesThenSendsAndCloses() {
        t.loadStartup()
        val activity = t.start(ResetPasswordActivity::class.java)
        val field = activity.findViewById<com.evneren.sure4d.common.view.CustomSpinnerEditText>(R.id.mobile_edit_text)
        // An empty submit shows the required message, and the prefix starts as "60".
        t.click(activity.findViewById(R.id.resetPasswordButton))
        assertEquals(activity.getString(R.string.mobile_is_required), field.errorView.text)
        assertEquals("60", field.prefixView.text)
        t.click(field.prefixView)
        // The prefix click opens a list dialog; clicking position 1 picks the second entry, which
        // sets the prefix to "65".
        val picker = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        picker.performItemClick(null, 1, 1)
        t.settle()
        assertEquals("65", field.prefixView.text)
        // Nine digits pass validation: the click sends /reset-password and the activity finishes.
        field.setText("123456789")
        Thread.sleep(550)
        t.click(activity.findViewById(R.id.resetPasswordButton))
        t.settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertTrue(t.server.requests.any { it.path == "/reset-password" })
    }
}
