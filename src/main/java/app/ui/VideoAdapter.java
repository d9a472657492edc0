/*
 * Binds one row per video path: a Glide thumbnail, the size in megabytes, the last-modified date
 * and, from MediaMetadataRetriever, the duration as hh:mm:ss along with bitrate and dimensions.
 * The metadata values are copied into final locals for the row's click listener. That listener
 * starts VideoAction with the path, the size and duration labels as they read at click time, and
 * the numeric length, bitrate, width and height; framerate is always sent as 0. Rows whose
 * metadata cannot be read still open VideoAction, with zeros for the unread values.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.videocompress.videocompress.R;
import com.pridebex.videocompress.VideoAction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter listing the videos of a folder.
 */

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as passed in; its order is the row order.
     */
    public List<String> paths = new ArrayList<>();
    public Context context;

    public VideoAdapter(Context context, List<String> paths) {

        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.select_video, viewGroup, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {

        if (vh instanceof VideoHolder) {
            final VideoHolder videoHolder = (VideoHolder) vh;
            // Each path becomes a File once per bind, and the click listener captures that File.
            final File file = new File(paths.get(i));

            long duration = 0;

            long bitrate = 0;
            int width = 0;
            int height = 0;
            // extractMetadata can return null, and parsing null throws. Values parsed before a
            // failure keep them and later ones stay 0. Bitrate is parsed before duration, so a
            // missing bitrate leaves duration, width and height at 0 as well, and the length label
            // empty, also on a row that is bound again.
            videoHolder.lengthText.setText("");
            MediaMetadataRetriever retriever = null;
            try {

                // Thumbnail, size and date are set first so they show even if the metadata reading
                // below throws.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                        .asBitmap();
                requestBuilder.load(file.getAbsolutePath());
                requestBuilder.into(videoHolder.thumbnail);

                // Rounded to two decimals of MiB, for example 1,048,576 bytes gives "1.0 mb".
                double size = file.length();

                double mb = size / (1024 * 1024);
                mb = mb * 100;
                size = ((double) Math.round(mb)) / 100;

                videoHolder.sizeText.setText(size + " mb");

                Date lastmode = new Date(file.lastModified());

                // A new formatter is made on each bind; it uses the device's default locale and
                // time zone.
                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                videoHolder.dateText.setText(date.format(lastmode));


                // Assigned inside the try so the finally can release it whenever it was created,
                // including after a parse failure.
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(context, Uri.fromFile(file));
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                bitrate = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                duration = Long.parseLong(time);
                width = Integer.parseInt(retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                // Minutes and seconds are taken within the larger unit: 3,725,000 ms gives 1 hour,
                // 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as "01:02:05".
                String s = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(duration),
                        TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(
                                TimeUnit.MILLISECONDS.toHours(duration)),
                        TimeUnit.MILLISECONDS.toSeconds(duration)
                                - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(duration)));
                videoHolder.lengthText.setText(s);

            } catch (Exception io) {

                // Failures are only logged; the row keeps whatever labels were set before the
                // throw.
                io.printStackTrace();
            } finally {
                try {
                    // release() can itself throw, so it is wrapped to let the bind continue.
                    if (retriever != null) retriever.release();
                } catch (Exception ignored) {
                }
            }

            // These copies are needed because the anonymous listener can capture only effectively
            // final locals.
            final long finalDuration = duration;

            final long finalBitrate = bitrate;
            final int finalWidth = width;
            final int finalHeight = height;
            videoHolder.rippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Size and duration are sent as display strings, so an unread duration arrives
                    // as an empty string alongside a length of 0.
                    context.startActivity(new Intent(context, VideoAction.class)
                            .putExtra("file", file.getAbsolutePath())
                            .putExtra("size", videoHolder.sizeText.getText().toString())
                            .putExtra("duration",
                                    videoHolder.lengthText.getText().toString())
                            .putExtra("length", finalDuration)
                            .putExtra("framerate", 0)
                            .putExtra("bitrate", finalBitrate).putExtra("width", finalWidth)
                            .putExtra("height", finalHeight));
                }
            });


        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder {

        public TextView lengthText, dateText;
        public TextView sizeText;
        public ImageView thumbnail;
        public MaterialRippleLayout rippleLayout;

        public VideoHolder(View view) {

            super(view);

            this.thumbnail = view.findViewById(R.id.image);
            this.lengthText = view.findViewById(R.id.length);
            this.dateText = view.findViewById(R.id.date);
            this.sizeText = view.findViewById(R.id.size);
            this.rippleLayout = view.findViewById(R.id.lyt_parent);
        }


    }
}
