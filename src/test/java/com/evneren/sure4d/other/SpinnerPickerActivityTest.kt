/*
 * Checks SpinnerPickerActivity with a two-item COUNTRY model. Unlike the provider picker, it
 * reports the choice by publishing an ActionEvent on AppEventBus, not through setResult. The test
 * subscribes to the bus before the activity exists and lays out the list by hand so rows are
 * bound. It taps the second row, drains the looper, and expects exactly one SPINNER_SELECTION
 * event carrying type and index, with the picker finishing.
 */
package com.evneren.sure4d.other

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evneren.sure4d.R
import com.evneren.sure4d.base.SpinnerModel
import com.evneren.sure4d.base.SpinnerModelListData
import com.evneren.sure4d.base.SpinnerOutputModel
import com.evneren.sure4d.common.activity.SpinnerPickerActivity
import com.evneren.sure4d.manager.ActionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActionType
import unnamed.AppEventBus
import unnamed.SpinnerType

/** The spinner picker lists its model's items and sends the tapped one to the app, then closes. */
@RunWith(RobolectricTestRunner::class)
class SpinnerPickerActivityTest {
    @Test
    fun tappedItemIsSentAsThePickersChoiceAndThePickerCloses() {
        val items = arrayListOf(SpinnerModelListData(0, "Malaysia", null), SpinnerModelListData(1, "Singapore", null))
        val intent = Intent(ApplicationProvider.getApplicationContext(), SpinnerPickerActivity::class.java)
            .putExtra("OBJECT", SpinnerModel(R.string.app_name_release, SpinnerType.COUNTRY, items))
        val events = ArrayList<ActionEvent>()
        // Subscribing before the activity is built means no early emission is missed. The
        // subscription is disposed once the click has been handled, so later tests' events don't
        // land in this list.
        val subscription = AppEventBus.events.subscribe { events.add(it) }
        val activity = Robolectric.buildActivity(SpinnerPickerActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A manual measure and layout is needed before any row child exists.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)

        assertEquals(activity.getString(R.string.app_name_release), activity.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("Singapore", (list.getChildAt(1) as TextView).text.toString())

        list.getChildAt(1).performClick()
        // Drains the posted click handling so the event is published before the subscription is
        // disposed.
        shadowOf(Looper.getMainLooper()).idle()
        subscription.dispose()

        // single() fails on zero events or on more than one, so the picker must emit exactly once.
        val event = events.single()
        assertEquals(ActionType.SPINNER_SELECTION, event.type)
        // The expected 1 equals both the tapped item's id and its position.
        assertEquals(SpinnerOutputModel(SpinnerType.COUNTRY, 1), event.intent!!.getParcelableExtra("OBJECT", SpinnerOutputModel::class.java))
        assertTrue(activity.isFinishing)
    }
}
