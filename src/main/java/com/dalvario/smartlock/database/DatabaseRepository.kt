/*
 * Wraps a DAO and an executor so each database call runs on the executor's thread rather than the
 * caller's. Reads, inserts and counted updates submit a Callable and block the caller on
 * Future.get, turning a missing executor, missing DAO or failed task into -1, null or an empty
 * list. Clears, deletes and the list update use execute and return at once, with no result.
 * Instances built by getInstance share one single-thread executor, so queued tasks run one at a
 * time in submission order, and a blocking read queued after a clear runs only once the clear has
 * finished.
 */
package com.dalvario.smartlock.database

import android.content.Context
import com.dalvario.smartlock.database.dao.LiveLocksDao
import com.dalvario.smartlock.database.entity.BleScanData
import com.dalvario.smartlock.database.entity.CustomerData
import com.dalvario.smartlock.database.entity.EnrolledLockData
import com.dalvario.smartlock.database.entity.LogOutData
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.database.entity.TransactionData
import com.dalvario.smartlock.database.entity.User
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds no data of its own; each method hands one closure to mIoExecutor and either waits for its
 * result or returns straight away.
 */
class DatabaseRepository {

    /**
     * When this is null, every mDao?. call yields null, so methods return their fallback values
     * instead of touching a database.
     */
    var mDao: LiveLocksDao? = null
    /**
     * When this is null, no task is queued at all; blocking methods then return their fallback and
     * fire-and-forget methods do nothing.
     */
    var mIoExecutor: ExecutorService? = null

    constructor(mDao : LiveLocksDao? = null, mIoExecutor : ExecutorService? = null) {
        this.mDao = mDao
        this.mIoExecutor = mIoExecutor
    }


    // Runs the task on the IO executor and waits; -1 when it fails or yields nothing.
    private fun executeInsertTasks(insertCallable: Callable<Long?>?): Long {
        // Starts at -1 so the catch paths return it unchanged.
        var value: Long? = -1
        val future = mIoExecutor?.submit(insertCallable)
        try {
            // A DAO insert returning row id 7 gives 7; an update returning a count of 1, converted
            // by the caller with toLong, gives 1; a null result gives -1.
            value = future?.get() ?: -1
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        // The !! cannot fail here, because every path assigns a non-null Long.
        return value!!
    }
    /**
     * List counterpart of executeInsertTasks: it waits on the task and returns the DAO's row ids,
     * or an empty list on null or failure.
     */
    private fun executeListInsertTasks(insertCallable: Callable<List<Long>?>?): List<Long> {
        val rowIdList by lazy { mutableListOf<Long>() }
        val future = mIoExecutor?.submit(insertCallable)
        try {
            // The list is fresh for each call, so clearing it only guards against a partly filled
            // result.
            rowIdList.clear()
            rowIdList.addAll(future?.get() ?: arrayListOf())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        return rowIdList
    }


    fun insertSitesList(sites: List<SitesData>): List<Long> {
        // Returns one row id per inserted site, in the order the DAO reports them.
        return executeListInsertTasks(Callable<List<Long>?> { mDao?.insertSites(sites)})
    }

    fun clearSitesList(){
        // Enrolled locks and sites are cleared inside one task, so on the single-thread executor
        // no other queued task runs between the two deletes.
        mIoExecutor?.execute{
            mDao?.clearEnrolledLocks()
            mDao?.clearSites()
        }
    }

    fun getSitesList(): MutableList<SitesData> {
        val sitesList by lazy { mutableListOf<SitesData>() }
        val future = mIoExecutor?.submit(Callable<MutableList<SitesData>> {
            // With a null DAO this casts null to a non-null type and throws inside the task; that
            // surfaces as an ExecutionException, so the method returns an empty list.
            mDao?.getSitesList() as MutableList<SitesData>
        })
        try {
            sitesList.clear()
            sitesList.addAll(future?.get() ?: mutableListOf())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        return sitesList
    }

    /**
     * Marks this site selected and the others not. The result is whatever the DAO returns as a Long, or -1 on
     * failure.
     */
    fun updateSite(it: SitesData): Long {

        return executeInsertTasks(Callable {
            // Sets isSelected on the caller's own SitesData object before saving it, so the caller
            // sees the change too; the Long returned comes from updateSelectedSite, not from
            // updateSites.
            mDao?.run { updateSites(listOf(it.apply { isSelected = true })); updateSelectedSite(it.storeId) }?.toLong()
        })

    }

    /**
     * Returns null both when no site is found and when the task fails, so callers cannot tell the
     * two apart.
     */
    fun getSelectedSite(): SitesData? {
        var selectedSite : SitesData? = null
        val future = mIoExecutor?.submit(Callable<SitesData?> {
            mDao?.getSelectedSite()
        })
        try {
            selectedSite = future?.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        return selectedSite
    }

    fun insertCustomerData(it: CustomerData): Long {
        return executeInsertTasks(Callable {
            mDao?.insertCustomerData(it)
        })
    }

    fun insertUserData(it: User): Long {
        return executeInsertTasks(Callable {
            mDao?.insertUser(it)
        })
    }

    /**
     * Clears and inserts in one queued task, so nothing else on the executor runs between them; no
     * row id is reported back.
     */
    fun clearAndAddNewUser(it: User) {
        mIoExecutor?.execute{
            mDao?.clearUserData()
            mDao?.insertUser(it)
        }
    }

    fun getCustomerData(): CustomerData? {
        var customerData : CustomerData? = null
        val future = mIoExecutor?.submit(Callable<CustomerData?> {
            mDao?.getCustomerData()
        })
        try {
            customerData = future?.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        return customerData
    }

    fun getUserData(): User? {
        var user : User? = null
        val future = mIoExecutor?.submit(Callable<User?> {
            mDao?.getUser()
        })
        try {
            user = future?.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        return user
    }

    fun getCustomerId(): String? {
        var customerId : String? = null
        val future = mIoExecutor?.submit(Callable<String?> {
            mDao?.getCustomerId()
        })
        try {
            customerId = future?.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }


        return customerId
    }

    /**
     * Returns the DAO's update result as a Long, or -1 when it is null or the task fails.
     */
    fun updateCustomerId(customerId: String): Long {
        return executeInsertTasks(Callable {
            mDao?.updateCustomerId(customerId)?.toLong()
        })
    }

    /**
     * Clears user, enrolled lock and site data in one task but leaves customer, transaction, BLE
     * scan and log-out data untouched.
     */
    fun clearData(){

        mIoExecutor?.execute{
            mDao?.clearUserData()
            mDao?.clearEnrolledLocks()
            mDao?.clearSites()
        }
    }

    fun getCustomerLogo(): String? {
        var customerLogo : String? = null
        val future = mIoExecutor?.submit(Callable<String?> {
            mDao?.getCustomerLogo()
        })
        try {
            customerLogo = future?.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }


        return customerLogo
    }

    fun clearCustomerData() {

        mIoExecutor?.execute{
            mDao?.clearCustomerData()
        }
    }

    /**
     * A null list is passed to the DAO as an empty list.
     */
    fun updateSites(sites: List<SitesData>?) {
        mIoExecutor?.execute{
            mDao?.updateSites(sites.orEmpty())
        }
    }

    /**
     * Blocks until the update finishes and returns its result as a Long, or -1.
     */
    fun updateUserAuth(digest: String, enabled: Boolean, userId: String): Long {
        return executeInsertTasks(Callable {
            mDao?.updateUserAuth(digest, enabled, userId)?.toLong()
        })
    }

    fun insertTransactionData(it: TransactionData): Long {

        return executeInsertTasks(Callable {
            mDao?.insertTransactionData(it)
        })
    }

    /**
     * Gives null for an unknown id or a failed task.
     */
    fun getTransactionData(transactionId: Int): TransactionData? {
        var transaction :TransactionData? = null
        val future = mIoExecutor?.submit(Callable<TransactionData?> {
            mDao?.getTransactionData(transactionId)
        })
        try {
            transaction = future?.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        return transaction
    }

    fun getTransactionDataList(): List<TransactionData> {
        val transactionList by lazy { mutableListOf<TransactionData>() }
        val future = mIoExecutor?.submit(Callable<MutableList<TransactionData>> {
            // Same cast as in getSitesList: a null DAO ends in an empty list.
            mDao?.getAllTransactionData() as MutableList<TransactionData>
        })
        try {
            transactionList.clear()
            transactionList.addAll(future?.get() ?: mutableListOf())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        return transactionList
    }

    /**
     * Does not wait, so a getTransactionData call made right after runs only once the delete has
     * finished on the single-thread executor.
     */
    fun deleteTransaction(transactionId: Int) {
        mIoExecutor?.execute {
            mDao?.deleteTransactionData(transactionId)
        }
    }

    fun saveSessionJobId(jobId: Int, userId: String?): Long {
        return executeInsertTasks(Callable {
            // A null userId makes the task yield null without calling the DAO, so the method
            // returns -1.
            userId?.let { mDao?.saveSessionJobId(jobId, it)?.toLong() }
        })
    }

    fun insertBleScanData(it: BleScanData): Long {
        return executeInsertTasks(Callable {
            mDao?.insertBleScanData(it)
        })
    }

    /**
     * Returns the row ids the DAO reports, or an empty list.
     */
    fun insertBleScanList(it: List<BleScanData>): List<Long> {
        return executeListInsertTasks(Callable { mDao?.insertBleScanList(it) })
    }

    fun getBleScanList(): List<BleScanData> {
        val bleList by lazy { mutableListOf<BleScanData>() }
        val future = mIoExecutor?.submit(Callable<MutableList<BleScanData>> {
            mDao?.getBleScanList() as MutableList<BleScanData>
        })
        try {
            bleList.clear()
            bleList.addAll(future?.get() ?: mutableListOf())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        return bleList
    }

    fun insertLogOutData(it: LogOutData): Long {
        return executeInsertTasks(Callable{
            mDao?.insertLogOutData(it)
        })
    }

    /**
     * Returns the update result as a Long, or -1 when it is null or the task fails.
     */
    fun updateLogOutTimerData(userId: String, eventTime: Long): Long {
        return executeInsertTasks(Callable{
            mDao?.updateLogOutTimerData(userId, eventTime)?.toLong()
        })
    }

    /**
     * Queued without waiting; log-out rows vanish only once the executor runs this task.
     */
    fun deleteLogOutData(){
        mIoExecutor?.execute{
            mDao?.clearLogOutData()
        }
    }

    /**
     * A null DAO makes the cast throw inside the task, and the method returns an empty list.
     */
    fun getLogOutInfo(): List<LogOutData> {
        val logOutData by lazy { mutableListOf<LogOutData>() }
        val future = mIoExecutor?.submit(Callable<MutableList<LogOutData>> {
            mDao?.getLogOutInfo() as MutableList<LogOutData>
        })
        try {
            logOutData.clear()
            logOutData.addAll(future?.get() ?: mutableListOf())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        return logOutData
    }

    /**
     * Same -1 fallback as the other updates routed through executeInsertTasks.
     */
    fun updateUserLogOut(userId: String, logOut: Boolean): Long {
        return executeInsertTasks(Callable {
            mDao?.updateLogOut(userId, logOut)?.toLong()
        })
    }

    fun updateAppStopTimerData(userId: String, stopTimer: Long): Long {
        return executeInsertTasks(Callable {
            mDao?.updateAppStopTimerData(userId, stopTimer)?.toLong()
        })
    }

    /**
     * The whole list goes to the DAO in one call, and the row ids come back in that call's order.
     */
    fun insertEnrolledLock(enrolledData: MutableList<EnrolledLockData>): List<Long> {
        return executeListInsertTasks(Callable { mDao?.insertEnrolledLock(enrolledData) })
    }

    /**
     * The DAO's result is widened to Long; a null result or failed task gives -1.
     */
    fun updateEnrolledLock(serialNo: String, enrolled: Boolean): Long {
        return executeInsertTasks(Callable {  mDao?.updateEnrolledLock(serialNo, enrolled)?.toLong() })
    }

    /**
     * Like the other list reads, it returns an empty list rather than null when the DAO or task
     * fails.
     */
    fun getEnrolledLock(): List<EnrolledLockData> {
        val enrolledLockData by lazy { mutableListOf<EnrolledLockData>() }
        val future = mIoExecutor?.submit(Callable<MutableList<EnrolledLockData>> {
            mDao?.getEnrolledLock() as MutableList<EnrolledLockData>
        })
        try {
            enrolledLockData.clear()
            enrolledLockData.addAll(future?.get() ?: mutableListOf())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        return enrolledLockData
    }


    companion object {
        /**
         * Volatile, so a thread that finds sInstance non-null on the unlocked first check sees a
         * fully built repository.
         */
        @Volatile
        private var sInstance: DatabaseRepository? = null

        /**
         * Double-checked locking: the lock is taken only while no instance exists, and the second
         * check stops two threads racing past the first from building two repositories. The
         * context is used only by the call that creates the instance.
         */
        fun getInstance(context: Context): DatabaseRepository? {
            if (sInstance == null) {
                synchronized(DatabaseRepository::class.java) {
                    if (sInstance == null) {
                        val database = LiveLocksDatabase.getInstance(context)
                        // If LiveLocksDatabase.getInstance returns null, the repository is still
                        // built with a null DAO and every call falls back to -1, null or an empty
                        // list.
                        sInstance = DatabaseRepository(database?.liveLocksDao(), Executors.newSingleThreadExecutor())
                    }
                }
            }
            return sInstance
        }

    }

}
