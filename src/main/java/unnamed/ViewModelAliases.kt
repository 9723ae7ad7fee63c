package unnamed

/** The reset-password form under the names its dispatcher branches use. */
typealias CurrencySelectViewModel = ResetPasswordViewModel
typealias PhoneViewModel = ResetPasswordViewModel

/** The sign-up form under the names its dispatcher branches use. */
typealias PasswordViewModel = FullNameViewModel
typealias ValidateField = FullNameViewModel

/** The transfer form under the name its amount branch uses. */
typealias AmountInputViewModel = TransferViewModel

/** The deposit form under the name its click branch uses. */
typealias ClickEventViewModel = RefreshableViewModel

/** The history date filter under the name its reset branch uses. */
typealias HistoryFilterViewModel = DateFilterViewModel

/** A launcher name and icon choice under the name the icon list's branch uses. */
typealias AppIconsModel = com.evneren.sure4d.base.CustomAppNameAndIcon
