package com.evneren.sure4d.server.response

/**
 * Error body the server sends with a non-2xx status: [code] is the HTTP status
 * (400 bad request, 401 invalid token, 403 account locked, 409 kicked out of a bet, 419 forced log-out, 503 maintenance).
 */
data class ErrorCover(
    var code: Int? = null,
    var message: String? = null,
)
