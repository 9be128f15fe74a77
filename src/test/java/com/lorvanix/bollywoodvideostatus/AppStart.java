/*
 * Unlike the other tests it keeps the normal AsyncTask executor, so the app list is fetched off
 * the test thread and the grid's adapter has to be waited for.
 */
package com.lorvanix.bollywoodvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorvanix.standin.AdServicesStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app as Android would, under Robolectric, with the ad services' stand-in, and prints what the start
// screen shows. It checks nothing, so it stays out of the default test run (see README).
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AdServicesStandIn.start();
        PFPE_StartActivity activity = Robolectric.buildActivity(PFPE_StartActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.HorizontalListView);
        // Waits at most 100 rounds of 100 ms, about 10 s. Each round idles the main looper so a
        // finished fetch can set the adapter; after the last round the screen is printed with
        // none.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder screen = new StringBuilder("\n== " + activity.getString(R.string.app_name) + " ==\n");
        // Buttons are printed by their content descriptions.
        screen.append("[").append(activity.findViewById(R.id.btnStart).getContentDescription()).append("] [")
                .append(activity.findViewById(R.id.btnRateApp).getContentDescription()).append("] [")
                .append(activity.findViewById(R.id.popUpMenu).getContentDescription()).append("]\n");
        ListAdapter apps = grid.getAdapter();
        screen.append("Promoted apps:").append(apps == null ? " none" : "").append('\n');
        for (int i = 0; apps != null && i < apps.getCount(); i++) {
            // Each row is inflated fresh with no recycled view, and only its title is read.
            TextView title = apps.getView(i, null, grid).findViewById(R.id.title);
            screen.append("  ").append(title.getText()).append(" [Install]\n");
        }
        System.out.println(screen);
    }
}
