/*
 * Builds the start screen: a full-screen portrait window with Start, Rate and menu buttons, plus a
 * grid of promoted apps when the device is online. On a process's first entry, the grid is filled
 * by the GetImageBannerIcon background task. It writes the promoted package ids and names into
 * static lists on PFPE_Icon_Utils and attaches a SimpleAdapter when it finishes. Later entries see
 * PFPE_Icon_Utils.load already set and attach the adapter straight away over the same static
 * lists. initImageLoader must run before any SimpleAdapter cell is drawn, because getView uses
 * imgLoader.
 */
package com.lorvanix.bollywoodvideostatus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lorvanix.addicon.PFPE_AppStatusBanner;
import com.lorvanix.addicon.PFPE_ConstantsBanner;
import com.lorvanix.addicon.PFPE_Request_clickcounter;
import com.lorvanix.addicon.PFPE_URLsearchBanner;

import java.util.ArrayList;
import java.util.Random;

public class PFPE_StartActivity extends Activity {
    ImageLoader imgLoader;
    SimpleAdapter adapter;
    /**
     * Set by the SimpleAdapter constructor and used by its getView.
     */
    DisplayImageOptions imgoptions;
    GridView gvAdsView;

    ImageView popUpMenu;
    ImageView btnStart, btnRateApp;
    /**
     * All entries are checked by hasPermissions in onCreate; if any is missing, the whole array is
     * requested with request code 1.
     */
    String PERMISSIONS[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.FLAG_GRANT_READ_URI_PERMISSION"};
    /**
     * The order is the contract with the switch in openPopupMenu: positions 0, 1 and 2 map to
     * share, more apps and privacy policy, so reordering here needs the same change there.
     */
    String[] arr = new String[]{"Share App", "More Apps", "Privacy Policy"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this and the
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.pfpe_activity_start);

        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        btnStart = findViewById(R.id.btnStart);
        btnRateApp = findViewById(R.id.btnRateApp);
        popUpMenu = findViewById(R.id.popUpMenu);
        gvAdsView = findViewById(R.id.HorizontalListView);

        // When offline, the image loader is never initialised and no adapter is set, so the grid
        // stays empty and only a toast is shown.
        final PFPE_AppStatusBanner statusBanner = PFPE_AppStatusBanner.getInstance(this);
        if (statusBanner.isOnline(PFPE_StartActivity.this)) {
            try {
                initImageLoader(PFPE_StartActivity.this);
                // The flag is process-wide: true means the promo list has already been fetched or
                // a fetch has been started.
                if (PFPE_Icon_Utils.load) {
                    adapter = new SimpleAdapter();
                    gvAdsView.setAdapter(adapter);
                } else {
                    // Set before the task starts, so an activity created again while the fetch
                    // runs does not start a second one.
                    PFPE_Icon_Utils.load = true;
                    new GetImageBannerIcon().execute();
                }
            } catch (Exception e) {
            }
        } else
            Toast.makeText(PFPE_StartActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(PFPE_StartActivity.this, PFPE_MainActivity.class);
                startActivity(in);
            }
        });

        btnRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });
        popUpMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopupMenu(getApplicationContext(), popUpMenu);
            }
        });
        // Runs after findViewById, because it replaces the layout params of btnStart and
        // btnRateApp.
        setLayout();
    }

    /**
     * Returns true without checking below API 23, or when context or permissions is null.
     * Otherwise it stops at the first permission not granted and returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    public void openPopupMenu(Context mContext, ImageView popUpMenu) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pfpe_popupdialog, null);
        final ListView lstview = popupView.findViewById(R.id.listView1);

        lstview.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.pfpe_menu_list_items, R.id.textdata, arr));

        // Focusable true, together with the non-null background drawable set next, lets a touch
        // outside the popup or the back key close it.
        final PopupWindow mDropdown = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
        // Anchored to the window of the menu icon at top-right, with the vertical offset taken
        // from a dimension resource.
        mDropdown.showAtLocation(popUpMenu, Gravity.TOP | Gravity.RIGHT, 0, (int) getResources().getDimension(R.dimen.checkbox_popup_y));
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        try {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download " + getResources().getString(R.string.app_name)
                                    + " http://play.google.com/store/apps/details?id=" + getPackageName());
                            startActivity(Intent.createChooser(shareIntent, "Share Using"));
                        } catch (Exception e) {
                        }
                        // The popup is dismissed even when the share chooser throws, because the
                        // catch above swallows the error.
                        mDropdown.dismiss();
                        break;
                    case 1:
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.moreapps)));
                        startActivity(i);
                        mDropdown.dismiss();
                        break;
                    case 2:
                        Intent intentpolicy = new Intent(PFPE_StartActivity.this, PFPE_PrivacyPolicy.class);
                        startActivity(intentpolicy);
                        mDropdown.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * getPackageInfo throws when the package is not installed; any exception is treated as not
     * installed.
     */
    private boolean checkPackageExist(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            app_installed = true;
        } catch (Exception e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Lower-priority threads, one cached size per image in memory, MD5-hashed disk file names, and
     * LIFO so the most recently requested images, the ones just scrolled into view, load first.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    /**
     * Caches a cell's child views on the recycled view's tag so getView skips findViewById on
     * reuse.
     */
    class ViewHolder {
        ImageView imageView, img;
        TextView tvTitle;
        Button btndownload;
        LinearLayout ll_row;
    }

    /**
     * One cell per entry of PFPE_Icon_Utils.packArr. namearr must hold at least as many entries,
     * matched by index, or getView fails on the title lookup.
     */
    class SimpleAdapter extends BaseAdapter {
        private SimpleAdapter() {
            // Transparent placeholder while loading, memory and disk caching, and RGB_565 (2 bytes
            // per pixel instead of 4) to halve bitmap memory.
            imgoptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).
                    cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return PFPE_Icon_Utils.packArr.size();
        }

        @Override
        public Object getItem(int position) {
            return PFPE_Icon_Utils.packArr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Pick one of the frame drawables frm0..frm2 at random
            Random random = new Random();
            int number = random.nextInt(3);

            String packageName = getPackageName();
            // Looks the frame up by name, e.g. number 2 gives "<package>:drawable/frm2";
            // getIdentifier returns 0 if no such drawable exists.
            int resourceId = getResources().getIdentifier(packageName + ":drawable/frm" + number, null, null);
            Bitmap imgBitmap = BitmapFactory.decodeResource(getResources(), resourceId);

            ViewHolder holder = null;
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated only when there is no recycled view; otherwise its holder is
            // read back from the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.pfpe_online_applist, null);

                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.icon);
                holder.img = convertView.findViewById(R.id.img);
                holder.tvTitle = convertView.findViewById(R.id.title);
                holder.btndownload = convertView.findViewById(R.id.btn_install);
                holder.ll_row = convertView.findViewById(R.id.ll_row);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Icon URL is the base string resource plus the package id plus ".png", e.g. base +
            // "com.example.app" + ".png".
            String url = getResources().getString(R.string.addUrl1icon) + PFPE_Icon_Utils.packArr.get(position) + ".png";
            imgLoader.displayImage(url, holder.imageView, imgoptions);
            holder.tvTitle.setText(PFPE_Icon_Utils.namearr.get(position));
            holder.img.setImageBitmap(imgBitmap);
            // The listener is set again on every bind, because a recycled row must open the
            // package for its current position, not the one it first showed.
            holder.btndownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK opens the store in its own task.
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        marketIntent.setData(Uri.parse("market://details?id=" +
                                PFPE_Icon_Utils.packArr.get(position)));

                        // The click is reported before the store opens; any failure in either
                        // step, such as no app handling market URIs, is swallowed.
                        PFPE_Request_clickcounter counterApp = new PFPE_Request_clickcounter(PFPE_Icon_Utils.packArr.get(position),
                                getPackageName(), "icon");
                        counterApp.execute();
                        startActivity(marketIntent);
                    } catch (Exception e) {
                    }
                }
            });

            return convertView;
        }
    }

    // Loads the promoted apps, keeping only those not installed on the device
    public class GetImageBannerIcon extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the constant is set before the fetch
            // reads from PFPE_ConstantsBanner.
            PFPE_ConstantsBanner.PACKAGE_NAME = getResources().getString(R.string.packagename);
        }

        @Override
        public Boolean doInBackground(Void... param) {
            PFPE_URLsearchBanner urlSearch = new PFPE_URLsearchBanner();
            PFPE_ConstantsBanner.apppackagenamelistbanner = urlSearch.get_app_packagename_listbanner_icon();
            PFPE_ConstantsBanner.appnamelistbanner = urlSearch.get_app_packagename_listbanner();

            // Fresh lists replace the static ones, so stale entries from an earlier fetch never
            // mix with new ones.
            PFPE_Icon_Utils.namearr = new ArrayList<>();
            PFPE_Icon_Utils.packArr = new ArrayList<>();
            if (PFPE_ConstantsBanner.apppackagenamelistbanner != null) {
                // Keeps only packages not installed on this device, e.g. ids [a, b, c] with b
                // installed give packArr [a, c].
                for (int i = 0; i < PFPE_ConstantsBanner.apppackagenamelistbanner.length; i++) {
                    if (!(checkPackageExist(PFPE_ConstantsBanner.apppackagenamelistbanner[i])))
                        PFPE_Icon_Utils.packArr.add(PFPE_ConstantsBanner.apppackagenamelistbanner[i]);
                }

                // Names are filtered by the package at the same index so they stay aligned with
                // packArr: for the same example, namearr becomes [nameA, nameC]. The name array
                // must not be longer than the package array.
                for (int i = 0; i < PFPE_ConstantsBanner.appnamelistbanner.length; i++) {
                    if (!(checkPackageExist(PFPE_ConstantsBanner.apppackagenamelistbanner[i])))
                        PFPE_Icon_Utils.namearr.add(PFPE_ConstantsBanner.appnamelistbanner[i]);
                }

                // Succeeds only when at least one promoted app is not installed.
                if (PFPE_Icon_Utils.packArr.size() > 0)
                    return true;
                else
                    return false;
            } else
                return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Records the outcome. The adapter is attached only on success, so a failed or empty
            // fetch leaves the grid blank.
            PFPE_Icon_Utils.packageisLoad = result;
            if (result) {
                adapter = new SimpleAdapter();
                gvAdsView.setAdapter(adapter);
            }
        }
    }

    void setLayout()
    {
        // Sizes are scaled from a 1080x1920 reference screen, multiplying before dividing so
        // integer division loses less. For example, 720x1280 gives 720*308/1080 = 205 by
        // 1280*397/1920 = 264 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 308/1080,
                getResources().getDisplayMetrics().heightPixels * 397/1920);
        params.gravity = Gravity.CENTER;
        // Raw pixels, not dp, so the gap between the two buttons looks different at different
        // densities.
        params.rightMargin = 60;
        btnStart.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 308/1080,
                getResources().getDisplayMetrics().heightPixels * 397/1920);
        params1.gravity = Gravity.CENTER;
        params1.leftMargin = 60;
        btnRateApp.setLayoutParams(params1);
    }
}
