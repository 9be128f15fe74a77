/*
 * Tests the path from the start screen through the video grid to the player. It also tests the
 * player's share and WhatsApp buttons, which copy the raw video into a folder on external storage
 * and offer it by a content URI. openVideoList and pick each click through one screen and build
 * the next activity from the intent that click started, so every test walks the app's own
 * navigation. AdSplitTest reuses openVideoList.
 */
package com.lorvanix.bollywoodvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorvanix.standin.AdServicesStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        AdServicesStandIn.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static PFPE_MainActivity openVideoList() {
        PFPE_StartActivity start = StartScreenTest.start();
        start.findViewById(R.id.btnStart).performClick();
        return Robolectric.buildActivity(PFPE_MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    static PFPE_PlayVideoActivity pick(PFPE_MainActivity list, int position) {
        GridView grid = list.findViewById(R.id.gridView);
        // A real row view is passed as the clicked view, though the app's listener reads only the
        // position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return Robolectric.buildActivity(PFPE_PlayVideoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    static byte[] bytes(InputStream in) throws Exception {
        // The stream is closed even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void videoListShowsEachBundledVideoByName() {
        GridView grid = openVideoList().findViewById(R.id.gridView);
        // Rows show file names without extension, in the order the assets folder lists them.
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.v_name);
            assertEquals(i == 0 ? "happy_diwali" : "video_two", name.getText().toString());
        }
    }

    @Test
    public void pickedVideoPlaysLoopingUntilClosed() {
        PFPE_PlayVideoActivity player = pick(openVideoList(), 1);
        assertEquals("video_two", PFPE_MainActivity.vdoName);
        VideoView video = player.findViewById(R.id.video);
        // The player plays the raw resource named by vdoName, here R.raw.video_two.
        assertEquals("android.resource://" + StartScreenTest.APP + "/" + R.raw.video_two, shadowOf(video).getVideoURIString());
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Fires the player's prepared listener by hand with a fresh MediaPlayer, then checks that
        // the listener turned looping on.
        shadowOf(video).getOnPreparedListener().onPrepared(mediaPlayer);
        assertTrue(mediaPlayer.isLooping());
        player.findViewById(R.id.close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareCopiesTheVideoAndOffersItsUri() throws Exception {
        PFPE_PlayVideoActivity player = pick(openVideoList(), 1);
        player.findViewById(R.id.share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        byte[] raw = bytes(player.getResources().openRawResource(R.raw.video_two));
        // The copy is named vdoName plus .mp4, in the folder Bollywood Video Status on external
        // storage.
        File copy = new File(Environment.getExternalStorageDirectory(), "Bollywood Video Status/video_two.mp4");
        assertArrayEquals(raw, Files.readAllBytes(copy.toPath()));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must read back the same bytes through the content resolver.
        assertArrayEquals(raw, bytes(player.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void shareAndWhatsappOfferNothingWhenTheCopyFails() throws Exception {
        PFPE_PlayVideoActivity player = pick(openVideoList(), 1);
        // a plain file where the app's folder would be: the copy cannot be written
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Bollywood Video Status").createNewFile());
        // Drops activities already queued, so the null below shows that neither click started one.
        shadowOf(player).clearNextStartedActivities();
        player.findViewById(R.id.share).performClick();
        player.findViewById(R.id.Whatsapp).performClick();
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void whatsappGetsTheSameFileWithReadPermission() {
        PFPE_PlayVideoActivity player = pick(openVideoList(), 0);
        player.findViewById(R.id.Whatsapp).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Aimed at the WhatsApp package directly, with read access to the URI granted.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File copy = new File(Environment.getExternalStorageDirectory(), "Bollywood Video Status/happy_diwali.mp4");
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus .provider, and the path is the copy's absolute
        // path.
        assertEquals("com.lorvanix.bollywoodvideostatus.provider", uri.getAuthority());
        assertEquals(copy.getAbsolutePath(), uri.getPath());
    }
}
