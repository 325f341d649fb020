/*
 * A collection of stateless static helpers. They cover window and display sizes (choosing between
 * paths for newer and older platforms through DeviceCapabilities), angle normalization, full-width
 * and half-width text conversion, Tokyo-zone dates, distance formatting, SHA-256 hex digests,
 * query URLs and blocking HTTP fetches. Only the compiled numeric pattern and the Tokyo time zone
 * are kept in static fields. The network helpers block the calling thread; when called on the UI
 * thread they just pass a note to logDebug and go on.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.hardware.display.DisplayManagerCompat;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.HttpRequester;
import device.DeviceCapabilities;
import app.display.RenderCanvas;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;

import org.json.JSONObject;

public abstract class CommonUtils {
    /**
     * The pattern is anchored at both ends and uses "+", so the whole string must be ASCII digits,
     * and an empty string never matches.
     */
    private static final Pattern NUMERIC_PATTERN = Pattern.compile("^([0-9]+)$");

    /**
     * Used by parseDateJapan and truncateToDay so that their results do not depend on the device's
     * time zone.
     */
    public static final TimeZone TOKYO_ZONE = TimeZone.getTimeZone("Asia/Tokyo");

    private static Display getWindowDisplay(Context context)
    {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * When isAtLeastR() is true, returns the current window's bounds minus system insets;
     * otherwise returns the default display's size from the older API.
     */
    public static Point getDisplaySize(Activity activity){
        Point size = null;

        if ( DeviceCapabilities.isAtLeastR() ){
            size = getCurrentWindowSize(activity);
        } else {
            size = getDefaultDisplaySize(activity);
        }
        return size;
    }

    private static Point getCurrentWindowSize(Activity activity){
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final WindowMetrics met = wm.getCurrentWindowMetrics();
        Rect windowRect = met.getBounds();
        int intDisplayWidth = windowRect.width();
        int intDisplayHeight = windowRect.height();
        Insets navibarInsets, displayInsets;
        final WindowInsets windowInsets = met.getWindowInsets();
        navibarInsets = windowInsets.getInsets( WindowInsets.Type.navigationBars() );
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if(null!=displayCutout){
            displayInsets = Insets.of(displayCutout.getSafeInsetLeft(),
                                      displayCutout.getSafeInsetTop(),
                                      displayCutout.getSafeInsetRight(),
                                      displayCutout.getSafeInsetBottom() );
        }else{
            displayInsets = Insets.NONE;
        }
        // ナビゲーションバーと切り欠きのうち大きい方のInsetを差し引く
        Insets adjustInsets = Insets.max(navibarInsets, displayInsets);
        intDisplayWidth -= (adjustInsets.right + adjustInsets.left);
        intDisplayHeight -= (adjustInsets.top + adjustInsets.bottom);

        return new Point(intDisplayWidth, intDisplayHeight);
    }

    @SuppressWarnings("deprecation")
    private static Point getDefaultDisplaySize(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * Uses the identity hash, so an overridden hashCode does not change the text; the result looks
     * like "Paint@1b6d3586", or "null" for null.
     */
    public static String describeObject(Object object) {
        return object == null ? "null"
                              : object.getClass().getSimpleName() + "@" +
                                Integer.toHexString(System.identityHashCode(object));
    }

    public static String describeObjectWithName(Object object, String name) {
        // A null object still works, because identityHashCode(null) is 0, giving "name@0".
        return name + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    /**
     * Keeps one shared Paint per color key. Every caller that passes the same color gets the same
     * instance, so changing it affects all later users of that key.
     */
    public static Paint getCachedPaint(SparseArray<Paint> paintCache, int color) {
        Paint paint = paintCache.get(color);
        if (paint != null)
            return paint;
        paint = RenderCanvas.createPaintWithFlags(1);
        // Adding 0xff000000 makes an 0xRRGGBB value fully opaque; for example 0x3366cc becomes
        // 0xff3366cc.
        paint.setColor(0xff000000 + color);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        paintCache.put(color, paint);
        return paint;
    }

    /**
     * Returns time plus a uniform whole number in [-|jitterLimit|, +|jitterLimit|]. For a limit of
     * 5 the range is 11, and nextInt(11) - 5 gives -5 to 5. A limit of 0 returns time unchanged.
     */
    public static long jitterTime(long time, int jitterLimit) {
        SecureRandom random = new SecureRandom();
        if (jitterLimit == 0)
            return time;
        jitterLimit = Math.abs(jitterLimit);
        int randomRange = 2 * jitterLimit + 1;
        int jitter = random.nextInt(randomRange) - jitterLimit;
        return time + jitter;
    }

    public static long nowMillis() {
        return Clock.elapsedRealtime();
    }

    /**
     * Walks the chain of ContextWrapper base contexts and returns true at the first Activity. When
     * it reaches a context that is not a wrapper, it returns false; an Application context ends
     * this way.
     */
    private static boolean isActivityContext(Context context)
    {
        while (context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
                return true;
            ContextWrapper wrappedContext = (ContextWrapper) context;
            context = wrappedContext.getBaseContext();
        }
        return false;
    }

    /**
     * The difference is first normalized into [-180, 180) and then squared, so a change of 2
     * degrees or more counts. For example, 359 and 1 give -2, which counts as changed; 0 and 359
     * give 1, which does not.
     */
    public static boolean isAngleChanged(int angle1, int angle2)
    {
        int rawDiff = normalizeDegrees(angle1 - angle2);
        return rawDiff * rawDiff > 1;
    }

    public static boolean isChanged(int last, int current) {
        return last != current;
    }

    /**
     * Converts full-width characters to half-width first, so "１２３" counts as numeric. Converted
     * letters still fail the digit pattern, and null returns false.
     */
    public static boolean isNumeric(String text) {
        if (text == null)
            return false;
        try {
            String converted = toHalfWidth(text);
            Matcher matcher = NUMERIC_PATTERN.matcher(converted);
            return matcher.find();
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Compares the current thread with the main Looper's thread.
     */
    public static boolean isUiThread() {
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }

    /**
     * Only passes a note to logDebug; it never throws, so work on other threads goes on.
     */
    public static void checkThread() {
        if (!isUiThread()) {
            logDebug("checkThread: not UIThread");
        }
    }

    /**
     * Returns a value in [-180, 180) by adding or subtracting 360 once per loop pass; for example
     * 540 becomes -180 and -190 becomes 170.
     */
    public static int normalizeDegrees(int degrees)
    {
        while (degrees < -180)
            degrees += 360;
        while (degrees >= 180)
            degrees -= 360;
        return degrees;
    }

    /**
     * Same as normalizeDegrees, using 2π steps into [-π, π).
     */
    public static double normalizeRadians(double radians)
    {
        while (radians < -Math.PI)
            radians += 2 * Math.PI;
        while (radians >= Math.PI)
            radians -= 2 * Math.PI;
        return radians;
    }

    public static String removeWhitespace(String text) {
        // "\\s*" also matches empty positions, but replacing those with "" changes nothing, so
        // every run of whitespace is removed. The pattern is compiled again on each call, and a
        // null text throws.
        Pattern pattern = Pattern.compile("\\s*");
        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll("");
    }

    public static void sleepQuietly(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            return;
        }
    }

    public static String getStringOffMainThread(String url) throws NetworkRequestCancelException {
        byte[] rawBytes = getBytesOffMainThread(url);
        if (rawBytes == null) {
            return null;
        } else {
            // A null result from the fetch passes through unchanged; other bytes are decoded with
            // the platform default charset.
            return new String(rawBytes);
        }
    }

    /**
     * Maps full-width digits and Latin letters to ASCII by subtracting 0xFEE0, so '５' (U+FF15)
     * becomes '5' (U+0035). All other characters are left unchanged.
     */
    private static String toHalfWidth(String s) {
        StringBuilder builder = new StringBuilder(s);
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (((c >= '０') && (c <= '９')) || ((c >= 'Ａ') && (c <= 'Ｚ')) || ((c >= 'ａ') && (c <= 'ｚ'))) {
                builder.setCharAt(i, (char) (builder.charAt(i) - 0xFEE0));
            }
        }
        return builder.toString();
    }

    public static String toFullWidthSymbols(String text) {
        String replaced;

        // replaceAll takes a regex, which is why only "?" needs escaping. None of the full-width
        // outputs is a later target, so the order of the replacements does not matter.
        replaced = text
            .replaceAll("'", "’")
            .replaceAll("\"", "”")
            .replaceAll(",", "，")
            .replaceAll(":", "：")
            .replaceAll("<", "＜")
            .replaceAll(">", "＞")
            .replaceAll("&", "＆")
            .replaceAll("\\?", "？")
            .replaceAll("=", "＝");

        StringBuilder yenSignBuffer = new StringBuilder();
        for (int i = 0; i < replaced.length(); i++) {
            char currentChar = replaced.charAt(i);
            // The half-width yen sign U+00A5 becomes the full-width yen sign U+FFE5.
            if (currentChar == '\u00A5') {
                yenSignBuffer.append("\uFFE5");
            } else {
                yenSignBuffer.append(replaced.charAt(i));
            }
        }
        return yenSignBuffer.toString();
    }

    /**
     * Scales both sizes by window_max_width / details_max_width, rounded half-up to 4 decimals.
     * For example, 400x300 scaled to 1080 uses a factor of 2.7000, giving a width of 1080.0000 and
     * a height of 810.0000. A zero details_max_width raises ArithmeticException, and the method
     * then returns null.
     */
    public static JSONObject buildScaledSizeJson(int details_max_width, int details_max_height, int window_max_width) {
        JSONObject json = new JSONObject();
        BigDecimal wide = null;
        BigDecimal height = null;

        try {
            BigDecimal targetWidth = new BigDecimal(window_max_width);
            BigDecimal originWidth = new BigDecimal(details_max_width);
            BigDecimal accelator = targetWidth.divide(originWidth, 4, RoundingMode.HALF_UP);
            BigDecimal originHeight = new BigDecimal(details_max_height);
            wide = originWidth.multiply(accelator);
            height = originHeight.multiply(accelator);
            json.put("width", wide);
            json.put("height", height);
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    public static Object[] toTypedArray(List<?> items, Class<?> clazz) {
        // The array's runtime type is clazz[], so callers can cast the result. clazz must be a
        // reference type; a primitive class makes the cast to Object[] fail.
        Object[] both = (Object[]) Array.newInstance(clazz, items.size());
        return items.toArray(both);
    }

    /**
     * Unlike the assert keyword, this check always runs, whatever the JVM's assertion setting.
     */
    public static void assertTrue(boolean condition) {
        if (!condition)
            throw new RuntimeException("assertion failed");
    }

    public static void assertTrueWithMessage(boolean condition, String message) {
        if (!condition)
            throw new RuntimeException("assertion failed: " + message);
    }

    public static String buildQueryUrl(String baseURL, String path, Map<String, String> keyAndValueMap)
        throws UnsupportedEncodingException {
        StringBuilder apiURL = new StringBuilder();
        apiURL.append(baseURL);
        apiURL.append(path);

        Set<String> keys = keyAndValueMap.keySet();
        // Every pair gets a leading "&", the first one too, and nothing adds "?". Values are
        // URL-encoded as UTF-8, so "c d" becomes "c+d", but keys are appended as given, in map
        // iteration order.
        for (String key : keys) {
            apiURL.append("&");
            apiURL.append(key);
            apiURL.append("=");
            apiURL.append(URLEncoder.encode(keyAndValueMap.get(key), "UTF-8"));
        }
        return apiURL.toString();
    }

    /**
     * Being on the UI thread only produces a logDebug note; the blocking fetch still runs.
     */
    public static byte[] getBytesOffMainThread(String url) throws NetworkRequestCancelException {
        if (CommonUtils.isUiThread()) {
            logDebug("bytesOrNullOf: UIThread");
        }
        HttpRequester httpRequester = new HttpRequester();
        return httpRequester.fetchUrl(url);
    }

    static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Pads values below 0x10 with a leading zero, giving two lowercase hex digits per
            // byte; {0x0a, 0xff} gives "0aff".
            if ((bytes[i] & 0xff) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(0xff & bytes[i]));
        }
        return sb.toString();
    }

    public static void logDebug(String msg) {
    }

    /**
     * A null argument is ignored, and any Throwable thrown by close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    public static Date parseDateJapan(String dateText, String pattern) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. Null or unparsable text returns null.
        DateFormat df = new SimpleDateFormat(pattern, Locale.JAPAN);
        df.setTimeZone(TOKYO_ZONE);
        Date result = null;
        if (dateText != null) {
            try {
                result = df.parse(dateText);
            } catch (ParseException e) {
                // ignore
            }
        }
        return result;
    }

    public static String formatDistance(int distanceMeter) {
        // Distances under 1000 are shown in metres, such as "850m"; larger ones go to
        // formatKilometers.
        if (distanceMeter < 1 * 1000) {
            return String.valueOf(distanceMeter) + "m";
        } else {
            return formatKilometers(distanceMeter);
        }
    }

    public static String formatKilometers(int distanceMeter) {
        // Truncates instead of rounding, keeping one decimal: 1250 gives km 1 and 12 - 10 = 2, so
        // "1.2km"; 1999 gives "1.9km".
        int km = (distanceMeter / 1000);
        int km_dec1 = (distanceMeter / 100) - (km * 10);
        return String.valueOf(km) + "." + String.valueOf(km_dec1) + "km";
    }

    public static String sha256Hex(String message) {
        byte[] sha256hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The message is hashed as platform-default-charset bytes. The 32-byte digest becomes
            // 64 hex characters.
            md.update(message.getBytes());
            sha256hash = md.digest();
        } catch (Exception e) {
            // ignore
        }
        return toHexString(sha256hash);
    }

    public static String classTag(Class cls) {
        return cls.getSimpleName() + "@class";
    }

    public static String formatJapaneseDate(String yyyyMMdd) {
        // Only splits the text 4-2-2 and adds 年, 月 and 日; leading zeros are kept and digits are
        // not checked. Any other length returns null, and a null input throws.
        if (yyyyMMdd.length() == 8) {
            return yyyyMMdd.substring(0, 4) + "年" + yyyyMMdd.substring(4, 6) + "月" + yyyyMMdd.substring(6, 8) + "日";
        } else {
            return null;
        }
    }

    /**
     * Returns the midnight that starts the Tokyo calendar day containing src, whatever the
     * device's zone.
     */
    public static Date truncateToDay(Date src) {
        Calendar jpCalendar = Calendar.getInstance(Locale.JAPAN);
        jpCalendar.setTimeZone(TOKYO_ZONE);
        jpCalendar.setTime(src);

        jpCalendar.set(Calendar.HOUR_OF_DAY, 0);
        jpCalendar.set(Calendar.MINUTE, 0);
        jpCalendar.set(Calendar.SECOND, 0);
        jpCalendar.set(Calendar.MILLISECOND, 0);

        return (jpCalendar.getTime());
    }

    private static Display getDisplayCompat(Context context)
    {
        final DisplayManagerCompat displayManager = DisplayManagerCompat.getInstance(context);
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }

    /**
     * Uses three paths. With isAtLeastS, it returns the maximum window bounds with insets still
     * included. With isAtLeastR, it returns Display.getRealSize for the context's display.
     * Otherwise it returns the default display's real size from the application context.
     */
    static Point getRealDisplaySize(Context context) {
        Point displaySize = null;
        if ( DeviceCapabilities.isAtLeastS() ) {
            displaySize = getMaxSizeFromAppContext(context);
        } else if ( DeviceCapabilities.isAtLeastR() ) {
            displaySize = getRealSizeFromDisplay(context);
        } else {
            displaySize = getRealSizeFromAppContext(context);
        }

        return displaySize;
    }

    private static Point getRealSizeFromDisplay(Context context){
        Display disp = getDisplayForContext(context);
        Point dispSize = new Point();
        // If no display is found, the point stays at (0, 0).
        if(null!=disp){
            disp.getRealSize(dispSize);
        }

        return new Point(dispSize);
    }

    private static Point getMaxSizeFromAppContext(Context context){
        WindowManager wm = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowMetrics met = wm.getMaximumWindowMetrics();
        Rect windowRect = met.getBounds();

        return new Point(windowRect.width(), windowRect.height());
    }

    private static Point getRealSizeFromAppContext(Context context){
        WindowManager wm = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point dispSize = new Point();
        disp.getRealSize(dispSize);

        return new Point(dispSize);
    }

    /**
     * With isAtLeastR, returns the maximum window bounds minus the larger of the navigation-bar
     * and cutout insets on each edge. Otherwise returns the default display's DisplayMetrics width
     * and height.
     */
    public static Point getMaxWindowSize(Context context){
        Point winsize = null;

        if ( DeviceCapabilities.isAtLeastR() ) {
            winsize = getMaxWindowSizeR(context);
        } else {
            winsize = getMetricsSize(context);
        }

        return winsize;
    }

    /**
     * Uses the same inset subtraction as getCurrentWindowSize, but starts from the maximum window
     * metrics, so the current window's size does not affect the result.
     */
    private static Point getMaxWindowSizeR(Context context){
        WindowManager wm = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowMetrics met = wm.getMaximumWindowMetrics();
        Rect windowRect = met.getBounds();
        int intDisplayWidth = windowRect.width();
        int intDisplayHeight = windowRect.height();
        Insets navibarInsets, displayInsets;
        final WindowInsets windowInsets = met.getWindowInsets();
        navibarInsets = windowInsets.getInsets( WindowInsets.Type.navigationBars() );
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if(null!=displayCutout){
            displayInsets = Insets.of(displayCutout.getSafeInsetLeft(),
                    displayCutout.getSafeInsetTop(),
                    displayCutout.getSafeInsetRight(),
                    displayCutout.getSafeInsetBottom() );
        }else{
            displayInsets = Insets.NONE;
        }
        // ナビゲーションバーと切り欠きのうち大きい方のInsetを差し引く
        Insets adjustInsets = Insets.max(navibarInsets, displayInsets);
        intDisplayWidth -= (adjustInsets.right + adjustInsets.left);
        intDisplayHeight -= (adjustInsets.top + adjustInsets.bottom);

        return new Point(intDisplayWidth, intDisplayHeight);
    }

    private static Point getMetricsSize(Context context){
        WindowManager wm = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        DisplayMetrics outp = new DisplayMetrics();
        disp.getMetrics(outp);

        return new Point(outp.widthPixels, outp.heightPixels);
    }

    public static Display getDisplayForContext(Context context){

        Display disp = null;

        if ( DeviceCapabilities.isAtLeastR() ) {
            disp = getDisplayFromContext(context);

        } else {
            disp = getWindowDisplay(context);
        }

        return disp;
    }

    private static Display getDisplayFromContext(Context context){
        Display disp = null;
        // Context.getDisplay throws UnsupportedOperationException for contexts that have no
        // display, so non-Activity contexts go through DisplayManagerCompat and its default
        // display instead.
        if ( isActivityContext(context) ) {
            disp = context.getDisplay();
        } else {
            disp = getDisplayCompat(context);
        }

        return disp;
    }
}
