/*
 * Reads Set-Cookie headers from each response after it returns and stores them as
 * AddCookiesInterceptor's cookie set.
 */
package com.dalvario.smartlock.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * This interceptor saves received cookies from HTTP response to cache cookies for future
 * HTTP requests.
 */
class ReceivedCookiesInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {

        val originalResponse = chain.proceed(chain.request())
        val cookies = originalResponse.headers(AddCookiesInterceptor.RESPONSE_HEADER_SET_COOKIE)

        // Responses without Set-Cookie keep the stored set. Otherwise the set is replaced, not
        // merged, so earlier cookies absent from this response are dropped.
        if (cookies.isNotEmpty()) {
            val cookiesSet = HashSet<String>()
            for (cookie in cookies) {
                cookiesSet.add(cookie)
            }
            saveCookies(cookiesSet)
        }
        return originalResponse
    }

    private fun saveCookies(cookies: HashSet<String>) {
        AddCookiesInterceptor.setCookies(cookies)
    }

}
