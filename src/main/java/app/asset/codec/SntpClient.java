/*
 * Asks an NTP server over UDP port 123 for the time, using one 48-byte client packet, and derives
 * the local clock's offset from the four timestamps of the exchange. requestTime validates the
 * reply header with checkHeader. On success it stores the offset, the corrected time at the moment
 * of the reply and the elapsedRealtime tick of that moment. On failure it returns false and leaves
 * those fields as they were. readTimestamp, read32 and writeTimestamp convert between Unix
 * milliseconds and the 64-bit NTP format of whole seconds plus a 32-bit fraction.
 */
package app.asset.codec;

import android.os.SystemClock;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SntpClient {
    public long clockOffset;
    public long elapsedRealtimeAtResponse;
    public long ntpTime;

    public static class InvalidPacketException extends Exception {
        public InvalidPacketException(String str) {
            super(str);
        }
    }

    /**
     * Rejects leap indicator 3 (clock not synchronised), any mode other than 4 (server) or 5
     * (broadcast), a stratum of 0 or above 15, and a zero transmit timestamp.
     */
    public static void checkHeader(byte b, byte b2, int i, long j) throws InvalidPacketException {
        if (b == 3) {
            throw new InvalidPacketException(StringDecoder.decodeString(new byte[]{}, 198));
        } else if (b2 == 4 || b2 == 5) {
            if (i == 0 || i > 15) {
                throw new InvalidPacketException(StringDecoder2.decodeString(new byte[]{}, 47) + i);
            } else if (j == 0) {
                throw new InvalidPacketException(StringDecoder2.decodeString(new byte[]{}, 90));
            }
        } else {
            throw new InvalidPacketException(StringDecoder2.decodeString(new byte[]{}, 184) + ((int) b2));
        }
    }

    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            // The same buffer carries the request and then receives the reply, so the reply
            // overwrites the request bytes.
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, 48, address, 123);
            // leap indicator 0, version 3, mode 3 (client)
            buffer[0] = 27;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, requestTime);
            socket.send(request);
            socket.receive(new DatagramPacket(buffer, 48));
            long responseTicks = SystemClock.elapsedRealtime();
            long elapsed = responseTicks - requestTicks;
            // The response time is the send time plus elapsed monotonic ticks, so a wall-clock
            // change during the exchange does not skew it.
            long responseTime = requestTime + elapsed;
            byte leap = (byte) (buffer[0] >> 6 & 3);
            byte mode = (byte) (buffer[0] & 7);
            int stratum = buffer[1] & 0xff;
            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            checkHeader(leap, mode, stratum, transmitTime);
            // The server's hold time is removed from the round trip: elapsed 100 ms with receive
            // 5000 and transmit 5002 gives 98 ms.
            long roundTripTime = elapsed - (transmitTime - receiveTime);
            // The offset is ((receive - originate) + (transmit - response)) / 2. Originate 1000,
            // receive 1600, transmit 1602 and response 1100 give (600 + 502) / 2 = 551 ms.
            long offset = (receiveTime - originateTime + (transmitTime - responseTime)) / 2L;
            AppLogger.log(LogLevel.DEBUG,
                    StringDecoder2.decodeString(new byte[]{}, 216) + address.toString()
                    + StringDecoder2.decodeString(new byte[]{}, 175) + roundTripTime);
            AppLogger.log(LogLevel.DEBUG,
                    StringDecoder2.decodeString(new byte[]{}, 30) + roundTripTime
                    + StringDecoder.decodeString(new byte[]{}, 146)
                    + StringDecoder2.decodeString(new byte[]{}, 186) + offset
                    + StringDecoder.decodeString(new byte[]{}, 160));
            this.clockOffset = offset;
            // Adding the ticks that have passed since elapsedRealtimeAtResponse to ntpTime gives a
            // current corrected time.
            this.ntpTime = responseTime + offset;
            this.elapsedRealtimeAtResponse = responseTicks;
            return true;
        } catch (Exception e) {
            // A failed name lookup, a receive timeout from setSoTimeout or an invalid header all
            // end here.
            AppLogger.log(LogLevel.DEBUG,
                    StringDecoder2.decodeString(new byte[]{}, 20) + host
                    + StringDecoder2.decodeString(new byte[]{}, 169)
                    + e.getMessage());
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public long getClockOffset() {
        return this.clockOffset;
    }

    public long getNtpTime() {
        return this.ntpTime;
    }

    public long getElapsedRealtimeAtResponse() {
        return this.elapsedRealtimeAtResponse;
    }

    /**
     * Reads four bytes big-endian as an unsigned value. Each signed byte is lifted back into
     * 0..255, so byte -1 becomes 127 + 128 = 255.
     */
    public final long read32(byte[] bArr, int i) {
        int b = bArr[i];
        int b2 = bArr[i + 1];
        int b3 = bArr[i + 2];
        int b4 = bArr[i + 3];
        if ((b & 128) == 128) {
            b = (b & 0x7f) + 128;
        }
        long j = ((long) b) << 24;
        if ((b2 & 128) == 128) {
            b2 = (b2 & 0x7f) + 128;
        }
        j += ((long) b2) << 16;
        if ((b3 & 128) == 128) {
            b3 = (b3 & 0x7f) + 128;
        }
        j += ((long) b3) << 8;
        if ((b4 & 128) == 128) {
            b4 = (b4 & 0x7f) + 128;
        }
        return j + ((long) b4);
    }

    public final long readTimestamp(byte[] bArr, int i) {
        // An all-zero timestamp stays 0. Otherwise the fraction is scaled to milliseconds, so a
        // fraction of 2^31 adds 500 ms.
        long read32 = read32(bArr, i);
        long read322 = read32(bArr, i + 4);
        // 2208988800 seconds between the NTP epoch (1900) and the Unix epoch (1970)
        return read32 == 0 && read322 == 0 ? 0 : ((read32 - 2208988800L) * 1000) + ((read322 * 1000) / 4294967296L);
    }

    public final void writeTimestamp(byte[] bArr, int i, long j) {
        if (j == 0) {
            Arrays.fill(bArr, i, i + 8, (byte) 0);
            return;
        }
        long j2 = j / 1000;
        long j3 = j2 + 2208988800L;
        int i2 = i + 1;
        bArr[i] = (byte) ((int) (j3 >> 24));
        int i3 = i2 + 1;
        bArr[i2] = (byte) ((int) (j3 >> 16));
        int i4 = i3 + 1;
        bArr[i3] = (byte) ((int) (j3 >> 8));
        int i5 = i4 + 1;
        bArr[i4] = (byte) ((int) (j3 >> 0));
        // The leftover milliseconds become a 32-bit fraction, so 500 ms gives 2^31.
        j3 = ((j - (j2 * 1000)) * 4294967296L) / 1000;
        int i6 = i5 + 1;
        bArr[i5] = (byte) ((int) (j3 >> 24));
        i5 = i6 + 1;
        bArr[i6] = (byte) ((int) (j3 >> 16));
        bArr[i5] = (byte) ((int) (j3 >> 8));
        // The lowest fraction byte is random. One unit of it is 1/2^32 s, so it moves the value by
        // well under a millisecond.
        bArr[i5 + 1] = (byte) ((int) (Math.random() * 255.0d));
    }
}
