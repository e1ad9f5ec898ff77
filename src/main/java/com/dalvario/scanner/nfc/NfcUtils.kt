/*
 * Extension helpers that build byte arrays from integers and render byte arrays as spaced hex
 * text.
 */
package com.dalvario.scanner.nfc

import java.io.IOException

class NfcUtils {

    companion object {

        fun String.byteArrayOfInts(vararg ints: Int): ByteArray {
            return ByteArray(ints.size) { pos -> ints[pos].toByte() }
        }

        @Throws(IOException::class)
        fun ByteArray.toHexString() =
            joinToString(separator = " ", prefix = NfcConstants.BYTEARRAY_PREFIX) { byte ->
                "%02X".format(byte)
            }
    }
}
