/*
 * Thin repository that passes login screen actions straight to ApiHelper, returning each call's
 * Flow of Resource unchanged apart from building request bodies.
 */
package com.dalvario.smartlock.login.repository

import com.dalvario.live.network.Resource
import com.dalvario.smartlock.database.entity.CustomerData
import com.dalvario.smartlock.login.model.LoginUserResponse
import com.dalvario.smartlock.network.api.ApiHelper
import com.dalvario.smartlock.network.interceptor.AddCookiesInterceptor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class LoginRepository @Inject constructor(private val apiHelper: ApiHelper) {

    fun getCustomerUrl(customerId: String): Flow<Resource<CustomerData>> {
        // AddCookiesInterceptor receives an empty cookie set as soon as this method is called, not
        // when the returned Flow is collected.
        AddCookiesInterceptor.setCookies(HashSet())
        return apiHelper.getCustomerUrl(customerId)
    }

    fun verifyLoginPin(passcode: String): Flow<Resource<LoginUserResponse>> {
        // The passcode is sent as the only entry of a map body, under the key pin.
        val body = hashMapOf<String,String>()
        body["pin"] = passcode
        return apiHelper.verifyLoginPin(body)
    }

    fun logOut(logOutData: HashMap<String, Any>):
            Flow<Resource<Any>> {
        return apiHelper.postLogOut(logOutData)
    }

    /**
     * Takes the same map shape as logOut, but posts it through postAudit.
     */
    fun audit(logOutData: HashMap<String, Any>):
            Flow<Resource<Any>> {
        return apiHelper.postAudit(logOutData)
    }
}
