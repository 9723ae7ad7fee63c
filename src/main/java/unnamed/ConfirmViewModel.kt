package unnamed

typealias ConfirmViewModel = RefreshableViewModel
typealias DepositViewModel = RefreshableViewModel
typealias PaymentMethodViewModel = RefreshableViewModel
typealias ReloadViewModel = RefreshableViewModel
