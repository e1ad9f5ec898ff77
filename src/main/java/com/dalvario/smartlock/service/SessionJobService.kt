package com.dalvario.smartlock.service

import android.app.job.JobParameters
import android.app.job.JobService

import com.dalvario.smartlock.database.DatabaseRepository
import com.dalvario.smartlock.observables.ACTION
import com.dalvario.smartlock.observables.ObservableObject

class SessionJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        val repository = DatabaseRepository.getInstance(this)
        val observable = ObservableObject.getInstance()
        // Let active observers handle the logout; otherwise clear stored data directly
        if (observable.countObservers() > 0) {
            observable.updateValue(ACTION.LOGOUT)
        } else repository?.clearData()
        // All work is done here, so the job is finished and the system may release it.
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // False means the job is not rescheduled if stopped early.
        return false
    }

}
