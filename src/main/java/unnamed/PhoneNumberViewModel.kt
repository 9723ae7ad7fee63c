package unnamed

typealias PhoneNumberViewModel = TransferViewModel
