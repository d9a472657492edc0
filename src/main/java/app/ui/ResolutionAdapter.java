/*
 * Lists one row per entry of percentages, each a scaled version of the source video. For each row
 * it derives the output resolution, a size estimate and video and audio bitrates from the stored
 * source values. Tapping a row starts Processing with those settings, the input and output paths,
 * and the muted flag read from Compress at click time.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videocompress.videocompress.R;
import com.pridebex.videocompress.Compress;
import com.pridebex.videocompress.Processing;

/**
 * Adapter listing the resize options for a video.
 */

public class ResolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Whole-number percents of the source dimensions, for example 50 for half size; one row is
     * shown per entry.
     */
    public int[] percentages;
    public Context context;
    public Long bitrate;
    public Long duration;
    public String outputPath;
    public String inputPath;


    public Integer width;
    public Integer height;
    public int audioBitrate;


    public ResolutionAdapter(Context context, int[] percentages, Long bitrate, Long duration,
                             String outputPath, String inputPath, int width, int height,
                             int audioBitrate) {

        this.percentages = percentages;
        this.context = context;


        this.bitrate = bitrate;
        this.duration = duration;
        this.outputPath = outputPath;
        this.inputPath = inputPath;

        this.width = width;
        this.height = height;

        this.audioBitrate = audioBitrate;

    }

    @Override
    public int getItemCount() {
        return percentages.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.video_resize,
                viewGroup,
                false);
        return new ResolutionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {

        if (vh instanceof ResolutionHolder) {
            final ResolutionHolder videoHolder = (ResolutionHolder) vh;

            videoHolder.percentageText.setText(percentages[i] + "%");

            // Integer math truncates: 1080 at 33% is 35640 / 100 = 356.
            int height = (this.height * percentages[i]) / 100;
            int width = (this.width * percentages[i]) / 100;

            videoHolder.resolutionText.setText(width + "x" + height);


            // Example: bitrate 2,000,000 at 50% gives 100,000,000; duration 60000 is divided by 60
            // in whole numbers to 1000; the product times 0.0075 gives 750,000,000.
            long bitrate = this.bitrate * percentages[i];
            double size = (bitrate * (duration / 60)) * 0.0075;

            // With that input the chain gives 750000, then 7.5, then 750 before rounding, and the
            // division below leaves 7.5, so values keep two decimals.
            size = Math.round((float) (size * 1000 / 1000000.0) / 100000f * 100f);
            size = size / 100;

            videoHolder.sizeText.setText(size + "MB");
            // With the same numbers, 100,000,000 / 100000 gives "1000k"; an audio bitrate of 128
            // at 50% gives 64.
            final String bi = (int) (this.bitrate * percentages[i] / 100000L) + "k";
            final int audio = (audioBitrate * percentages[i]) / 100;


            videoHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The resolution extra is read back from the row's label, so it matches what
                    // the user saw.
                    context.startActivity(new Intent(context, Processing.class)
                            .putExtra("type", "compress")
                            .putExtra("output", outputPath)
                            .putExtra("input", inputPath)
                            .putExtra("length", duration.intValue())
                            .putExtra("reso", videoHolder.resolutionText.getText().toString())
                            .putExtra("bitrate", bi).putExtra("audio", audio)
                            .putExtra("ismuted", Compress.audioMuted)
                            .putExtra("ad", 1));

                }
            });


        }
    }

    public class ResolutionHolder extends RecyclerView.ViewHolder {

        public TextView resolutionText, sizeText, percentageText;

        public LinearLayout layout;


        public ResolutionHolder(View view) {

            super(view);

            percentageText = view.findViewById(R.id.percentage);
            resolutionText = view.findViewById(R.id.resolution);
            sizeText = view.findViewById(R.id.size);

            layout = view.findViewById(R.id.lyt_parent);

        }


    }
}
