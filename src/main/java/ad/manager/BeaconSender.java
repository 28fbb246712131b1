/*
 * Records events and results, sends beacon URLs through two event reporters when counters hit set
 * values, and keeps a 16-slot ring to track a failure count. recordEvent raises the event and hit
 * counters, watches up to nine timestamps for bursts, calls sendStateBeacons, and marks a ring
 * slot; recordResult marks slots the other way and can lower the failure count. At six failures
 * reportBlocked fires and the ring is cleared. Every beacon goes through dispatch.
 */
package ad.manager;

import android.text.TextUtils;

import com.galriren.StatsReporter;
import com.deviceinfo.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.instance.SingletonBase;
import app.asset.codec.AppLogger;
import app.startup2.EventReporter;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * Sends event beacons, applies a simple rate limit, and tracks
 * results in a 16-slot ring buffer.
 */
public class BeaconSender extends SingletonBase {
    /**
     * Shared instance returned by getInstance; every counter below lives on it.
     */
    public static final BeaconSender INSTANCE = new BeaconSender();
    /**
     * Raised only in recordEvent when the url matches the decoded hit string, and never reset, so
     * each hit threshold can match once.
     */
    public int hitCount;
    /**
     * Read and written only under the ringSlots lock; cleared when it reaches 6.
     */
    public int failCount;
    /**
     * Calls counted in the current sendRateLimited window; windowStart holds the DeviceInfo
     * elapsed-realtime value at which that window began.
     */
    public int windowSends;
    public long windowStart;
    public int eventCount;
    /**
     * Writes since the last reset; the slot written is ringHead % 16, so ringHead 20 writes slot
     * 4.
     */
    public int ringHead;
    /**
     * Slot values: 0 is empty or cleared, 2 is written by recordEvent, 1 by recordResult.
     */
    public final int[] ringSlots = new int[16];
    /**
     * Never holds more than nine entries.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    public static BeaconSender getInstance() {
        return INSTANCE;
    }

    public void sendRateLimited(String url) {
        if (isAllowed(url)) {
            String ds = StringDecoder.decodeString(new byte[]{}, 154) + windowSends
                    + StringDecoder2.decodeString(new byte[]{}, 141) + windowStart;
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 238), ds);
            long elapsed = DeviceInfo.getElapsedRealtime() - windowStart;
            // Start a new window after a minute or when the clock went backwards
            if (elapsed > 60000L || elapsed < 0L) {
                windowStart = DeviceInfo.getElapsedRealtime();
                windowSends = 0;
            }
            // Because of the pre-increment, the 101st call in one window starts a new window and
            // calls pauseBeacons.
            if (++windowSends > 100) {
                windowStart = DeviceInfo.getElapsedRealtime();
                windowSends = 0;
                pauseBeacons();
            }
        }
    }

    public void sendWithParams(Map<String, String> params) {
        // The decoded string is the beacon URL, and params go to both reporters.
        dispatch(StringDecoder2.decodeString(new byte[]{}, 251), params);
        AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 239),
                StringDecoder2.decodeString(new byte[]{}, 127));
    }

    public void sendUrl(String url) {
        dispatch(url, null);
    }

    public void sendStateBeacons(boolean hit) {
        switch (eventCount) {
            case 20:
                sendUrl(StringDecoder.decodeString(new byte[]{}, 122));
                break;
            case 30:
                sendUrl(StringDecoder.decodeString(new byte[]{}, 102));
                break;
            case 40:
                sendUrl(StringDecoder2.decodeString(new byte[]{}, 215));
                break;
            case 50:
                sendUrl(StringDecoder.decodeString(new byte[]{}, 57));
                break;
        }
        // When hit is false the switch value is 0, which matches no case, so hit thresholds fire
        // only on the event that made the hit.
        switch (hit ? hitCount : 0) {
            case 10:
                sendUrl(StringDecoder.decodeString(new byte[]{}, 38));
                break;
            case 20:
                sendUrl(StringDecoder2.decodeString(new byte[]{}, 183));
                break;
            case 30:
                sendUrl(StringDecoder2.decodeString(new byte[]{}, 190));
                break;
        }
    }

    public final boolean isAllowed(String url) {
        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Lowercasing makes the three substring checks case-insensitive.
        String lower = url.toLowerCase();
        return !lower.contains(StringDecoder.decodeString(new byte[]{}, 206))
                && !lower.contains(StringDecoder2.decodeString(new byte[]{}, 202))
                && !lower.contains(StringDecoder2.decodeString(new byte[]{}, 84));
    }

    public final void reportBlocked() {
        sendUrl(StringDecoder.decodeString(new byte[]{}, 200));
        AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 173),
                StringDecoder2.decodeString(new byte[]{}, 57));
    }

    public final void pauseBeacons() {
        sendUrl(StringDecoder.decodeString(new byte[]{}, 238));
        AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 237),
                StringDecoder2.decodeString(new byte[]{}, 231));
    }

    public void dispatch(String url, Map<String, String> params) {
        if (params != null) {
            EventReporter.sendEvent(url, params);
        } else {
            EventReporter.reportSimpleEvent(url);
        }
        // Exceptions from StatsReporter are swallowed, so the EventReporter call above still
        // counts and callers never see the failure.
        try {
            // Widens the params to Map<String, Object>; with null params an empty map is sent.
            Map<String, Object> obj = new HashMap<>();
            if (params != null) {
                obj.putAll(params);
            }
            StatsReporter.reportEventWithObjects(url, obj);
        } catch (Exception e) {}
    }

    public void recordEvent(String url) {
        eventCount++;
        // url must be non-null: equals runs on it before isAllowed's check, so null throws
        // NullPointerException here.
        boolean hit = url.equals(StringDecoder.decodeString(new byte[]{}, 146));
        if (hit) {
            hitCount++;
        }
        if (timestamps.size() < 9) {
            timestamps.add(Long.valueOf(DeviceInfo.getElapsedRealtime()));
        } else if (timestamps.size() == 9) {
            // With nine stored times, a tenth event that comes no more than 180 after the oldest
            // counts as a burst: the list empties and the beacon goes out. If it comes later, the
            // oldest time drops out and the new one is added.
            if (DeviceInfo.getElapsedRealtime() - timestamps.get(0).longValue() <= 180L) {
                timestamps.clear();
                sendUrl(StringDecoder2.decodeString(new byte[]{}, 47));
            } else {
                timestamps.remove(0);
                timestamps.add(Long.valueOf(DeviceInfo.getElapsedRealtime()));
            }
        }
        sendStateBeacons(hit);
        if (isAllowed(url)) {
            synchronized (ringSlots) {
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 88),
                        StringDecoder.decodeString(new byte[]{}, 187) + ringHead
                        + StringDecoder.decodeString(new byte[]{}, 29) + failCount);
                // Below 16 writes the check always reads slot 0; after that it reads the slot
                // after the one about to be written, so with ringHead 20 it reads slot 5 and
                // writes slot 4.
                int idx = ringHead >= 16 ? (ringHead + 1) % 16 : 0;
                if (ringSlots[idx] != 2) {
                    failCount++;
                }
                ringSlots[ringHead % 16] = 2;
                ringHead++;
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 165),
                        StringDecoder.decodeString(new byte[]{}, 200) + ringHead
                        + StringDecoder.decodeString(new byte[]{}, 141) + failCount);
                // Six unanswered events trigger reportBlocked, then head, count and all slots are
                // reset so counting starts over.
                if (failCount >= 6) {
                    reportBlocked();
                    ringHead = 0;
                    failCount = 0;
                    System.arraycopy(new int[16], 0, ringSlots, 0, 16);
                }
            }
        }
    }

    public void recordResult(String url) {
        if (isAllowed(url)) {
            synchronized (ringSlots) {
                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 242),
                        StringDecoder2.decodeString(new byte[]{
                                -98, -15, -97, -10, -126, -19, -97, -52, -92, -53,
                                -68, -100, -68, -100, -1, -109, -6, -103, -14, -77,
                                -35, -71, -22, -126, -19, -102, -39, -74, -61, -83,
                                -39, -86, -118, -73, -105}, 243) + ringHead
                        + StringDecoder.decodeString(new byte[]{}, 111) + failCount);
                // Same slot choice as recordEvent; a result takes back one failure when that slot
                // holds an event mark (2).
                int idx = ringHead >= 16 ? (ringHead + 1) % 16 : 0;
                if (ringSlots[idx] == 2) {
                    failCount--;
                }
                ringSlots[ringHead % 16] = 1;
                ringHead++;
            }
        }
    }
}
