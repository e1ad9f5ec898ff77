/*
 * Drives a remote bridge session shown inside a dialog. It shows the site name and the count of
 * nearby enrolled, authorized locks. Starting the bridge checks the network, switches the shared
 * access state to REMOTE_BRIDGE and asks the view model to connect, and it also starts two timers:
 * one whose task disconnects and one whose task retries the connection. While the fragment is
 * resumed, discovery events refresh the device count. It must be created through newInstance,
 * which sets the listener that exit relies on.
 */
package com.dalvario.smartlock.remote.bridge

import android.bluetooth.le.ScanResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManagerObserver
import com.dalvario.livelockapi.iot.LiveLock
import com.dalvario.smartlock.R
import com.dalvario.smartlock.databinding.RemoteBridgeLayoutBinding
import com.dalvario.smartlock.remote.model.RemoteOperationViewModel
import com.dalvario.smartlock.smartlock.SmartLockHelperActivity
import com.dalvario.smartlock.smartlock.model.LiveAccessState
import com.dalvario.smartlock.smartlock.model.SharedViewModel
import com.dalvario.smartlock.utils.TimerScheduler
import com.dalvario.smartlock.utils.Utils
import com.dalvario.smartlock.utils.gone
import java.util.TimerTask

class RemoteBridgeFragment : Fragment(), LiveLockDiscoveryManagerObserver {
    private val dataModel: SharedViewModel by activityViewModels()
    private val remoteOperationViewModel: RemoteOperationViewModel by activityViewModels()

    private lateinit var listener: RemoteBridgeListener

    private var discoveryManager: LiveLockDiscoveryManager = LiveLockDiscoveryManager.getInstance()

    private lateinit var mBinding: RemoteBridgeLayoutBinding

    private val mActivity: SmartLockHelperActivity
        get() = activity as SmartLockHelperActivity

    private val disconnectTimer = TimerScheduler(
        300000, 300000
    )

    /**
     * A getter, so each access builds a new TimerTask; a java.util.TimerTask is single-use, so
     * each start gets a fresh one.
     */
    private val disconnectTimerTask  get() = object : TimerTask() {
        override fun run() {
            remoteOperationViewModel.disconnect()
        }
    }

    private val checkRemoteConnectTimer = TimerScheduler(
        60000, 60000
    )

    private val checkRemoteConnectTimerTask  get() = object : TimerTask() {
        override fun run() {
            checkRemoteConnection()
        }
    }

    private lateinit var remoteBridge: RemoteBridgeHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = RemoteBridgeLayoutBinding.inflate(inflater)
        initView()
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Observing only between onResume and onPause means discovery events stop updating the
        // count while the fragment is not in the foreground.
        discoveryManager.addObserver(this)
    }

    override fun onPause() {
        super.onPause()
        discoveryManager.removeObserver(this)
    }

    private fun initView() {
        // The !! throws if siteData has no value yet, so the site must be loaded before this
        // screen opens; a null storeName leaves the label as laid out.
        val storeName = dataModel.siteData.value!!.storeName
        if (storeName != null) {
            mBinding.tvSiteName.text = getString(R.string.site, storeName)
        }

        // A null filter result counts as zero, so the message shows 0 devices.
        val deviceCount = dataModel.filterNearByEnrolledAuthorizedLiveLock()?.size ?: 0
        mBinding.tvRemoteBridgeMessage.text = getString(R.string.remote_bridge_device, deviceCount)

        setOnClickListener()

        remoteBridge = RemoteBridgeHelper.newInstance(mActivity)

    }

    /**
     * on method create the click listener
     */
    private fun setOnClickListener() {
        mBinding.btnExitRemoteBridge.setOnClickListener { exit() }
        val binding = mBinding
        binding.btnStartRemoteBridge.setOnClickListener {
            // Both timers start before the network check in startBridge, so they run even when the
            // connection is refused for lack of network.
            disconnectTimer.startTimer(disconnectTimerTask)
            checkRemoteConnectTimer.startTimer(checkRemoteConnectTimerTask)
            startBridge(binding.btnStartRemoteBridge)
        }
    }

    /**
     * on method start the remote bridge connection.
     */
    private fun startBridge(btn: AppCompatButton?) {

        if (Utils.networkStatus(mActivity)) {
            // Only the button passed in is hidden; updateDisconnect passes null, so nothing is
            // hidden on that path.
            btn?.gone()
            dataModel.liveAccessState = LiveAccessState.REMOTE_BRIDGE
            remoteOperationViewModel.connect(mActivity)
        } else {
            mActivity.showMessage(R.string.network_error_message)
        }
    }

    /**
     * Shows the auto-disconnect message and starts the remote bridge again.
     */
    fun updateDisconnect() {
        // The text change is posted to the UI thread whatever thread calls this; startBridge then
        // runs on the calling thread, possibly before the text is set.
        mActivity.runOnUiThread {
            mBinding.tvRemoteBridgeMessage.text = getString(R.string.remote_bridge_auto_disconnect)
        }
        startBridge(null)
    }

    /**
     * on method which update the text when Remote bridge connected.
     */
    fun updateReConnect() {
        mActivity.runOnUiThread {
            val deviceCount = dataModel.filterNearByEnrolledAuthorizedLiveLock()?.size ?: 0
            mBinding.tvRemoteBridgeMessage.text = getString(R.string.remote_bridge_device, deviceCount)
            // postValue works from any thread and delivers true to observers on a later
            // main-thread pass.
            remoteOperationViewModel.remoteOperationConnected.postValue(true)
        }
    }

    /**
     * this method call to reconnect remote bridge when its disconnected.
     */
    fun checkRemoteConnection() {
        // Reached from the repeating timer task. The !! throws if remoteOperationConnected has
        // never held a value. A connect is requested only when not connected, no attempt is in
        // progress and the network is up, so repeated ticks do not stack attempts.
        if (!remoteOperationViewModel.remoteOperationConnected.value!! &&
            !remoteOperationViewModel.remoteOperationConnectionInitiated && Utils.networkStatus(mActivity)) {
            remoteOperationViewModel.connect(mActivity)
        }
    }

    /**
     * if remote bridge is connected
     * this method called when device update and change device count.
     */
    fun updateDeviceCount() {
        // Discovery events are ignored unless the bridge state is active; then auto-disconnect is
        // flagged and the count refreshed.
        if (dataModel.liveAccessState == LiveAccessState.REMOTE_BRIDGE) {
            remoteOperationViewModel.remoteBrideAutoDisconnect.postValue(true)
            updateReConnect()
        }
    }

    /**
     * this method called when connecting the registered device
     */
    fun unLock(serialNo: String, installKey: String) {
        // Uses the helper built in initView, so this must not run before onCreateView.
        remoteBridge.connectDevice(serialNo, installKey)
    }

    /**
     * on exiting the remote bridge this method is used to clear timer
     */
    fun exit() {
        checkRemoteConnectTimer.stopTimer()
        disconnectTimer.stopTimer()
        // The helper's unlock timer is stopped too, so exit stops all three timers this fragment
        // touches.
        remoteBridge.unlockTimer.stopTimer()
        // listener is assigned only in newInstance; a fragment made any other way throws here
        // because the lateinit was never set.
        listener.dismissDialog()
        mActivity.sendRemoteBridgeExitMessage()
    }

    override fun onLiveLockFound(liveLock: LiveLock?, scanResult: ScanResult?) {
        updateDeviceCount()
    }

    override fun onLiveLockExpired(liveLock: LiveLock?, retentionPeriodMillis: Long) {
        updateDeviceCount()
    }

    override fun onDiscoveryStarted() {

    }

    override fun onDiscoveryFailed() {

    }

    override fun onDiscoveryStopped() {

    }

    companion object {
        /**
         * Creates the fragment with the given listener.
         * @return The instance of [RemoteBridgeFragment]
         */
        fun newInstance(listener: RemoteBridgeListener): RemoteBridgeFragment {
            return RemoteBridgeFragment().apply {
                this.listener = listener
            }
        }
    }
}
