package com.evneren.sure4d.server.body

/** Body of a withdrawal to one of the user's banks. */
class WithdrawParams(var bankId: String?, var amount: String?)
