/*
 * Covers the screens used after a run: Saved lists the app folder's files, and PlayVideo and
 * music_play play them. It also covers the rating dialog that Saved shows after a finished run.
 * saved() writes each file as 1,000,000 zero bytes with a chosen modification time, so row order
 * and sizes are fixed. Rows are read through the RecyclerView's view holders, and menu items are
 * fired straight through the PopupMenu's listener. Media is faked by registering data sources with
 * ShadowMediaPlayer before a player screen starts.
 */
package com.pridebex.videocompress;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;

import app.ui.SavedFilesAdapter;

import com.videocompress.videocompress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved files, playing a video and playing an audio file. */
@RunWith(RobolectricTestRunner.class)
public class SavedTest extends AppTest {

    /**
     * The modification time decides the file's row in Saved; setLastModified's result is not
     * checked.
     */
    static File saved(String name, long modified) throws IOException {
        File file = new File(appFolder(), name);
        Files.write(file.toPath(), new byte[1000000]);
        file.setLastModified(modified);
        return file;
    }

    static SavedFilesAdapter.SavedFileHolder row(Saved screen, int position) {
        // Gives null for a position whose row has not been laid out; the three-row list here fits
        // on screen.
        return (SavedFilesAdapter.SavedFileHolder) screen.videoList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void savedListsNewestFirstAndOpensAudioAndVideoInTheirPlayers() throws Exception {
        // Modified at 1,000,000, 3,000,000 and 2,000,000 ms, so newest first gives audioA, videoC,
        // videoB, whatever order the files were created in.
        File older = saved("videoB.mp4", 1000000);
        File audio = saved("audioA.mp3", 3000000);
        File newer = saved("videoC.mp4", 2000000);
        Saved screen = start(Saved.class, new Intent());

        assertEquals(3, screen.videoList.getAdapter().getItemCount());
        assertEquals("audioA.mp3", row(screen, 0).nameText.getText().toString());
        assertEquals("videoC.mp4", row(screen, 1).nameText.getText().toString());
        assertEquals("videoB.mp4", row(screen, 2).nameText.getText().toString());
        // 1,000,000 bytes / 1,048,576 is 0.9537 MB, shown to two places as 0.95.
        assertEquals("0.95 mb", row(screen, 2).sizeText.getText().toString());

        click(row(screen, 0).layout);
        // An mp3 row opens music_play with the absolute path and the bare file name as title.
        Intent music = nextTo(music_play.class);
        assertEquals(audio.getAbsolutePath(), music.getStringExtra("path"));
        assertEquals("audioA.mp3", music.getStringExtra("title"));
        click(row(screen, 1).layout);
        Intent play = nextTo(PlayVideo.class);
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("file"));
        assertTrue(play.getBooleanExtra("intent", false));

        // The row menu: play, share, then delete after asking.
        PopupMenu.OnMenuItemClickListener menu = menuOf(row(screen, 2));
        menu.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.play));
        play = nextTo(PlayVideo.class);
        assertEquals(older.getAbsolutePath(), play.getStringExtra("file"));
        assertEquals(3, play.getIntExtra("ad", 0));
        menu.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.share));
        // The share goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(older), share.getParcelableExtra(Intent.EXTRA_STREAM));
        menu.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.delete));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Delete?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(older.exists());
        // No keeps the file and starts no screen.
        assertNull(next());
        menu.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(older.exists());
        // After a delete Saved goes home with ad 3; its back button, below, goes home with ad 2.
        assertEquals(3, nextTo(MainActivity.class).getIntExtra("ad", 0));

        click(screen.backButton);
        assertEquals(2, nextTo(MainActivity.class).getIntExtra("ad", 0));
    }

    static PopupMenu.OnMenuItemClickListener menuOf(SavedFilesAdapter.SavedFileHolder row) {
        // Each click opens a new popup, so the listener is taken from the latest popup and the
        // items are looked up in the latest popup's menu.
        click(row.moreButton);
        return shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener();
    }

    @Test
    public void aFinishedRunAsksForARatingOnce() throws Exception {
        saved("videoA.mp4", 1000000);
        Saved screen = start(Saved.class, new Intent().putExtra("rating", true).putExtra("ad", 3));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Showing the dialog also stores "rating" as true in "prefs"; the second start at the end
        // relies on that flag.
        assertTrue(app().getSharedPreferences("prefs", 0).getBoolean("rating", false));
        AppCompatButton rateUs = rate.findViewById(R.id.exit);
        assertEquals("Rate Us", rateUs.getText().toString());

        AppCompatRatingBar stars = rate.findViewById(R.id.rating_bar);
        LinearLayout feedback = rate.findViewById(R.id.item);
        // Waits until the screen marks the dialog as shown before changing the stars.
        waitUntil(() -> Boolean.TRUE.equals(screen.ratingShown));
        assertEquals(View.GONE, feedback.getVisibility());
        // Two stars show the feedback part and keep the dialog open; five stars close it and open
        // the store page.
        stars.setRating(2);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        assertTrue(rate.isShowing());
        stars.setRating(5);
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=com.videocompress.videocompress", next().getDataString());
        click(rateUs);
        assertEquals("market://details?id=com.videocompress.videocompress", next().getDataString());

        start(Saved.class, new Intent().putExtra("rating", true));
        // The latest dialog is still the first one, so this second start showed no new dialog.
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void playVideoPlaysSharesAndGoesBackWhereItCameFrom() {
        String file = appFolder() + "/videoA.mp4";
        // "intent" marks a player opened from Saved.
        PlayVideo player = start(PlayVideo.class, new Intent().putExtra("file", file).putExtra("intent", true));
        assertEquals(file, player.outputText.getText().toString());
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard video = player.findViewById(R.id.videoplayer);
        // The player is given the file path as its url, and its fullscreen button is hidden.
        assertEquals(file, video.url);
        assertEquals(View.GONE, video.fullscreenButton.getVisibility());
        click(player.shareButton);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(file)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Opened from Saved: back to Saved; from VideoAction's play: finish; else home.
        player.onBackPressed();
        assertEquals(2, nextTo(Saved.class).getIntExtra("ad", 0));
        // "play" marks a player opened from VideoAction's play.
        PlayVideo fromAction = start(PlayVideo.class, new Intent().putExtra("file", file).putExtra("play", true));
        fromAction.onBackPressed();
        assertTrue(fromAction.isFinishing());
        assertNull(next());
        start(PlayVideo.class, new Intent().putExtra("file", file)).onBackPressed();
        nextTo(MainActivity.class);
    }

    @Test
    public void musicPlayShowsTimesSeeksAndPauses() {
        String path = appFolder() + "/audioA.mp3";
        // A 61,500 ms track with no preparation delay; the total shows 1:01 because the extra 500
        // ms is dropped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(61500, 0));
        music_play player = start(music_play.class, new Intent().putExtra("path", path).putExtra("title", "audioA.mp3"));
        assertEquals("audioA.mp3", player.titleText.getText().toString());
        assertEquals("1:01", player.totalDurationText.getText().toString());
        assertEquals("0:00", player.currentDurationText.getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());

        // Dragging to the middle seeks to whole seconds: half of 61 s.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(player.seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(player.seekBar);
        // The position is compared in whole seconds below, so a seek to 30,000 or 30,500 ms both
        // pass.
        player.seekBar.setProgress(5000);
        seek.onStopTrackingTouch(player.seekBar);
        // Runs the posted update of the current-time text.
        idle();
        assertEquals(30, player.mediaPlayer.getCurrentPosition() / 1000);
        assertEquals("0:30", player.currentDurationText.getText().toString());

        click(player.playButton);
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
        click(player.playButton);
        assertTrue(player.mediaPlayer.isPlaying());

        click(player.backButton);
        assertTrue(player.isFinishing());
    }

    @Test
    public void anAudioFileThatCannotLoadShowsASnackbar() {
        String path = appFolder() + "/audioBroken.mp3";
        // Setting this path as a data source throws the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app(), Uri.parse(path)), new IOException("unreadable"));
        // Android's player answers a duration of 0 after a failed load; Robolectric's needs media for it.
        DataSource nothing = DataSource.toDataSource("nothing");
        ShadowMediaPlayer.addMediaInfo(nothing, new ShadowMediaPlayer.MediaInfo(0, 0));
        // Every MediaPlayer created from here on also gets the "nothing" source, whose 0 ms
        // duration can be asked for after the failed load.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            try {
                shadow.setDataSource(nothing);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        music_play player = start(music_play.class, new Intent().putExtra("path", path));
        // The snackbar's text view uses the material library's id.
        TextView message = player.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Cannot load audio file", message.getText().toString());
    }
}
