/*
 * Registers each screen's view model with Koin so that an activity can obtain it with `by
 * viewModel()`. viewModelOf builds the instance from the class's constructor and resolves every
 * constructor parameter from the Koin graph. A view model left out of this list fails only when a
 * screen first asks for it.
 */
package com.evneren.sure4d.base

import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import unnamed.BetListViewModel
import unnamed.BetOneViewModel
import unnamed.BetRoundViewModel
import unnamed.ChangeDisplayFontSizeViewModel
import unnamed.ChangeLanguageViewModel
import unnamed.BetThreeViewModel
import unnamed.ContactUsViewModel
import unnamed.MyReferralViewModel
import unnamed.PromotionViewModel
import unnamed.ReferralUserDetailViewModel
import unnamed.RefreshViewModel
import unnamed.ResetPasswordViewModel
import unnamed.SettingViewModel
import unnamed.MaintenanceViewModel
import unnamed.HomeViewModel
import unnamed.ResultViewModel
import unnamed.MainViewModel
import unnamed.RegisterViewModel
import unnamed.SplashScreenViewModel
import unnamed.CopyBetViewModel
import unnamed.DateFilterViewModel
import unnamed.HistoryViewModel
import unnamed.TransferViewModel
import unnamed.WithdrawViewModel
import unnamed.DepositViewModel
import unnamed.SpinnerViewModel
import unnamed.AppIconViewModel

/** Every view model and shared object the screens resolve through Koin. */
val appModule = module {
    // Each entry is a view-model definition rather than a singleton, so every screen that requests
    // one gets its own instance tied to that screen's lifecycle. The order of the entries does not
    // matter.
    viewModelOf(::SplashScreenViewModel)
    viewModelOf(::BetOneViewModel)
    viewModelOf(::BetRoundViewModel)
    viewModelOf(::BetListViewModel)
    viewModelOf(::BetThreeViewModel)
    viewModelOf(::MainViewModel)
    viewModelOf(::RegisterViewModel)
    viewModelOf(::HomeViewModel)
    viewModelOf(::ResultViewModel)
    viewModelOf(::MaintenanceViewModel)
    viewModelOf(::DepositViewModel)
    viewModelOf(::WithdrawViewModel)
    viewModelOf(::TransferViewModel)
    viewModelOf(::HistoryViewModel)
    viewModelOf(::DateFilterViewModel)
    viewModelOf(::CopyBetViewModel)
    viewModelOf(::MyReferralViewModel)
    viewModelOf(::ReferralUserDetailViewModel)
    viewModelOf(::SettingViewModel)
    viewModelOf(::ChangeLanguageViewModel)
    viewModelOf(::ChangeDisplayFontSizeViewModel)
    viewModelOf(::ContactUsViewModel)
    viewModelOf(::RefreshViewModel)
    viewModelOf(::PromotionViewModel)
    viewModelOf(::ResetPasswordViewModel)
    // SpinnerPickerActivity and CustomAppNameAndIconActivity inject these two, so they must stay
    // registered.
    viewModelOf(::SpinnerViewModel)
    viewModelOf(::AppIconViewModel)
}
