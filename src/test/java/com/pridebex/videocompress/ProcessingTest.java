package com.pridebex.videocompress;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.arthenica.mobileffmpeg.FFmpeg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Processing runs the command of its type through ffmpeg and moves on. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingTest extends AppTest {

    /** Runs Processing on the intent that a screen started, waits for the next screen and gives the output. */
    static File run(Intent intent, Class<?> then) throws Exception {
        // Waits for the command's work to send the app on to the expected screen, then idles so
        // that toasts and other posted steps run before the caller checks them.
        start(Processing.class, intent);
        nextAfterWork(then);
        idle();
        // The output path comes back from the intent's "output" extra, so the intent must carry
        // one, even for a failed command.
        return new File(intent.getStringExtra("output"));
    }

    static Notification notification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives null when no notification with id 0 was posted; the failure test relies on this.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void presetCompressionSavesTheFileAndOpensSaved() throws Exception {
        grantStorage();
        File input = video(app().getExternalFilesDir(null), "clip.mp4", 2);
        // Length 1000 ms for a 2 s clip: progress past 100% is shown as 100%.
        for (boolean muted : new boolean[]{false, true}) {
            // Bitrate and length are longs and the sizes are ints, with the size keys spelled as
            // Compress reads them; the output name includes muted so the two runs do not overwrite
            // each other.
            Compress compress = start(Compress.class, new Intent().putExtra("bitrate", 400000L).putExtra("length", 1000L)
                    .putExtra("width", 160).putExtra("heigth", 120).putExtra("input", input.getPath())
                    .putExtra("output", appFolder() + "/video" + muted + ".mp4"));
            if (muted) {
                compress.findViewById(com.videocompress.videocompress.R.id.deleteAudio).performClick();
            }
            click(CompressTest.row(compress, 0, 1).layout);
            Intent processing = nextTo(Processing.class);

            Processing screen = start(Processing.class, processing);
            // The saved path is already shown when Processing starts, before the command has
            // finished.
            assertEquals("Saved Path \n" + appFolder() + "/video" + muted + ".mp4",
                    ((TextView) screen.findViewById(com.videocompress.videocompress.R.id.path)).getText().toString());
            Intent saved = nextAfterWork(Saved.class);
            assertTrue(saved.getBooleanExtra("rating", false));
            assertEquals(3, saved.getIntExtra("ad", 0));
            idle();
            assertEquals("File Saved!", ShadowToast.getTextOfLatestToast());
            assertEquals(100, screen.progressBar.getProgress());
            Notification done = notification();
            assertEquals("Finished! Click to open File", done.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("100%", done.extras.getString(Notification.EXTRA_TEXT));
            Intent open = shadowOf(done.contentIntent).getSavedIntent();
            assertEquals(PlayVideo.class.getName(), open.getComponent().getClassName());
            assertEquals(processing.getStringExtra("output"), open.getStringExtra("file"));

            File output = new File(processing.getStringExtra("output"));
            // The preset scales both sides by the same factor: 160x120 becomes 144x108, which is
            // 0.9 of each side.
            assertEquals("144,108", probe(output, "v:0", "stream=width,height").replace("\n", ","));
            // Probing the "a" selector prints nothing when the file has no audio stream, which is
            // what deleteAudio should leave.
            assertEquals(muted ? "" : "audio", probe(output, "a", "stream=codec_type"));
        }
    }

    @Test
    public void toMp3WritesAnAudioFileIntoTheAppFolder() throws Exception {
        grantStorage();
        File input = video(app().getExternalFilesDir(null), "clip.mp4", 2);
        VideoAction action = start(VideoAction.class, new Intent().putExtra("file", input.getPath()).putExtra("length", 2000L));
        click(action.toMp3Button);
        Intent processing = nextTo(Processing.class);
        assertEquals("tomp3", processing.getStringExtra("type"));
        // VideoAction got the length as the long 2000, but Processing receives it as an int; a
        // long stored under that key would make getIntExtra give 0.
        assertEquals(2000, processing.getIntExtra("length", 0));

        File mp3 = run(processing, Saved.class);
        assertEquals(appFolder(), mp3.getParentFile());
        assertTrue(mp3.getName(), mp3.getName().startsWith("audioclip-") && mp3.getName().endsWith(".mp3"));
        // Codec mp3, 44100 Hz, 2 channels.
        assertEquals("mp3\n44100\n2", probe(mp3, "a:0", "stream=codec_name,sample_rate,channels"));
        assertEquals("", probe(mp3, "v", "stream=codec_type"));
    }

    @Test
    public void fastForwardSpeedsTheVideoUpByTheChosenFactor() throws Exception {
        grantStorage();
        File input = video(app().getExternalFilesDir(null), "clip.mp4", 3);
        VideoAction action = start(VideoAction.class, new Intent().putExtra("file", input.getPath()).putExtra("length", 3000L));
        // OK on the choice the dialog opens with: 2.0x.
        click(action.fastButton);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2.0, nextTo(Processing.class).getDoubleExtra("speed", 0), 0);
        click(action.fastButton);
        AlertDialog speeds = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = speeds.getListView();
        // Selects list item 3 before OK, which the test expects to be the 3.0x speed.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        click(speeds.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent processing = nextTo(Processing.class);
        assertEquals("Fast", processing.getStringExtra("type"));
        assertEquals(3.0, processing.getDoubleExtra("speed", 0), 0);
        // The length sent on is the clip's 3000 ms divided by the 3.0 speed.
        assertEquals(1000, processing.getIntExtra("length", 0));

        File output = run(processing, Saved.class);
        assertEquals(appFolder(), output.getParentFile());
        assertTrue(output.getName(), output.getName().startsWith("videoclip-") && output.getName().endsWith(".mp4"));
        double seconds = Double.parseDouble(probe(output, "v:0", "format=duration"));
        // A 3 s clip at 3x should last about 1 s; the 0.8 to 1.3 s window leaves room for encoder
        // rounding.
        assertTrue("duration " + seconds, seconds > 0.8 && seconds < 1.3);
    }

    @Test
    public void aFailedCommandShowsErrorAndGoesHome() throws Exception {
        // The input does not exist and storage is not granted, so ffmpeg has to fail.
        run(new Intent().putExtra("type", "compress").putExtra("input", "/no/such/video.mp4")
                .putExtra("output", appFolder() + "/video.mp4").putExtra("reso", "80x60").putExtra("bitrate", "100k"), MainActivity.class);
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        // Nonzero but not 255, so this is a real failure and not the stub's cancel code.
        assertTrue(FFmpeg.lastReturnCode != 0 && FFmpeg.lastReturnCode != 255);
        assertNull(notification());
    }

    @Test
    public void backAsksAndYesCancelsTheRunningCommand() throws Exception {
        File fifo = new File(app().getExternalFilesDir(null), "never-written");
        // mkfifo must exist on the host. ffmpeg opening a FIFO for reading blocks until a writer
        // comes, and none ever does, so the command keeps running until it is cancelled.
        assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
        // The output buffer is static and shared between commands, so it is cleared here; the wait
        // below then sees only this command's output.
        FFmpeg.lastCommandOutput = new StringBuffer();
        Processing processing = start(Processing.class, new Intent().putExtra("type", "tomp3")
                .putExtra("input", fifo.getPath()).putExtra("output", appFolder() + "/audio.mp3"));
        // ffmpeg has started once it prints; it then waits for the input that never comes.
        waitUntil(() -> FFmpeg.lastCommandOutput.length() > 0);

        processing.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to cancel the process?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // No keeps the command running and starts no screen.
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(next());

        processing.onBackPressed();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Two MainActivity starts are expected: one from Yes, and one once the cancelled command's
        // work ends.
        nextTo(MainActivity.class);
        nextAfterWork(MainActivity.class);
        idle();
        assertEquals(255, FFmpeg.lastReturnCode);
        assertEquals("Cancelled!", ShadowToast.getTextOfLatestToast());
    }
}
