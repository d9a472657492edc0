package app.ui;

public class ConversionMath {
    public ConversionMath() {
    }

    /**
     * Milliseconds to m:ss, or h:m:ss from one hour up; only seconds are zero-padded, e.g. 3725000
     * gives "1:2:05".
     */
    public String formatDuration(long millis) {
        String str = "";
        int hours = (int) (millis / 3600000);
        millis %= 3600000;
        int minutes = (int) millis / 60000;
        int seconds = (int) ((millis % 60000) / 1000);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(hours > 0 ? hours + ":" : str);
        stringBuilder.append(minutes);
        stringBuilder.append(":");
        if (seconds < 10) {
            str = "0";
        }
        stringBuilder.append(str);
        stringBuilder.append(seconds);
        return stringBuilder.toString();
    }

    // Maps a progress value on a 0..10000 scale to a position in whole seconds, returned in milliseconds.
    public int progressToPosition(int progress, int duration) {
        // Duration is cut to whole seconds first: progress 5000 of 61500 ms gives 30000.
        int seconds = duration / 1000;
        return (int) ((((double) progress) / 10000.0d) * ((double) seconds)) * 1000;
    }

    // Ratio of position to duration on a 0..10000 scale.
    public int positionToProgress(long position, long duration) {
        // A duration of 0 gives Infinity or NaN, which intValue turns into Integer.MAX_VALUE or 0.
        Double progress = Double.valueOf((((double) position) / ((double) duration)) * 10000.0d);
        return progress.intValue();
    }
}
