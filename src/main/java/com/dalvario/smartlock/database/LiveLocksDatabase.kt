package com.dalvario.smartlock.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalvario.smartlock.database.dao.LiveLocksDao

/**
 * Room database holding the live locks data.
 */
abstract class LiveLocksDatabase : RoomDatabase() {

    abstract fun liveLocksDao(): LiveLocksDao


    companion object {
        private const val DB_NAME = "LiveLocksDatabase"

        @Volatile
        private var sInstance: LiveLocksDatabase? = null

        @Synchronized
        fun getInstance(context: Context): LiveLocksDatabase {
            // The @Synchronized method and the inner block both lock, so the null checks only skip
            // re-entering the inner lock.
            if (sInstance == null) {
                synchronized(LiveLocksDatabase::class.java) {
                    if (sInstance == null) {
                        // The context passed on first call is kept by Room; later calls ignore
                        // their argument.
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
