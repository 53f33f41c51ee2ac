/*
 * Formats numbers, byte arrays, dates, durations and file sizes into display strings using
 * String.format or StringBuilder. formatCAN reuses hexFormat for its payload. The Calendar
 * overloads read their fields through CalendarUtil before building the text. Nothing is cached or
 * shared between calls.
 */
package com.galmero.common;

import java.util.Calendar;

public class Format {
    public static String doubleToString1(double d) {
        // String.format uses the default locale, so the decimal separator can be a comma; 3.14159
        // gives "3.1" in an English locale.
        return String.format("%1$.1f", d);
    }

    public static String doubleToString2(double d) {
        return String.format("%1$.2f", d);
    }

    public static String doubleToString3(double d) {
        return String.format("%1$.3f", d);
    }

    public static String formatBtAddress(byte[] address) {
        StringBuilder sb = new StringBuilder();
        // Reads exactly the first six bytes, so a shorter array throws
        // ArrayIndexOutOfBoundsException; %02X prints a negative byte as unsigned, so
        // {0x00,(byte)0xAB,...} starts "00:AB".
        for(int i = 0; i < 6; i++) {
            if(i != 0) {
                sb.append(":");
            }
            sb.append(String.format("%02X", address[i]));
        }
        return sb.toString();
    }

    public static String formatCAN(int id, int data_length, byte[] data) {
        StringBuilder sb = new StringBuilder(64);
        // The id is lowercase hex with no padding; for id 0x1A3, length 2 and data
        // {0x01,(byte)0xFF} the result is "Id:0x1a3,Dlc:2,Data:01,ff". data must hold at least
        // data_length bytes.
        sb.append("Id:0x").append(Integer.toHexString(id));
        sb.append(",Dlc:").append(data_length);
        String hex = hexFormat(data, 0, data_length);
        sb.append(",Data:").append(hex);
        return sb.toString();
    }

    public static String formatDate(int year, int month, int day) {
        // Fields are printed exactly as passed, with no zero padding, so a single-digit month or
        // day stays one digit.
        return String.format("%d-%d-%d", year, month, day);
    }

    public static String formatDate(int year, int month, int day, int hours, int minuter) {
        return String.format("%d-%d-%d %d:%d", year, month, day, hours, minuter);
    }

    public static String formatDate(Calendar calendar) {
        CalendarUtil calendarUtil = new CalendarUtil(calendar);
        return formatDate(calendarUtil.getYear(), calendarUtil.getMonth(), calendarUtil.getDay());
    }

    public static String formatFileSize(long file_size) {
        // Each tier divides down to its own unit, so 1536 bytes gives "1.5 KB"; anything from
        // 1024^3 up is shown in GB.
        if(file_size < 1024l) {
            return String.format("%d bytes", file_size);
        }
        if(file_size < 1024l * 1024) {
            return String.format("%1$.1f KB", 1.0F * file_size / 1024);
        }
        if(file_size < 1024l * 1024 * 1024) {
            return String.format("%1$.1f MB", 1.0F * file_size / 1024 / 1024);
        }
        return String.format("%1$.1f GB", 1.0F * file_size / 1024 / 1024 / 1024);
    }

    public static String formatMillis(int millis) {
        // Integer division drops the sub-second part, and minutes are not wrapped at 60, so
        // 3725000 ms becomes 3725 s and prints "62:05".
        millis /= 1000;
        return String.format("%02d:%02d", millis/60, millis%60);
    }

    public static String formatSystemCurrentTime(long currentTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        CalendarUtil calendarUtil = new CalendarUtil(calendar);

        return String.format("%d-%d-%d %d:%d:%d", calendarUtil.getYear(), calendarUtil.getMonth(), calendarUtil.getDay(),
                calendarUtil.getHours(), calendarUtil.getMinutes(), calendarUtil.getSecond());
    }

    public static String formatTime(int hours, int minuter, int second) {
        // The hour field is left out when it is zero or negative: (0,5,7) gives "05:07" while
        // (1,5,7) gives "1:05:07".
        if(hours <= 0) {
            return String.format("%02d:%02d", minuter, second);
        } else {
            return String.format("%d:%02d:%02d", hours, minuter, second);
        }
    }

    public static String hexFormat(byte[] data) {
        return hexFormat(data, 0, data.length);
    }

    public static String hexFormat(byte[] data, int startIndex, int num) {
        // Each byte takes two hex digits plus a comma, hence the num*3 capacity; {0x0A,(byte)0xFF}
        // gives "0a,ff", and num 0 gives an empty string.
        StringBuilder sb = new StringBuilder(num*3);
        for(int i = startIndex; i < startIndex+num; i++) {
            if(i == startIndex) {
                sb.append(String.format("%02x", data[i]));
            } else {
                sb.append(String.format(",%02x", data[i]));
            }
        }
        return sb.toString();
    }
}
