/*
 * Logs each HTTP call passing through the OkHttp chain and records it under tag in RequestTracker.
 * Request parameters are turned into a JSON string before the call proceeds. The response body is
 * then copied by peeking, so the caller still receives an unread body, and only after that are the
 * log line and the record written. A later call through the same interceptor replaces the entry
 * stored under that tag.
 */
package unnamed

import com.evneren.errortracker.RequestInfo
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer

class RequestLoggingInterceptor(@JvmField val tag: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        val method = request.method
        val params =
            if (method == "GET") {
                val jsonObject: MutableMap<String, Any?> = LinkedHashMap()
                val nameList = url.queryParameterNames

                // A name with one value maps to that string and a repeated name maps to its list,
                // so ?a=1&b=2&b=3 becomes {"a":"1","b":["2","3"]}.
                for (name in nameList) {
                    val filing: Any? =
                        if (url.queryParameterValues(name).size == 1)
                            url.queryParameterValues(name)[0]
                        else
                            url.queryParameterValues(name)

                    jsonObject[name] = filing
                }

                Gson().toJson(jsonObject)
            } else {
                request.body.let {
                    if (it is FormBody) {
                        val jsonObject: MutableMap<String, Any?> = LinkedHashMap()

                        for (index in 0 until it.size) {
                            // When a form name repeats, only its last value is kept.
                            jsonObject[it.name(index)] = it.value(index)
                        }

                        Gson().toJson(jsonObject)
                    } else if (it != null) {
                        try {
                            val buffer = Buffer()
                            it.writeTo(buffer)
                            val str = buffer.readUtf8()
                            // Round-tripping through a Map lets Gson re-serialize the body, with
                            // numbers coming back as doubles, so 5 is logged as 5.0; input Gson
                            // parses to null is logged raw, and input it cannot parse is logged as
                            // {}.
                            val jsonObject: Map<*, *>? = Gson().fromJson(str, Map::class.java)

                            if (jsonObject != null)
                                Gson().toJson(jsonObject)
                            else
                                str
                        } catch (e: Exception) {
                            "{}"
                        }
                    } else {
                        "{}"
                    }
                }
            }

        val response = chain.proceed(request)
        // peek reads ahead without consuming the real source, so the response returned below keeps
        // its full body.
        val peekSource = response.body!!.source().peek()
        val buffer = Buffer()
        peekSource.request(Long.MAX_VALUE) // Buffer the entire body.
        // Once request(Long.MAX_VALUE) has returned, the peek buffer holds the whole body, so
        // minOf picks that buffer size and the copy gets every byte.
        buffer.write(peekSource, minOf(Long.MAX_VALUE, peekSource.buffer.size))
        val responseBody = buffer.asResponseBody(response.body!!.contentType(), buffer.size)

        AppLogger.log(
            15,
            "Request URL: $url, \nMethod: $method, \nParams: $params, \nResponses: $responseBody",
            null,
            false
        )

        // string() consumes only the copied body and leaves the returned response untouched.
        RequestTracker.requests[tag] = RequestInfo(url.toString(), method, params, responseBody.string())

        return response
    }
}
