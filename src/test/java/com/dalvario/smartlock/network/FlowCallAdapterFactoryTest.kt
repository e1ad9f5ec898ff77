/*
 * Checks how the app's Retrofit flow call adapter turns HTTP answers into Resource statuses. The
 * network is built as ApplicationModule builds it, and a MockWebServer answers four identical
 * firmware version calls in queue order.
 */
package com.dalvario.smartlock.network

import android.app.Application
import com.dalvario.live.network.Resource.Status
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlowCallAdapterFactoryTest {

    @Test
    fun bodiesEmptyAnswersAndErrorCodesBecomeResourceStatuses() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"version":"1.0.9"}"""))
            server.enqueue(MockResponse().setResponseCode(204))
            server.enqueue(MockResponse().setBody(""))
            server.enqueue(MockResponse().setResponseCode(500).setBody("""{"error":"down"}"""))
            server.start()
            val net = AppNetwork()
            net.hostSelectionInterceptor.setHostUrl(server.url("/").toString())
            // Each call's flow is collected to a list, so results[i][1] is the outcome for the
            // i-th queued response. A JSON body gives SUCCESS with data, and a 204 or an empty
            // body gives SUCCESS_NO_DATA. A 500 gives ERROR, with the raw error body as its
            // message.
            val results = (1..4).map { runBlocking { net.apiHelper.getFirmwareVersion().toList() } }

            assertEquals(Status.LOADING, results[0][0].status)
            assertEquals(Status.SUCCESS, results[0][1].status)
            assertEquals("1.0.9", results[0][1].data?.version)
            assertEquals(Status.SUCCESS_NO_DATA, results[1][1].status)
            assertEquals(Status.SUCCESS_NO_DATA, results[2][1].status)
            assertEquals(Status.ERROR, results[3][1].status)
            assertEquals("""{"error":"down"}""", results[3][1].message)
            // takeRequest returns the first recorded request, whose path must be the firmware
            // endpoint under the host set above.
            assertEquals("/embeddedv1/latest-live-lock-fw-version", server.takeRequest().path)
        }
    }
}
