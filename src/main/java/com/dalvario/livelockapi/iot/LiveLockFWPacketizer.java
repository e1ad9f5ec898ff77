package com.dalvario.livelockapi.iot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cuts a firmware image into packets of at most maxBytes bytes, in order; only the last one may be shorter.
 */
class LiveLockFWPacketizer {

    private final List<byte[]> packets = new ArrayList<>();

    public LiveLockFWPacketizer(byte[] firmwareFile, int maxBytes)
    {
        // Example: 1000 bytes with maxBytes 256 give four packets of 256, 256, 256 and 232. An
        // empty image gives none; maxBytes must be positive or the loop never ends.
        for (int i = 0; i < firmwareFile.length; i += maxBytes) {
            packets.add(Arrays.copyOfRange(firmwareFile, i, Math.min(i + maxBytes, firmwareFile.length)));
        }
    }

    public int getPacketCount()
    {
        return packets.size();
    }

    public List<byte[]> getFWFilePackets()
    {
        return packets;
    }
}
