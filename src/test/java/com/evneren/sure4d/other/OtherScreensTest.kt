/*
 * Drives four screens under Robolectric, each built from the intent it is normally started with.
 * The shared helpers start an activity and drain the main looper, lay out a RecyclerView so its
 * rows exist, and read a component's enabled state from the package manager. A test clicks a row
 * or button, idles again so posted work runs, then checks what followed: launcher components
 * switched on or off, the next started activity, a loaded URL and toolbar title, or the result
 * handed back by setResult. Reading any effect before the idle that follows its click would miss
 * it.
 */
package com.evneren.sure4d.other

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evneren.sure4d.R
import com.evneren.sure4d.base.BaseWebViewActivity
import com.evneren.sure4d.base.SpinnerModel
import com.evneren.sure4d.base.SpinnerModelListData
import com.evneren.sure4d.base.SpinnerOutputModel
import com.evneren.sure4d.common.activity.SpinnerProviderPickerActivity
import com.evneren.sure4d.module.account.ui.activity.ChangePasswordActivity
import com.evneren.sure4d.module.account.ui.activity.CustomAppNameAndIconActivity
import com.evneren.sure4d.module.main.ui.activity.MainActivity
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.SpinnerType

/** The screens the dispatchers only name: each started with its real intent and driven through its views. */
@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    /**
     * Builds every intent here and answers the package manager lookups in state.
     */
    private val app: android.app.Application = ApplicationProvider.getApplicationContext()

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards runs
     * anything onCreate posted, so views are filled before the caller looks at them.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /**
     * Runs every task already queued on the main looper; clicks that post their work need this
     * before their effects show.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Robolectric lays nothing out by itself, so without this measure and layout pass the
     * RecyclerView binds no rows and childCount is 0. Every child is cast to TextView, so a row of
     * any other kind throws ClassCastException.
     */
    private fun rows(list: RecyclerView): List<TextView> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    /**
     * Returns the package manager's enabled setting for the named component, which stays
     * COMPONENT_ENABLED_STATE_DEFAULT until something sets it.
     */
    private fun state(name: String) = app.packageManager.getComponentEnabledSetting(ComponentName(app, name))

    @Test
    fun appIconChooserSwitchesTheLauncherEntryToTheConfirmedChoice() {
        val activity = start(CustomAppNameAndIconActivity::class.java)
        // The list is found by walking the view tree from the content root rather than by a
        // resource id.
        val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content).let { findList(it) }
        val names = rows(list).map { it.text.toString() }
        // Expected rows in order: release name, Gmail, camera, Candy Crush. Index 2 below is
        // therefore the camera entry.
        assertEquals(listOf(R.string.app_name_release, R.string.custom_gmail_app_name, R.string.custom_camera_app_name, R.string.custom_candy_crush_app_name).map { activity.getString(it) }, names)

        // Tapping a row opens a confirmation dialog; nothing switches until its positive button is
        // pressed.
        rows(list)[2].performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        // After confirming, only the chosen launcher component is enabled and the splash and Gmail
        // entries are disabled, so a single launcher entry remains.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.evneren.sure4d.CustomCameraLauncherActivity"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.evneren.sure4d.module.authenticate.ui.activity.SplashScreenActivity"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.evneren.sure4d.CustomGmailLauncherActivity"))
        assertTrue(activity.isFinishing)
    }

    /**
     * Depth-first search in child order. runCatching swallows the NoSuchElementException of a
     * subtree with no list so the next sibling is tried; the first RecyclerView found wins.
     */
    private fun findList(group: android.view.ViewGroup): RecyclerView {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is RecyclerView) return child
            if (child is android.view.ViewGroup) runCatching { return findList(child) }
        }
        // At the top level this escapes and fails the calling test.
        throw NoSuchElementException()
    }

    @Test
    fun changePasswordActionReturnsToTheMainScreen() {
        val activity = start(ChangePasswordActivity::class.java)
        activity.findViewById<TextView>(R.id.doneButton).performClick()
        // nextStartedActivity removes and returns the oldest intent the application shadow
        // recorded.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun webScreenShowsTheGivenAddressUnderItsTitle() {
        // The title goes in as a string resource id, an Int, and the screen must resolve it to
        // text.
        val intent = Intent(app, BaseWebViewActivity::class.java)
            .putExtra("URL", "http://127.0.0.1/about-us").putExtra("TITLE", R.string.dream_library)
        val activity = start(BaseWebViewActivity::class.java, intent)
        // lastLoadedUrl is the last URL the shadow WebView was asked to load.
        assertEquals("http://127.0.0.1/about-us", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(activity.getString(R.string.dream_library), (activity as AppCompatActivity).supportActionBar!!.title)
    }

    @Test
    fun providerPickerReturnsTheTappedItemAndCloses() {
        val items = arrayListOf(SpinnerModelListData(0, "Printer A", null), SpinnerModelListData(1, "Printer B", null))
        // The picker reads its title resource, type and items from the SpinnerModel under
        // "OBJECT".
        val intent = Intent(app, SpinnerProviderPickerActivity::class.java)
            .putExtra("OBJECT", SpinnerModel(R.string.printer, SpinnerType.PRINTER, items))
        val activity = start(SpinnerProviderPickerActivity::class.java, intent)
        assertEquals(activity.getString(R.string.printer), activity.findViewById<MaterialToolbar>(R.id.appToolbar).title)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Printer A", "Printer B"), rows(list).map { it.text.toString() })

        // The second row is tapped, so the output below carries 1. Item id and position are both 1
        // here, so the assertion cannot tell which of the two is returned.
        rows(list)[1].performClick()
        idle()

        // The activity shadow keeps the code and intent passed to setResult.
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(SpinnerOutputModel(SpinnerType.PRINTER, 1), result.resultIntent.getParcelableExtra("OBJECT", SpinnerOutputModel::class.java))
        assertTrue(activity.isFinishing)
    }
}
