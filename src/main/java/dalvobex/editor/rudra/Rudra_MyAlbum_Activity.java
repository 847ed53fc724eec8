/*
 * Shows the .jpg files saved in the "Blurize_Editor" folder on external storage as a grid and
 * opens the tapped one full screen. On creation it makes the folder if needed, lists matching
 * files, and fills three collections in the same order: myList feeds the grid, while
 * FilePathStrings and FileNameStrings go as extras with the tapped position. As on the home
 * screen, a tap sets pos and ad_code, then either shows a loaded interstitial, whose close
 * listener opens the viewer, or opens the viewer at once. Destroying the screen deletes the app's
 * cache directory.
 */
package dalvobex.editor.rudra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class Rudra_MyAlbum_Activity extends Activity {

    GridView grid;
    List<String> myList;
    /**
     * Both arrays stay null when storage isn't mounted; the grid is then empty, so no tap can pass
     * them on.
     */
    private String[] FilePathStrings;
    private String[] FileNameStrings;
    private File[] listFile;
    MyAlbum_Adapter adapter;
    File file;
    /**
     * pos is stored before show() because the close listener runs later and needs the tapped
     * index.
     */
    int pos, ad_code;

    LinearLayout ll_back;
    RelativeLayout layout;

    InterstitialAd mInterstitialAd;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rudra_myalbum_activity);

        ll_back = findViewById(R.id.ll_back);

        AdRequest adRequest = new AdRequest.Builder().build();
        layout = findViewById(R.id.adView);
        mInterstitialAd = new InterstitialAd(this);

        // When offline, the banner is hidden and the interstitial never loads, so taps open the
        // viewer directly.
        if (isOnline()) {
            if (RudraConst.isActive_adMob) {
                try {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(RudraConst.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                    mInterstitialAd.setAdUnitId(RudraConst.INTRESTITIAL_AD_PUB_ID);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // Only code 1 is used here; any close reloads the ad.
                            if (ad_code == 1) {
                                Intent intent = new Intent(Rudra_MyAlbum_Activity.this, Rudra_MyAlbum_Fullimageview_Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("filepath", FilePathStrings);
                                intent.putExtra("position", pos);
                                intent.putExtra("name", FileNameStrings);
                                startActivity(intent);
                            }
                            requestNewInterstitial();
                        }
                    });
                    requestNewInterstitial();

                } catch (Exception e) {
                }
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        myList = new ArrayList<>();

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "Blurize_Editor");
            // mkdirs creates the folder on first use. Its result is not checked, and the
            // isDirectory test below decides whether anything is listed.
            file.mkdirs();
        } else {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles(new FilenameFilter() {

                public boolean accept(File dir, String name) {
                    // The match is case-sensitive and can fall anywhere in the name: "a.jpg.tmp"
                    // is listed, but "b.JPG" is not.
                    return name.contains(".jpg");
                }
            });
            // listFiles returns null when the folder can't be read
            if (listFile == null) {
                listFile = new File[0];
            }
            // All three collections follow the order returned by listFiles, so a grid position
            // indexes the matching path and name.
            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];
            for (int i = 0; i < listFile.length; i++) {
                FileNameStrings[i] = listFile[i].getName();
                FilePathStrings[i] = listFile[i].getAbsolutePath();

                myList.add(listFile[i].getAbsolutePath());

            }
        }
        grid = findViewById(R.id.grv_display);

        adapter = new MyAlbum_Adapter(Rudra_MyAlbum_Activity.this,
                R.layout.myalbum_gridadpater, myList);

        adapter.notifyDataSetChanged();
        grid.setAdapter(adapter);
        grid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The same position is used as an index into FilePathStrings and FileNameStrings
                // by the viewer.
                pos = position;
                ad_code = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(Rudra_MyAlbum_Activity.this, Rudra_MyAlbum_Fullimageview_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("filepath", FilePathStrings);
                    intent.putExtra("position", pos);
                    intent.putExtra("name", FileNameStrings);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from cache cleanup is printed and does not stop the destroy.
            trimCache(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the whole cache directory, including the directory itself, and ignores any failure.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Works depth-first and stops at the first child that fails to delete, returning false and
     * leaving that child's remaining siblings in place. For a plain file, it returns the result of
     * deleting it.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }

        // After its children are gone, the now-empty directory (or the plain file) is deleted.
        return dir.delete();
    }

    @Override
    public void onBackPressed() {


        finish();

        super.onBackPressed();
    }


    /**
     * As on the home screen, the ad is loaded once at setup and again after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Returns true while the active network is connected or connecting, and false when there is no
     * active network.
     */
    public boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

}
