package com.talvarex.evrorex.jncrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.garvalix.utils.Values;

import java.nio.charset.StandardCharsets;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the newsstand encrypts with JNCryptor decrypts with the right key only. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    private static String encrypt(String plain, String password) throws Exception {
        byte[] data = new AES256JNCryptor().encryptData(plain.getBytes(StandardCharsets.UTF_8), password.toCharArray());
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    @Test
    public void decryptsIssuePathAndSeiFolderWithTheirKeysAndFailsWithAnother() throws Exception {
        String path = encrypt("http://content.example/issues/15537/901", "YOUR_DECRYPTION_KEY" + "901");
        assertEquals("http://content.example/issues/15537/901", Security.getD(path, "901"));
        assertNull(Security.getD(path, "902"));

        String seiFolder = encrypt("sei-ab12", Values.getInstance().jGetKeyA() + "901");
        assertEquals("sei-ab12", Security.getE(seiFolder, "901", Values.getInstance().jGetKeyA()));
        assertNull(Security.getE(seiFolder, "901", Values.getInstance().jGetKeyB()));
    }
}
