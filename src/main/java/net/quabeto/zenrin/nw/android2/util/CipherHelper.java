/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding from javax.crypto, and turns cipher
 * bytes into text and back through BaseEncoding with the argument 16. encrypt and decrypt take a
 * key string on each call and use its bytes directly as the AES key. The WithDerivedKey pair
 * instead build the key from the constructor's string through deriveKey and mixKeyHalf. In both
 * cases the final key must be 16, 24 or 32 bytes long. An empty or null input returns an empty
 * string, and every failure is rethrown as a RuntimeException.
 */
package net.quabeto.zenrin.nw.android2.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 暗号化クラス：暗号名：AES
 */
public class CipherHelper {
    /** String型Key */
    private String key;

    // 暗号化アルゴリズムの指定
    private static final String ADVANCED_ENCRYPTION_STANDARD_EX = "AES";
    // 暗号化モードの指定
    private static final String ELECTRONIC_CODE_BOOK_EX = "AES/ECB/PKCS5Padding";

    /**
     * コンストラクタ
     *
     * @param encryptionKey 暗号化キー
     */
    public CipherHelper(String encryptionKey) {
        // Stored without checks; a null or odd-length key only fails later, inside the
        // WithDerivedKey methods, where the error is wrapped in a RuntimeException.
        this.key = encryptionKey;
    }

    /**
     * 暗号化：暗号化に使用するキーが設定でき、暗号化を行う。
     *
     * @param plain        暗号化する平文
     * @param encryptedKey 暗号化に使用する秘密キー
     * @return resultBytes 暗号化データ
     * @throws InvalidKeyException       秘密キーに誤りがある場合に発生する例外
     * @throws NoSuchAlgorithmException  暗号化に適した暗号アルゴリズムが無い場合に発生する例外
     * @throws BadPaddingException       暗号の計算でエラーがある場合に発生する例外
     * @throws IllegalBlockSizeException 暗号の計算の失敗がある場合に発生する例外
     * @throws NoSuchPaddingException    暗号の計算の失敗がある場合に発生する例外
     */
    private byte[] encryptBytes(byte[] plain, byte[] encryptedKey)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
        NoSuchPaddingException {
        byte[] resultBytes = null;

        //Cipherの返値を格納するbyte型配列

        SecretKeySpec skey = new SecretKeySpec(encryptedKey, ADVANCED_ENCRYPTION_STANDARD_EX);

        Cipher cip = null; // 暗号化
        cip = Cipher.getInstance(ELECTRONIC_CODE_BOOK_EX);
        cip.init(Cipher.ENCRYPT_MODE, skey);
        // A new Cipher is made on every call, so calls share no cipher state. PKCS5 padding always
        // adds 1 to 16 bytes, so 5 plain bytes give 16 cipher bytes and 16 plain bytes give 32.
        resultBytes = cip.doFinal(plain);

        return resultBytes;
    }

    /**
     * 復号化：使用する復号化キーを指定できる。
     * 復号化をおこなう。
     *
     * @param cipherBytes 復号化する暗号データ
     * @param decryptKey  復号化に使用する秘密キー
     * @return 復号化されたデータ
     * @throws InvalidKeyException       秘密キーに誤りがある場合に発生する例外
     * @throws NoSuchAlgorithmException  暗号化に適した暗号アルゴリズムが無い場合に発生する例外
     * @throws BadPaddingException       暗号の計算でエラーがある場合に発生する例外
     * @throws IllegalBlockSizeException 暗号の計算の失敗がある場合に発生する例外
     * @throws NoSuchPaddingException    暗号の計算の失敗がある場合に発生する例外
     */
    private byte[] decryptBytes(byte[] cipherBytes, byte[] decryptKey)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
        NoSuchPaddingException {
        byte[] planeBytes = null;   //Cipherの返値を格納するbyte型配列

        SecretKeySpec skey = new SecretKeySpec(decryptKey, ADVANCED_ENCRYPTION_STANDARD_EX);

        Cipher cip = null; // 復号化
        cip = Cipher.getInstance(ELECTRONIC_CODE_BOOK_EX);
        cip.init(Cipher.DECRYPT_MODE, skey);
        // The input must be a whole number of 16-byte blocks or IllegalBlockSizeException is
        // thrown. A wrong key usually shows up as BadPaddingException, because the padding check
        // fails.
        planeBytes = cip.doFinal(cipherBytes);

        return planeBytes;
    }

    /**
     * 共通キーを作る（KEYに設定されている値を元に）
     */
    private byte[] deriveKey() {
        // Each call returns len/2 bytes, so the two halves together give the key string's full
        // byte length. For example, a 32-byte key string yields two 16-byte arrays, which are
        // interleaved into a 32-byte AES key.
        byte[] firstHalf = mixKeyHalf(key, 0);
        byte[] SecondHalf = mixKeyHalf(key, 1);
        byte[] tmpMystery = new byte[firstHalf.length + SecondHalf.length];

        // 2つのバイト列を交互に並べて連結する
        int i = -1;
        // Interleaves the two arrays so that output[2j] = firstHalf[j] and output[2j+1] =
        // SecondHalf[j]. Starting i at -1 makes i+1 walk 0, 1, 2 and so on.
        for (int j = 0; j < firstHalf.length; j++) {
            tmpMystery[i + 1] = firstHalf[j];
            i++;
            tmpMystery[i + 1] = SecondHalf[j];
            i++;
        }

        return tmpMystery;
    }

    /**
     * If doForward is 0, each key byte is rotated left by two bits; any other value rotates it
     * right. The rotated bytes are then split at the midpoint and the two halves are combined byte
     * by byte. The byte length must be even: with an odd length the second half would need one
     * more slot than its array has, and the copy loop throws.
     */
    private byte[] mixKeyHalf(String key, int doForward) {
        byte[] tmpKeyByte;

        // 文字列を取り出してbyte型に格納する
        byte[] keys = key.getBytes();
        // 格納するbyte型の配列がkeys と同じ大きさ
        tmpKeyByte = new byte[keys.length];

        // 左右２ビットでシフトさせる
        for (int j = 0; j < keys.length; j++) {
            if (doForward == 0) {
                // Rotates left by two within 8 bits, moving the top two bits to the bottom; for
                // example 0x61 becomes 0x85.
                tmpKeyByte[j] = (byte) ((keys[j] << 2) + ((keys[j] & 0xC0) >> 6));
            } else {
                // For bytes from 0 to 127 this rotates right by two, moving the low two bits to
                // the top; for example 0x61 becomes 0x58.
                tmpKeyByte[j] = (byte) ((keys[j] >> 2) + ((keys[j] & 0x03) << 6));
            }
        }

        //格納するbyte型の配列を左右に分ける
        int len = tmpKeyByte.length;
        byte[] FirstHalf = new byte[len / 2];
        byte[] SecondHalf = new byte[len / 2];
        int jj = 0;
        for (int i = 0; i < tmpKeyByte.length; i++) {
            // jj restarts at the midpoint so the second half fills from index 0.
            if (i == tmpKeyByte.length / 2) {
                jj = 0;
            }
            if (i < len / 2) {
                FirstHalf[jj] = tmpKeyByte[i];
            } else {
                SecondHalf[jj] = tmpKeyByte[i];
            }
            jj++;
        }

        // ビット演算AND（左右別の配列）
        byte[] andBytes = new byte[len / 2];
        for (int i = 0; i < andBytes.length; i++) {
            andBytes[i] = (byte) (FirstHalf[i] & SecondHalf[i]);
        }

        // ビット演算OR（左右別の配列）
        byte[] orBytes = new byte[len / 2];
        for (int i = 0; i < orBytes.length; i++) {
            orBytes[i] = (byte) (FirstHalf[i] | SecondHalf[i]);
        }

        // ビット演算XOR（ANDとORの計算結果をXORする）
        byte[] xorBytes = new byte[len / 2];
        for (int i = 0; i < xorBytes.length; i++) {
            // (a & b) ^ (a | b) equals a ^ b, so each result byte is the XOR of the matching bytes
            // from the two halves.
            xorBytes[i] = (byte) (andBytes[i] ^ orBytes[i]);
        }

        return xorBytes;

    }

    /**
     * 共通の暗号キーを使用して暗号を複号化する
     */
    public String decryptWithDerivedKey(String crypted) {
        try {
            byte[] planeBytes = null;
            // The "".equals check cannot throw on null, and the null test after it then sends a
            // null input to the same empty-string return.
            if ("".equals(crypted) || crypted == null) {
                return "";
            }
            // Uses the same BaseEncoding argument as encryptWithDerivedKey. Only that method's
            // output, made with the same constructor key, decrypts back to the original text.
            byte[] cryptedBytes = BaseEncoding.decode(crypted, 16);

            byte[] tmpMystery = deriveKey();

            planeBytes = decryptBytes(cryptedBytes, tmpMystery);

            // Converts bytes to text with the platform default charset, matching the getBytes
            // calls in the encrypt methods.
            return (new String(planeBytes));

        } catch (Exception e) {
            // Checked crypto exceptions, and failures such as a null or odd-length key, all reach
            // the caller as a RuntimeException that wraps the cause.
            throw new RuntimeException(e);
        }
    }

    public String decrypt(String encrypted, String key_param) {
        try {
            byte[] planeBytes = null;
            if ("".equals(encrypted) || encrypted == null) {
                return "";
            }
            // The key string's bytes are used unchanged. They must be 16, 24 or 32 bytes long, or
            // init fails with InvalidKeyException.
            byte[] tmpMystery = key_param.getBytes();

            byte[] cryptedBytes = BaseEncoding.decode(encrypted, 16);

            planeBytes = decryptBytes(cryptedBytes, tmpMystery);

            return (new String(planeBytes));

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 共通の暗号キーを使用して暗号化する
     */
    public String encryptWithDerivedKey(String plane) {
        try {
            byte[] cryptedBytes = null;
            if ("".equals(plane) || plane == null) {
                return "";
            }
            byte[] planeBytes = plane.getBytes();
            // The key is derived again on every call from the constructor string; nothing is
            // cached.
            byte[] tmpMystery = deriveKey();

            cryptedBytes = encryptBytes(planeBytes, tmpMystery);

            return BaseEncoding.encode(cryptedBytes, 16);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String encrypt(String plane, String key_param) {
        try {
            byte[] cryptedBytes = null;
            if ("".equals(plane) || plane == null) {
                return "";
            }
            // A null key_param throws inside the try block, so it is also wrapped in a
            // RuntimeException.
            byte[] mystery = key_param.getBytes();
            byte[] planeBytes = plane.getBytes();
            cryptedBytes = encryptBytes(planeBytes, mystery);

            return BaseEncoding.encode(cryptedBytes, 16);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
