/*
 * Room data access for the app's local tables: user, BLE scan results, sites, transactions, logout
 * state, enrolled locks, customer data and log sessions. Insert methods use REPLACE, so a row
 * whose primary key already exists is replaced, and they return row ids. Update queries return the
 * number of rows changed, which is 0 when nothing matches. Selecting a site takes two steps:
 * updateSelectedSite only clears the flag on other stores, so the chosen row must get selected = 1
 * through an insert or update. getAllTransactionData treats a null jobId and a jobId of 0 alike as
 * unassigned.
 */
package com.dalvario.smartlock.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dalvario.smartlock.database.entity.BleScanData
import com.dalvario.smartlock.database.entity.CustomerData
import com.dalvario.smartlock.database.entity.EnrolledLockData
import com.dalvario.smartlock.database.entity.LogOutData
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.database.entity.TransactionData
import com.dalvario.smartlock.database.entity.User

/**
 * Room generates the implementation. These methods are blocking, not suspend functions, and Room
 * by default rejects database calls made on the main thread, so callers must run them on a
 * background thread.
 */
@Dao
interface LiveLocksDao {
    /**
     * Only the logsession row for the given userId changes. The result is the affected row count,
     * so 0 means that user has no session row yet.
     */
    @Query("Update logsession set jobId = :jobId where userId = :userId")
    fun saveSessionJobId(jobId: Int, userId: String): Int


    /*
     * Get User Details
     */
    @Query("Select * from usertable")
    fun getUser(): User?

    /*
    Insert User data
 */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: User): Long

    /*
     *  Update User data
     */
    @Query("update usertable set isAuthEnabled = :enabled  where authDigest = :digest and identifier= :userId")
    fun updateUserAuth(digest: String, enabled: Boolean, userId: String): Int

    /*
     *  Insert BleList
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBleScanList(bleScanData: List<BleScanData>): List<Long>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBleScanData(bleScanData: BleScanData): Long

    /*
     *  get BleScanList
     */
    @Query("select * from bleList order by status desc")
    fun getBleScanList(): List<BleScanData>?


    /*
     *   insert Sites
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSites(sites: List<SitesData>): List<Long>?

    /*
    Update Sites
 */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateSites(sites: List<SitesData>): Int

    /*
     * Get all transaction data not yet assigned to a job
     */

    @Query("Select * from transactionData where IFNULL(jobId,0) = 0")
    fun getAllTransactionData(): List<TransactionData>

    /*
     * Get Transaction Data for particular Id
     */
    @Query("Select * from transactionData where id = :transactionId")
    fun getTransactionData(transactionId: Int): TransactionData?

    /*
     * Insert transaction data
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTransactionData(transactionData: TransactionData): Long

    /*
     * Delete transaction data
     */
    @Query("delete from transactionData where id = :transactionId")
    fun deleteTransactionData(transactionId: Int)

    /*
     * Get Sites List
     */
    @Query("Select * from sites where storeActive = 1 and orgActive = 1 and indoorLocation = 'OFF'")
    fun getSitesList(): List<SitesData>?

    /*
     * Get Selected Site
     */
    @Query("Select * from sites where selected = 1")
    fun getSelectedSite(): SitesData?

    /*
     * Update Selected Site
     */
    @Query("Update sites set selected = 0 where selected = 1 and storeId !=:storeId")
    fun updateSelectedSite(storeId: String): Int

    /*
     * Getlogout data
     */

    @Query("Select * from logout")
    fun getLogOutInfo(): List<LogOutData>

    /*
     * Insert logout Details
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLogOutData(logOutData: LogOutData): Long


    /*
     * Update logout flag
     */
    @Query("update logout set isLogOut= :logOut where userId = :userId")
    fun updateLogOut(userId: String, logOut: Boolean): Int

    /*
     * Update eventtime for logout from timer
     */
    @Query("update logout set eventTime = :eventTime where userId = :userId")
    fun updateLogOutTimerData(userId: String, eventTime: Long): Int

    /*
     * Update App stop time for login after force close
     */
    @Query("update logout set appStopTime = :stopTimer where userId = :userId")
    fun updateAppStopTimerData(userId: String, stopTimer: Long): Int

    /*
     * Clear logout data
     */
    @Query("delete from logout")
    fun clearLogOutData()

    /*
     * Insert  IV-CD Locks
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEnrolledLock(enrolledData: List<EnrolledLockData>): List<Long>?

    @Query("Select * from enrolledLocks")
    fun getEnrolledLock(): List<EnrolledLockData>?

    // UPDATE IV-CD LOCKS ENROLLMENT STATUS
    @Query("update enrolledLocks set isEnrolled= :enrolled where serialNo = :serialNo")
    fun updateEnrolledLock(serialNo: String, enrolled: Boolean): Int

    // CLEAR IV-CD ENROLLMENT DATA
    @Query("delete from enrolledLocks")
    fun clearEnrolledLocks()

    /**
     * Deletes every site, including the selected one, so getSelectedSite returns null until sites
     * are inserted again.
     */
    @Query("delete from sites")
    fun clearSites()

    /*
     * Insert customerData
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCustomerData(customerData: CustomerData): Long


    /**
     * The query has no WHERE clause, so a single-value return reads only one row's column and
     * gives null when the table is empty. updateCustomerId below likewise rewrites every row.
     */
    @Query("Select customerId from customerData")
    fun getCustomerId(): String?

    // Update CustomerId
    @Query("Update customerData set customerId = :customerId ")
    fun updateCustomerId(customerId: String): Int

    // Clear customerData
    @Query("delete from customerData")
    fun clearCustomerData()

    // Get customer logo
    @Query("Select logo from customerData")
    fun getCustomerLogo(): String?

    @Query("Select * from customerData")
    fun getCustomerData(): CustomerData?

    @Query("delete from usertable")
    fun clearUserData()

}
