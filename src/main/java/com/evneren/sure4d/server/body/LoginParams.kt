package com.evneren.sure4d.server.body

/** Body of a log-in with mobile number (or username) and password. */
class LoginParams(var mobile: String?, var password: String?)
