// Stand-in for the error-tracker library's request record (the library is not served): one logged request.
package com.evneren.errortracker

/** One logged request and its answer. */
data class RequestInfo(val url: String, val method: String, val params: String, val response: String)
