/*
 * Adds to a Material text view a click stream limited to the first tap in each 500 ms window, so a
 * quick double tap yields one event.
 */
package com.evneren.sure4d.common.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/** A text view used for labelled values and tappable fields. */
class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialTextView(context, attrs) {

    fun getThrottleClick(): Observable<Unit> = clicks().throttleFirst(500L, TimeUnit.MILLISECONDS)
}
