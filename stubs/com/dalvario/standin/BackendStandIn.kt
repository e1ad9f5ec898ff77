/*
 * Stand-in for the DalvaRio backend (what it replaces: the cloud REST API behind
 * functions.example / api.backend.example / the tenant hosts, the customer logo host and the
 * firmware image host).
 *
 * One okhttp3 MockWebServer on 127.0.0.1:443 with TLS from the build's PKCS12 key (system property
 * standin.p12, password changeit); the JVM reaches it through the hosts file and trust store in
 * surefire's argLine. Every answer is computed from the request and the in-memory state below:
 * customers and their tenant domain, users with PINs and rights, sites with zones and locks and
 * their install keys, sessions (the cookie set at login), and what the app reported (audits,
 * transactions, BLE sync reports, enrolments, device-detail updates).
 *
 * Routing is by path. tenantDomainById answers on any host; every other endpoint belongs to the
 * customer whose tenant domain is the request's Host (or :authority under HTTP/2), so a request that
 * does not reach the tenant host gets 404. Calls after login need the session cookie: 403 for a
 * session the stand-in does not know. "/socket.io/" is routed to [socketIo] (set by the socket.io
 * stand-in), 404 while that is unset.
 */
package com.dalvario.standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class BackendStandIn : AutoCloseable {

    class Customer(val customerId: String, val tenantDomain: String) {
        val sites = LinkedHashMap<String, Site>()
        val zones = LinkedHashMap<String, Zone>()
        val locks = LinkedHashMap<String, Lock>()
        val users = LinkedHashMap<String, User>()
    }

    class Site(val storeId: String, var storeName: String, var storeActive: Boolean = true,
               var orgActive: Boolean = true, var indoorLocation: String = "OFF")

    class Zone(val zoneId: String, var storeId: String, var name: String, var description: String = "")

    class Lock(val serialNumber: String, var zoneId: String, var name: String, var installKey: String,
               var description: String = "", var deviceType: String = "CAM", var fwVersion: String = "1.0.8")

    /** A user's rights: the flags, the sites ([stores]) and, if set, only these zones' locks. */
    class User(val id: String, var pin: String, var fullName: String, var dalvarioId: Int,
               var employeeId: String = "E$dalvarioId", var userType: String = "SECURITY",
               var enabled: Boolean = true, var manageDevices: Boolean = false,
               var remoteOperation: Boolean = false, var canEnrollKas: Boolean = false,
               var sounder: Boolean = false, val stores: MutableList<String> = mutableListOf(),
               var zones: MutableSet<String>? = null) {
        val username get() = fullName.lowercase().replace(' ', '.')
        /** Hours until the app's session job ends the session; null sends none. */
        var shiftLength: Long? = null
    }

    class Session(val id: String, val customer: Customer, val userId: String, val apiKey: String) {
        var storeId: String? = null
    }

    data class AuditRecord(val customerId: String, val sessionUserId: String, val userId: String,
                           val eventTime: Long, val storeId: Int, val eventType: String)

    data class TransactionRecord(val customerId: String, val sessionUserId: String, val entityId: String,
                                 val event: String, val eventMode: String, val result: String,
                                 val errorCode: String, val storeId: String, val operatorId: String?, val json: String)

    data class BleSyncRecord(val customerId: String, val serialNumber: String, val checkedAt: Long,
                             val status: String, val battery: Int?, val latchStatus: String, val fwVersion: String)

    data class EnrolmentRecord(val customerId: String, val serialNumber: String, val type: String,
                               val enrolmentCode: String, val storeId: Int, val dalvarioId: Int, val installKey: String)

    data class DeviceUpdateRecord(val customerId: String, val serialNumber: String, val name: String,
                                  val description: String, val zoneId: String)

    private var server = MockWebServer()
    private val random = SecureRandom()
    private val customers = LinkedHashMap<String, Customer>()
    private val sessions = HashMap<String, Session>()
    private val audits = mutableListOf<AuditRecord>()
    private val transactions = mutableListOf<TransactionRecord>()
    private val bleSyncReports = mutableListOf<BleSyncRecord>()
    private val enrolments = mutableListOf<EnrolmentRecord>()
    private val deviceUpdates = mutableListOf<DeviceUpdateRecord>()
    private var firmwareVersion = "1.0.9"
    private var firmwareImage = firmwareImageOf(firmwareVersion)

    /** The socket.io stand-in's handler for "/socket.io/" requests, with the caller's session. */
    @Volatile
    var socketIo: ((RecordedRequest, Session) -> MockResponse)? = null

    fun start(port: Int = 443): BackendStandIn {
        val ks = KeyStore.getInstance("PKCS12")
        File(System.getProperty("standin.p12")).inputStream().use { ks.load(it, PASSWORD) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, PASSWORD) }
        server.useHttps(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }.socketFactory, false)
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        })
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    override fun close() = server.shutdown()

    /** The backend goes down (connections are refused) until [start] brings it back with its state. */
    fun stop() {
        server.shutdown()
        server = MockWebServer()
    }

    // ---- state set-up, used by the tests and the start command ----

    @Synchronized
    fun addCustomer(customerId: String, tenantDomain: String) =
        Customer(customerId, tenantDomain).also { customers[customerId] = it }

    @Synchronized
    fun addSite(customerId: String, storeId: String, storeName: String) =
        Site(storeId, storeName).also { customer(customerId).sites[storeId] = it }

    @Synchronized
    fun addZone(customerId: String, storeId: String, zoneId: String, name: String, description: String = "") =
        Zone(zoneId, storeId, name, description).also { customer(customerId).zones[zoneId] = it }

    /** [installKey] "" is a lock the backend knows but that is not enrolled yet. */
    @Synchronized
    fun addLock(customerId: String, zoneId: String, serialNumber: String, name: String,
                installKey: String = newInstallKey(), fwVersion: String = "1.0.8") =
        Lock(serialNumber, zoneId, name, installKey, fwVersion = fwVersion).also { customer(customerId).locks[serialNumber] = it }

    @Synchronized
    fun addUser(customerId: String, user: User) = user.also { customer(customerId).users[it.id] = it }

    /** Changes a user's rights or sites (or anything else of it) between requests. */
    @Synchronized
    fun changeUser(customerId: String, userId: String, change: (User) -> Unit) =
        change(customer(customerId).users.getValue(userId))

    @Synchronized
    fun removeUser(customerId: String, userId: String) {
        customer(customerId).users.remove(userId)
    }

    @Synchronized
    fun setFirmware(version: String, image: ByteArray) {
        firmwareVersion = version
        firmwareImage = image.copyOf()
    }

    // ---- read-only views of what the app sent ----

    @Synchronized fun audits(): List<AuditRecord> = audits.toList()
    @Synchronized fun transactions(): List<TransactionRecord> = transactions.toList()
    @Synchronized fun bleSyncReports(): List<BleSyncRecord> = bleSyncReports.toList()
    @Synchronized fun enrolments(): List<EnrolmentRecord> = enrolments.toList()
    @Synchronized fun deviceUpdates(): List<DeviceUpdateRecord> = deviceUpdates.toList()
    @Synchronized fun installKey(customerId: String, serialNumber: String) = customer(customerId).locks[serialNumber]?.installKey
    @Synchronized fun storeOfLock(customerId: String, serialNumber: String) =
        customer(customerId).let { c -> c.locks[serialNumber]?.let { c.zones[it.zoneId]?.storeId } }

    private fun customer(customerId: String) = customers.getValue(customerId)

    // ---- the dispatcher ----

    @Synchronized
    private fun answer(r: RecordedRequest): MockResponse {
        val url = r.requestUrl
        val path = url.encodedPath()
        if (path == "/tenantDomainById") return tenantDomain(url.queryParameter("customerId"))
        val host = (r.getHeader("Host") ?: r.getHeader(":authority") ?: "").substringBefore(':')
        val customer = customers.values.firstOrNull { it.tenantDomain == host }
            ?: return error(404, "No tenant at $host")
        if (path.startsWith("/logo/")) return logo(customer, path)
        val body = r.body.readUtf8()
        if (r.method == "POST" && path == "/authv1/login") return login(customer, json(body))
        val session = session(r.getHeader("Cookie"))?.takeIf { it.customer === customer }
            ?: return error(403, "Session expired")
        val seg = url.pathSegments()
        return when {
            path.startsWith("/socket.io/") -> socketIo?.invoke(r, session) ?: error(404, "No socket.io server")
            r.method == "POST" && path == "/authv1/logout" -> logout(session)
            r.method == "POST" && path == "/authv1/audit" -> audit(session, json(body))
            r.method == "GET" && seg.size == 4 && path.startsWith("/appv1/users/") && seg[3] == "lockPermissions" ->
                lockPermissions(session, seg[2], url.queryParameter("digest").orEmpty())
            r.method == "GET" && seg.size == 4 && path.startsWith("/appv1/locks/info/") -> lockInfo(session, seg[3])
            r.method == "POST" && path == "/appv1/locks/enrol-live-lock" -> enrol(session, json(body))
            r.method == "POST" && path == "/appv1/locks/updateDeviceDetails" -> updateDeviceDetails(session, json(body))
            r.method == "POST" && path == "/appv1/zones/fetchAllZones" -> fetchAllZones(session)
            r.method == "POST" && path == "/appv1/locks/blesync" -> bleSync(session, json(body))
            r.method == "POST" && path == "/appv1/audit/smartkey" -> smartKeyAudit(session, json(body))
            r.method == "POST" && path == "/appv1/locks/switch-site" -> switchSite(session, json(body))
            r.method == "DELETE" && seg.size == 4 && path.startsWith("/appv1/locks/lock/") -> deleteLock(session, seg[3])
            r.method == "GET" && path == "/embeddedv1/latest-live-lock-fw-version" ->
                ok(JsonObject().apply { addProperty("version", firmwareVersion) })
            r.method == "GET" && path == "/embeddedv1/live-lock-firmware" -> MockResponse()
                .setHeader("Content-Type", "application/octet-stream").setBody(Buffer().write(firmwareImage))
            else -> error(404, "No route for ${r.method} $path")
        }
    }

    private fun tenantDomain(customerId: String?): MockResponse {
        val customer = customers[customerId] ?: return error(404, "Unknown customer id")
        return ok(JsonObject().apply {
            addProperty("tenantDomain", customer.tenantDomain)
            addProperty("logo", "https://${customer.tenantDomain}/logo/${customer.customerId}.png")
            addProperty("customerId", customer.customerId)
            addProperty("error", "")
        })
    }

    /** A 16x16 PNG in a colour taken from the customer id. */
    private fun logo(customer: Customer, path: String): MockResponse {
        if (path != "/logo/${customer.customerId}.png") return error(404, "No such logo")
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, customer.customerId.hashCode() and 0xFFFFFF)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))
    }

    private fun login(customer: Customer, body: JsonObject): MockResponse {
        val pin = body.str("pin")
        val user = customer.users.values.firstOrNull { it.pin == pin && it.enabled } ?: return error(401, "Invalid PIN")
        val session = Session(hex(16), customer, user.id, hex(16))
        sessions[session.id] = session
        return ok(permissionsOf(session, user, full = true))
            .addHeader("Set-Cookie", "session=${session.id}; Path=/; HttpOnly")
    }

    private fun logout(session: Session): MockResponse {
        sessions.remove(session.id)
        return ok(JsonObject().apply { addProperty("userId", session.userId) })
    }

    /** The login audit's storeId is the site the session works in (fetchAllZones uses it). */
    private fun audit(session: Session, body: JsonObject): MockResponse {
        val record = AuditRecord(session.customer.customerId, session.userId, body.str("userId"),
            body.long("eventTime"), body.long("storeId").toInt(), body.str("eventType"))
        if (record.eventType == "login") session.storeId = record.storeId.toString()
        audits += record
        return ok(JsonObject().apply { addProperty("audits", audits.size) })
    }

    /** The same digest as last time means "no change": the user alone, with an empty digest. */
    private fun lockPermissions(session: Session, userId: String, digest: String): MockResponse {
        if (userId != session.userId) return error(403, "Session is not this user's")
        val user = session.customer.users[userId]
            ?: return ok(JsonObject().apply { add("user", JsonNull.INSTANCE); addProperty("userEnabled", false) })
        return ok(permissionsOf(session, user, full = digest != digestOf(session.customer, user)))
    }

    private fun permissionsOf(session: Session, user: User, full: Boolean): JsonObject {
        val digest = digestOf(session.customer, user)
        return JsonObject().apply {
            add("user", userJson(user, session.apiKey, digest))
            if (full) {
                add("userStores", sitesJson(session.customer, user))
                add("permissions", sitesJson(session.customer, user))
            }
            addProperty("apiKey", session.apiKey)
            addProperty("digest", if (full) digest else "")
            addProperty("userEnabled", user.enabled)
            addProperty("remoteBridge", user.remoteOperation && user.userType == "SECURITY")
            add("error", JsonNull.INSTANCE)
        }
    }

    private fun userJson(user: User, apiKey: String, digest: String) = JsonObject().apply {
        addProperty("id", user.id)
        addProperty("fullName", user.fullName)
        addProperty("username", user.username)
        addProperty("dalvarioId", user.dalvarioId)
        addProperty("employeeId", user.employeeId)
        addProperty("firstName", user.fullName.substringBefore(' '))
        addProperty("lastName", user.fullName.substringAfter(' ', ""))
        addProperty("store_id", user.stores.firstOrNull()?.toIntOrNull())
        addProperty("notificationsEnabled", false)
        add("UserType", JsonObject().apply {
            addProperty("id", user.userType.lowercase())
            addProperty("type", user.userType)
            addProperty("accessLevel", if (user.userType == "SUPER_ADMIN") 1 else 2)
        })
        addProperty("sounder", user.sounder)
        addProperty("shiftLength", user.shiftLength)
        addProperty("apiKey", apiKey)
        addProperty("digest", digest)
        addProperty("enabled", user.enabled)
        addProperty("manageDevices", user.manageDevices)
        addProperty("remoteOperation", user.remoteOperation)
        addProperty("can_enroll_kas", user.canEnrollKas)
    }

    /** The user's sites, each with the zones the user may open and their locks. */
    private fun sitesJson(customer: Customer, user: User) = JsonArray().apply {
        for (storeId in user.stores) {
            val site = customer.sites[storeId] ?: continue
            add(JsonObject().apply {
                addProperty("storeId", site.storeId)
                addProperty("storeName", site.storeName)
                addProperty("storeActive", site.storeActive)
                addProperty("orgActive", site.orgActive)
                addProperty("indoorLocation", site.indoorLocation)
                add("zones", JsonArray().apply {
                    for (zone in customer.zones.values) {
                        if (zone.storeId != storeId || user.zones?.contains(zone.zoneId) == false) continue
                        add(JsonObject().apply {
                            addProperty("zoneId", zone.zoneId)
                            addProperty("zoneName", zone.name)
                            add("locks", JsonArray().apply {
                                customer.locks.values.filter { it.zoneId == zone.zoneId }.forEach { add(lockJson(it, zone)) }
                            })
                        })
                    }
                })
            })
        }
    }

    private fun lockJson(lock: Lock, zone: Zone) = JsonObject().apply {
        addProperty("serialNumber", lock.serialNumber)
        addProperty("name", lock.name)
        addProperty("encryptionKey", lock.installKey)
        addProperty("zoneName", zone.name)
        addProperty("description", lock.description)
        addProperty("deviceType", lock.deviceType)
        addProperty("fwVersion", lock.fwVersion)
    }

    /** Changes whenever anything the user is sent changes. */
    private fun digestOf(customer: Customer, user: User): String =
        sha256Hex(userJson(user, "", "").toString() + sitesJson(customer, user)).take(16)

    private fun lockInfo(session: Session, serialNumber: String): MockResponse {
        val lock = session.customer.locks[serialNumber] ?: return error(404, "Lock not found")
        val zone = session.customer.zones.getValue(lock.zoneId)
        val site = session.customer.sites.getValue(zone.storeId)
        return ok(JsonObject().apply {
            addProperty("serialNumber", lock.serialNumber)
            addProperty("lockName", lock.name)
            addProperty("description", lock.description)
            addProperty("encryptionKey", lock.installKey)
            addProperty("deviceType", lock.deviceType)
            addProperty("fwVersion", lock.fwVersion)
            add("storeInfo", JsonObject().apply {
                addProperty("storeId", site.storeId.toInt())
                addProperty("storeName", site.storeName)
            })
            add("zoneInfo", JsonObject().apply {
                addProperty("id", zone.zoneId)
                addProperty("name", zone.name)
                addProperty("description", zone.description)
            })
        })
    }

    /** Each lock keeps the install key it reports as its enrolment code: the backend takes it on. */
    private fun enrol(session: Session, body: JsonObject): MockResponse {
        val customer = session.customer
        if (customer.users[session.userId]?.canEnrollKas != true) return error(401, "Not allowed to enrol")
        val storeId = body.getAsJsonObject("store").long("storeId").toInt()
        if (customer.sites[storeId.toString()] == null) return error(400, "Unknown store $storeId")
        val dalvarioId = body.getAsJsonObject("user").long("dalvarioId").toInt()
        val results = JsonArray()
        for (entry in body.getAsJsonArray("payload").map { it.asJsonObject }) {
            val serial = entry.str("serialNumber")
            val key = entry.str("enrolmentCode")
            val lock = customer.locks[serial]
                ?: Lock(serial, newDevicesZone(customer, storeId.toString()).zoneId, serial, "", deviceType = entry.str("type"))
                    .also { customer.locks[serial] = it }
            lock.installKey = key
            enrolments += EnrolmentRecord(customer.customerId, serial, entry.str("type"), entry.str("enrolmentCode"), storeId, dalvarioId, key)
            results.add(JsonObject().apply {
                addProperty("serialNumber", serial)
                addProperty("encryptionKey", key)
                addProperty("status", "enrolled")
            })
        }
        return ok(results)
    }

    private fun newDevicesZone(customer: Customer, storeId: String) =
        customer.zones.values.firstOrNull { it.storeId == storeId && it.name == NEW_DEVICES_ZONE }
            ?: Zone("$storeId-new", storeId, NEW_DEVICES_ZONE).also { customer.zones[it.zoneId] = it }

    /** A blank name keeps the lock's name; the zone must belong to the lock's site. */
    private fun updateDeviceDetails(session: Session, body: JsonObject): MockResponse {
        val customer = session.customer
        if (customer.users[session.userId]?.manageDevices != true) return error(401, "Not allowed to manage devices")
        val payload = body.getAsJsonObject("payload")
        val lock = customer.locks[payload.str("serialNumber")] ?: return error(404, "Lock not found")
        val zone = customer.zones[payload.str("ZoneId")]
        if (zone == null || zone.storeId != customer.zones.getValue(lock.zoneId).storeId) return error(400, "Unknown zone")
        if (payload.str("name").isNotEmpty()) lock.name = payload.str("name")
        lock.description = payload.str("description")
        lock.zoneId = zone.zoneId
        deviceUpdates += DeviceUpdateRecord(customer.customerId, lock.serialNumber, lock.name, lock.description, zone.zoneId)
        return ok(lockJson(lock, zone))
    }

    /** The zones of the site the session logged in to, else of all the user's sites. */
    private fun fetchAllZones(session: Session): MockResponse {
        val stores = session.storeId?.let { listOf(it) } ?: session.customer.users[session.userId]?.stores.orEmpty()
        return ok(JsonArray().apply {
            session.customer.zones.values.filter { it.storeId in stores }.forEach { zone ->
                add(JsonObject().apply {
                    addProperty("id", zone.zoneId)
                    addProperty("name", zone.name)
                    addProperty("description", zone.description)
                    addProperty("store_id", zone.storeId)
                })
            }
        })
    }

    /** Records each report; a known lock takes the reported firmware version. */
    private fun bleSync(session: Session, body: JsonObject): MockResponse {
        val reports = body.getAsJsonArray("payload").map { it.asJsonObject }
        for (report in reports) {
            val battery = report.getAsJsonObject("batteryHealth")?.get("value")?.asInt
            val record = BleSyncRecord(session.customer.customerId, report.str("serialNumber"), report.long("checkedAt"),
                report.str("status"), battery, report.str("latchStatus"), report.str("fwVersion"))
            bleSyncReports += record
            session.customer.locks[record.serialNumber]?.takeIf { record.fwVersion.isNotEmpty() }?.fwVersion = record.fwVersion
        }
        return ok(JsonObject().apply { addProperty("received", reports.size) })
    }

    private fun smartKeyAudit(session: Session, body: JsonObject): MockResponse {
        val p = body.getAsJsonObject("payload")
        transactions += TransactionRecord(session.customer.customerId, session.userId, p.str("entityId"), p.str("event"),
            p.str("eventMode"), p.str("result"), p.str("errorCode"), p.str("store_id"),
            p.getAsJsonObject("operator")?.str("id"), p.toString())
        return ok(JsonObject().apply { addProperty("transactions", transactions.size) })
    }

    /** Moves a known lock, key and all, into the target site's new-devices zone. */
    private fun switchSite(session: Session, body: JsonObject): MockResponse {
        val customer = session.customer
        if (customer.users[session.userId]?.canEnrollKas != true) return error(401, "Not allowed to enrol")
        val lock = customer.locks[body.str("serialNumber")] ?: return error(404, "Lock not found")
        val storeId = body.getAsJsonObject("store").long("storeId").toString()
        if (customer.sites[storeId] == null) return error(400, "Unknown store $storeId")
        lock.zoneId = newDevicesZone(customer, storeId).zoneId
        return ok(JsonObject().apply {
            addProperty("serialNumber", lock.serialNumber)
            addProperty("storeId", storeId.toInt())
        })
    }

    private fun deleteLock(session: Session, serialNumber: String): MockResponse {
        if (session.customer.users[session.userId]?.canEnrollKas != true) return error(401, "Not allowed to enrol")
        session.customer.locks.remove(serialNumber) ?: return error(404, "Lock not found")
        return MockResponse().setResponseCode(204)
    }

    /** The session named by the "session" cookie; attributes the app sends back are skipped. */
    private fun session(cookieHeader: String?): Session? = cookieHeader.orEmpty().split(';')
        .map { it.trim() }.firstOrNull { it.startsWith("session=") }?.let { sessions[it.removePrefix("session=")] }

    private fun json(body: String): JsonObject =
        if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject

    private fun ok(body: JsonElement) = MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body))

    private fun error(code: Int, message: String) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(GSON.toJson(JsonObject().apply { addProperty("error", message) }))

    private fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun JsonObject.str(name: String): String = get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

    private fun JsonObject.long(name: String): Long = get(name)?.takeUnless { it.isJsonNull }?.asLong ?: 0L

    companion object {
        const val NEW_DEVICES_ZONE = "New Devices Zone"
        private val PASSWORD = "changeit".toCharArray()
        private val GSON = GsonBuilder().disableHtmlEscaping().create()

        private fun sha256Hex(text: String) =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        /** Base64 of 64 hex characters (32 key bytes), as LiveLockSecurityManager decodes install keys. */
        fun installKeyFor(serialNumber: String, enrolmentCode: String): String =
            Base64.getEncoder().encodeToString(sha256Hex("$serialNumber:$enrolmentCode").toByteArray())

        /** A firmware image of [size] bytes: the lock reads its version from the first 3. */
        fun firmwareImageOf(version: String, size: Int = 300_000) = ByteArray(size) { (it * 31 + 7).toByte() }
            .also { image -> version.split('.').forEachIndexed { i, part -> image[i] = part.toInt().toByte() } }

        fun newInstallKey(): String =
            installKeyFor(ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }, "")
    }
}
