/*
 * Declares the Room database over eight entity tables, with one DAO and a type converter, and
 * hands out one shared instance. getInstance builds the database on its first call and returns
 * that same object afterwards, so every caller works with one database object.
 */
package com.dalvario.smartlock.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dalvario.smartlock.database.converters.DataConverter
import com.dalvario.smartlock.database.dao.LiveLocksDao
import com.dalvario.smartlock.database.entity.BleScanData
import com.dalvario.smartlock.database.entity.CustomerData
import com.dalvario.smartlock.database.entity.EnrolledLockData
import com.dalvario.smartlock.database.entity.LogOutData
import com.dalvario.smartlock.database.entity.LogSessionData
import com.dalvario.smartlock.database.entity.SitesData
import com.dalvario.smartlock.database.entity.TransactionData
import com.dalvario.smartlock.database.entity.User

/**
 * Room database holding the live locks data.
 */
@Database(
    entities = [User::class, SitesData::class, TransactionData::class, LogSessionData::class,
        BleScanData::class, CustomerData::class, EnrolledLockData::class, LogOutData::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(DataConverter::class)
abstract class LiveLocksDatabase : RoomDatabase() {

    abstract fun liveLocksDao(): LiveLocksDao


    companion object {
        private const val DB_NAME = "LiveLocksDatabase"

        /**
         * Volatile makes a newly built instance visible to threads that read the field outside the
         * lock.
         */
        @Volatile
        private var sInstance: LiveLocksDatabase? = null

        @Synchronized
        fun getInstance(context: Context): LiveLocksDatabase {
            // The outer check skips locking once the database is built. The inner check stops a
            // second build if another thread built it first. The method is also @Synchronized, so
            // calls are already serialised.
            if (sInstance == null) {
                synchronized(LiveLocksDatabase::class.java) {
                    if (sInstance == null) {
                        // When the schema version changes and no migration is given, Room drops
                        // and recreates the tables, so stored rows are lost.
                        sInstance =
                            Room.databaseBuilder(context, LiveLocksDatabase::class.java, DB_NAME)
                                .fallbackToDestructiveMigration()
                                .build()
                    }
                }
            }
            return sInstance!!
        }

    }
}
