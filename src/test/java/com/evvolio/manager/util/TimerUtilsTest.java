package com.evvolio.manager.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TimerUtilsTest {

    @Test
    public void roundsDownAtTheMinuteBoundary() {
        assertEquals("00:59", TimerUtils.time2str(59999));
        assertEquals("01:00", TimerUtils.time2str(60000));
        assertEquals("20:00", TimerUtils.time2str(20 * 60000));
        assertEquals(0, TimerUtils.time2m(59999));
        assertEquals(1, TimerUtils.time2m(60000));
    }
}
