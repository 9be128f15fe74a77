/*
 * Lists the videos bundled under the assets folder home in a grid and opens the player for the one
 * tapped. onCreate sets up a full-screen portrait window, starts PFPE_GetImageBanner, then fills
 * lst and hands it to PFPE_VideoAdapter. The click listener reads the same lst by position, so the
 * grid and the listener see one order.
 */
package com.lorvanix.bollywoodvideostatus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvanix.callcounterdemo.PFPE_GetImageBanner;
import com.lorvanix.callcounterdemo.PFPE_ParamCounter;
import com.lorvanix.callcounterdemo.PFPE_PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class PFPE_MainActivity extends Activity {
    /**
     * Static, so the chosen name reaches the player without an Intent extra; it is set before
     * startActivity.
     */
    public static String vdoName;
    GridView gvVideos;
    ArrayList<String> lst = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.pfpe_activity_main);

        new PFPE_GetImageBanner(this).execute();
        try {
            // On IOException lst stays empty, and so does the grid.
            lst.addAll(Arrays.asList(getAssets().list("home")));
        } catch (IOException e) {
        }

        gvVideos = findViewById(R.id.gridView);
        gvVideos.setAdapter(new PFPE_VideoAdapter(this, lst));
        gvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = lst.get(position);
                // Cuts at the last dot, so video_two.mp4 gives video_two; a name without a dot
                // makes substring throw.
                vdoName = name.substring(0, name.lastIndexOf('.'));

                // The letter counterCal returns is only logged, under the tag Variant that
                // AdSplitTest reads.
                String variant = PFPE_ParamCounter.counterCal(PFPE_PreferenceManager.getVarV1(), PFPE_PreferenceManager.getVarV2(),
                        PFPE_PreferenceManager.getVarParam1(), PFPE_PreferenceManager.getVarParam2(),
                        PFPE_PreferenceManager.getFixVariant(), 1, PFPE_PreferenceManager.getVReset());
                Log.e("Variant", variant);

                startActivity(new Intent(PFPE_MainActivity.this, PFPE_PlayVideoActivity.class));
            }
        });
    }
}
