/*
 * Shows one row per file in the array with its name, its size in megabytes and a thumbnail, and
 * routes taps by file name: names starting with "audio" open music_play, and all others open
 * PlayVideo. A per-row popup menu offers delete, share and play. Delete and share also use the
 * third interstitial from AdManager, which is shown only when the getter returns non-null and the
 * ad reports it is loaded. After a confirmed delete MainActivity is started, and this adapter's
 * array is left as it was.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.videocompress.videocompress.R;
import com.pridebex.videocompress.MainActivity;
import com.pridebex.videocompress.PlayVideo;
import com.pridebex.videocompress.music_play;

import java.io.File;

/**
 * Adapter listing the saved output files.
 */

public class SavedFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must not be null, because getItemCount reads its length.
     */
    public File[] files;
    public Context context;

    public SavedFilesAdapter(Context context, File[] paths) {

        this.files = paths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.select_folder1, viewGroup, false);
        return new SavedFileHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {

        if (vh instanceof SavedFileHolder) {
            final SavedFileHolder videoHolder = (SavedFileHolder) vh;
            final File file = files[i];

            double size = file.length();

            // Same two-decimal rounding as the other adapters: 2,621,440 bytes is 2.5 MiB, which
            // gives "2.5 mb".
            double mb = size / (1024 * 1024);
            mb = mb * 100;
            size = ((double) Math.round(mb)) / 100;

            videoHolder.sizeText.setText(size + " mb");


            try {


                // Name and thumbnail sit in a try so that a load failure still leaves the row
                // usable; the drawable placeholder shows while Glide loads.
                videoHolder.nameText.setText(file.getName());

                RequestBuilder requestBuilder = Glide.with(context)
                        .asBitmap();
                requestBuilder.load(file);
                ((RequestBuilder) requestBuilder.placeholder(R.drawable.ituness)).into(videoHolder.thumbnail);

            } catch (Exception io) {
            }


            videoHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the name prefix picks the player, not the file's content; the video
                    // player also gets an "intent" extra set to true.
                    if (file.getName().startsWith("audio"))
                        context.startActivity(new Intent(context, music_play.class)
                                .putExtra("path", file.getAbsolutePath())
                                .putExtra("title", file.getName()));
                    else

                        context.startActivity(new Intent(context, PlayVideo.class)
                                .putExtra("file", file.getAbsolutePath())
                                .putExtra("intent", true));


                }
            });

            videoHolder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A new menu is built on every tap and anchored to the tapped button.
                    PopupMenu popupMenu = new PopupMenu(context, v);

                    // Setting a click listener for the menu item.
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            int itemId = menuItem.getItemId();

                            if (itemId == R.id.delete) {


                                // Nothing is deleted until the user confirms; dismissing the
                                // dialog with back or an outside tap runs neither listener.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Do you want to Delete?");
                                builder.setCancelable(true);


                                DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // User clicked yes

                                        dialog.cancel();
                                        // MainActivity is started with "ad" set to 3 after the
                                        // delete attempt, whether or not the file is gone.
                                        if (file.exists()) {
                                            file.delete();
                                        }

                                        context.startActivity(new Intent(context, MainActivity.class)
                                                .putExtra("ad", 3));

                                    }

                                };

                                builder.setPositiveButton("Yes", yesListener);

                                // add a No button to the dialog

                                DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // User clicked No
                                        dialog.cancel();

                                        // AdManager's getters are static, so getInstance() only
                                        // ensures the singleton exists; on No an ad shows only if
                                        // one is available and loaded.
                                        if (AdManager.getInstance().getInterstitialThree(context) != null)
                                            if (AdManager.getInstance().getInterstitialThree(context).isLoaded()) {


                                                AdManager.getInstance().getInterstitialThree(context).show();
                                            }

                                    }

                                };
                                builder.setNegativeButton("No", noListener);

                                // show the alert dialog

                                builder.create().show();


                            } else if (itemId == R.id.share) {
                                // The ad, when ready, is shown before the share chooser is
                                // started; the chooser opens whether or not an ad was shown.
                                if (AdManager.getInstance().getInterstitialThree(context) != null) {
                                    if (AdManager.getInstance().getInterstitialThree(context).isLoaded()) {

                                        AdManager.getInstance().getInterstitialThree(context).show();
                                    }

                                }
                                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("video/*");
                                // The file is passed as a file-scheme Uri with a generic video
                                // MIME type.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                context.startActivity(Intent.createChooser(shareIntent,
                                        "Share video using"));

                            } else if (itemId == R.id.play) {

                                // Same routing as a row tap, but each player gets "ad" set to 3
                                // and the video player gets no "intent" extra.
                                if (file.getName().startsWith("audio"))
                                    context.startActivity(new Intent(context, music_play.class)
                                            .putExtra("path", file.getAbsolutePath())
                                            .putExtra("title", file.getName()).putExtra("ad", 3));
                                else

                                    context.startActivity(new Intent(context, PlayVideo.class)
                                            .putExtra("file", file.getAbsolutePath())
                                            .putExtra("ad", 3));
                            }

                            // Returning false reports the item as not consumed; every branch has
                            // already acted by this point.
                            return false;
                        }
                    });

                    // Show the menu
                    popupMenu.inflate(R.menu.saved);
                    popupMenu.show();
                }
            });

        }
    }

    /**
     * Looks up the row's views once per holder so that binding only sets their content.
     */
    public class SavedFileHolder extends RecyclerView.ViewHolder {

        public TextView nameText, sizeText;
        public ImageView thumbnail;
        public LinearLayout layout;
        public ImageButton moreButton;

        public SavedFileHolder(View view) {

            super(view);

            this.thumbnail = view.findViewById(R.id.image);
            this.nameText = view.findViewById(R.id.name);
            this.sizeText = view.findViewById(R.id.size);
            this.layout = view.findViewById(R.id.lyt_parent);
            this.moreButton = view.findViewById(R.id.more);
        }

    }
}
