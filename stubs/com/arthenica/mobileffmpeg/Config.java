// Replacement for mobile-ffmpeg's native core (not served here): it hands each command to Debian's
// ffmpeg program with the same arguments, gives the time= of its progress lines to the statistics
// callback in milliseconds, and returns ffmpeg's exit code, or 255 for a cancelled command.
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Config {
    private static final int RETURN_CODE_CANCEL = 255;
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2})\\.(\\d{2})");

    private static volatile StatisticsCallback statisticsCallback;
    private static Process running;
    private static boolean cancelled;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /**
     * Unlike mobile-ffmpeg, whose native call runs ffmpeg inside the app's own process, this
     * starts a separate ffmpeg program with its input read from /dev/null. If that program cannot
     * start, the error message goes to the last output and the call returns 1.
     */
    public static int nativeExecute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        Process process;
        synchronized (Config.class) {
            cancelled = false;
            try {
                process = new ProcessBuilder(command).redirectErrorStream(true)
                        .redirectInput(new File("/dev/null")).start();
            } catch (IOException e) {
                FFmpeg.lastCommandOutput.append(e.getMessage());
                return 1;
            }
            running = process;
        }
        try {
            readOutput(process.getInputStream());
            int code = process.waitFor();
            synchronized (Config.class) {
                running = null;
                return cancelled ? RETURN_CODE_CANCEL : code;
            }
        } catch (IOException | InterruptedException e) {
            process.destroy();
            return RETURN_CODE_CANCEL;
        }
    }

    static synchronized void cancel() {
        if (running != null) {
            cancelled = true;
            running.destroyForcibly();
        }
    }

    /** Reads ffmpeg's output, whose progress lines end in a carriage return, line by line. */
    private static void readOutput(InputStream output) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = output.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            String text = new String(line.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            line.setLength(0);
            FFmpeg.lastCommandOutput.append(text).append('\n');
            Matcher time = TIME.matcher(text);
            StatisticsCallback callback = statisticsCallback;
            if (time.find() && callback != null) {
                callback.apply(new Statistics(((Integer.parseInt(time.group(1)) * 60
                        + Integer.parseInt(time.group(2))) * 60
                        + Integer.parseInt(time.group(3))) * 1000
                        + Integer.parseInt(time.group(4)) * 10));
            }
        }
    }
}
