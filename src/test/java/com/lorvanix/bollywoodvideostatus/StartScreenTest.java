/*
 * Tests the start screen against AdServicesStandIn: its buttons and storage permission request,
 * the rate, share, more-apps and privacy-policy links, and the promoted-app grid filled from the
 * app list service. setUp runs AsyncTasks inline, and start then idles the main looper, so the
 * grid's adapter is set by the time a test reads it. VideoTest reuses start, and AdSplitTest
 * reuses APP.
 */
package com.lorvanix.bollywoodvideostatus;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvanix.standin.AdServicesStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * The package whose entries AdServicesStandIn looks up and whose clicks it counts.
     */
    static final String APP = "com.lorvanix.bollywoodvideostatus";

    @Before
    public void setUp() throws Exception {
        AdServicesStandIn.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A static flag survives from test to test in one JVM, so it is reset before each test.
        PFPE_Icon_Utils.load = false;
    }

    static PFPE_StartActivity start() {
        PFPE_StartActivity activity = Robolectric.buildActivity(PFPE_StartActivity.class).setup().get();
        // Runs what the setup left queued on the main looper, so the grid's adapter is in place
        // when the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<String> promotedNames(PFPE_StartActivity activity) {
        GridView grid = activity.findViewById(R.id.HorizontalListView);
        // Assumes the grid has an adapter; offline it has none, and this line throws
        // NullPointerException.
        String[] names = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title)).getText().toString();
        return Arrays.asList(names);
    }

    @Test
    public void startScreenShowsItsButtonsAndAsksForStorage() {
        PFPE_StartActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStart).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRateApp).getVisibility());
        // Checks only that both storage permissions are in the last request, in any order.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(List.of(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)));
    }

    @Test
    public void rateAppOpensTheAppsMarketPage() {
        PFPE_StartActivity activity = start();
        activity.findViewById(R.id.btnRateApp).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + APP, market.getDataString());
    }

    static Intent chooseMenuItem(PFPE_StartActivity activity, int position) {
        activity.findViewById(R.id.popUpMenu).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Also pins the menu order, so positions 0, 1 and 2 mean share, more apps and privacy
        // policy.
        assertEquals("Share App, More Apps, Privacy Policy", menu.getAdapter().getItem(0) + ", "
                + menu.getAdapter().getItem(1) + ", " + menu.getAdapter().getItem(2));
        menu.performItemClick(null, position, position);
        // Null if the item started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuSharesTheAppOpensMoreAppsAndThePrivacyPolicy() {
        PFPE_StartActivity activity = start();
        // Share goes through a chooser, so the text is read from the wrapped EXTRA_INTENT.
        Intent share = chooseMenuItem(activity, 0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download Bollywood Video Status http://play.google.com/store/apps/details?id=" + APP,
                share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(activity.getString(R.string.moreapps), chooseMenuItem(activity, 1).getDataString());

        Intent policy = chooseMenuItem(activity, 2);
        PFPE_PrivacyPolicy screen = Robolectric.buildActivity(PFPE_PrivacyPolicy.class, policy).setup().get();
        // The policy text sits as the first child of the first view in the content frame.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void promotedAppsComeFromTheAppListService() {
        // The names and their order come from the applist entry that AdServicesStandIn holds for
        // APP.
        assertEquals(List.of("Movie Quiz", "Song Lyrics", "Filmy Dialogs"), promotedNames(start()));
    }

    @Test
    public void installedPromotedAppIsDroppedWithItsName() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.songlyrics";
        // The package manager now reports Song Lyrics as installed before the screen asks for the
        // list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        PFPE_StartActivity activity = start();
        // packArr keeps the other two packages in the service's order, and the shown names drop
        // the same entry.
        assertEquals(List.of("com.example.moviequiz", "com.example.filmydialogs"), PFPE_Icon_Utils.packArr);
        assertEquals(List.of("Movie Quiz", "Filmy Dialogs"), promotedNames(activity));
    }

    @Test
    public void offlineShowsTheNoticeAndAsksNoService() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network, which the app takes as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PFPE_StartActivity activity = start();
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) activity.findViewById(R.id.HorizontalListView)).getAdapter());
    }

    @Test
    public void installOpensTheMarketPageAndCountsTheClick() {
        PFPE_StartActivity activity = start();
        GridView grid = activity.findViewById(R.id.HorizontalListView);
        // Clicks are counted in a static map that lives across tests, so the count is compared
        // with its value just before the click.
        int before = AdServicesStandIn.clicks(APP, "com.example.filmydialogs", "icon");
        // Position 2 is Filmy Dialogs, per the order asserted in
        // promotedAppsComeFromTheAppListService.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.btn_install).performClick();
        assertEquals("market://details?id=com.example.filmydialogs", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(before + 1, AdServicesStandIn.clicks(APP, "com.example.filmydialogs", "icon"));
    }
}
