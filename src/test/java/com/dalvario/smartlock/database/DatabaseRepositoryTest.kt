/*
 * Checks that the database repository stores sites and queued transactions and reads them back,
 * using an in-memory Room database. Sites are parsed from JSON with Gson, inserted, then read back
 * both as the listed sites and as the selected site. Transactions are inserted, read back in
 * order, and then one is deleted by its id.
 */
package com.dalvario.smartlock.database

import android.app.Application
import androidx.room.Room
import com.dalvario.smartlock.common.model.Operator
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.database.entity.TransactionData
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseRepositoryTest {

    @Test
    fun sitesAndQueuedTransactionsGoThroughTheGivenSql() {
        // The in-memory database lives only until db.close() at the end, so nothing carries over
        // into another test.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LiveLocksDatabase::class.java).build()
        val repository = DatabaseRepository(db.liveLocksDao(), Executors.newSingleThreadExecutor())
        // Only fields marked @Expose are read from the JSON, so isSelected is set by hand on the
        // parsed object below rather than in the JSON.
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        val sites: List<SitesData> = gson.fromJson("""[
            {"storeId":"101","storeName":"North","storeActive":true,"orgActive":true,"indoorLocation":"OFF",
             "zones":[{"zoneId":"z1","zoneName":"Front","locks":[{"serialNumber":"0E00022200345543","name":"Door"}]}]},
            {"storeId":"102","storeName":"Closed","storeActive":false,"orgActive":true,"indoorLocation":"OFF"},
            {"storeId":"103","storeName":"Indoor","storeActive":true,"orgActive":true,"indoorLocation":"ON"}]""",
            object : TypeToken<List<SitesData>>() {}.type)
        sites[0].isSelected = true

        // One result is expected for each of the three inserted sites.
        assertEquals(3, repository.insertSitesList(sites).size)
        // Only store 101 is expected back, although all three were inserted: 102 has storeActive
        // false and 103 has indoorLocation "ON".
        assertEquals(listOf("101"), repository.getSitesList().map { it.storeId })
        val selected = repository.getSelectedSite()!!
        assertEquals("North", selected.storeName)
        // The nested zone and its lock come back with the selected site, so they are stored
        // together with it.
        assertEquals("0E00022200345543", selected.zones!![0].locks!![0].serialNumber)

        val operator = Operator("u1", "ann", "Ann Lee", "Ann", "Lee", "E1")
        // The insert returns a Long row id, while transactionId is an Int, so the ids are
        // converted with toInt() before they are compared.
        val first = repository.insertTransactionData(TransactionData("0E00022200345543", 1L, operator = operator, isOfflineTransaction = true))
        val second = repository.insertTransactionData(TransactionData("0E00022200345544", 2L))
        val queued = repository.getTransactionDataList()
        // The queue lists the two transactions in insert order, and the operator set on the first
        // one survives the round trip.
        assertEquals(listOf(first.toInt(), second.toInt()), queued.map { it.transactionId })
        assertEquals("Ann Lee", queued[0].operator?.fullname)
        repository.deleteTransaction(first.toInt())
        assertEquals(listOf("0E00022200345544"), repository.getTransactionDataList().map { it.entityId })
        db.close()
    }
}
