package com.dalvario.smartlock.utils.placeholder

/**
 * Fixed string values for tenant, class, label, device, document and merchandise fields, inlined
 * at each use as const.
 */
object PlaceHolderConstants {
  const val TENANT_ID = "sampletenant"
  const val CLASS_ID = "alarm"
  const val ALARM_LABEL_CODE = "2203121212"
  const val DEVICE_ID = "0E00022200345543"
  const val EMPTY_STRING = ""
  const val DEVICE_EUI = "ABC123XYZ"
  const val MERCHANDISE_NAME = "LG 42 inch"
  const val DOCUMENT_KEY = "123ABC"
}
