// Part of the mobile-ffmpeg replacement (not served here): receives the progress of a command.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
