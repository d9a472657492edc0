/*
 * Binds each folder entry to a row showing its name with its item count, a thumbnail of its first
 * item and the summed size of all its files in megabytes; tapping a row opens SelectVideo with the
 * folder's item list.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.videocompress.videocompress.R;
import com.pridebex.videocompress.SelectVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listing the folders that contain videos.
 */

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TextListHolder> folders = new ArrayList<>();
    public Context context;

    public FolderAdapter(Context context, List<TextListHolder> folders) {

        this.folders = folders;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.select_folder, viewGroup, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {


        if (vh instanceof FolderHolder) {
            final FolderHolder folderHolder = (FolderHolder) vh;
            final TextListHolder folder = folders.get(i);

            try {

                // The name is set before anything that can throw, so it shows even when the rest
                // of this block fails.
                folderHolder.nameText.setText(
                        folder.name + "(" + Integer.toString(
                                folder.items.size()) + ")");


                RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                // Loads the first item as the thumbnail; an empty item list throws here, and the
                // catch then skips the size label for that row.
                requestBuilder.load(folder.items.get(0));
                requestBuilder.into(folderHolder.thumbnail);


                long size = 0;
                for (String path :
                        folder.items) {
                    // File.length() gives 0 for a missing file, so such paths add nothing to the
                    // total.
                    size += (new File(path)).length();
                }
                double resize = size;

                // Rounds bytes to two decimals of MiB: 1,500,000 bytes is 1.4305, times 100 is
                // 143.05, rounded to 143, and divided by 100 gives "1.43 mb".
                double mb = resize / (1024 * 1024);
                mb = mb * 100;
                size = Math.round(mb);


                resize = ((double) size) / 100;


                folderHolder.sizeText.setText(
                        Double.toString(
                                resize) + " mb");


            } catch (Exception io) {
            }

            folderHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The whole item list goes along as the "files" extra, with "ad" set to 1.
                    context.startActivity(new Intent(context, SelectVideo.class)
                            .putExtra("files", folder.items)
                            .putExtra("ad", 1));


                }
            });

        }
    }

    public class FolderHolder extends RecyclerView.ViewHolder {

        public TextView nameText, sizeText;
        public ImageView thumbnail;
        public LinearLayout layout;

        public FolderHolder(View view) {

            super(view);

            this.thumbnail = view.findViewById(R.id.image);
            this.nameText = view.findViewById(R.id.name);
            this.sizeText = view.findViewById(R.id.size);
            this.layout = view.findViewById(R.id.lyt_parent);
        }

    }
}
