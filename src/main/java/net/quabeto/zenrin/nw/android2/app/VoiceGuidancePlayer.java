/*
 * Plays queued voice guidance clips through one process-wide instance that init creates and
 * shutdown drops; most static methods do nothing or return false while it is absent. A clip path
 * is either an asset name or an absolute http URL. A worker thread takes paths from the
 * PlaybackQueue and plays them on two alternating ClipPlayers, so one clip can be prepared while
 * the other plays. A SoundFetcher thread downloads URLs ahead of time into an AudioCache, which
 * playback reads. Volume, the in-call setting and the suspended flag are read each time a clip
 * starts. Audio focus is taken on play and given up once both players are free and nothing is
 * queued.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.media.AudioAttributesCompat;

import app.selroren.SecureStorage;

import device.DeviceCapabilities;

import app.selroren.DeviceActions;

import app.net.HttpRequester;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.navi.NaviSettings;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.Clock;

public class VoiceGuidancePlayer {

    /**
     * Volume stream taken from the guidance attributes in the static initializer; play checks its
     * volume, and it drives playback and focus when isAtLeastO is false.
     */
    private static int streamType;
    /**
     * Stays null unless isAtLeastO holds.
     */
    private static AudioAttributes audioAttributes = null;
    private static boolean initialized = false;
    /**
     * Indexed by position, as the trailing numbers show; null slots have no sound name.
     */
    private static final String[] soundNames = {
        "SND_RINRIN",      /* 0 */
        "SND_OYOSO",       /* 1 */
        "SND_2KM",         /* 2 */
        "SND_1KM",         /* 3 */
        "SND_500M",        /* 4 */
        "SND_300M",        /* 5 */
        "SND_100M",        /* 6 */
        "SND_MAMONAKU",    /* 7 */
        "SND_SONOSAKI",    /* 8 */
        null,              /* 9 */
        "SND_MIGI",        /* 10 */
        "SND_HIDARI",      /* 11 */
        "SND_NANAMIGI",    /* 12 */
        "SND_NANAHIDARI",  /* 13 */
        "SND_OOMIGI",      /* 14 */
        "SND_OOHIDARI",    /* 15 */
        null,              /* 16 */
        null,              /* 17 */
        null,              /* 18 */
        "SND_MITINARI",    /* 19 */
        "SND_START",       /* 20 */
        null,              /* 21 */
        "SND_GOAL",        /* 22 */
        "SND_OTUKARE",     /* 23 */
        null,              /* 24 */
        null,              /* 25 */
        null,              /* 26 */
        "SND_ROUTEZURE",   /* 27 */
        "SND_REROUTE",     /* 28 */
        null,              /* 29 */
        null,              /* 30 */
        null,              /* 31 */
        "SND_BUNKI",       /* 32 */
        "SND_PON",         /* 33 */
        "SND_PINPON",      /* 34 */
        };

    /**
     * One queue entry; prepareSource treats path as a URL or an asset name, and replaceSounds
     * removes entries whose loop is true.
     */
    static class SoundItem {
        final String path;
        final boolean loop;
        final String description;

        SoundItem(String path, boolean loop) {
            this.path = path;
            this.loop = loop;
            this.description = "Item " + path + " " + (loop ? "true" : "false");
        }

        @Override
        public String toString() {
            return description;
        }
    }

    /**
     * The worker thread calls processNext in a loop. It takes the head item only while idle is
     * true, and idle returns to true when a clip completes or is skipped as silent. The two
     * ClipPlayers are built on a separate HandlerThread, so their MediaPlayer callbacks arrive on
     * that thread's looper. Until that posted task runs, players is null, and run,
     * handleEmptyQueue and playItem all check for that.
     */
    static class PlaybackQueue implements Runnable {
        private volatile Thread worker;
        private LinkedBlockingQueue items = new LinkedBlockingQueue();
        private volatile boolean running = true;
        private volatile boolean lastPlayed;
        private volatile HandlerThread handlerThread;
        private volatile ClipPlayer[] players = null;
        private volatile ClipPlayer currentPlayer;
        /**
         * Set false when an item is taken or a preloaded player is started; set true again by
         * onCompletion or by a silent play.
         */
        private volatile boolean idle = true;
        private volatile AudioFocusRequest focusRequest;
        private volatile boolean focusHeld;
        private volatile AudioManager.OnAudioFocusChangeListener focusListener =
            new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {}
        };

        /**
         * The focus request is built first because it reads audioAttributes, which the static
         * initializer has already set; the worker may run before players exists.
         */
        PlaybackQueue() {
            createFocusRequest();
            worker = new Thread(this, "Sound");
            worker.setPriority(Thread.NORM_PRIORITY);
            worker.start();
            handlerThread = new HandlerThread("Mediaplayer");
            handlerThread.start();
            new Handler(handlerThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    players = new ClipPlayer[]{new ClipPlayer(PlaybackQueue.this), new ClipPlayer(PlaybackQueue.this)};
                }
            });
        }

        /**
         * The queue has no capacity limit, so put does not wait for space; if the thread is
         * interrupted, the item is not added.
         */
        private static void putBlocking(BlockingQueue queue, SoundItem item) {
            try {
                queue.put(item);
            } catch (final InterruptedException e) { /* ignore */ }
        }

        private void createFocusRequest() {
            if (DeviceCapabilities.isAtLeastO()) {
                focusRequest = AudioFocusBuilderFactory.createFocusBuilder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                    .setOnAudioFocusChangeListener(focusListener)
                    .setAudioAttributes(audioAttributes)
                    .setWillPauseWhenDucked(true)
                    .build();
            } else {
                focusRequest = null;
            }
        }

        /**
         * Requests focus only once per span; releaseFocus likewise abandons only once.
         */
        private void acquireFocus() {
            if (focusHeld) {
                return;
            }
            focusHeld = true;
            requestFocus();
        }

        private void releaseFocus() {
            if (!focusHeld) {
                return;
            }
            focusHeld = false;
            abandonFocus();
        }

        void addSounds(boolean loop, String... soundNames) {
            for (String sound : soundNames) {
                putBlocking(items, new SoundItem(sound, loop));
            }
        }

        /**
         * Removes every queued item flagged loop, whatever the loop argument, then appends the new
         * items: A(loop), B, C(loop) plus replaceSounds(true, D) leaves B, D(loop). The playing
         * item was already polled and is not affected.
         */
        void replaceSounds(boolean loop, String... soundNames) {
            List removals = new ArrayList();
            for (Object item : items) {
                if (((SoundItem) item).loop) {
                    removals.add(item);
                }
            }
            for (Object item : removals) {
                items.remove(item);
            }
            for (String sound : soundNames) {
                putBlocking(items, new SoundItem(sound, loop));
            }
        }

        private void requestFocus() {
            if (DeviceCapabilities.isAtLeastO()) {
                DeviceActions.getAudioManager().requestAudioFocus(focusRequest);
            } else {
                DeviceActions.getAudioManager().requestAudioFocus(focusListener, VoiceGuidancePlayer.getStreamType(), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            }
        }

        private void abandonFocus() {
            if (DeviceCapabilities.isAtLeastO()) {
                DeviceActions.getAudioManager().abandonAudioFocusRequest(focusRequest);
            } else {
                DeviceActions.getAudioManager().abandonAudioFocus(focusListener);
            }
        }

        /**
         * Runs until shutdown clears running, then releases both players and quits the handler
         * thread on this worker thread.
         */
        @Override
        public void run() {
            for (;;) {
                if (!running) {
                    break;
                }
                processNext();
            }
            ClipPlayer[] players = this.players;
            if (players != null) {
                for (ClipPlayer player : players) {
                    player.release();
                }
            }
            cleanup();
        }

        private void cleanup() {
            items = null;
            worker = null;
            HandlerThread handlerThread = this.handlerThread;
            if (handlerThread != null) {
                handlerThread.quit();
            }
            this.handlerThread = null;
        }

        /**
         * Polls about every 10 ms. With an empty queue while idle, it checks for a preloaded
         * player. With an item queued while idle, it marks itself busy, removes the head (the item
         * just peeked) and plays it. Otherwise it waits for idle to return.
         */
        private void processNext() {
            final SoundItem next = (SoundItem) items.peek();
            if (next == null) {
                if (idle) {
                    handleEmptyQueue();
                } else {
                    CommonUtils.sleepQuietly(10);
                }
            } else if (idle) {
                idle = false;
                pollNext();
                playItem(next);
            } else {
                CommonUtils.sleepQuietly(10);
            }
        }

        /**
         * Reads the ready flags, where ready means free. Both free means nothing is pending, so
         * focus is released. Exactly one busy means that player holds a preloaded clip, and it is
         * started. Both busy after the pause resets both to free, so a later empty turn can
         * release focus.
         */
        private void handleEmptyQueue() {
            ClipPlayer[] players = this.players;
            if (players == null) {
                return;
            }
            ClipPlayer firstPlayer = players[0];
            ClipPlayer secondPlayer = players[1];
            final boolean firstReady = firstPlayer.isReady();
            final boolean secondReady = secondPlayer.isReady();
            if (firstReady && secondReady) {
                // Nothing loaded: give up focus and wait
                releaseFocus();
                CommonUtils.sleepQuietly(10);
            } else if (!firstReady && secondReady) {
                idle = false;
                selectPlayer(firstPlayer);
            } else if (firstReady) {
                idle = false;
                selectPlayer(secondPlayer);
            } else {
                // Wait one more turn for stopped players...
                CommonUtils.sleepQuietly(10);
                firstPlayer.markReady();
                secondPlayer.markReady();
            }
        }

        /**
         * Waits at most 10 ms; returns null on timeout or interrupt.
         */
        private SoundItem pollNext() {
            try {
                return (SoundItem) items.poll(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return null;
            }
        }

        /**
         * With both players free, the item is loaded into the first player, which starts at once
         * only when tryPlay returns false. Any following queued item is then preloaded into the
         * second player for a later start. With one player busy, that player is treated as holding
         * the next clip: it is started, and the item is loaded into the free one.
         */
        private void playItem(SoundItem next) {
            ClipPlayer[] players = this.players;
            if (players == null) {
                return;
            }
            ClipPlayer firstPlayer = players[0];
            ClipPlayer secondPlayer = players[1];
            final boolean firstReady = firstPlayer.isReady();
            final boolean secondReady = secondPlayer.isReady();
            if (firstReady && secondReady) {
                // Both players available: load into the first one and play it
                final boolean successful = tryPlay(firstPlayer, next);
                if (!successful) {
                    selectPlayer(firstPlayer);
                }
                if (items.peek() == null) {
                    // Nothing more to do now
                    return;
                }
                // Load the next item into the second player
                SoundItem nextItem = pollNext();
                tryPlay(secondPlayer, nextItem);
            } else if (!firstReady && secondReady) {
                // First player is prioritized, second player loads new sound
                selectPlayer(firstPlayer);
                tryPlay(secondPlayer, next);
            } else if (firstReady) { // && !secondReady
                // Second player prioritized, first player loads new sound
                selectPlayer(secondPlayer);
                tryPlay(firstPlayer, next);
            }
            // else Both players are busy, do not interrupt
        }

        /**
         * Stores this load's result in lastPlayed and returns true only when this load and the
         * previous one both returned true; a previous true and a current false give false.
         */
        private boolean tryPlay(ClipPlayer player, SoundItem next) {
            final boolean portSuccessful = lastPlayed;
            lastPlayed = player.load(next);
            return lastPlayed && portSuccessful;
        }

        /**
         * currentPlayer is the player that onCompletion and a silent play mark free again; without
         * an instance, the clip is not started.
         */
        private void selectPlayer(ClipPlayer player) {
            currentPlayer = player;
            VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
            if (instance == null) {
                return;
            }
            currentPlayer.play(instance.suspended);
        }

        /**
         * The interrupt can end a pending poll early; the loop then sees running false and exits.
         */
        void shutdown() {
            running = false;
            worker.interrupt();
        }
    }

    /**
     * Wraps one MediaPlayer with a ready flag. load clears the flag. It is set again on
     * completion, on a silent play, on a failed load or by the reset in handleEmptyQueue.
     */
    static class ClipPlayer implements MediaPlayer.OnCompletionListener {
        private volatile PlaybackQueue owner;
        private final MediaPlayer player = new MediaPlayer();
        private volatile boolean ready = true;

        private ClipPlayer(PlaybackQueue p) {
            this.owner = p;
        }

        /**
         * In-call and communication modes count as a call; when isAtLeastT holds, the two redirect
         * modes count too.
         */
        private boolean isActive(int mode) {
            if (DeviceCapabilities.isAtLeastT()) {
                return isActiveV2(mode);
            } else {
                return isActiveV1(mode);
            }
        }

        private boolean isActiveV2(int mode) {
            return mode == AudioManager.MODE_IN_CALL
                    || mode == AudioManager.MODE_IN_COMMUNICATION
                    || mode == AudioManager.MODE_CALL_REDIRECT
                    || mode == AudioManager.MODE_COMMUNICATION_REDIRECT;
        }

        private boolean isActiveV1(int mode) {
            return mode == AudioManager.MODE_IN_CALL
                    || mode == AudioManager.MODE_IN_COMMUNICATION;
        }

        /**
         * Ringtone mode, and call screening when isAtLeastR holds, make play silent.
         */
        private boolean isCompatState(int mode) {
            if (DeviceCapabilities.isAtLeastR()) {
                return isCompatStateNew(mode);
            } else {
                return isCompatStateOld(mode);
            }
        }

        private boolean isCompatStateNew(int mode) {
            return mode == AudioManager.MODE_RINGTONE
                    || mode == AudioManager.MODE_CALL_SCREENING;
        }

        private boolean isCompatStateOld(int mode) {
            return mode == AudioManager.MODE_RINGTONE;
        }

        /**
         * Stops and resets the player so a new source can be set whatever state the last clip
         * left; http paths go to the cache, other paths to the assets.
         */
        private boolean prepareSource(String path) throws IOException {
            player.stop();
            player.reset();
            if (HttpRequester.isAbsoluteHttp(path)) {
                return prepareCached(path);
            } else {
                return prepareAsset(path);
            }
        }

        private void setDataSource(AssetFileDescriptor afd) throws IOException {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }

        /**
         * Returns false without a source when there is no instance or cache. On a cache miss it
         * loads the asset "32" and returns that result. On a hit it writes the bytes to a
         * temporary file in the app cache directory, opens the file and then deletes it.
         */
        private boolean prepareCached(String path) throws IOException {
            VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
            if (instance == null) {
                return false;
            }
            AudioCache cache = instance.cache;
            if (cache == null) {
                return false;
            }
            byte[] data = cache.get(path);
            if (data == null) {
                return prepareAsset("32");
            }
            File temp = File.createTempFile("tmpmp3", "mp3", MapApplication.getInstance().getCacheDir());
            temp.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(temp);

            try {
                fos.write(data);
            } finally {
                CommonUtils.closeQuietly(fos);
            }

            FileInputStream fis = new FileInputStream(temp);
            // The open descriptor keeps the data readable after the file is unlinked.
            temp.delete();

            // If setting the source throws, the player is reset and the call repeated once; a
            // second failure reaches load, which marks the player free.
            try {
                player.reset();
                player.setDataSource(fis.getFD());
            } catch (IllegalStateException e) {
                player.reset();
                player.setDataSource(fis.getFD());
            } catch (Throwable t) {
                player.reset();
                player.setDataSource(fis.getFD());
            }
            applyAudioAttributes();
            try {
                fis.close();
            } catch (Throwable t) {
                // ignored
            }
            return false;
        }

        /**
         * Opens snd/<path>.mp3 from the assets; the return is true only for the path "32".
         */
        private boolean prepareAsset(String path) throws IOException {
            final boolean soundOff = "32".equals(path);
            AssetFileDescriptor afd = MapApplication.getInstance().getResources().getAssets()
                .openFd("snd/" + path + ".mp3");
            try {
                player.reset();
                setDataSource(afd);
            } catch (IllegalStateException e) {
                player.reset();
                setDataSource(afd);
            } catch (Throwable t) {
                player.reset();
                setDataSource(afd);
            }
            applyAudioAttributes();
            try {
                afd.close();
            } catch (Throwable t) {
                // ignored
            }
            return soundOff;
        }

        private void applyAudioAttributes() {
            if (DeviceCapabilities.isAtLeastO()) {
                player.setAudioAttributes(audioAttributes);
            } else {
                player.setAudioStreamType(VoiceGuidancePlayer.getStreamType());
            }
        }

        private boolean isActiveForMode(int mode) {
            return isActive(mode);
        }

        boolean isReady() {
            return ready;
        }

        /**
         * Stays silent when suspended; in silent mode unless the in-silent-mode setting is on; at
         * stream volume 0; during a ringtone or call screening; at volume setting 0; or during a
         * call with in-call guidance off. Volume is the percentage over 100, so 60 gives 0.6, but
         * any call mode forces 0.15. A silent clip frees the player and sets idle without
         * starting. Returns the uptime when playback should end.
         */
        long play(boolean isSuspended) {
            boolean silent = isSuspended;

            AudioManager audioManager = DeviceActions.getAudioManager();
            int streamType = VoiceGuidancePlayer.getStreamType();
            if (!silent && (!DeviceActions.isSilentMode() || NaviSetting.isSpVoiceGuidanceInSilentModeOn())) {
                silent = audioManager.getStreamVolume(streamType) == 0;
            } else {
                silent = true;
            }
            int mode = audioManager.getMode();
            if (isCompatState(mode)) {
                silent = true;
            }
            float volume = VoiceGuidancePlayer.instance.volume / 100f; // maximum is 1.0f
            if (isActiveForMode(mode)) {
                volume = 0.15f; // Lower volume during a call
            }
            if (VoiceGuidancePlayer.instance.volume == 0.0f) {
                silent = true;
            }
            if (!VoiceGuidancePlayer.instance.voiceGuidanceInCall && isActive(mode)) {
                // Skip playback, voice guidance is disabled during calls
                silent = true;
            }
            long time = VoiceGuidancePlayer.getTimeMillis();
            if (silent) {
                owner.idle = true;
                owner.currentPlayer.markReady();
            } else {
                owner.acquireFocus();
                player.setVolume(volume, volume);
                player.start();
                player.setOnCompletionListener(this);
                time += player.getDuration();
            }
            return time;
        }

        /**
         * Returns false for a busy player. The player is marked busy before prepareSource and the
         * synchronous prepare; any exception marks it free again. The result is prepareSource's,
         * not whether preparation succeeded.
         */
        boolean load(SoundItem next) {
            if (!ready) {
                return false;
            }
            ready = false;
            boolean result = false;
            try {
                result = prepareSource(next.path);
                player.prepare();
            } catch (Throwable t) {
                ready = true;
            }
            return result;
        }

        void release() {
            try {
                player.release();
            } catch (Exception ex) {
                // ignored
            }
        }

        void markReady() {
            ready = true;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            owner.idle = true;
            owner.currentPlayer.markReady();
        }
    }

    /**
     * Two-generation cache. put fills current, and on reaching 20 entries that map becomes the old
     * generation, dropping the one before it. get checks current, then the old generation, and
     * copies hits into current. After 20 puts, current rotates and is empty; a get on one of those
     * keys finds it in newMap and copies it back.
     */
    static class AudioCache {
        private Map current;
        private Map newMap;

        AudioCache() {
            current = createMap();
            newMap = createMap();
        }

        private Map createMap() {
            // The maps are synchronized because the fetcher thread writes while other threads
            // read.
            return Collections.synchronizedMap(new HashMap());
        }

        byte[] get(String path) {
            byte[] data = (byte[]) current.get(path);
            if (data != null) {
                return data;
            }
            data = (byte[]) newMap.get(path);
            if (data == null) {
                return null;
            }

            current.put(path, data);
            return data;
        }

        void put(String path, byte[] data) {
            current.put(path, data);
            if (current.size() < 20) {
                return;
            }

            newMap = current;
            current = createMap();
        }
    }

    /**
     * Blocks on the pending queue, downloads each URL off the main thread and caches only
     * non-empty data; a cancelled request stays empty, so it is not cached and can be requested
     * again. After the interrupt from stop, the loop pauses one second and exits on seeing running
     * false.
     */
    static class SoundFetcher implements Runnable {
        private volatile Thread thread;
        private volatile AudioCache cache;
        private volatile boolean running = true;
        private volatile BlockingQueue requests;

        SoundFetcher(AudioCache cache, BlockingQueue requests) {
            this.cache = cache;
            this.requests = requests;
            this.thread = new Thread(this, "Sound$Fetcher");
            thread.start();
        }

        void stop() {
            running = false;
            thread.interrupt();
        }

        @Override
        public void run() {
            for (;;) {
                if (!running) {
                    break;
                }
                try {
                    String path = (String) requests.take();
                    byte[] data = new byte[0];
                    try {
                        data = CommonUtils.getBytesOffMainThread(path);
                    } catch (NetworkRequestCancelException ex) { /*ignored*/ }
                    // Cache only non-empty downloads
                    if (data != null && data.length > 0) {
                        cache.put(path, data);
                    }
                } catch (InterruptedException e) {
                    CommonUtils.sleepQuietly(1000);
                }
            }
        }
    }

    /**
     * The compat builder supplies a volume stream at every platform level; when isAtLeastO holds,
     * the framework attributes are stored and their stream type is used instead.
     */
    private static void initAudioAttributes() {
        AudioAttributesCompat wrapper = new AudioAttributesCompat.Builder()
            .setUsage(12)
            .setContentType(2)
            .build();
        VoiceGuidancePlayer.streamType = wrapper.getVolumeControlStream();
        if (DeviceCapabilities.isAtLeastO()) {
            AudioAttributes framework = (AudioAttributes) wrapper.unwrap();
            VoiceGuidancePlayer.audioAttributes = framework;
            VoiceGuidancePlayer.streamType = framework.getVolumeControlStream();
        }
    }

    /**
     * play treats every clip as silent while this is set; onActivityStop sets it and
     * resumePlayback clears it.
     */
    private volatile boolean suspended;
    private volatile boolean voiceGuidanceInCall;
    /**
     * Percentage scale: play divides it by 100, and 0 makes every clip silent.
     */
    private volatile float volume = (float) 100.0;
    private AudioCache cache;
    private PlaybackQueue queue;
    private BlockingQueue pending;
    /**
     * Static, so the pattern can be read and set without an instance; the constructor overwrites
     * it from stored settings.
     */
    private static String soundPattern;
    private SoundFetcher fetcher;
    private static VoiceGuidancePlayer instance;

    static {
        initAudioAttributes();
    }

    /**
     * The cache is built before the fetcher, which writes into it. When the stored pattern is
     * SecureStorage.nullValue, the pattern defaults to "33". Volume is applied only when a value
     * is stored, so it stays at 100 otherwise. In-call guidance is on only for a stored "1".
     */
    private VoiceGuidancePlayer() {
        cache = new AudioCache();
        queue = new PlaybackQueue();
        pending = new LinkedBlockingQueue();
        fetcher = new SoundFetcher(cache, pending);
        soundPattern = SecureStorage.getDecryptedValueIn("guidance_sound_pattern", "navi_setting");
        if (soundPattern == SecureStorage.nullValue) {
            soundPattern = "33";
        }
        final String volumeSetting = SecureStorage.getDecryptedValueIn("voice_guidance_volume", "navi_setting");
        if (volumeSetting != SecureStorage.nullValue) {
            applyVolumeSetting(volumeSetting);
        }
        voiceGuidanceInCall = "1".equals(SecureStorage.getDecryptedValueIn("voice_guidance_in_call", "navi_setting"));
    }

    /**
     * "1" gives 100, "2" the configured smaller volume or 60, "3" the configured smallest or 15,
     * "4" gives 0, and anything else 100. A configured value that fails to parse keeps the
     * default: "2" with "45" gives 45, and with "abc" gives 60.
     */
    private void applyVolumeSetting(String volumeSetting) {
        int sw  = -1;
        switch (volumeSetting) {
        case "1":
            sw = 3;
            break;
        case "2":
            sw = 0;
            break;
        case "3":
            sw = 1;
            break;
        case "4":
            sw = 2;
            break;
        default:
            break;
        }
        float newVolume;
        switch (sw) {
        case 0:
            {
                newVolume = 60.0f;
                final String smaller = NaviSettings.getVoiceVolumeSmaller();
                if (smaller != null) {
                    try {
                        newVolume = Float.parseFloat(smaller);
                    } catch (NumberFormatException ignored) {
                        // leave default
                    }
                }
            }
            break;
        case 1:
            {
                newVolume = 15.0f;
                final String smallest = NaviSettings.getVoiceVolumeSmallest();
                if (smallest != null) {
                    try {
                        newVolume = Float.parseFloat(smallest);
                    } catch (NumberFormatException ignored) {
                        //  leave default
                    }
                }
            }   
            break;
        case 2:
            newVolume = 0.0f;
            break;
        case 3:
            newVolume = 100.0f;
            break;
        default:
            newVolume = 100.0f;
            break;
        }
        volume = newVolume;
    }

    public static void setSoundPattern(String pattern) {
        soundPattern = pattern;
    }

    /**
     * Before init this does nothing; the constructor reads the stored setting itself.
     */
    public static void setVolumeSetting(String volumeSetting) {
        VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
        if (instance == null) {
            return;
        }
        instance.applyVolumeSetting(volumeSetting);
    }

    public static String getSoundPattern() {
        return soundPattern;
    }

    private static long getTimeMillis() {
        return Clock.uptimeMillis();
    }

    static int getStreamType() {
        return streamType;
    }

    public static void setVoiceGuidanceInCall(boolean inCall) {
        VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
        if (instance == null) {
            return;
        }
        instance.voiceGuidanceInCall = inCall;
    }

    private static void clearSuspended() {
        VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
        if (instance == null) {
            return;
        }
        instance.suspended = false;
    }

    private static void setSuspended() {
        VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
        if (instance == null) {
            return;
        }
        instance.suspended = true;
    }

    /**
     * Returns at once while MapApplication.isNaviEnabled holds. Otherwise guidance stops when the
     * navigation config disables the map, or when a NaviActivity's checkNaviStoppingOnStop returns
     * true. Stopping releases focus and sets suspended, so queued clips still drain but play
     * silently until resumePlayback.
     */
    static void onActivityStop(AbstractActivity current) {
        if (MapApplication.isNaviEnabled()) {
            return;
        }
        boolean stopping = !MapApplication.getInstance().getNaviConfig().mapEnabled;
        if (current instanceof NaviActivity) {
            stopping |= ((NaviActivity) current).checkNaviStoppingOnStop();
        }
        if (stopping) {
            releasePlayback();
            setSuspended();
        }
    }

    static void resumePlayback() {
        clearSuspended();
    }

    /**
     * Abandons audio focus only; queued items stay queued.
     */
    private static void releasePlayback() {
        VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
        if (instance == null) {
            return;
        }
        PlaybackQueue queue = instance.queue;
        if (queue == null) {
            return;
        }
        queue.releaseFocus();
    }

    /**
     * Synchronized with isInitialized and shutdown, so repeated calls create no second instance
     * until shutdown.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        instance = new VoiceGuidancePlayer();
        VoiceGuidancePlayer.initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Stops both worker threads and drops the instance; a later init builds a new one.
     */
    public static synchronized void shutdown() {
        if (!initialized) {
            return;
        }
        VoiceGuidancePlayer.initialized = false;
        instance.queue.shutdown();
        instance.fetcher.stop();
        instance = null;
    }

    // Returns true if all sounds were cached; returns false if any sound was missing
    // (i.e., it was enqueued for download).
    public static boolean enqueueMissing(List names) {
        // Returns false without an instance or cache; nulls and non-http names are skipped and
        // count as cached.
        VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
        if (instance == null) {
            return false;
        }
        AudioCache cache = instance.cache;
        if (cache == null) {
            return false;
        }
        boolean enqueued = false;
        for (Iterator iter = names.iterator(); iter.hasNext(); ) {
            String sound = (String) iter.next();
            if (sound == null) {
                continue;
            }
            if (HttpRequester.isAbsoluteHttp(sound)) {
                if (cache.get(sound) == null) {
                    enqueue(sound);
                    enqueued = true;
                }
            }
        }
        return !enqueued;
    }

    /**
     * Queues an uncached http URL for the fetcher and ignores other names; the pending queue is
     * not searched, so a URL requested twice before it arrives is queued twice.
     */
    public static void enqueue(String sound) {
        VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
        if (instance == null) {
            return;
        }
        AudioCache cache = instance.cache;
        if (cache == null) {
            return;
        }
        BlockingQueue pending = instance.pending;
        if (pending == null) {
            return;
        }
        if (HttpRequester.isAbsoluteHttp(sound)) {
            if (cache.get(sound) == null) {
                pending.add(sound);
            }
        }
    }

    // Returns true if the sound can be played from the cache
    public static boolean isCached(String name) {
        // Looks up any name in the cache, not only URLs.
        if (name == null) {
            return false;
        }
        VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
        if (instance == null) {
            return false;
        }
        return instance.cache.get(name) != null;
    }

    // Drops queued sounds flagged with loop, then queues the given sounds
    public static void replaceSounds(boolean loop, String... soundNames) {
        for (String sound : soundNames) {}
        // Does nothing without an instance.
        VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
        if (instance == null) {
            return;
        }
        PlaybackQueue queue = instance.queue;
        if (queue == null) {
            return;
        }
        queue.replaceSounds(loop, soundNames);
    }

    // Queues the given sounds
    public static void queueSounds(boolean loop, String... soundNames) {
        for (String sound : soundNames) {}
        // Does nothing without an instance; items are appended in the given order.
        VoiceGuidancePlayer instance = VoiceGuidancePlayer.instance;
        if (instance == null) {
            return;
        }
        PlaybackQueue queue = instance.queue;
        if (queue == null) {
            return;
        }
        queue.addSounds(loop, soundNames);
    }
}
