package com.dalvario.livelockapi.iot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.util.Base64;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveLockSecurityManagerTest {

    private static final long MAC = 0xC0FFEE002245L;
    private static final String KEY = Base64.encodeToString(
            "00112233445566778899aabbccddeeff0123456789abcdef0123456789abcdef".getBytes(), Base64.NO_WRAP);

    @Test
    public void sessionsWithTheSameKeyAndMacTalkAndOtherKeysDoNot() {
        LiveLockSecurityManager phone = new LiveLockSecurityManager(MAC, 7, KEY);
        LiveLockSecurityManager lock = new LiveLockSecurityManager(MAC, 7, KEY);
        byte[] frame = Arrays.copyOf("unlock 4000 ms".getBytes(), 16);

        byte[] cipher = phone.encrypt(frame);
        assertFalse(Arrays.equals(frame, cipher));
        assertArrayEquals(frame, lock.decrypt(cipher));
        assertArrayEquals(phone.generateMAC(cipher), lock.generateMAC(cipher));

        LiveLockSecurityManager stranger = new LiveLockSecurityManager(MAC, 7, null);
        assertFalse(Arrays.equals(phone.generateMAC(cipher), stranger.generateMAC(cipher)));
    }
}
