package com.pridebex.videocompress;

import app.ui.ConversionMath;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The time arithmetic of the audio player. */
public class ConversionMathTest {
    private final ConversionMath math = new ConversionMath();

    @Test
    public void durationsAndSeekPositions() {
        assertEquals("0:09", math.formatDuration(9999));
        assertEquals("1:10", math.formatDuration(70000));
        assertEquals("1:2:05", math.formatDuration(3725000));
        // Seek targets are whole seconds of the duration.
        assertEquals(30000, math.computeScaledSize(5000, 61500));
        assertEquals(61000, math.computeScaledSize(10000, 61999));
        assertEquals(2500, math.computeRatioPercent(15000, 60000));
        // Before a duration is known the bar stays at its start.
        assertEquals(0, math.computeRatioPercent(0, 0));
    }
}
