package com.evneren.sure4d.base

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import unnamed.LiveEvent
import unnamed.SessionHelper

/** The app: starts the image loader and Koin with [appModule], then signals [readyEvent]. */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
        SessionHelper.init(this)
        // A test host builds a new application per test while Koin's context is process-wide.
        stopKoin()
        startKoin {
            androidContext(this@BaseApplication)
            modules(appModule)
        }
        readyEvent.accept(Unit)
    }

    companion object {
        /** Fires once the application has started. */
        val readyEvent = LiveEvent<Unit>()
    }
}
