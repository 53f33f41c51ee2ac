/*
 * Tests small helpers and parcel types with fixed worked inputs. They cover byte-order readers and
 * writers, bit helpers, RlBuffer reads through McuProtocolPacket, size, time, date and path
 * formatting, the FordUtil radio and text helpers, and the collection helpers and code-name
 * tables. They also cover the TencenMapSdk broadcast exchange, SystemProperties falling back to
 * defaults, and LogUtil passing a throwable through to the log.
 */
package com.galmero.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galmero.parcel.KeyEvent;
import com.galmero.parcel.McuProtocolPacket;
import com.galmero.parcel.Message;
import com.galmero.parcel.ford.FordUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void byteAndBitCodecsRoundTrip() {
        // Nine bytes hold exactly two bytes at 0, four at 2 and three at 6.
        byte[] b = new byte[9];
        BinaryUtil.writeUShortBE(b, 0, 0xABCD);
        BinaryUtil.writeUIntLE(b, 2, 0xF1020304L);
        BinaryUtil.writeThreeByteBE(b, 6, 0x123456);
        assertEquals(0xABCD, BinaryUtil.readUShortBE(b, 0));
        // Reading the same two bytes little-endian swaps them: 0xABCD reads as 0xCDAB.
        assertEquals(0xCDAB, BinaryUtil.readUShortLE(b, 0));
        assertEquals(0xF1020304L, BinaryUtil.readUIntLE(b, 2));
        assertEquals(0x123456L, BinaryUtil.readThreeByteBE(b, 6));

        // The zero byte at index 2 ends the C string that starts at index 0.
        byte[] text = {'a', 'b', 0, 'c', 'd'};
        assertEquals(1, ByteArrayHelper.indexOf(new byte[]{1, 2, 3}, new byte[]{2, 3}));
        assertEquals("ab", ByteArrayHelper.toCString(text));
        // The range from 3 to 5 holds 'c' and 'd' with no zero byte, and this call returns null.
        assertNull(ByteArrayHelper.toCString(text, 3, 5));
        assertArrayEquals(new byte[]{'c', 'd'}, ByteArrayHelper.sliceWithSize(text, 3, 2));

        // Bit 3 is 0x08, so 0x02 | 0x08 = 0x0A, and unset clears it back to 0x02. Bit 1 (0x02) is
        // set in 0x0A.
        assertEquals(0x0A, Bitset.set(0x02, 3));
        assertEquals(0x02, Bitset.unset(0x0A, 3));
        assertTrue(Bitset.isSet(0x0A, 1));
        // hiByte of 0xA5 gives 0xA, the upper four bits of that byte.
        assertEquals(0xA, Bitset.hiByte(0xA5));

        // RlBuffer, through the packet that extends it
        McuProtocolPacket packet = McuProtocolPacket.Builder.build((byte) 1, 4,
                new byte[]{0x12, 0x34, 0x56, (byte) 0x80});
        // Reads are big-endian at first: bytes 0x12 0x34 give 0x1234. Byte 0x80 reads as 128
        // unsigned and -128 signed.
        assertEquals(0x1234, packet.getUShort(0));
        assertEquals(0x80, packet.getUByte(3));
        assertEquals(-128, packet.getSignedByte(3));
        packet.setLittleEndian();
        // After setLittleEndian, the bytes 12 34 56 80 read lowest first, giving 0x80563412.
        assertEquals(0x80563412L, packet.getUInt(0));
    }

    @Test
    public void formatsAndPaths() {
        // 1023 stays in bytes, while 1536 / 1024 prints as "1.5 KB".
        assertEquals("1023 bytes", Format.formatFileSize(1023));
        assertEquals("1.5 KB", Format.formatFileSize(1536));
        assertEquals("0a,ff", Format.hexFormat(new byte[]{0x0A, (byte) 0xFF}));
        assertEquals("00:1A:AB:01:02:03",
                Format.formatBtAddress(new byte[]{0, 0x1A, (byte) 0xAB, 1, 2, 3}));
        // The CAN id prints as lowercase hex with "0x", and the data bytes are comma-separated
        // like hexFormat.
        assertEquals("Id:0x1a0,Dlc:2,Data:01,ff", Format.formatCAN(0x1A0, 2, new byte[]{1, (byte) 0xFF}));
        assertEquals("1:05:07", Format.formatTime(1, 5, 7));
        // 3725000 ms is 3725 s, which is 62 minutes and 5 seconds. The minutes are not split into
        // hours.
        assertEquals("62:05", Format.formatMillis(3725000));

        Calendar calendar = Calendar.getInstance();
        // MARCH is month 2 in Calendar, but getMonth returns 3, and formatDate prints "2021-3-5"
        // without zero padding.
        calendar.set(2021, Calendar.MARCH, 5, 14, 7, 9);
        CalendarUtil cal = new CalendarUtil(calendar);
        assertEquals("03月05日 14:07", cal.getDateTime());
        assertEquals(3, cal.getMonth());
        assertEquals("2021-3-5", Format.formatDate(calendar));

        // join puts a leading slash before the parts.
        assertEquals("/mnt/a.txt", FilePath.join("mnt", "a.txt"));
        assertEquals("txt", FilePath.fileExt("a.b.txt"));
        assertEquals("a.b", FilePath.fileNameBase("/x/a.b.txt"));
        // The last segment "111" is treated as the file, so the last folder is "sdcard".
        assertEquals("sdcard", FilePath.lastFolderName("/mnt/sdcard/111"));
        // splitDir keeps "/" as the first element and drops the file name.
        assertEquals(Arrays.asList("/", "mnt", "sd"), FilePath.splitDir("/mnt/sd/a.txt"));
        assertTrue(FilePath.containsPath("/mnt", "/mnt/sd/a.txt"));

        // The FM value 10170 is divided by 100 and printed with two decimals in MHz. AM prints
        // unchanged in KHz, and an unknown band gives an empty string.
        assertEquals("101.70 MHz", FordUtil.formatHz("fm", 10170));
        assertEquals("531 KHz", FordUtil.formatHz("am", 531));
        assertEquals("", FordUtil.formatHz("tv", 1));
        // Pairs are read high byte first, and the 0,0 pair ends the text, so the 'x' after it is
        // dropped. The extra true in the next call reads the low byte first.
        assertEquals("Hi", FordUtil.unicodeBytesToString(new byte[]{0, 'H', 0, 'i', 0, 0, 0, 'x'}, 0, 8));
        assertEquals("Hi", FordUtil.unicodeBytesToString(new byte[]{'H', 0, 'i', 0}, 0, 4, true));
    }

    @Test
    public void collections() {
        List<Integer> list = Arrays.asList(1, 2);
        // Each element is followed by a comma, including the last one, inside the brackets.
        assertEquals("[1,2,]", CollectionUtil.join(list));
        assertArrayEquals(new int[]{1, 2}, CollectionUtil.toIntArray(list));
        assertTrue(CollectionUtil.contains(new int[]{4, 5}, 5));
        assertFalse(CollectionUtil.contains(new String[]{"a"}, "b"));

        // The duplicate add keeps one "a", so a single remove clears it.
        ArraySet<String> set = new ArraySet<>();
        set.add("a");
        set.add("a");
        set.remove("a");
        assertFalse(set.contains("a"));

        final List<String> events = new ArrayList<>();
        // With capacity 2: get a loads A; get b loads B; get a hits with no event and becomes most
        // recent; get c loads C and evicts b, the least recently used entry.
        KeyedLRU<String, String> lru = new KeyedLRU<>(2);
        lru.setListener(new KeyedLRU.Listener<String, String>() {
            @Override
            public String onNotFound(String key) {
                events.add("load " + key);
                return key.toUpperCase();
            }

            @Override
            public void onRemove(String key, String value) {
                events.add("evict " + key + "=" + value);
            }
        });
        assertEquals("A", lru.get("a"));
        lru.get("b");
        lru.get("a");
        lru.get("c");
        assertEquals(Arrays.asList("load a", "load b", "load c", "evict b=B"), events);
    }

    @Test
    public void codeNamesThroughKeyEventAndMessage() {
        assertEquals("Key_Home", KeyCodes.getName(KeyCodes.Key_Home));
        assertEquals(KeyCodes.Key_Vol_Up, KeyCodes.fromString("Key_Vol_Up"));
        // An unknown key code gives the string "null". An unknown broadcast gives a null
        // reference, and an unknown GPIO port gives "Unknown:" followed by the number.
        assertEquals("null", KeyCodes.getName(999));
        assertEquals("ScriptWillUnload", Broadcast.getName(1001));
        assertNull(Broadcast.getName(22));
        assertEquals("Reverse", GpioPorts.getPortName(2));
        assertEquals(114, GpioPorts.getPortByName("OutBuzzer"));
        assertEquals("Unknown:99", GpioPorts.getPortName(99));

        // the parcel types print these names through the top-level KeyCodes and Broadcast
        assertTrue(KeyEvent.makeEvent(KeyCodes.Key_Home, KeyEvent.ACTION_DOWN).toString()
                .startsWith("{code:Key_Home,action:down,"));
        // Message.obtain with a string sets int to -1 and prints the broadcast's name. An unknown
        // what of 22 prints as the number with a null string.
        assertEquals("[what:SettingsChanged,int:-1,string:general,bundle:null]",
                Message.obtain(Broadcast.SettingsChanged, "general").toString());
        assertEquals("[what:22,int:5,string:null,bundle:null]", Message.obtain(22, 5).toString());
    }

    @Test
    public void tencentNaviSendsKeyTypeAndFollowsItsState() {
        Application app = RuntimeEnvironment.getApplication();
        TencenMapSdk sdk = new TencenMapSdk();
        // init takes the application, and start sends a broadcast with KEY_TYPE 1002.
        sdk.init(app);
        sdk.start();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent start = sent.get(sent.size() - 1);
        assertEquals("WECARNAVIAUTO_STANDARD_BROADCAST_RECV", start.getAction());
        assertEquals(1002, start.getIntExtra("KEY_TYPE", 0));

        final List<Integer> events = new ArrayList<>();
        sdk.setListener2(new INaviSdk.Listener2() {
            @Override
            public void onEvent(INaviSdk s, int event) {
                events.add(event);
            }
        });
        // A KEY_TYPE 2000 broadcast with TYPE 22 is received once the main looper runs. The SDK
        // then reports listener event 4 and counts navigation as running.
        app.sendBroadcast(new Intent("WECARNAVIAUTO_STANDARD_BROADCAST_SEND")
                .putExtra("KEY_TYPE", 2000).putExtra("TYPE", 22));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(sdk.isNaviRunning());
        assertEquals(Arrays.asList(4), events);
        // destroy ends the SDK at the close of the test.
        sdk.destroy();
    }

    @Test
    public void systemPropertiesAndLogFallBack() throws Exception {
        // An absent property returns the given default "d".
        assertEquals("d", SystemProperties.get("galmero.test.absent", "d"));
        // getBooleanMethod is a static field, so it is restored in finally, and other tests still
        // use the real method.
        Method getBoolean = SystemProperties.getBooleanMethod;
        SystemProperties.getBooleanMethod = null;
        try {
            // without its own method getBoolean gives the default
            assertTrue(SystemProperties.getBoolean("galmero.test.absent", true));
        } finally {
            SystemProperties.getBooleanMethod = getBoolean;
        }

        Throwable cause = new IllegalStateException("boom");
        // LOGE passes the message and the same throwable object to the log under the given tag.
        LogUtil.LOGE("GalmeroLogTest", "failed", cause);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("GalmeroLogTest").get(0);
        assertEquals("failed", item.msg);
        assertSame(cause, item.throwable);
    }
}
