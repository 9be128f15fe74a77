/*
 * Grid adapter with one cell per file name in lst. Each cell shows a thumbnail decoded from the
 * assets "home/" folder and a label made from the name. Screen size is read once in the
 * constructor.
 */
package com.lorvanix.bollywoodvideostatus;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"deprecation", "HardCodedStringLiteral"})
public class PFPE_VideoAdapter extends BaseAdapter {
    Activity activity;
    int width, height, imgwidth, imgHeight;
    private List<String> lst = new ArrayList<>();
    // Static, so each new adapter replaces the inflater held for all instances.
    private static LayoutInflater inflater;

    public PFPE_VideoAdapter(Activity activity, List<String> lst) {
        this.activity = activity;
        this.lst = lst;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the file name.
        return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
     }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.pfpe_raw_vdo_grid, null);
        }
        ImageView img = v.findViewById(R.id.img);
        TextView vname = v.findViewById(R.id.v_name);
        RelativeLayout rl = v.findViewById(R.id.rl);

        imgwidth = width / 3;
        imgHeight = width + 100;

        AssetManager mngr = activity.getAssets();
        try {
            // The bitmap is decoded again on every bind. Any failure is swallowed, leaving
            // whatever a recycled view showed before.
            img.setImageBitmap(BitmapFactory.decodeStream(mngr.open("home/" + lst.get(position))));
            // The label is the text before the first ".p", e.g. "song.png" splits into "song" and
            // "ng", giving "song".
            vname.setText(lst.get(position).split("\\.p")[0]);
        } catch (Exception e) {
        }
        return v;
    }
}
