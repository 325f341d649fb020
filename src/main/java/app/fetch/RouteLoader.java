/*
 * Loads line-oriented map data over HTTP and drives reloads from two timers. loadFromUrl, run by
 * LoadTask, fetches the body and exposes it through reader, so the subclass's parseLines can pull
 * tokenized lines with parseLine and read fields with getIntToken and getHexToken. It then clears
 * that parse state, may call restartLoad when state changed, and notifies the listener. onTick
 * accumulates elapsed time and calls deliver, which hands the view to onViewChanged; onKeyEvent
 * accumulates ticks and calls pollUpdate every 500, while buildUrl and mergeQuery put the bounding
 * box and scb into the base url's query.
 */
package app.fetch;

import app.geo.MapController;
import app.geo.MapRenderer;

import app.io.StringUtils;
import app.io.StreamTask;

import app.map.overlay2.ViewContext;
import app.map.overlay2.LayerListener;
import app.map.overlay2.LoaderBase;

import app.net.HttpCall;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public abstract class RouteLoader extends LoaderBase {
    /**
     * Starts at -2; after each load, a change from prevState triggers restartLoad unless it goes
     * from 0 to 1.
     */
    public int state;
    protected int prevState;
    /**
     * Accumulated by onKeyEvent; each time it reaches 500, pollUpdate runs.
     */
    private int ticks;
    /**
     * Accumulated by onTick and clamped at 180000.
     */
    protected int elapsed;
    /**
     * reader, currentLine, tokens and lineCount hold parse state only while parseLines runs inside
     * loadFromUrl, and are reset right afterwards.
     */
    protected BufferedReader reader;
    protected String currentLine;
    protected String[] tokens;
    protected int lineCount;
    protected String url;
    /**
     * Set true after a successful parse and cleared again by restartLoad.
     */
    protected boolean busy;
    protected int requestMaxY = 0;
    protected int requestZoom = 0;
    /**
     * Starts true, so onTick delivers on every tick until a load succeeds; loadFromUrl sets it to
     * the inverse of its result.
     */
    protected boolean failed;
    protected int requestMinX = 0;
    protected int requestMinY = 0;
    protected int requestMaxX = 0;
    /**
     * Runs loadFromUrl for its url; the boolean result is dropped, so the outcome shows only
     * through failed and the listener.
     */
    protected class LoadTask extends StreamTask {
        private RouteLoader owner;
        private String url;

        LoadTask(RouteLoader owner, String s) {
            this.owner = owner;
            url = s;
        }

        @Override
        public void execute() {
            owner.loadFromUrl(url);
        }
    }
    public RouteLoader(String url) {
        this.url = url;
        busy = false;
        ticks = 0;
        state = -2;
        failed = true;
        init();
    }

    protected abstract boolean doLoad();

    /**
     * Returns true once parsing, any restart and the listener call complete without an exception;
     * errors while closing the readers do not undo that.
     */
    private boolean loadFromUrl(String s) {
        boolean resultOk = false;
        HttpCall httpCall = new HttpCall(s, 7000, false);
        byte[] data;
        try {
            data = httpCall.getBytes();
        } catch (NetworkRequestCancelException ignored) {
            failed = true;
            return false;
        }
        if (data == null) {
            failed = true;
            return false;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                byteArrayInputStream = new ByteArrayInputStream(data);
                // available() on a ByteArrayInputStream is the whole body length, so the reader
                // buffers it in one piece; an empty body gives size 0, BufferedReader throws, and
                // the load counts as failed.
                int bufferSize = byteArrayInputStream.available();
                inputStreamReader = new InputStreamReader(byteArrayInputStream);
                bufferedReader = new BufferedReader(inputStreamReader, bufferSize);
                reader = bufferedReader;
                // parseLine reads through reader and checks lineCount, so both must be set before
                // parseLines runs.
                lineCount = 0;
                parseLines();
                // Clearing the parse state keeps getIntToken and getHexToken from seeing the last
                // parsed line after the load.
                currentLine = null;
                tokens = null;
                reader = null;
                lineCount = 0;
                busy = true;
                // Restart the poll counter so onKeyEvent waits a full 500 after each load.
                ticks = 0;
                // For example, prevState 0 with state 2 restarts, prevState 0 with state 1 does
                // not, and equal values never do; restartLoad clears busy again.
                if (state != prevState && (state != 1 || prevState != 0)) {
                    restartLoad();
                }
                LayerListener listener = this.listener;
                if (listener != null) {
                    // Event 0 follows every successful parse; an exception thrown by the listener
                    // still leaves the load counted as failed.
                    listener.onEvent(this, 0);
                }
                resultOk = true;
            } catch (Exception ex2) {
                // ignored
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (byteArrayInputStream != null) {
                byteArrayInputStream.close();
            }
        } catch (Exception ex) {
            // ignored
        }
        failed = !resultOk;
        return resultOk;
    }

    protected abstract void parseLines();

    /**
     * Skips empty lines and counts only non-empty ones, so lineCount 1 means the first non-empty
     * line; returns null at end of input.
     */
    private String readRawLine() throws IOException {
        while(true) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            if (line.length() != 0) {
                lineCount++;
                return line;
            }
        }
    }

    /**
     * Splits url at its first '?' and puts the new query before the old one, e.g. url 'base?a=1'
     * with query 'x=2' gives ['base', 'x=2&a=1']; a null or empty url becomes ''.
     */
    private static String[] mergeQuery(String url, String query) {
        if (StringUtils.isEmpty(url)) {
            url = "";
        }
        String path = url;
        String oldQuery = "";
        int q = url.indexOf('?');
        if (q != -1) {
            path = url.substring(0, q);
            oldQuery = url.substring(q + 1);
        }
        if (!StringUtils.isEmpty(query)) {
            if (!StringUtils.isEmpty(oldQuery)) {
                query = query + "&" + oldQuery;
            }
        } else {
            query = oldQuery;
        }
        return new String[] {path, query};
    }

    @Override
    public void onTick(ViewContext context, int delta) {
        final int MAX_MS = 180_000;
        // The checks run in order: failure, time cap, zoom limit, then start delay.
        if (failed) {
            deliver(context);
            return;
        }
        elapsed += delta;
        // Reaching the cap sets failed, so every later tick delivers through the first branch.
        if (elapsed >= MAX_MS) {
            elapsed = MAX_MS;
            failed = true;
            deliver(context);
            return;
        }
        // The subclass decides from the current zoom whether loading should stop.
        if (isOverLimit(context.zoom)) {
            failed = true;
            deliver(context);
            return;
        }
        final int START_DELAY = 4_000;
        // Before 4000 nothing is delivered; since 4000 already exceeds 700, each tick from then on
        // delivers.
        if (elapsed < START_DELAY) {
            return;
        }
        final int IDLE_THRESHOLD = 700;
        if (elapsed >= IDLE_THRESHOLD) {
            deliver(context);
        }
    }

    public abstract boolean isOverLimit(int scaleB);

    boolean restartLoad() {
        busy = false;
        return doLoad();
    }

    /**
     * Parses base 16, e.g. '1F' gives 31; a missing or empty token gives defaultValue, and
     * malformed text throws NumberFormatException.
     */
    protected int getHexToken(int idx, int defaultValue) {
        String[] toks = tokens;
        if (toks != null && idx < toks.length) {
            String token = toks[idx];
            if (!StringUtils.isEmpty(token)) {
                return Integer.parseInt(token, 16);
            }
        }
        return defaultValue;
    }

    /**
     * As scb rises from 0 the level falls from 15 to 0, is scaled by 0.75 and converted to map
     * pixels; e.g. maxLevel 20, scb 10: 4096 - 2662400/2000 = 2765, 15*2765/4096 = 10, px 7.5.
     * maxLevel must be non-zero.
     */
    int scaleLevel(int scb) {
        int maxLevel = MapRenderer.getMaxLevel();
        int logVal = (int)((long)0x1000 - ((long)scb * 4096 * 65) / (maxLevel * 100L));
        if (logVal <= 0) {
            logVal = 0;
        } else {
            logVal = 15 * logVal / 4096;
        }
        float px = logVal * 0.75f;
        return (int) ScreenInfo.toMapPixels(px);
    }

    /**
     * Parses a trimmed decimal; a missing, empty or negative value throws RuntimeException, and
     * non-numeric text throws NumberFormatException.
     */
    protected int getIntToken(int idx) {
        int val = -1;
        String[] toks = tokens;
        if (toks != null && idx < toks.length) {
            String v = toks[idx];
            if (!StringUtils.isEmpty(v)) {
                val = Integer.parseInt(v.trim());
            }
        }
        if (val < 0) {
            throw new RuntimeException("token getInt <0");
        }
        return val;
    }

    /**
     * For example, (1, 2, 3, 4, 5) puts 'ldx=1&ldy=2&rux=3&ruy=4&scb=5' ahead of any query already
     * in url.
     */
    protected String buildUrl(long minX, long minY, long maxX, long maxY, int scb) {
        String query = "ldx=" + minX + "&ldy=" + minY
                + "&rux=" + maxX + "&ruy=" + maxY
                + "&scb=" + scb;
        String[] parts = mergeQuery(url, query);
        return parts[0] + "?" + parts[1];
    }

    /**
     * Returns false at end of input or on any exception; otherwise true, with tokens null when the
     * line carries no data (blank, comment, or shorter than 2 characters).
     */
    boolean parseLine() {
        String line;
        try {
            tokens = null;
            currentLine = line = readRawLine();
            if (line == null) {
                return false;
            }
            // Everything from the first '//' on is dropped before trimming.
            int tailSeparator = StringUtils.indexOf(line, "//", 0);
            if (tailSeparator != -1) {
                currentLine = currentLine.substring(0, tailSeparator);
            }
            currentLine = currentLine.trim();
            int len = currentLine.length();
            if (len < 2) {
                return true;
            }
            String[] parts = StringUtils.splitQuoted(currentLine, " \t");
            if (currentLine.charAt(0) == '#') {
                // first comment line
                if (this.lineCount == 1 && parts.length == 2 &&
                        parts[1].length() >= 3 && parts[1].length() <= 5 &&
                        StringUtils.indexOf(parts[1], ":", 0) != -1) {
                    currentLine = null;
                    tokens = parts;
                    return true;
                }
                currentLine = null;
                tokens = null;
                return true;
            } else if (currentLine.charAt(0) == '/' && currentLine.charAt(1) == '/') {
                // comment line
                currentLine = null;
                tokens = null;
                return true;
            }
            tokens = parts;
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
    /**
     * Clears cache slots 0 and 1. This runs from the constructor and again in reset, before
     * super.reset.
     */
    public void init() {
        MapController.bitmapCache.clear(0);
        MapController.bitmapCache.clear(1);
    }

    @Override
    public void reset() {
        MapController.bitmapCache.clear(0);
        MapController.bitmapCache.clear(1);
        super.reset();
    }

    @Override
    public boolean onKeyEvent(int deltaTicks) {
        // Subtracting 500 keeps the remainder: ticks 480 plus 50 polls and leaves 30, and a delta
        // of 1200 polls once and leaves 700, so the next call polls again.
        ticks += deltaTicks;
        if (ticks >= 500) {
            ticks -= 500;
            return pollUpdate();
        }
        return false;
    }

    protected abstract boolean pollUpdate();

    // The subclass reloads for the view in onViewChanged, which LoaderBase declares.
    public void deliver(ViewContext context) {
        onViewChanged(context);
    }

}
