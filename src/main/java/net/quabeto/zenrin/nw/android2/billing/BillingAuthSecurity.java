/*
 * Keeps one process-wide instance that pairs a supplied base date with the device's
 * elapsed-realtime clock and holds an RSA public key read from the app assets. initialize must run
 * first. getCurrentDate then advances the base date by the time elapsed since initialization, and
 * getEncryptedTimestamp formats that date in Tokyo time, encrypts it with the key and returns it
 * Base64-encoded. Before initialize, getCurrentDate throws BillingAuthSecurityInitializeException
 * and getEncryptedTimestamp returns an empty string.
 */
package net.quabeto.zenrin.nw.android2.billing;

import app.io.ScaleTextFormat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;

import net.quabeto.zenrin.nw.android2.util.CommonUtils;

public class BillingAuthSecurity {

    private BillingAuthSecurity(Context context, Date date) throws BillingAuthSecurityInitializeException {
        try {
            baseDate = date;
            // elapsedRealtime counts from boot and does not move when the wall clock is changed,
            // so later dates follow the supplied date rather than the device clock.
            baseElapsedTime = SystemClock.elapsedRealtime();

            byte[] buf = ScaleTextFormat.readBytes(context.getAssets().open("billAuth/publicKey.pem"));
            String key = new String(buf, "ISO-8859-1");

            // Strips line breaks and the PEM armour lines so that only the Base64 body of the key
            // remains for decoding.
            publicKey = key.replaceAll("\r\n", "")
                    .replaceAll("\n", "")
                    .replaceAll("-----BEGIN PUBLIC KEY-----","")
                    .replaceAll("-----END PUBLIC KEY-----","");
        }
        catch(Throwable t) {
            // Any failure, including a missing asset, is wrapped so that callers handle one
            // checked type.
            throw new BillingAuthSecurityInitializeException(t);
        }
    }

    /**
     * Replaced whole on each initialize call, so a later call resets both the base date and the
     * elapsed baseline.
     */
    private static volatile BillingAuthSecurity instance;

    private static BillingAuthSecurity checkInstance(BillingAuthSecurity as)
            throws BillingAuthSecurityInitializeException {
        if(as == null) {
            throw new BillingAuthSecurityInitializeException("BillingAuthSecurityが" + "null");
        }

        return as;
    }

    public static synchronized void initialize(Context context, Date date) throws BillingAuthSecurityInitializeException {
        instance = new BillingAuthSecurity(context, date);
    }

    public static synchronized Date getCurrentDate() throws BillingAuthSecurityInitializeException {
        BillingAuthSecurity as = checkInstance(instance);
        // Worked case: a base date of 10:00:00 set at elapsed 5,000 ms and read at 65,000 ms gives
        // 10:01:00.
        long time = SystemClock.elapsedRealtime() - as.baseElapsedTime;
        return new Date(as.baseDate.getTime() + time);
    }

    public static synchronized String getEncryptedTimestamp() {

        // Stays empty if any step below throws, so callers receive "" instead of an exception.
        String etStr = "";

        try {
            BillingAuthSecurity security = checkInstance(instance);
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64.decode(security.publicKey, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            RSAPublicKey pubKey = (RSAPublicKey)keyFactory.generatePublic(publicKeySpec);

            Cipher encrypt = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            encrypt.init(Cipher.ENCRYPT_MODE, pubKey);

            // The plaintext is formatted in Tokyo time whatever the device zone is, giving 19
            // ASCII characters, short enough for one RSA block.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.JAPAN);
            df.setTimeZone(CommonUtils.TOKYO_ZONE);

            String nowDateTimeStr = df.format(getCurrentDate());
            byte[] data = encrypt.doFinal(nowDateTimeStr.getBytes("ISO-8859-1"));
            // Base64.DEFAULT inserts line breaks, so the returned string may contain newlines.
            byte[] enc = Base64.encode(data, Base64.DEFAULT);
            etStr = new String(enc, "ISO-8859-1");
        }
        catch(Exception ex) {

        }

        return etStr;
    }

    /**
     * Base64 body of the key with the PEM markers and line breaks removed; it is decoded anew on
     * every getEncryptedTimestamp call.
     */
    public final String publicKey;
    private final Date baseDate;
    private final long baseElapsedTime;

    public static class BillingAuthSecurityInitializeException extends Exception {
        public BillingAuthSecurityInitializeException(String message) {
            super(message);
        }

        public BillingAuthSecurityInitializeException(Throwable cause) {
            super(cause);
        }
    }
}
