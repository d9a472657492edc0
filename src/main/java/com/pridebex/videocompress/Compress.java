/*
 * Shows compression choices for one video whose bitrate, length, size and input/output paths
 * arrive as intent extras, laid out as three swipeable tabs. The first two tabs list fixed
 * percentage options through ResolutionAdapter: one gets the full bitrate with audio 48000, the
 * other half the bitrate with audio 24000. The custom tab lets the user pick a resolution and
 * bitrate percentage with two seekbars, shows an estimated size, and starts Processing with the
 * chosen values. Two static flags are shared: exitRequested, set when the user backs out, and
 * audioMuted, set by the delete-audio checkbox and read when the custom tab starts compression.
 */
package com.pridebex.videocompress;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.AdManager;
import app.ui.ResolutionAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.videocompress.videocompress.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;

public class Compress extends AppCompatActivity {

    /**
     * Source bitrate in bits per second, shown as bitrate / 1000 kbit/s; 0 when the extra is
     * absent.
     */
    public Long bitrate;
    public Long length;
    public String output;
    public String input;
    /**
     * Static, so the value outlives this activity instance; onCreate clears it and both back paths
     * set it.
     */
    public static boolean exitRequested;
    /**
     * Static, so CustomFragment can read it at click time without a reference to the activity.
     */
    public static Boolean audioMuted = false;
    public Integer width, height;

    public ViewPager viewPager;

    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compress);
        exitRequested = false;
        bitrate = getIntent().getLongExtra("bitrate", 0);
        length = getIntent().getLongExtra("length", 0);
        output = getIntent().getStringExtra("output");
        input = getIntent().getStringExtra("input");
        Log.e("dsfsdfsdf", input + "\n" + output);
        width = getIntent().getIntExtra("width", 0);
        // The key "heigth" is the one written into every fragment bundle below, so a rename must
        // change all of them together.
        height = getIntent().getIntExtra("heigth", 0);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // High-quality tab: full source bitrate and audio 48000.
        adapter.mFragmentList.add(CompressionListFragment.newInstance(1, bitrate, length, output, input, width, height, 48000));
        adapter.mFragmentTitleList.add("HIGH QUALITY");
        // Low-quality tab: Long division halves the bitrate and truncates, so 2000001 becomes
        // 1000000; audio is 24000.
        adapter.mFragmentList.add(CompressionListFragment.newInstance(2, bitrate / 2, length, output, input, width, height, 24000));
        adapter.mFragmentTitleList.add("LOW QUALITY");
        // Custom tab bundle is filled by hand with the same keys newInstance uses: section 3, full
        // bitrate, audio 48000.
        CustomFragment customFragment = new CustomFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", 3);
        args.putLong("bitrate", bitrate);
        args.putLong("length", length);
        args.putString("output", output);
        args.putString("input", input);
        args.putInt("width", width);
        args.putInt("heigth", height);
        args.putInt("audio", 48000);
        customFragment.setArguments(args);
        adapter.mFragmentList.add(customFragment);
        adapter.mFragmentTitleList.add("CUSTOM");
        // All three fragments and titles are added before the adapter is attached, so getCount
        // reports 3 from the start.
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab labels come from the adapter's getPageTitle, so they are the title strings added
        // above.
        tabLayout.setupWithViewPager(viewPager);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and onBackPressed do the same thing: set the flag, then finish.
                exitRequested = true;
                finish();
            }
        });
        TextView outputpath = (TextView) findViewById(R.id.path);
        outputpath.setText(output);
        // Cleared here because the static keeps its value from any earlier use of this screen.
        audioMuted = false;
        CheckBox checkBox = (CheckBox) findViewById(R.id.deleteAudio);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                audioMuted = isChecked;
            }
        });
    }


    @Override
    public void onBackPressed() {
        exitRequested = true;
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both interstitials are requested on every start, including returns to this screen.
        AdManager.getInstance().loadInterstitialOne(this);
        AdManager.getInstance().loadInterstitialTwo(this);
    }

    /**
     * Tab showing a list of fixed quality percentages, with every value taken from its arguments
     * bundle.
     */
    public static class CompressionListFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle);
            Long bitrate = getArguments().getLong("bitrate");
            Long length = getArguments().getLong("length");
            String output = getArguments().getString("output");
            String input = getArguments().getString("input");
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);
            int width = getArguments().getInt("width");
            int height = getArguments().getInt("heigth");
            int audio = getArguments().getInt("audio");
            // Sixteen percentages, 95 down to 20 in steps of 5, each passed to ResolutionAdapter
            // with the same source values.
            ResolutionAdapter resolutionAdapter = new ResolutionAdapter(getActivity(), new int[]{95, 90, 85, 80, 75, 70, 65, 60, 55, 50, 45, 40, 35, 30, 25, 20}, bitrate, length, output, input, width, height,audio);
            recyclerView.setAdapter(resolutionAdapter);
            return rootView;

        }

        /**
         * Packs the values into the arguments bundle, which the framework restores when it
         * recreates the fragment.
         */
        public static CompressionListFragment newInstance(int sectionNumber, Long bitrate, Long length, String output, String input, int width, int height,int audiorate) {
            CompressionListFragment fragment = new CompressionListFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            args.putLong("bitrate", bitrate);
            args.putLong("length", length);
            args.putString("output", output);
            args.putString("input", input);
            args.putInt("width", width);
            args.putInt("heigth", height);
            args.putInt("audio",audiorate);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static class CustomFragment extends Fragment {

        /**
         * Bitrate text passed as the "bitrate" extra, such as "2000k"; updated by the bitrate
         * seekbar.
         */
        public String bitrateLabel = "";
        public int bitrateProgress;
        /**
         * Starts at the audio argument, then the resolution seekbar scales it by the same
         * percentage as width and height.
         */
        public int audioRate=0;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.custom, container, false);
            Long bitrate = getArguments().getLong("bitrate");
            Long length = getArguments().getLong("length");
            final String output = getArguments().getString("output");
            String input = getArguments().getString("input");
            int width = getArguments().getInt("width");
            int height = getArguments().getInt("heigth");
            int audio = getArguments().getInt("audio");
            audioRate = audio;
            ImageView imageview = (ImageView) rootView.findViewById(R.id.image);
            final TextView resolution = (TextView) rootView.findViewById(R.id.resolution);
            final TextView size = (TextView) rootView.findViewById(R.id.size);
            final BubbleSeekBar resolutionProgress = (BubbleSeekBar) rootView.findViewById(R.id.resolutionbar);
            BubbleSeekBar bitrateProgress = (BubbleSeekBar) rootView.findViewById(R.id.bitratebar);
            final TextView bitrateTxt = (TextView) rootView.findViewById(R.id.bitrate);
            Button compress = rootView.findViewById(R.id.compress);
            // Glide loads the input path as a bitmap for the preview image.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(getActivity()).asBitmap();
            requestBuilder.load(input);
            requestBuilder.into(imageview);
            resolution.setText(width + "x" + height);
            bitrateTxt.setText((bitrate / 1000) + " kbit/s");
            // Label before either seekbar moves: bitrate 2000000 gives "2000k".
            bitrateLabel = (bitrate / 1000) + "k";
            // The first estimate uses 100 percent.
            size.setText(estimateSize(bitrate, length, 100));

            // Final copies captured by the resolution listener, which scales from these originals
            // on each change.
            final int finalWidth = width;
            final int finalHeight = height;
            final int finalAudio = audio;
            resolutionProgress.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

                }

                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                    Log.e("SDfsdf", "" + i);
                    // Integer percentage scaling that truncates: 1920x1080 at 33 gives 633x356,
                    // and audio 48000 becomes 15840.
                    int width = (finalWidth * i) / 100;
                    int height = (finalHeight * i) / 100;
                    audioRate = (finalAudio*i)/100;
                    resolution.setText(width + "x" + height);
                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

                }
            });

            bitrateProgress.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

                }

                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                    // The long product is cast only after dividing by 1000; bitrate 2000000 at 50
                    // gives a = 100000, and a / 100 = 1000, shown as "1000 kbit/s".
                    int a = (int) (bitrate * i / 1000);
                    bitrateLabel = (a / 100) + "k";
                    bitrateTxt.setText((a / 100) + " kbit/s");
                    // The size estimate reuses the seekbar value as its percentage.
                    size.setText(estimateSize(bitrate, length, i));
                    // Keeps the last bitrate percentage on the fragment.
                    CustomFragment.this.bitrateProgress = i;
                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

                }
            });

            compress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Length goes out as an int; "reso" is the "WxH" text on screen; audioMuted is
                    // read at click time, so the checkbox state when the button is tapped is the
                    // one sent.
                    getActivity().startActivity(new Intent(getActivity(), Processing.class).putExtra("type", "compress").putExtra("output", output).putExtra("input", input).putExtra("length", length.intValue()).putExtra("reso", resolution.getText().toString()).putExtra("bitrate", bitrateLabel).putExtra("audio",audioRate).putExtra("ismuted",audioMuted).putExtra("ad",1));
                }
            });
            return rootView;

        }

        // Estimated output size in MB for the given bitrate percentage
        public String estimateSize(Long bitrate, Long lengthMs, int percentage) {
            long scaledBitrate = bitrate * percentage;
            // lengthMs / 60 is an integer division, so lengths under 60 ms give "0.0MB".
            double bits = lengthMs / 60L * scaledBitrate;
            // Example: bitrate 2000000, 100 percent and 120000 ms give 400000000000, then 3000
            // after rounding, which returns "30.0MB".
            double rounded = Math.round((float) (bits * 0.0075 * 1000.0 / 1E06) / 100000.0F * 100.0F);
            return rounded / 100.0 + "MB";
        }
    }

    /**
     * Parallel lists: index i of mFragmentList and of mFragmentTitleList describe the same tab, so
     * callers must add to both in the same order.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from the fragment list only, so the title list needs at least as
            // many entries.
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
