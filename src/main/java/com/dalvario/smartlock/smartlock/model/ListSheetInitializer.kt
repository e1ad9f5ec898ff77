/*
 * Returns whatever DeviceListSheet.newInstance() yields, typed as a nullable DeviceListSheet.
 */
package com.dalvario.smartlock.smartlock.model

import com.dalvario.smartlock.devicelist.DeviceListSheet

internal object ListSheetInitializer : Function0<DeviceListSheet?> {
    override fun invoke(): DeviceListSheet? {
        return DeviceListSheet.newInstance()
    }

}
