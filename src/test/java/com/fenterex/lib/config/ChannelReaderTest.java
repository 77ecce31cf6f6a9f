/*
 * Builds real zip files whose comment carries a channel mark and checks what
 * ChannelReader.readChannel returns for each. readFrom writes a one-entry zip, patches the comment
 * into its end record and gives the reader a context whose code path is that file, while mark
 * builds the trailing fields. The one test runs a plain mark, a DES-encrypted mark and an empty
 * comment in turn, and the last case falls back to the refer kept by LoginPrefs.
 */
package com.fenterex.lib.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.fenterex.lib.utils.account.LoginPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** The channel mark in the APK's zip comment, as the packing tool writes it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An APK (a zip) with the comment, read from the path the app's context gives for its code. */
    private String readFrom(byte[] comment) throws Exception {
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
        }
        try (RandomAccessFile raf = new RandomAccessFile(apk, "rw")) {
            // ZipOutputStream writes an empty comment, so the last two bytes of the file are its
            // zero length; overwriting them and appending the bytes makes the comment part of the
            // zip.
            raf.seek(raf.length() - 2); // the end record's comment length
            // Low byte first, so a 17-byte comment is written as 17, 0.
            raf.write(new byte[]{(byte) comment.length, (byte) (comment.length >> 8)});
            raf.write(comment);
        }
        return ChannelReader.readChannel(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageCodePath() {
                return apk.getPath();
            }
        });
    }

    /** channel, its length, the encrypted flag, "1.1", its length, "MCPT" (lengths little-endian). */
    private static byte[] mark(byte[] channel, boolean encrypted) {
        // The 12 extra bytes are 2 for the channel length, 1 for the flag, 3 for "1.1", 2 for its
        // length and 4 for the magic, so "2.7.1" (5 bytes) gives a 17-byte mark.
        return ByteBuffer.allocate(channel.length + 12).order(ByteOrder.LITTLE_ENDIAN).put(channel)
                .putShort((short) channel.length).put((byte) (encrypted ? 1 : 0)).put("1.1".getBytes(StandardCharsets.UTF_8))
                .putShort((short) 3).put("MCPT".getBytes(StandardCharsets.UTF_8)).array();
    }

    @Test
    public void readsAPlainOrEncryptedChannelAndWithoutAMarkFallsBackToTheStoredRefer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("2.7.1", readFrom(mark("2.7.1".getBytes(StandardCharsets.UTF_8), false)));
        // Reading a plain channel also stores it as the refer.
        assertEquals("2.7.1", LoginPrefs.getRefer(app));

        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec("YOUR_CHANNEL_KEY".getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(new byte[]{1, 3, 1, 4, 5, 2, 0, 1}));
        // PKCS5 padding turns the 5-byte "3.9.4" into 8 bytes of ciphertext, so this mark's
        // channel length is 8 and its flag is 1.
        assertEquals("3.9.4", readFrom(mark(des.doFinal("3.9.4".getBytes(StandardCharsets.UTF_8)), true)));

        // This refer differs from both channels read above, so the last assertion shows that an
        // empty comment returns what is stored.
        LoginPrefs.setRefer(app, "1.1.0");
        assertEquals("1.1.0", readFrom(new byte[0]));
    }
}
