/*
 * Exercises remote operation over socket.io wrapped around the backend. In one test an operator
 * answers a phone's remote unlock request. In the other the operator commands locks through the
 * phone's remote bridge. Each test confirms, from the backend's transaction log, which lock
 * unlocked, with which event mode and operator. Locks are FakeLiveLocks created alongside backend
 * lock records, and UserSteps signs in and waits with them in range.
 */
package com.dalvario.smartlock.remote

import android.app.AlertDialog
import android.view.View
import com.dalvario.livelockapi.iot.FakeLiveLock
import com.dalvario.livelockapi.iot.LiveLockStatus
import com.dalvario.smartlock.R
import com.dalvario.smartlock.UserSteps
import com.dalvario.standin.AppHost
import com.dalvario.standin.AppHost.CUSTOMER_ID
import com.dalvario.standin.BackendStandIn
import com.dalvario.standin.SocketIoStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class RemoteTest {
    private lateinit var backend: BackendStandIn
    private lateinit var socketIo: SocketIoStandIn

    @Before
    fun startBackend() {
        backend = AppHost.backend()
        socketIo = SocketIoStandIn(backend)
        // The signed-in user gets remoteOperation. OPERATOR, a second user in the same store, is
        // the one who answers and commands.
        backend.changeUser(CUSTOMER_ID, AppHost.USER_ID) { it.remoteOperation = true }
        backend.addUser(CUSTOMER_ID, BackendStandIn.User(OPERATOR, "9999", "Remote Desk", 509, stores = mutableListOf(AppHost.STORE_ID)))
    }

    @After
    fun stopBackend() = backend.close()

    /** A lock of [zoneId] that holds the backend's key for it, or [ownKey]. */
    private fun lock(n: Int, zoneId: String, ownKey: String? = null): FakeLiveLock {
        // The serial and the address both end with the index n, so locks differ only there. ownKey
        // replaces the backend's key, which makes the lock refuse the app's frames.
        val key = backend.addLock(CUSTOMER_ID, zoneId, "0E0002220000002$n", "Door $n").installKey
        return FakeLiveLock("C0:FF:EE:00:00:2$n", "0E0002220000002$n", ownKey ?: key, LiveLockStatus.LockedAndLatched, 80, "1.0.8", true)
    }

    /**
     * True once any transaction for this lock records an unlock by OPERATOR with the given event
     * mode.
     */
    private fun unlockedBy(lock: FakeLiveLock, eventMode: String) = backend.transactions().any {
        it.entityId == lock.serial && it.eventMode == eventMode && it.result == "Unlocked" && it.operatorId == OPERATOR
    }

    @Test
    fun aRemoteOperationRequestForAnUnauthorisedLockIsAnsweredAndTheLockUnlocks() {
        backend.addZone(CUSTOMER_ID, AppHost.STORE_ID, "z-3", "Cash Office")
        // Limiting the user to ZONE_ID leaves the z-3 lock outside their zones.
        backend.changeUser(CUSTOMER_ID, AppHost.USER_ID) { it.zones = mutableSetOf(AppHost.ZONE_ID) }
        val lock = lock(1, "z-3")
        val activity = UserSteps.signInWith(listOf(lock))

        activity.processLockSerial(lock.serial)
        val root = activity.window.decorView
        // Waits, with the lock kept in range, until the screen offers a remote unlock.
        assertTrue(UserSteps.waitWhileInRange(listOf(lock)) {
            "Touch the circle to ask for a remote unlock." in AppHost.visibleTexts(root)
        })
        // The tap opens a confirm dialog, and its positive button sends the request that the next
        // wait looks for.
        root.findViewById<View>(R.id.centerView).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(UserSteps.waitWhileInRange(listOf(lock)) {
            socketIo.messages().any { it.data.get("type")?.asString == "RB:RO:REQUEST" }
        })

        // The operator answers the phone's request, and the unlock that follows must carry
        // REMOTE_REQUEST.
        assertTrue(socketIo.answerRequest(lock.serial, OPERATOR))

        assertTrue(UserSteps.waitWhileInRange(listOf(lock)) { unlockedBy(lock, "REMOTE_REQUEST") })
    }

    @Test
    fun theBridgeReportsTheLocksInRangeUnlocksTheCommandedOneAndSendsListExitOnExit() {
        // The third lock has a fresh install key, so it refuses every frame the app sends.
        val locks = listOf(lock(2, AppHost.ZONE_ID), lock(3, AppHost.ZONE_ID), lock(4, AppHost.ZONE_ID, BackendStandIn.newInstallKey()))
        val activity = UserSteps.signInWith(locks)

        UserSteps.tapMenu(activity, R.id.tvRemoteBridge)
        val dialog = { UserSteps.dialog(activity, "RemoteBridgeDialog") }
        assertTrue(AppHost.waitFor { dialog()?.findViewById<View>(R.id.btnStartRemoteBridge)?.isShown == true })
        dialog()!!.findViewById<View>(R.id.btnStartRemoteBridge).performClick()
        // The bridge must report exactly the three serials in range, compared as sets so order
        // does not matter.
        assertTrue(UserSteps.waitWhileInRange(locks) { socketIo.bridgeLocks().toSet() == locks.map { it.serial }.toSet() })

        assertTrue(socketIo.commandBridge(locks[0].serial, OPERATOR))
        assertTrue(UserSteps.waitWhileInRange(locks) { unlockedBy(locks[0], "REMOTE_BRIDGE") })
        // A lock that refuses the unlock (its key is not the backend's) is recorded as still locked.
        assertTrue(socketIo.commandBridge(locks[2].serial, OPERATOR))
        assertTrue(UserSteps.waitWhileInRange(locks) { backend.transactions().any { it.entityId == locks[2].serial } })
        // Exactly one transaction is expected for the refusing lock, with the result Locked.
        assertEquals(listOf("Locked"), backend.transactions().filter { it.entityId == locks[2].serial }.map { it.result })

        // A dropped connection is made again, and the list sent again as a rebroadcast.
        socketIo.dropConnections()
        assertTrue(UserSteps.waitWhileInRange(locks) { socketIo.messages().any { it.data.get("rebroadcast")?.asBoolean == true } })

        dialog()!!.findViewById<View>(R.id.btnExitRemoteBridge).performClick()
        // Exiting must close every connection. The last RB:Provider:msg message must then be the
        // list exit naming all three serials.
        assertTrue(UserSteps.waitWhileInRange(locks) { socketIo.connectionCount() == 0 })
        val exit = socketIo.messages().last { it.event == "RB:Provider:msg" }.data
        assertEquals("RB:BLEOB:LIST:EXIT", exit.get("type").asString)
        assertEquals(locks.map { it.serial }.toSet(), exit.getAsJsonArray("locks").map { it.asJsonObject.get("serialNumber").asString }.toSet())
        assertTrue(AppHost.waitFor { dialog() == null })
    }

    companion object {
        /**
         * Operator user id, used both to create the user and to match operatorId on transactions.
         */
        const val OPERATOR = "u-9"
    }
}
