/*
 * Robolectric tests of finding and acting on videos. The compressor screen groups MediaStore
 * videos by folder, SelectVideo lays out a folder's files in a grid, and VideoAction plays,
 * shares, deletes, converts or compresses one file. Helpers make empty files of a set size,
 * register them with the MediaStore, and attach fake metadata through
 * ShadowMediaMetadataRetriever, so sizes, durations and bitrates can be checked as exact text.
 * Each test follows the intent that a click starts, using AppTest.nextTo, and checks the extras
 * the next screen receives.
 */
package com.pridebex.videocompress;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FolderAdapter;
import app.ui.VideoAdapter;

import com.videocompress.videocompress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Video folders, a folder's videos, and the actions on one video. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTest {

    /**
     * Makes a file of exactly the given size without writing data, since setLength extends it. A
     * value of 3 gives 3 × 1024 × 1024 bytes, which the screens show as "3.0 mb". Parent folders
     * are created first.
     */
    static File file(String path, int megabytes) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
            // The 1024L makes the product a long before the multiplication, so large sizes cannot
            // overflow an int.
            data.setLength(megabytes * 1024L * 1024L);
        }
        return file;
    }

    /** Adds a video to the MediaStore, which picks its path, and writes the file there. */
    static Uri addToMediaStore(String folder, String name, long taken, int megabytes) throws Exception {
        ContentValues row = new ContentValues();
        // The trailing slash marks a relative folder. The MediaStore then chooses the full path,
        // which pathOf reads back before the file is written.
        row.put(MediaStore.Video.Media.RELATIVE_PATH, folder + "/");
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.DATE_TAKEN, taken);
        Uri uri = app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        // The file is created only after the insert, because its location is known only from the
        // row's DATA column.
        file(pathOf(uri).getPath(), megabytes);
        return uri;
    }

    static File pathOf(Uri uri) {
        // Reads the DATA column of the single matching row; moveToFirst is not checked, so the Uri
        // must still have a row.
        try (Cursor cursor = app().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(0));
        }
    }

    static void metadata(File file, String duration, String bitrate, String width, String height) {
        // Metadata is keyed by a data source made from the file's Uri, so only a retriever opened
        // on that same file sees these four values. All four are given as strings, the form in
        // which the retriever returns them.
        DataSource source = DataSource.toDataSource(app(), Uri.fromFile(file));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, bitrate);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
    }

    @Test
    public void foldersListTheMediaStoreVideosGroupedByFolderNewestFirst() throws Exception {
        // Taken times of 100, 200 and 300 order the videos. c is the newest, so it comes before a
        // within DCIM, and DCIM, whose newest video is newer than the one in Movies, is listed
        // first.
        File a = pathOf(addToMediaStore("DCIM", "a.mp4", 100, 1));
        pathOf(addToMediaStore("Movies", "b.mp4", 200, 2));
        File c = pathOf(addToMediaStore("DCIM", "c.mp4", 300, 2));

        Compressor compressor = start(Compressor.class, new Intent());
        RecyclerView list = compressor.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        FolderAdapter.FolderHolder dcim = (FolderAdapter.FolderHolder) list.findViewHolderForAdapterPosition(0);
        FolderAdapter.FolderHolder movies = (FolderAdapter.FolderHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("DCIM(2)", dcim.nameText.getText().toString());
        // A folder's size is the sum of its files: 1 MB plus 2 MB gives "3.0 mb".
        assertEquals("3.0 mb", dcim.sizeText.getText().toString());
        assertEquals("Movies(1)", movies.nameText.getText().toString());
        assertEquals("2.0 mb", movies.sizeText.getText().toString());

        click(dcim.layout);
        Intent select = nextTo(SelectVideo.class);
        assertEquals(Arrays.asList(c.getPath(), a.getPath()), select.getStringArrayListExtra("files"));
        // Opening a folder passes its paths, newest first, and asks SelectVideo for interstitial
        // one.
        assertEquals(1, select.getIntExtra("ad", 0));

        // Back goes to the home screen with ad 2.
        click(compressor.back);
        assertEquals(2, nextTo(MainActivity.class).getIntExtra("ad", 0));
    }

    @Test
    public void folderVideosShowInAThreeColumnGridAndOpenTheirActions() throws Exception {
        File dir = app().getExternalFilesDir(null);
        File a = file(dir + "/Camera/a.mp4", 3);
        File b = file(dir + "/Camera/b.mp4", 1);
        metadata(a, "3725000", "2000000", "1920", "1080");
        // b is listed three times so that four items fill one row of three and start a second row.
        SelectVideo select = start(SelectVideo.class, new Intent().putStringArrayListExtra("files",
                new ArrayList<>(Arrays.asList(a.getPath(), b.getPath(), b.getPath(), b.getPath()))));

        // Three columns; 5 px gaps (5dp at this density) split between neighbours, edges included.
        GridLayoutManager grid = (GridLayoutManager) select.videoList.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
        // Each entry is left, right, top, bottom. Neighbouring gaps add up to 5: the right of
        // column 0 plus the left of column 1 is 1 + 4, and 3 + 2 for the next pair. Only items in
        // the first row have a top gap, and every item has a bottom gap of 5.
        int[][] offsets = {{5, 1, 5, 5}, {4, 3, 5, 5}, {2, 5, 5, 5}, {5, 1, 0, 5}};
        for (int position = 0; position < 4; position++) {
            Rect out = new Rect();
            grid.calculateItemDecorationsForChild(grid.findViewByPosition(position), out);
            assertEquals(Arrays.toString(offsets[position]), Arrays.toString(new int[]{out.left, out.right, out.top, out.bottom}));
        }
        VideoAdapter.VideoHolder first = (VideoAdapter.VideoHolder) select.videoList.findViewHolderForAdapterPosition(0);
        assertEquals("3.0 mb", first.sizeText.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.lastModified())), first.dateText.getText().toString());
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, shown zero-padded as "01:02:05".
        assertEquals("01:02:05", first.lengthText.getText().toString());

        click(first.rippleLayout.getChildView());
        Intent action = nextTo(VideoAction.class);
        assertEquals(a.getPath(), action.getStringExtra("file"));
        assertEquals("3.0 mb", action.getStringExtra("size"));
        assertEquals("01:02:05", action.getStringExtra("duration"));
        // The raw metadata travels alongside the formatted text: length in milliseconds, bitrate
        // in bits per second, and the frame size as ints.
        assertEquals(3725000L, action.getLongExtra("length", 0));
        assertEquals(2000000L, action.getLongExtra("bitrate", 0));
        assertEquals(1920, action.getIntExtra("width", 0));
        assertEquals(1080, action.getIntExtra("height", 0));

        // A video without metadata keeps zeros and an empty duration.
        VideoAdapter.VideoHolder second = (VideoAdapter.VideoHolder) select.videoList.findViewHolderForAdapterPosition(1);
        click(second.rippleLayout.getChildView());
        action = nextTo(VideoAction.class);
        assertEquals("", action.getStringExtra("duration"));
        assertEquals(0L, action.getLongExtra("length", -1));

        click(select.backButton);
        // Back from a folder's grid returns to the folder list with interstitial two.
        assertEquals(2, nextTo(Compressor.class).getIntExtra("ad", 0));
    }

    @Test
    public void videoActionsPlayShareAndDeleteAfterAsking() throws Exception {
        grantStorage();
        File video = file(app().getExternalFilesDir(null) + "/clip.mp4", 1);
        VideoAction action = start(VideoAction.class, new Intent().putExtra("file", video.getPath())
                .putExtra("size", "1.0 mb").putExtra("duration", "00:00:09"));
        assertEquals("clip.mp4", action.nameText.getText().toString());
        assertEquals("1.0 mb", action.sizeText.getText().toString());
        assertEquals("00:00:09", action.durationText.getText().toString());
        // The preview player is pointed at the same path given in the "file" extra.
        assertEquals(video.getPath(), action.videoPlayer.url);

        click(action.playButton);
        Intent play = nextTo(PlayVideo.class);
        assertEquals(video.getPath(), play.getStringExtra("file"));
        assertTrue(play.getBooleanExtra("play", false));

        click(action.shareButton);
        // Sharing starts a plain ACTION_SEND, not a chooser, with the file Uri as its stream.
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(action.deleteButton);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this Video?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Declining leaves the file in place. Only the positive button deletes it, then shows a
        // toast and returns home with interstitial three.
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(video.exists());
        click(action.deleteButton);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(video.exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(3, nextTo(MainActivity.class).getIntExtra("ad", 0));
    }

    @Test
    public void aVideoSharedByAnotherAppIsReadThroughTheMediaStore() throws Exception {
        grantStorage();
        Uri shared = addToMediaStore("Movies", "trip.mp4", 100, 3);
        File video = pathOf(shared);
        metadata(video, "90000", "1500000", "1280", "720");
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, shared);
        // Checks that the manifest routes a video/mp4 share to VideoAction before the test starts
        // that screen with the content Uri.
        assertEquals(VideoAction.class.getName(), app().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        VideoAction action = start(VideoAction.class, send);

        assertEquals(video.getName(), action.nameText.getText().toString());
        assertEquals("3.0 mb", action.sizeText.getText().toString());
        // 90000 ms is 90 s, shown as "00:01:30"; the size of "3.0 mb" comes from the file's
        // length.
        assertEquals("00:01:30", action.durationText.getText().toString());

        // The metadata becomes what Compress is given.
        click(action.compressButton);
        Intent compress = nextTo(Compress.class);
        assertEquals(video.getPath(), compress.getStringExtra("input"));
        assertEquals(1500000L, compress.getLongExtra("bitrate", 0));
        assertEquals(90000L, compress.getLongExtra("length", 0));
        assertEquals(1280, compress.getIntExtra("width", 0));
        // "heigth" is the key that Compress reads, and CompressTest.open uses the same spelling.
        assertEquals(720, compress.getIntExtra("heigth", 0));
        String output = compress.getStringExtra("output");
        // The output file is placed in the app's result folder, with a name that starts with
        // "video" and ends in ".mp4"; the middle part is not checked.
        assertTrue(output, output.startsWith(appFolder().getPath() + "/video"));
        assertTrue(output, output.endsWith(".mp4"));
    }

    @Test
    public void aSharedFileUriOrAGoneRowStillOpensTheScreen() throws Exception {
        grantStorage();
        // A file Uri, as this app's own shares send, has no MediaStore row; a missing bitrate reads as 0.
        File video = file(app().getExternalFilesDir(null) + "/trip.mp4", 1);
        metadata(video, "90000", null, "1280", "720");
        VideoAction action = start(VideoAction.class, new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video)));
        assertEquals("trip.mp4", action.nameText.getText().toString());
        assertEquals("00:01:30", action.durationText.getText().toString());
        click(action.compressButton);
        Intent compress = nextTo(Compress.class);
        assertEquals(video.getPath(), compress.getStringExtra("input"));
        // The default of -1 for getLongExtra shows that the extra was put, with the value 0.
        assertEquals(0L, compress.getLongExtra("bitrate", -1));

        Uri gone = addToMediaStore("Movies", "gone.mp4", 100, 1);
        // The row is deleted so the Uri resolves to nothing; the screen still starts and leaves
        // the duration empty.
        app().getContentResolver().delete(gone, null, null);
        action = start(VideoAction.class, new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, gone));
        assertEquals("", action.durationText.getText().toString());
    }

    @Test
    public void aFileNameWithoutADotStillGivesOutputNames() throws Exception {
        // A name with no extension, "clip", must still give a name for each type of output.
        File video = file(app().getExternalFilesDir(null) + "/clip", 1);
        VideoAction action = start(VideoAction.class, new Intent().putExtra("file", video.getPath()));
        click(action.toMp3Button);
        assertTrue(nextTo(Processing.class).getStringExtra("output").endsWith(".mp3"));
        click(action.compressButton);
        // The compress output is still named "video-" plus a suffix in the app folder, even though
        // no extension can be taken from the input.
        assertTrue(nextTo(Compress.class).getStringExtra("output").startsWith(appFolder().getPath() + "/video-"));
        click(action.fastButton);
        // The fast button asks first; confirming starts Processing with a "type" of "Fast".
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Fast", nextTo(Processing.class).getStringExtra("type"));
    }
}
