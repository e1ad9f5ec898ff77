/*
 * Stand-in for an NFC-A tag (NTAG / MIFARE Ultralight) held to the phone, and for the phone's NFC
 * radio being switched on or off (what it replaces: the tag on a lock's knob and the NFC controller).
 *
 * It is a Robolectric shadow of android.nfc.tech.NfcA (add it with @Config(shadows = NfcTagStandIn.class)):
 * connect and close are Robolectric's ShadowBasicTagTechnology, and transceive answers the Type 2 tag
 * READ command (0x30, page) with the 16 bytes of the four pages from that page on, rolling over past the
 * last page, from the memory the tag holds; any other command, or a page past the end, is refused as the
 * tag refuses it (IOException). A tag is made with {@link #tag(byte[])} from its memory (4 bytes a page) and
 * brought to the phone with {@link #tap(Tag)}, which hands it to the reader-mode callback the app enabled,
 * on a thread of its own as the NFC service does. {@link #setRadio(boolean, boolean)} turns the adapter on
 * or off and sends the adapter state broadcast the system sends.
 */
package com.dalvario.standin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBasicTagTechnology;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(NfcA.class)
public class NfcTagStandIn extends ShadowBasicTagTechnology {

    private static final int NFC_A = 1;             // TagTechnology.NFC_A
    private static final int PAGE = 4;
    private static final byte READ = 0x30;
    private static final Map<Tag, byte[]> MEMORY = new WeakHashMap<>();
    private static int nextUid = 1;

    @RealObject
    private NfcA nfcA;

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (!isConnected()) {
            throw new IllegalStateException("Call connect() first!");
        }
        byte[] memory;
        synchronized (MEMORY) {
            memory = MEMORY.get(nfcA.getTag());
        }
        int pages = memory.length / PAGE;
        if (data.length != 2 || data[0] != READ || (data[1] & 0xff) >= pages) {
            throw new IOException("Transceive failed");
        }
        byte[] answer = new byte[4 * PAGE];
        for (int i = 0; i < answer.length; i++) {
            answer[i] = memory[((data[1] & 0xff) * PAGE + i) % memory.length];
        }
        return answer;
    }

    /** An NFC-A tag (SAK 0x00, ATQA 0x0044: a Type 2 tag) holding [memory], a whole number of 4-byte pages. */
    public static Tag tag(byte[] memory) {
        if (memory.length == 0 || memory.length % PAGE != 0) {
            throw new IllegalArgumentException("memory must be whole pages");
        }
        byte[] uid = {0x04, 0x5a, 0x11, 0, 0, 0, (byte) 0x80};
        synchronized (MEMORY) {
            uid[5] = (byte) nextUid;
            uid[4] = (byte) (nextUid++ >> 8);
        }
        Bundle extras = new Bundle();
        extras.putShort("sak", (short) 0x00);
        extras.putByteArray("atqa", new byte[] {0x44, 0x00});
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, uid),
                ClassParameter.from(int[].class, new int[] {NFC_A}),
                ClassParameter.from(Bundle[].class, new Bundle[] {extras}),
                ClassParameter.from(long.class, 0L));
        synchronized (MEMORY) {
            MEMORY.put(tag, Arrays.copyOf(memory, memory.length));
        }
        return tag;
    }

    /** The tag on a lock's knob: an NTAG213 (45 pages) whose pages 4 and 5 hold the lock's serial, 16 hex digits. */
    public static Tag knobTag(String serial) {
        byte[] memory = new byte[45 * PAGE];
        memory[3 * PAGE] = (byte) 0xe1;                 // capability container: NDEF, 144 bytes, read/write
        memory[3 * PAGE + 1] = 0x10;
        memory[3 * PAGE + 2] = 0x12;
        for (int i = 0; i < 8; i++) {
            memory[4 * PAGE + i] = (byte) Integer.parseInt(serial.substring(2 * i, 2 * i + 2), 16);
        }
        return tag(memory);
    }

    /**
     * Holds [tag] to the phone: the reader-mode callback gets it on the NFC service's thread. Returns false
     * when no reader mode is enabled (the radio is off or no screen reads tags), as then nothing reads it.
     * An exception the callback lets out is thrown here, as the app's process would crash with it.
     */
    public static boolean tap(Tag tag) throws InterruptedException {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        ShadowNfcAdapter shadow = Shadow.extract(adapter);
        // Reader-mode flags are not checked here, so the callback gets the tag whatever
        // technologies were asked for; Android passes only tags of the technologies the flags
        // name.
        if (!adapter.isEnabled() || !shadow.isInReaderMode()) {
            return false;
        }
        Throwable[] crash = new Throwable[1];
        Thread service = new Thread(() -> shadow.dispatchTagDiscovered(tag), "NfcService");
        service.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        service.start();
        service.join();
        if (crash[0] != null) {
            throw new IllegalStateException("The app crashed on the NFC service's thread", crash[0]);
        }
        return true;
    }

    /** The phone has an NFC radio, switched on or off; with [broadcast] the system tells the apps. */
    public static void setRadio(boolean on, boolean broadcast) {
        Context app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        ShadowNfcAdapter shadow = Shadow.extract(NfcAdapter.getDefaultAdapter(app));
        shadow.setEnabled(on);
        // Only the final STATE_ON or STATE_OFF is sent; Android first broadcasts STATE_TURNING_ON
        // or STATE_TURNING_OFF.
        if (broadcast) {
            app.sendBroadcast(new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
                    .putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, on ? NfcAdapter.STATE_ON : NfcAdapter.STATE_OFF));
        }
    }
}
