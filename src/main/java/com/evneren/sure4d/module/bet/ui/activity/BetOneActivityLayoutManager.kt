/*
 * A LinearLayoutManager that is never reversed and always refuses vertical scrolling; onCreate
 * uses it horizontally for the provider tabs.
 */
package com.evneren.sure4d.module.bet.ui.activity

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

internal class BetOneActivityLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {

    override fun canScrollVertically(): Boolean = false
}
