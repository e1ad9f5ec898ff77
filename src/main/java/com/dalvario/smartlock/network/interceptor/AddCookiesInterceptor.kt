/*
 * Holds the process-wide cookie set in the companion and writes it into each outgoing request,
 * while ReceivedCookiesInterceptor replaces the set.
 */
package com.dalvario.smartlock.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * This interceptor adds previously stored cookies to current HTTP request header.
 */
class AddCookiesInterceptor : Interceptor {

    companion object {
        const val REQUEST_HEADER_COOKIE = "Cookie"
        const val RESPONSE_HEADER_SET_COOKIE = "Set-Cookie"
        const val REQUEST_HEADER_COOKIES_SEPARATOR = "; "
        /**
         * Volatile so that a set swapped in by setCookies on one OkHttp thread is seen by requests
         * on other threads.
         */
        @Volatile
        private var cookies = HashSet<String>()

        fun setCookies(cookiesSet: HashSet<String>) {
            cookies = cookiesSet
        }

        /**
         * Joins the set with "; ", so {"a=1", "b=2"} gives "a=1; b=2" in HashSet iteration order,
         * and an empty set gives an empty string.
         */
        fun getCookies(): String {
            var cookiesStr = ""
            for (cookie in cookies) {
                cookiesStr += cookie + REQUEST_HEADER_COOKIES_SEPARATOR
            }
            if (cookiesStr.isNotEmpty())
                cookiesStr = cookiesStr.substring(0, cookiesStr.lastIndexOf(REQUEST_HEADER_COOKIES_SEPARATOR))
            return cookiesStr
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val builder = chain.request().newBuilder()
        val cookies = getCookies()
        // No Cookie header is added when nothing is stored.
        if (cookies.isNotEmpty())
            builder.addHeader(REQUEST_HEADER_COOKIE, cookies)
        return chain.proceed(builder.build())
    }
}
