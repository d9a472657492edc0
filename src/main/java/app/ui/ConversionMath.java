package app.ui;

public class ConversionMath {
    public ConversionMath() {
    }

    /**
     * Milliseconds to m:ss, or h:m:ss from one hour up; only seconds are zero-padded, e.g. 3725000
     * gives "1:2:05".
     */
    public String formatDuration(long j) {
        String str = "";
        int i = (int) (j / 3600000);
        j %= 3600000;
        int i2 = (int) j / 60000;
        int i3 = (int) ((j % 60000) / 1000);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(i > 0 ? i + ":" : str);
        stringBuilder.append(i2);
        stringBuilder.append(":");
        if (i3 < 10) {
            str = "0";
        }
        stringBuilder.append(str);
        stringBuilder.append(i3);
        return stringBuilder.toString();
    }

    // Maps a progress value on a 0..10000 scale to a position in whole seconds, returned in milliseconds.
    public int computeScaledSize(int i, int i2) {
        // Duration is cut to whole seconds first: progress 5000 of 61500 ms gives 30000.
        int seconds = i2 / 1000;
        return (int) ((((double) i) / 10000.0d) * ((double) seconds)) * 1000;
    }

    // Ratio of j to j2 on a 0..10000 scale.
    public int computeRatioPercent(long j, long j2) {
        Double percentage = Double.valueOf(0.0d);
        // A j2 of 0 gives Infinity or NaN, which intValue turns into Integer.MAX_VALUE or 0.
        percentage = Double.valueOf((((double) j) / ((double) j2)) * 10000.0d);
        return percentage.intValue();
    }
}
