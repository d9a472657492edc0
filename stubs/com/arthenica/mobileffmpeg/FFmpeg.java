// Part of the mobile-ffmpeg replacement (not served here): the last command's return code and
// output, and cancel(), which ends the running command so that it returns 255.
package com.arthenica.mobileffmpeg;

public class FFmpeg {
    public static int lastReturnCode;
    public static StringBuffer lastCommandOutput = new StringBuffer();

    public static void cancel() {
        Config.cancel();
    }
}
