/*
 * Robolectric tests of the Compress screen, which open starts with a 1920x1080 input of 120000 ms
 * at a chosen bitrate. Two tabs list sixteen preset rows each, and a third tab sets resolution and
 * bitrate with sliders. A click on a row, or on the custom compress button, starts Processing with
 * "type" set to "compress" and with extras derived from that choice. Expected sizes are worked out
 * as bitrate × percentage × 120 s ÷ 8, in decimal megabytes.
 */
package com.pridebex.videocompress;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ResolutionAdapter;

import com.videocompress.videocompress.R;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Compressing with a preset row, or with custom resolution and bitrate. */
@RunWith(RobolectricTestRunner.class)
public class CompressTest extends AppTest {

    static Compress open(long bitrate) {
        // "heigth" is spelled as the screen reads it, and the length of 120000 ms is 120 s.
        return start(Compress.class, new Intent().putExtra("bitrate", bitrate).putExtra("length", 120000L)
                .putExtra("width", 1920).putExtra("heigth", 1080)
                .putExtra("input", "/videos/in.mp4").putExtra("output", "/out/video.mp4"));
    }

    static ResolutionAdapter.ResolutionHolder row(Compress compress, int page, int position) {
        // Each tab's fragment view is taken from the pager adapter's fragment list by page index.
        View view = ((Compress.SectionsPagerAdapter) compress.viewPager.getAdapter()).mFragmentList.get(page).getView();
        RecyclerView list = view.findViewById(R.id.recycle);
        // Sixteen rows run from 95% down to 20% in steps of 5%: (95 − 20) / 5 + 1 = 16.
        assertEquals(16, list.getAdapter().getItemCount());
        // Scrolling first makes the list bind the row, since findViewHolderForAdapterPosition
        // returns only holders that are laid out.
        list.scrollToPosition(position);
        idle();
        return (ResolutionAdapter.ResolutionHolder) list.findViewHolderForAdapterPosition(position);
    }

    static String text(ResolutionAdapter.ResolutionHolder row) {
        return row.percentageText.getText() + " " + row.resolutionText.getText() + " " + row.sizeText.getText();
    }

    @Test
    public void presetRowsShowTheirSizesAndStartProcessing() {
        Compress compress = open(2000000L);
        assertEquals(3, compress.tabLayout.getTabCount());
        assertEquals("HIGH QUALITY", compress.tabLayout.getTabAt(0).getText().toString());
        assertEquals("LOW QUALITY", compress.tabLayout.getTabAt(1).getText().toString());
        assertEquals("CUSTOM", compress.tabLayout.getTabAt(2).getText().toString());
        assertEquals("/out/video.mp4", ((TextView) compress.findViewById(R.id.path)).getText().toString());

        // High quality uses the full bitrate and 48000 audio, low quality half the bitrate and 24000.
        assertEquals("95% 1824x1026 28.5MB", text(row(compress, 0, 0)));
        // Row 0 is at 95%: 1920 × 0.95 = 1824, 1080 × 0.95 = 1026, and 2000000 × 0.95 × 120 / 8 =
        // 28500000 bytes, shown as "28.5MB". Row 15 at 20% gives 384x216 and 6.0MB. The low tab
        // halves the bitrate, so its row 0 is 14.25MB.
        assertEquals("20% 384x216 6.0MB", text(row(compress, 0, 15)));
        assertEquals("95% 1824x1026 14.25MB", text(row(compress, 1, 0)));

        click(row(compress, 0, 0).layout);
        Intent processing = nextTo(Processing.class);
        assertEquals("compress", processing.getStringExtra("type"));
        assertEquals("/videos/in.mp4", processing.getStringExtra("input"));
        assertEquals("/out/video.mp4", processing.getStringExtra("output"));
        assertEquals(120000, processing.getIntExtra("length", 0));
        assertEquals("1824x1026", processing.getStringExtra("reso"));
        // The bitrate is sent in kbit/s with a "k" suffix, 1900 being 95% of 2000; the audio is
        // 95% of 48000, which is 45600.
        assertEquals("1900k", processing.getStringExtra("bitrate"));
        assertEquals(45600, processing.getIntExtra("audio", 0));
        assertFalse(processing.getBooleanExtra("ismuted", true));

        // The mute box applies to the row clicked after it.
        CheckBox mute = compress.findViewById(R.id.deleteAudio);
        mute.performClick();
        assertTrue(mute.isChecked());
        click(row(compress, 1, 10).layout);
        processing = nextTo(Processing.class);
        assertTrue(processing.getBooleanExtra("ismuted", false));
        // Row 10 of the low tab is at 45%: half of 2000k is 1000k, times 0.45 gives 450k, and
        // 24000 × 0.45 = 10800.
        assertEquals("450k", processing.getStringExtra("bitrate"));
        assertEquals(10800, processing.getIntExtra("audio", 0));

        compress.onBackPressed();
        // Back sets the static exitRequested flag as well as finishing the screen.
        assertTrue(Compress.exitRequested);
        assertTrue(compress.isFinishing());
    }

    static void drag(BubbleSeekBar bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // Touches the bar at the given fraction of its width, halfway down, as one down, move and
        // up gesture at a single point.
        float x = bar.getWidth() * fraction;
        float y = bar.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            assertTrue(bar.dispatchTouchEvent(event));
            event.recycle();
        }
        idle();
    }

    static View custom(Compress compress) {
        // Switches to the CUSTOM tab and runs the main looper so that its view exists before it is
        // read.
        compress.viewPager.setCurrentItem(2);
        idle();
        return ((Compress.SectionsPagerAdapter) compress.viewPager.getAdapter()).mFragmentList.get(2).getView();
    }

    @Test
    public void customTabScalesResolutionAndBitrateWithItsSliders() {
        View custom = custom(open(2000000L));
        TextView resolution = custom.findViewById(R.id.resolution);
        TextView bitrate = custom.findViewById(R.id.bitrate);
        TextView size = custom.findViewById(R.id.size);
        assertEquals("1920x1080", resolution.getText().toString());
        assertEquals("2000 kbit/s", bitrate.getText().toString());
        // At full values, 2000000 × 120 / 8 = 30000000 bytes, shown as "30.0MB".
        assertEquals("30.0MB", size.getText().toString());

        drag(custom.findViewById(R.id.bitratebar), 0.5f);
        assertEquals("1000 kbit/s", bitrate.getText().toString());
        // Half the bitrate halves the estimate to 15.0MB; the resolution bar then halves each
        // side, giving 960x540.
        assertEquals("15.0MB", size.getText().toString());
        drag(custom.findViewById(R.id.resolutionbar), 0.5f);
        assertEquals("960x540", resolution.getText().toString());

        click(custom.findViewById(R.id.compress));
        Intent processing = nextTo(Processing.class);
        assertEquals("compress", processing.getStringExtra("type"));
        assertEquals("960x540", processing.getStringExtra("reso"));
        assertEquals("1000k", processing.getStringExtra("bitrate"));
        // The custom path sends 24000 for audio.
        assertEquals(24000, processing.getIntExtra("audio", 0));
        assertEquals(120000, processing.getIntExtra("length", 0));
        assertEquals("/out/video.mp4", processing.getStringExtra("output"));

        // 50 Mbit/s at 50%: bitrate times percentage is past what an int holds.
        custom = custom(open(50000000L));
        drag(custom.findViewById(R.id.bitratebar), 0.5f);
        // 50000000 × 50 = 2500000000, which is above the int limit of 2147483647, yet the text
        // must read 25000, half of 50000 kbit/s.
        assertEquals("25000 kbit/s", ((TextView) custom.findViewById(R.id.bitrate)).getText().toString());
    }
}
