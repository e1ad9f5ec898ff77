/*
 * Checks the two-step sign-in against a backend started in the test. The customer lookup returns a
 * tenant domain, and the test points the host selection interceptor at it. The PIN check and a
 * firmware call must then succeed through the same apiHelper.
 */
package com.dalvario.smartlock.network

import android.app.Application
import com.dalvario.live.network.Resource.Status
import com.dalvario.smartlock.login.repository.LoginRepository
import com.dalvario.standin.BackendStandIn
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TenantHostSwapTest {

    @Test
    fun afterTheTenantLookupRequestsReachTheTenantHost() {
        BackendStandIn().start().use { backend ->
            backend.addCustomer("c-42", "tenant.example")
            backend.addSite("c-42", "101", "North")
            backend.addUser("c-42", BackendStandIn.User("u1", "1234", "Ann Lee", 7, stores = mutableListOf("101")))
            val net = AppNetwork()
            val login = LoginRepository(net.apiHelper)

            // last skips the loading emission and keeps the final Resource.
            val customer = runBlocking { login.getCustomerUrl("c-42").last() }
            assertEquals("tenant.example", customer.data!!.tenantDomain)
            // The interceptor is changed in place, so the apiHelper built earlier reaches the
            // tenant host from here on.
            net.hostSelectionInterceptor.setHostUrl("https://${customer.data!!.tenantDomain}/")
            val signIn = runBlocking { login.verifyLoginPin("1234").last() }
            assertEquals(Status.SUCCESS, signIn.status)
            assertEquals("u1", signIn.data!!.user!!.id)
            // The user's one store comes back as the only entry of userStores.
            assertEquals(listOf("101"), signIn.data!!.userStores!!.map { it.storeId })
            val firmware = runBlocking { net.apiHelper.getFirmwareVersion().last() }
            assertEquals(Status.SUCCESS, firmware.status)
        }
    }
}
