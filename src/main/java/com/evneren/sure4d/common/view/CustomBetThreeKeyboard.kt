/*
 * Reuses the Bet 2 keyboard with a three-wide digit layout. It handles the hide key itself and
 * leaves digits and delete to the parent.
 */
package com.evneren.sure4d.common.view

import android.content.Context
import android.util.AttributeSet
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/** Bet 3's digit keyboard; its "▼" key asks to hide it (false on [toggleThrottleClick]). */
class CustomBetThreeKeyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CustomBetTwoKeyboard(context, attrs, listOf("123", "456", "789", "▼0⌫")) {

    private val toggles = PublishRelay.create<Boolean>()
    /**
     * throttleFirst keeps the first hide press and drops any others within 500 ms, so a quick
     * double tap emits once.
     */
    val toggleThrottleClick: Observable<Boolean> = toggles.throttleFirst(500L, TimeUnit.MILLISECONDS)

    override fun onKey(label: String) {
        if (label == HIDE) toggles.accept(false) else super.onKey(label)
    }

    companion object {
        const val HIDE = "▼"
    }
}
