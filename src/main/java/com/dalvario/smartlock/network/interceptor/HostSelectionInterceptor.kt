/*
 * Redirects requests built against the fixed default base to a host set at runtime, adding api-key
 * and mobile-access headers to the redirected request. setHostUrl and setAPIKey are expected to
 * run before requests are made. Both fields are volatile, so values set on one thread are read by
 * OkHttp's threads. Requests already under the chosen host pass through unchanged and without the
 * extra headers.
 */
package com.dalvario.smartlock.network.interceptor

import java.io.EOFException
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

class HostSelectionInterceptor : Interceptor {

    @Volatile
    private var host: String? = null

    @Volatile
    private var apiKey: String? = null

    /**
     * host must be a full URL ending in a slash, because intercept parses it with HttpUrl.get and
     * splices it in by plain string replacement.
     */
    fun setHostUrl(host: String) {
        this.host = host
    }

    fun setAPIKey(apiKey: String) {
        this.apiKey = apiKey
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val host = host?.let { HttpUrl.get(it) } ?: HttpUrl.get("https://api.backend.example/")
        // For example, with host set and a request to the default base plus
        // appv1/zones/fetchAllZones, the prefix is replaced, giving host plus
        // appv1/zones/fetchAllZones.
        val response = if (!request.url().toString().startsWith(host.toString())) {

            // compose a new HTTP url by swapping the default base for the dynamic host
            val newUrl =
                HttpUrl.get(request.url().toString().replace("https://api.backend.example/", this.host!!))

            // Adds the headers to the rewritten request only, and an unset apiKey is sent as an
            // empty value.
            val url = request.newBuilder()
                .header("api-key", apiKey ?: "")
                .header("mobile-access", "true")
                .method(request.method(), request.body())
                .url(newUrl)
                .build()
            proceedRequest(url, chain)
        } else {
            proceedRequest(request, chain)
        }
        logResponse(response)
        return response
    }

    private fun proceedRequest(request: Request, chain: Interceptor.Chain): Response {
        logRequest(request, chain)
        // Timestamp taken immediately before the request enters the rest of the chain.
        startNs = System.nanoTime()
        return chain.proceed(request)
    }

    private fun logRequest(request: Request, chain: Interceptor.Chain) {
    }

    private fun logResponse(response: Response) {
    }

    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers.get("Content-Encoding") ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }
    private fun Buffer.isProbablyUtf8(): Boolean {
        try {
            val prefix = Buffer()
            val byteCount: Long = if (size < 64) size else 64
            copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (_: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }


    var startNs: Long = -1

    private val logger = HttpLoggingInterceptor.Logger.DEFAULT

}
