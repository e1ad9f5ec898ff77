package com.dalvario.smartlock.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The session job scheduled for a user; LiveLocksDao.saveSessionJobId updates its jobId.
 */
@Entity(tableName = "logsession")
data class LogSessionData(@PrimaryKey var userId: String,
                          var jobId: Int? = null)
