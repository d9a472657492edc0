/*
 * Checks ConversionMath's time text and progress. 3599999 ms, just under an hour, reads "59:59",
 * and 3725000 ms, which is 1 h 2 min 5 s, reads "1:2:05" with an unpadded hour and minutes. A zero
 * duration gives a progress of 0.
 */
package com.pridebex.videocompress;

import app.ui.ConversionMath;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The time arithmetic of the audio player. */
public class ConversionMathTest {
    private final ConversionMath math = new ConversionMath();

    @Test
    public void hoursShowOnlyFromOneHourAndAnUnknownDurationKeepsTheBarAtItsStart() {
        assertEquals("59:59", math.formatDuration(3599999));
        assertEquals("1:2:05", math.formatDuration(3725000));
        assertEquals(0, math.positionToProgress(0, 0));
    }
}
