package com.evneren.sure4d.base

import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** Every view model and shared object the screens resolve through Koin. */
val appModule = module {
    viewModelOf(::unnamed.SplashScreenViewModel)
    viewModelOf(::unnamed.BetOneViewModel)
    viewModelOf(::unnamed.BetRoundViewModel)
    viewModelOf(::unnamed.BetListViewModel)
    viewModelOf(::unnamed.CheckOrderViewModel)
    viewModelOf(::unnamed.NotificationViewModel)
    viewModelOf(::unnamed.HomeViewModel)
    viewModelOf(::unnamed.MaintenanceViewModel)
    viewModelOf(::unnamed.RefreshableViewModel)
    viewModelOf(::unnamed.WithdrawViewModel)
    viewModelOf(::unnamed.TransferViewModel)
    viewModelOf(::unnamed.HistoryViewModel)
    viewModelOf(::unnamed.DateFilterViewModel)
    viewModelOf(::unnamed.CopyBetViewModel)
    viewModelOf(::unnamed.MyReferralViewModel)
    viewModelOf(::unnamed.ReferralUserDetailViewModel)
    viewModelOf(::unnamed.SettingViewModel)
    viewModelOf(::unnamed.ChangeLanguageViewModel)
    viewModelOf(::unnamed.ChangeDisplayFontSizeViewModel)
    viewModelOf(::unnamed.ContactUsViewModel)
    viewModelOf(::unnamed.RefreshViewModel)
    viewModelOf(::unnamed.PromotionViewModel)
    viewModelOf(::unnamed.ResetPasswordViewModel)
    viewModelOf(::unnamed.SpinnerViewModel)
}
