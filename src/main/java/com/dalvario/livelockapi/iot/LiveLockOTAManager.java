/*
 * Splits a firmware image into packets sized from the link MTU and hands them out one at a time,
 * in order. The constructor works out the payload size and passes it, with the image, to
 * LiveLockFWPacketizer, which builds the packet list. packetIndex is the only changing state:
 * getNextPacket advances it, and hasMorePackets and getCurrentIndex read it.
 */
package com.dalvario.livelockapi.iot;

class LiveLockOTAManager {

    int maxBytes;
    int packetIndex = 0;
    int fwSize;


    LiveLockFWPacketizer fwPackets;

    public LiveLockOTAManager(byte[] firmwareFile, int mtu)
    {

        // payload size: MTU minus 3 + 4 header bytes, rounded down to a multiple of 16, then minus one byte
        maxBytes = (mtu - 3 - 4) / 16;
        maxBytes = maxBytes * 16;
        maxBytes = maxBytes - 1;

        fwSize = firmwareFile.length;

        fwPackets = new LiveLockFWPacketizer(firmwareFile, maxBytes);
    }


    public byte[] getNextPacket()
    {
        if(packetIndex < fwPackets.getPacketCount())
        {
            // The post-increment returns the packet at the current index and then advances, so
            // getCurrentIndex afterwards equals the number of packets already handed out.
            return fwPackets.getFWFilePackets().get(packetIndex++);
        }
        return null;
    }

    public int getCurrentIndex()
    {
        return packetIndex;
    }

    public int getMaxPacketSize()
    {
        return maxBytes;
    }

    public int getFWTotalSize()
    {
        return fwSize;
    }

    public int getPacketCount()
    {
        return fwPackets.getPacketCount();
    }

    public boolean hasMorePackets()
    {
        return packetIndex < fwPackets.getPacketCount();
    }


}
