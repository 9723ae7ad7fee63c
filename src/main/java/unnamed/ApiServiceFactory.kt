/*
 * Builds a Retrofit implementation of the given API interface for one base URL, with Gson bodies
 * and RxJava 3 Observables. Its OkHttp client uses the same number of seconds for the connect,
 * read and write timeouts. Every request passes the token interceptor first, then the logging
 * interceptor for that base URL.
 */
package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Builds the Retrofit API interfaces (Gson, RxJava 3) for a server base URL, sending the stored access token. */
object ApiServiceFactory {
    fun <T> create(service: Class<T>, baseUrl: String, timeoutSeconds: Long): T {
        val client = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = SessionHelper.user()?.accessToken
                // The token is read on each request, so a log-in or log-out after this client is
                // built applies to the next call. With no user or an empty token, the request goes
                // out unchanged.
                val request = chain.request()
                chain.proceed(
                    if (token.isNullOrEmpty()) request
                    else request.newBuilder().header("Authorization", "Bearer $token").build()
                )
            }
            .addInterceptor(RequestLoggingInterceptor(baseUrl))
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(service)
    }
}
