package com.evneren.sure4d.server.body

/** Body of a wallet transfer to another user, by username or mobile number. */
class TransferUserWalletParams(var username: String?, var mobile: String?, var amount: String?)
