/*
 * Constants shared by the NFC helpers: a two-byte command array, the prefix for hex text, a length
 * and a pair of index bounds.
 */
package com.dalvario.scanner.nfc

class NfcConstants {

    companion object {
        var NFC_READ_COMMAND = byteArrayOf(0x30, 0x4)
        const val BYTEARRAY_PREFIX = "0x"
        const val DEVICE_ID_LENGTH = 3
        const val IL = "IL"
        const val WHITESPACE = " "
        const val EXTRACT_ID_FROM_INDEX = 2
        const val EXTRACT_ID_TO_INDEX = 26
    }

}
