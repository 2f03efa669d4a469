/*
 * Checks StatsReporter's start-up level rules. A lower level is ignored and a higher one is taken,
 * and the start time is set on the first update and kept afterwards.
 */
package app.ads.sdk.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatsReporterTest {

    @Test
    public void startUpLevelsOnlyMoveForwardAndTheClockStartsOnce() {
        // Resetting the statics gives the sequence below a known starting point.
        StatsReporter.lastLevel = -1;
        StatsReporter.startTime = 0;

        StatsReporter.updateLevel(1);
        long started = StatsReporter.getStartTime();
        assertTrue(started > 0);
        StatsReporter.updateLevel(0);
        assertEquals(1, StatsReporter.lastLevel);
        StatsReporter.updateLevel(3);
        assertEquals(3, StatsReporter.lastLevel);
        assertEquals(started, StatsReporter.getStartTime());
    }
}
