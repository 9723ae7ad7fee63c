// Stand-in for the error tracker's request record (the error tracker is not served here).
package com.evneren.errortracker

/** One logged request: its address, method, parameters and response text. */
data class RequestInfo(val url: String, val method: String, val params: String, val response: String)
