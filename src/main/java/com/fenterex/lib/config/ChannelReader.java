/*
 * Reads a channel string stored at the tail of the app's own package file and keeps it in the
 * login prefs, falling back to the stored value whenever nothing usable is read. The tail is
 * parsed backwards from the end of the file. The last 4 bytes are an "MCPT" tag, then a 2-byte
 * little-endian length, then a version string. For version "1.1", three fields sit just before
 * that string: a 1-byte encrypted flag, a 2-byte length and the channel bytes, which are
 * DES-decrypted when the flag is set. Each read seeks to an absolute offset, found by subtracting
 * the field's size from the previous field's start.
 */
package com.fenterex.lib.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.fenterex.lib.utils.account.LoginPrefs;

public class ChannelReader {


    /**
     * If the version is not "1.1", the bytes come back null and new String throws. The catch then
     * returns the stored value, just as it does for any read or decryption failure.
     */
    @NonNull
    public static String readChannel(Context context) {
        String channel;
        try {
            byte[] bytes = readChannelBytes(new File(context.getPackageCodePath()), "YOUR_CHANNEL_KEY");
            channel = new String(bytes, Charset.forName("UTF-8"));
        } catch (Exception e) {
            return LoginPrefs.getRefer(context);
        }

        // A non-empty channel overwrites the stored one, so later runs whose read fails still
        // return it.
        if (!TextUtils.isEmpty(channel)) {
            LoginPrefs.setRefer(context, channel);
            return channel;
        }
        return LoginPrefs.getRefer(context);
    }


    /**
     * Returns null unless the version string equals "1.1". Example with a 1000-byte file: the tag
     * is at 996, its length at 994 (say 3), and the version at 991. Then the flag is at 990, the
     * channel length at 988 (say 10), and the channel at 978–987.
     */
    private static byte[] readChannelBytes(File file, String decodeKey) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        Object[] objects = readMarkedComment(raf);
        // The offset is where the version string starts, and every field of the 1.1 layout lies
        // before it.
        long offset = (long) objects[0];
        String mcpt = (String) objects[1];

        byte[] data = null;

        if ("1.1".equals(mcpt)) {
            // 读取加密位
            byte[] shortBuffer = new byte[1];
            long relativeOffset = offset - shortBuffer.length;
            readFully(raf, relativeOffset, shortBuffer);
            boolean encrypted = shortBuffer[0] == 0x01;

            // 读取渠道号长度
            shortBuffer = new byte[2];
            relativeOffset = relativeOffset - shortBuffer.length;
            readFully(raf, relativeOffset, shortBuffer);
            int channelLength = readShort(shortBuffer, 0);

            // 读取渠道号
            data = new byte[channelLength];
            relativeOffset = relativeOffset - data.length;
            readFully(raf, relativeOffset, data);
            // Decrypts only when the flag byte is exactly 0x01 and a non-empty key is given;
            // otherwise the raw bytes are returned.
            if (encrypted && decodeKey != null && decodeKey.length() > 0) {
                data = decryptChannel(decodeKey, data);
            }
        }

        raf.close();

        return data;
    }

    /**
     * DESKeySpec takes the first 8 bytes of the UTF-8 key and throws InvalidKeyException if there
     * are fewer. A wrong key typically ends in BadPaddingException at doFinal, which readChannel's
     * catch absorbs.
     */
    private static byte[] decryptChannel(String decodeKey, byte[] data) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        DESKeySpec desKeySpec = new DESKeySpec(decodeKey.getBytes(Charset.forName("UTF-8")));
        SecretKey secretKey = SecretKeyFactory
                .getInstance("DES")
                .generateSecret(desKeySpec);

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[]{0x01, 0x03, 0x01, 0x04, 0x05, 0x02, 0x00, 0x01}));
        return cipher.doFinal(data);
    }

    /**
     * Returns {offset, version}. Without the tag, the offset is the tag's start (length − 4) and
     * the version is null.
     */
    private static Object[] readMarkedComment(RandomAccessFile raf) throws IOException {
        byte[] buffer = "MCPT".getBytes(Charset.forName("UTF-8"));
        // 读取MCPT标识
        byte[] tagBuffer = new byte[buffer.length];
        long offset = raf.length() - tagBuffer.length;
        readFully(raf, offset, tagBuffer);

        // 是否为打包渠道的文件
        boolean markedApk = Arrays.equals(tagBuffer, buffer);
        String mcpt = null;

        if (markedApk) {
            // 读取标记内容长度
            byte[] lenBuffer = new byte[2];
            offset = offset - lenBuffer.length;
            readFully(raf, offset, lenBuffer);
            short len = readShort(lenBuffer, 0);

            // 读取标记内容
            byte[] markedComment = new byte[len];
            offset = offset - markedComment.length;
            readFully(raf, offset, markedComment);

            mcpt = new String(markedComment, Charset.forName("UTF-8"));
        }

        return new Object[]{offset, mcpt};
    }

    /**
     * Little-endian, so bytes {0x0A, 0x00} give 10.
     */
    private static short readShort(byte[] buffer, int offset) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(buffer[offset]);
        byteBuffer.put(buffer[offset + 1]);
        return byteBuffer.getShort(0);
    }


    /**
     * Seeks to an absolute position; readFully throws EOFException if the file ends before the
     * buffer fills, and seek rejects a negative offset.
     */
    private static void readFully(RandomAccessFile raf, long offset, byte[] buffer) throws IOException {
        raf.seek(offset);
        raf.readFully(buffer);
    }
}
