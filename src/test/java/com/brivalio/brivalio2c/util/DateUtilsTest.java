/*
 * Tests DateUtils' day arithmetic, measured from today's local midnight. chatFormat gives a time
 * of day for moments after midnight, the yesterday label for the 24 hours before it, and month and
 * day for anything older. A fixed afternoon on 31 January checks that getMorning's day offset
 * rolls into the next month and that getNight ends the same day at 23:59:59.
 */
package com.brivalio.brivalio2c.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The day boundaries that the conversation list and the chat rows rest on. */
public class DateUtilsTest {

    @Test
    public void chatFormatSplitsTodayYesterdayAndOlder() {
        long morning = DateUtils.getMorning(System.currentTimeMillis(), 0).getTimeInMillis();
        assertEquals(DateUtils.hhmm.format(morning + 60000), DateUtils.chatFormat(morning, morning + 60000));
        // Midnight itself counts as yesterday, not today.
        assertEquals("昨天", DateUtils.chatFormat(morning, morning));
        // The yesterday window is half-open: one millisecond after the previous midnight is still
        // yesterday, and the previous midnight itself falls to the month-day format.
        assertEquals("昨天", DateUtils.chatFormat(morning, morning - 24 * 3600 * 1000L + 1));
        assertEquals(DateUtils.mmdd.format(morning - 24 * 3600 * 1000L),
                DateUtils.chatFormat(morning, morning - 24 * 3600 * 1000L));
        long yesterday = DateUtils.getMorning(morning, -1).getTimeInMillis();
        assertEquals("昨天 00时00分", DateUtils.chatContentFormat(morning, yesterday, yesterday));
    }

    @Test
    public void morningAndNightRollAcrossMonths() {
        Calendar jan31 = Calendar.getInstance();
        jan31.set(2026, Calendar.JANUARY, 31, 15, 30, 10);
        Calendar morning = DateUtils.getMorning(jan31.getTimeInMillis(), 1);
        assertEquals(Calendar.FEBRUARY, morning.get(Calendar.MONTH));
        assertEquals(1, morning.get(Calendar.DATE));
        assertEquals(0, morning.get(Calendar.HOUR_OF_DAY));
        Calendar night = DateUtils.getNight(jan31.getTimeInMillis(), 0);
        assertEquals(31, night.get(Calendar.DATE));
        assertEquals(23, night.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, night.get(Calendar.SECOND));
    }
}
