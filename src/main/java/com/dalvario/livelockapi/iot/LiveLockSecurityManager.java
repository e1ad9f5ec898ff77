package com.dalvario.livelockapi.iot;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Holds the per-session AES-CBC ciphers, the CMAC key and the 16-bit packet counter for one lock.
 */
class LiveLockSecurityManager {

    private final String CIPHER_PARAMS = "AES/CBC/NoPadding";
    private final String ENCRYPTION_ALGORITHM = "AES";
    private final String HASH_ALGORITHM = "SHA-256";

    private Cipher cipherEncryption;
    private Cipher cipherDecryption;

    private int packetCounter;

    private SecretKeySpec skp;
    private byte[] authKey;

    private String lockInstallKey;


    /**
     * Any failure here is only printed, so the ciphers may stay unset; encrypt and decrypt then
     * return null.
     */
    public LiveLockSecurityManager(long macAddress, int packetCounter, String InstallKey)
    {
        try
        {
            this.packetCounter = packetCounter;
            // Must be set before the key generators below read it.
            lockInstallKey = InstallKey;

            byte[] temp_vector = generateIV(macAddress);             // Generates the Initialization Vector for the session security algorithm.
            byte[] enc_SessionKey = generateSessionEncryptionKey();  // Generates the session encryption key for the session security algorithm.
            authKey = generateAuthenticationKey();

            cipherEncryption = Cipher.getInstance(CIPHER_PARAMS);
            cipherDecryption = Cipher.getInstance(CIPHER_PARAMS);
            skp = new SecretKeySpec(enc_SessionKey, ENCRYPTION_ALGORITHM);


            byte[] finalTemp_vector = new byte[16];

            // AES needs exactly a 16-byte IV; a shorter input is zero-padded and a longer one is
            // cut to 16 bytes.
            System.arraycopy(temp_vector, 0, finalTemp_vector, 0, (temp_vector.length > 16) ? 16 : temp_vector.length);

            IvParameterSpec iv = new IvParameterSpec(finalTemp_vector);
            cipherEncryption.init(Cipher.ENCRYPT_MODE, skp, iv);
            // Both ciphers use the same key and IV, so the peer must start its chain from this IV
            // too.
            cipherDecryption.init(Cipher.DECRYPT_MODE, skp, iv);

        }
        catch (Exception e) {e.printStackTrace();}
    }


    public LiveLockSecurityManager(long macAddress, String InstallKey)
    {
        // The counter starts at a random value from 0 to 65535.
        this(macAddress, new Random().nextInt(65536), InstallKey);
    }


    /**
     * Generates the IV used for the session ciphers.
     * The identifier is written in decimal, left-padded with zeros to at least 10 digits, encoded as UTF-8 and hashed with SHA-256.
     * @param identifier the lock identifier
     * @return byte[] the first 16 bytes of the SHA-256 hash, or null on error.
     */
    private byte[] generateIV(Long identifier) {
        try
        {
            byte[] temp_vector = new byte[16];

            String macAddress = String.valueOf(identifier);

            // Example: 12345 becomes "0000012345" before hashing; a negative value keeps its minus
            // sign, so -5 becomes "00000000-5".
            while(macAddress.length() < 10)
            {
                macAddress = "0" + macAddress;
            }

            byte[] unencrypted_payload_data = macAddress.getBytes(StandardCharsets.UTF_8);
            byte[] encrypted_payload_data = MessageDigest.getInstance(HASH_ALGORITHM).digest(unencrypted_payload_data); // get SHA-256 hash

            // SHA-256 always yields 32 bytes, so this branch always runs.
            if(encrypted_payload_data.length >= 16)
            {
                System.arraycopy(encrypted_payload_data, 0, temp_vector, 0, 16);
            }

            return temp_vector;
        }
        catch (Exception e) {return null;}
    }


    /**
     * Generates the encryption key for the session. The Installation Key (or the default key) is Base64 decoded into a hex string;
     * bytes 16 to 31 of the resulting key are the encryption key.
     * @return Byte array representing the encryption key for the session.
     */
    private byte[] generateSessionEncryptionKey()
    {
        byte[] enc_SessionKey = new byte[16];
        // Falls back to the built-in key when the install key is null or empty.
        String keyString = (lockInstallKey != null && !lockInstallKey.isEmpty()) ? new String(Base64.decode(lockInstallKey, Base64.DEFAULT)) : new String(Base64.decode("ODJmYTA2YTE2OWZkYmZiZGYzYzA3NzhiODI4NzRmNTNjMjU5YzQ2NzEzZjI0NDgwZWJjYmQ4Y2UzMTdlODI5MQ==",Base64.DEFAULT)); // "Base64 Decode(Auth Key/IK)"
        // The decoded text is read as hex, two characters per byte; 64 characters give 32 bytes,
        // and an odd last character is ignored.
        int len = keyString.length() / 2;
        byte[] auth_and_enc_Key = new byte[len];
        // A non-hex pair throws NumberFormatException, which ends up in the constructor's catch.
        for (int i = 0; i < len; i++) {auth_and_enc_Key[i] = (byte) Integer.parseInt(keyString.substring(i * 2, i * 2 + 2), 16);} // turn hex string into bytes
        // The copy reads bytes 16 to 31, so the decoded key needs at least 32 bytes.
        if(auth_and_enc_Key.length >= 16) {System.arraycopy(auth_and_enc_Key, 16, enc_SessionKey, 0, 16);} // copy bytes 16 to 31 of the auth_and_enc_Key into the enc_SessionKey
        return enc_SessionKey;
    }

    /**
     * Generates the authentication key for the session. The Installation Key (or the default key) is Base64 decoded into a hex string;
     * the first 16 bytes of the resulting key are the authentication key.
     * @return Byte array representing the authentication key for the session.
     */
    private byte[] generateAuthenticationKey()
    {
        byte[] authKey = new byte[16];
        String keyString = (lockInstallKey != null && !lockInstallKey.isEmpty()) ? new String(Base64.decode(lockInstallKey, Base64.DEFAULT)) : new String(Base64.decode("ODJmYTA2YTE2OWZkYmZiZGYzYzA3NzhiODI4NzRmNTNjMjU5YzQ2NzEzZjI0NDgwZWJjYmQ4Y2UzMTdlODI5MQ==",Base64.DEFAULT)); // "Base64 Decode(Auth Key/IK)"
        int len = keyString.length() / 2;
        byte[] auth_and_enc_Key = new byte[len];
        // Same hex parsing as the encryption key, so both keys come from one decoded string.
        for (int i = 0; i < len; i++) {auth_and_enc_Key[i] = (byte) Integer.parseInt(keyString.substring(i * 2, i * 2 + 2), 16);}
        if(auth_and_enc_Key.length >= 16) {System.arraycopy(auth_and_enc_Key, 0, authKey, 0, 16);} // copy the first 16 bytes of the auth_and_enc_Key into the AuthKey
        return authKey;
    }


    /**
     * Get the current packet counter.
     * @return the packet counter as 2 bytes, high byte first
     */
    public byte[] getPacketCounter()
    {
        byte[] output = new byte[2];
        // Example: a counter of 258 gives {0x01, 0x02}.
        output[0] = (byte) (packetCounter>>8);
        output[1] = (byte) packetCounter;
        return output;
    }


    /**
     * Increments the packet counter, wrapping from 65535 back to 0.
     */
    public void incrementPacketCounter()
    {
        // Keeps the counter within 0 to 65535, so it always fits the two bytes above.
        packetCounter = (packetCounter == 65535)? 0:packetCounter + 1;
    }


    /**
     * Encrypts a piece of data that is passed into this method. The cipher keeps its CBC state between calls,
     * so consecutive calls continue the same cipher chain.
     *
     * @param data The unencrypted raw data to encrypt, as a byte[]
     * @return A byte[] containing the cipher text/encrypted data, or null on error.
     */
    public byte[] encrypt(byte[] data)
    {
        try
        {
            // With NoPadding, update returns only whole 16-byte blocks; shorter input gives null,
            // and the leftover bytes are held for the next call.
            return cipherEncryption.update(data);
        }
        catch (Exception e) {e.printStackTrace();}
        return null;
    }


    /**
     * Decrypts a given byte array.
     * @param data Encrypted data to be decrypted.
     * @return A byte[] containing decrypted data, or null on error.
     */
    public byte[] decrypt(byte[] data)
    {
        try
        {
            // doFinal resets the cipher to its starting IV, so each call decrypts independently; a
            // length that is not a multiple of 16 throws, and null is returned.
            return cipherDecryption.doFinal(data);
        }
        catch (Exception e) {e.printStackTrace();}
        return null;
    }


    /**
     * Generate a 3-byte message authentication code. Uses AES-128 CMAC 3-byte tag to generate a 3 byte auth code for verifying data integrity
     * @param data Byte array to calculate a message authentication code with
     * @return The first 3 bytes of the CMAC, or null if unsuccessful.
     */
    public byte[] generateMAC(byte[] data)
    {
        try
        {
            KeyParameter cipherKeyParameter = new KeyParameter(authKey);
            AESEngine aesEngine = new AESEngine();
            // A new CMac on every call, so no state carries over between messages.
            CMac cmac = new CMac(aesEngine);
            cmac.init(cipherKeyParameter);
            cmac.update(data,0,data.length);
            // AES CMAC gives 16 bytes; only the first 3 are sent.
            int cmac_len = cmac.getMacSize();
            byte[] outBytes = new byte[cmac_len];
            cmac.doFinal(outBytes, 0);
            if(outBytes.length >= 3)
            {
                return new byte[]{outBytes[0], outBytes[1], outBytes[2]};
            }
        } catch (Exception e) {e.printStackTrace();}
        return null;
    }


}
