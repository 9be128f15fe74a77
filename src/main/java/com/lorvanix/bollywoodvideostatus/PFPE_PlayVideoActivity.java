/*
 * Plays a raw video resource in a full-screen portrait screen and offers to share it. onCreate
 * takes the resource name from the static PFPE_MainActivity.vdoName, starts looping playback and
 * wires four buttons: close and back finish the activity, while share and btnWhatsapp copy the
 * resource to external storage with DownloadFile and send it through a FileProvider URI. The file
 * field links DownloadFile to both share methods, which return early when it is null. setLayout
 * sizes three of the buttons in proportion to the screen.
 */
package com.lorvanix.bollywoodvideostatus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PFPE_PlayVideoActivity extends Activity {

    private VideoView videoView;
    Uri uri;
    File file;
    public String vdoName;
    String  path;
    ImageView btnShare,btnClose,btnWhatsapp,btnBack;
    int id;
    int height,width;

    private MediaController mediaControls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.pfpe_activity_play_video);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size in pixels; the width makes the video span the full screen while its height
        // wraps the content.
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        videoView = findViewById(R.id.video);
        vdoName = PFPE_MainActivity.vdoName;
        videoView.setLayoutParams(new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Log.e("VdoName", ""+vdoName);
        // onResume follows onCreate and calls this again, so the URI is also set each time the
        // activity comes back to the front.
        showVideo(vdoName);

        btnShare = findViewById(R.id.share);
        btnClose = findViewById(R.id.close);
        btnWhatsapp = findViewById(R.id.Whatsapp);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(videoView.isPlaying())
                {
                    videoView.pause();
                }

                shareVideo();
            }
        });

        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareWhatsapp();
            }
        });
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setLayout();

    }

    private void showVideo(String videoName)
    {
        // Looks the video up by name under res/raw; getIdentifier returns 0 when no such resource
        // exists.
        int videoId = getResources().getIdentifier(videoName, "raw", getPackageName());
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + videoId);
        videoView.setVideoURI(uri);
        Log.e("uriPath", ""+uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping can only be set here, because the MediaPlayer is handed over only once
                // it is prepared.
                mp.setLooping(true);
            }
        });
        videoView.start();
        // Created once and reused across the repeated showVideo calls made from onResume.
        if (mediaControls == null) {
            mediaControls = new MediaController(PFPE_PlayVideoActivity.this);
        }

        videoView.setMediaController(mediaControls);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

            }
        });


    }

    //================================Share Video=========================================

    private void shareVideo(){
        // Stores the resource id in the id field, which DownloadFile reads while copying, so it
        // must be set before that call.
        id = getResources().getIdentifier(vdoName, "raw", getPackageName());

        uri = Uri.parse("android.resource://" + getPackageName() + "/" + id);

        DownloadFile();
        if (file == null)
            return;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // The authority must match a provider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri videoUri = FileProvider.getUriForFile(PFPE_PlayVideoActivity.this, "com.lorvanix.bollywoodvideostatus.provider",file);
        shareIntent.setType("video/mp4");

        shareIntent.putExtra(Intent.EXTRA_STREAM,videoUri);

        startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showVideo(vdoName);
    }

    public void  DownloadFile() {
        // The target folder is named after the app_name string under the external storage root;
        // mkdir creates only this last level.
        path =  Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.app_name);
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdir();
        try {
            // Copies to <name>.mp4 and keeps the File. On IOException the field is set to null,
            // which both share methods check before building an intent.
            CopyRAWtoSDCard(id , path+ File.separator+vdoName+".mp4");
            file = new File(path + File.separator+vdoName+".mp4");
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
    }

    private void CopyRAWtoSDCard(int id, String path)
            throws IOException {
        InputStream in = getResources().openRawResource(id);
        FileOutputStream out = new FileOutputStream(path);
        file = new File(path);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the bytes just read, up to 1024.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            // Both streams are closed even if a read or write fails, and the IOException then
            // reaches DownloadFile.
            in.close();
            out.close();
        }
        //scan your file
        File yourFile = new File(path);
        // Asks the media scanner to index the copy so it appears in gallery apps; the call returns
        // without waiting for the scan.
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{yourFile.getAbsolutePath()},
                new String[]{"mp4"}, null);
    }

    public void shareWhatsapp() {

        id = getResources().getIdentifier(vdoName, "raw", getPackageName());

        uri = Uri.parse("android.resource://" + getPackageName() + "/" + id);


        DownloadFile();
        if (file == null)
            return;
        Intent share = new Intent(Intent.ACTION_SEND);

            Uri videoUri = FileProvider.getUriForFile(PFPE_PlayVideoActivity.this, "com.lorvanix.bollywoodvideostatus.provider",file);
           share.setType("video/mp4");

            share.putExtra(Intent.EXTRA_STREAM,videoUri);
            // Limits the intent to the named package and grants the receiving app read access to
            // the content URI.
            share.setPackage("com.whatsapp");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(share, "Share video"));
        }



    void setLayout(){
        // Scales from a 1080 by 1920 reference. On a 720 by 1280 screen, 230*720/1080 gives 153 px
        // wide and 225*1280/1920 gives 150 px high, with integer division truncating.
        int share_btn_width = (230 *getResources().getDisplayMetrics().widthPixels)/1080;
        int share_btn_height=(225*getResources().getDisplayMetrics().heightPixels)/1920;
        LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(share_btn_width,share_btn_height);
        linearParams.gravity=Gravity.CENTER;

        // The three buttons share one params object, so they get the same size and centred
        // gravity; btnBack keeps its layout size.
        btnWhatsapp.setLayoutParams(linearParams);
        btnShare.setLayoutParams(linearParams);
        btnClose.setLayoutParams(linearParams);

    }


}
