// Part of the mobile-ffmpeg replacement (not served here): one progress report of a running command.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    /** Position that the command has reached in its output, in milliseconds. */
    public int getTime() {
        return time;
    }
}
