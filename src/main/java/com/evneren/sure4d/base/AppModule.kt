package com.evneren.sure4d.base

import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** Every view model and shared object the screens resolve through Koin. */
val appModule = module {
}
