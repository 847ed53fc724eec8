/*
 * Runs the home screen of an image editor. It asks for storage and camera permissions, shows a
 * banner and an interstitial ad when online, and offers three actions: pick a gallery image, take
 * a camera photo, or open the saved album. Each action, and each exit path, sets ad_code and shows
 * the interstitial if one is loaded. The interstitial's close listener then runs the action that
 * ad_code names and reloads the ad; if no ad is loaded, the action runs at once. A captured or
 * picked image is resolved to a file path and handed to Rudra_Image_Activity as "imagePath", while
 * a pager at the top lists entries from the Constant arrays.
 */
package dalvobex.editor.rudra;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Rudra_Main_Activity extends AppCompatActivity {

    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;

    Toolbar toolbar;
    LinearLayout ll_gallery, ll_creation, ll_camera;
    TextView txt_main2;
    RelativeLayout layout;
    /**
     * Always created, but it gets an ad unit and a load only when online and
     * RudraConst.isActive_adMob is set. In every other case isLoaded() stays false, so each button
     * takes its direct path.
     */
    InterstitialAd mInterstitialAd;

    Uri mImageUri;

    Context context;
    Activity activity;

    /**
     * ad_code is set just before show() so that onAdClosed acts on the last tapped control: 1
     * opens the gallery picker, 2 the album, 3 the camera and 4 the exit screen.
     */
    int ad_code, imageWidth, imageHeight;
    public static final String TAG = "MainActivity";

    private static final int FILE_REQUEST = 2;
    /**
     * CAMERA_REQUEST shares the value 1 with PERMISSION_REQUEST_CODE. They never collide, because
     * one is matched in onActivityResult and the other in onRequestPermissionsResult.
     */
    private static final int CAMERA_REQUEST = 1;

    public static int ACTION_REQUEST_CAMERA = 101;

    private static final int ACTION_REQUEST_GALLERY = 99;

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Holds the MediaStore row the camera writes into. It is saved under "photoUri" so the result
     * can still find the row if the activity is rebuilt while the camera app is in front.
     */
    private Uri mPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the Uri first means a recreated activity can still read or delete the row it
        // inserted before.
        if (savedInstanceState != null) {
            mPhotoUri = savedInstanceState.getParcelable("photoUri");
        }

        setContentView(R.layout.rudra_main_activity);

        toolbar = findViewById(R.id.anim_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        context = this;
        activity = this;

        imageWidth = 1000;
        imageHeight = 1000;

        // The prompt runs only on API levels above Lollipop, and it asks for both permissions
        // together when either one is missing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            if (!checkPermission()) {
                requestPermission();
            }
        }

        ll_gallery = findViewById(R.id.ll_gallery);
        ll_creation = findViewById(R.id.ll_creation);
        ll_camera = findViewById(R.id.ll_camera);

        viewPager = findViewById(R.id.myAdsPager);
        // The number of pages equals the length of Constant.adsIcon; see ViewPagerAdapter for the
        // other arrays it reads.
        viewPagerAdapter = new ViewPagerAdapter(getApplicationContext(), Constant.adsIcon);
        viewPager.setAdapter(viewPagerAdapter);

        final AdRequest adRequest = new AdRequest.Builder().build();
        layout = findViewById(R.id.adView);
        mInterstitialAd = new InterstitialAd(this);

        // When offline, the banner container is hidden and the interstitial is never loaded, so
        // every button acts directly.
        if (isOnline()) {
            if (RudraConst.isActive_adMob) {
                // Any failure during ad setup is caught and ignored. The interstitial then stays
                // unloaded, and the buttons fall back to their direct actions.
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


                            // The cases match the values set by the click handlers, onBackPressed
                            // and the home menu item; a value with no case only reloads the ad.
                            if (ad_code == 1) {
                                pickFromGallery();
                            }

                            if (ad_code == 2) {

                                Rudra_Main_Activity.this.startActivity(new Intent(Rudra_Main_Activity.this, Rudra_MyAlbum_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }

                            if (ad_code == 3) {
                                // An empty row is inserted into external images and passed as
                                // EXTRA_OUTPUT so the camera writes the full image there.
                                // onActivityResult deletes that row if the capture is cancelled.
                                mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                                Intent camintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                camintent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                                startActivityForResult(camintent, CAMERA_REQUEST);
                            }

                            if (ad_code == 4) {
                                Rudra_Main_Activity.this.startActivity(new Intent(Rudra_Main_Activity.this, Rudra_Exit_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }

                            // The ad is reloaded after every close so the next tap can show one
                            // again.
                            requestNewInterstitial();
                        }
                    });
                    requestNewInterstitial();
                } catch (Exception unused) {
                }
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        txt_main2 = findViewById(R.id.txt_main2);
        // The anchor is only rendered as link-styled text; the click listener below opens the
        // in-app policy screen.
        txt_main2.setText(Html.fromHtml("<a href='http://privacy.example/'>Privacy Policy</a>"));
        txt_main2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rudra_Main_Activity.this.startActivity(new Intent(Rudra_Main_Activity.this, Rudra_Privacy_Policy_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        });

        ll_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    pickFromGallery();
                }
            }
        });

        ll_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The direct path repeats case 3 of the close listener: it inserts a row, stores
                // its Uri in mPhotoUri and launches the capture.
                ad_code = 3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    Intent camintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camintent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    startActivityForResult(camintent, CAMERA_REQUEST);

                }


            }
        });


        ll_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ad_code = 2;
                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();


                } else {
                    Rudra_Main_Activity.this.startActivity(new Intent(Rudra_Main_Activity.this, Rudra_MyAlbum_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                }
            }
        });

        AppRater.rateNow(context);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This pairs with the restore in onCreate under the same "photoUri" key.
        outState.putParcelable("photoUri", mPhotoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture deletes the empty image row made for it; a cancelled pick does nothing.
        if (resultCode != RESULT_OK) {
            if (requestCode == CAMERA_REQUEST && mPhotoUri != null) {
                getContentResolver().delete(mPhotoUri, null, null);
            }
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST:
                // The insert made no image row, so there is no path to read back.
                if (mPhotoUri == null) {
                    Toast.makeText(context, "Unable to open the image", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Of the projected columns, only DATA (the file path on disk) is read, from the
                // single row behind mPhotoUri.
                String[] projection = new String[]{
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.ORIENTATION,
                        MediaStore.Images.ImageColumns.DATA};
                Cursor myCursor = getContentResolver()
                        .query(mPhotoUri, projection, null, null, null);
                myCursor.moveToFirst();
                String imageFilePath = myCursor.getString(myCursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                myCursor.close();

                // Unlike the gallery branch, the camera result passes no "flag" extra.
                Intent i1 = new Intent(getApplicationContext(), Rudra_Image_Activity.class);
                i1.putExtra("imagePath", imageFilePath);
                startActivity(i1);
                break;


            case ACTION_REQUEST_GALLERY:

                // getPathFromUri returns null when the picker gives no Uri or the resolver returns
                // no cursor, and that null is passed on as the "imagePath" extra.
                String imagePath = getPathFromUri(data.getData());


                Intent i = new Intent(this, Rudra_Image_Activity.class);
                i.putExtra("imagePath", imagePath);
                i.putExtra("flag", "H");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(i);
                break;


        }
    }

    /**
     * The pick result comes back under ACTION_REQUEST_GALLERY (99) and is handled in
     * onActivityResult.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), ACTION_REQUEST_GALLERY);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main1, menu);
        return true;
    }

    /**
     * The default back handling runs first; the exit screen is then opened either directly or,
     * with ad_code 4, when the interstitial closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ad_code = 4;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            Rudra_Main_Activity.this.startActivity(new Intent(Rudra_Main_Activity.this, Rudra_Exit_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        switch (itemId) {

            case R.id.contact_us:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                emailIntent.setType("message/rfc822");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                // An ActivityNotFoundException from the mail chooser is caught and ignored, and
                // the item still counts as handled.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;

            case R.id.rate_us:
                // The store page is built from this app's own package name.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                return true;
            // The toolbar's up arrow takes the same exit path as back (ad_code 4), but without
            // calling super.onBackPressed.
            case android.R.id.home:
                ad_code = 4;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Rudra_Main_Activity.this.startActivity(new Intent(Rudra_Main_Activity.this, Rudra_Exit_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }


                return true;

            case R.id.privacy:
                Rudra_Main_Activity.this.startActivity(new Intent(Rudra_Main_Activity.this, Rudra_Privacy_Policy_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                return true;

            case R.id.share_app:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text embeds this app's package name in the store address.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous DSLR : Blur Photo Background application. Check it out: https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Rudra_Main_Activity.this.startActivity(Intent.createChooser(sendIntent, "Share with Friends"));
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Pages are built on demand from three parallel arrays indexed by position: icons from the
     * constructor, Constant.adsName and Constant.adsPAckagename. The last two must be at least as
     * long as icons.
     */
    class ViewPagerAdapter extends PagerAdapter {

        Context context;
        int[] icons;
        LayoutInflater layoutInflater;

        public ViewPagerAdapter(Context context, int[] icons) {

            this.context = context;
            this.icons = icons;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return this.icons.length;
        }

        /**
         * instantiateItem returns the page's root view as its key, so the view and the key are
         * compared by identity. The cast relies on ads_custom_tab having a RelativeLayout root.
         */
        public boolean isViewFromObject(View view, Object obj) {
            return view == ((RelativeLayout) obj);
        }

        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            // The view is inflated with attachToRoot false because PagerAdapter expects
            // instantiateItem to add the page itself, which the addView below does.
            View inflate = this.layoutInflater.inflate(R.layout.ads_custom_tab, viewGroup, false);
            ImageView imageView = inflate.findViewById(R.id.ivIcon);
            TextView textView = inflate.findViewById(R.id.tvName);


            imageView.setBackgroundResource(this.icons[position]);
            textView.setText(Constant.adsName[position]);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Because position is final, each page's click opens the store entry for its
                    // own package name.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Constant.adsPAckagename[position]));
                    Rudra_Main_Activity.this.startActivity(intent);
                }
            });


            viewGroup.addView(inflate);
            return inflate;
        }

        public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            // This removes the same root view that instantiateItem added and returned.
            viewGroup.removeView((RelativeLayout) obj);
        }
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

    /**
     * A fresh request is built for every load; it is called once at setup and again after each
     * close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns the DATA path from the first row for the given Uri, or null for a null Uri or a null
     * cursor. The finally block closes the cursor on every exit, including a throw from
     * getColumnIndexOrThrow.
     */
    private String getPathFromUri(Uri uri) {
        Cursor query = null;
        if (uri == null) {
            return null;
        }
        try {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            query = getContentResolver().query(uri, projection, null, null, null);
            if (query == null) {

                return null;
            }
            int columnIndex = query.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            query.moveToFirst();
            return query.getString(columnIndex);
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    // Both permissions must be granted to skip the request
    private boolean checkPermission() {
        int storageResult = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraResult = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return storageResult == PackageManager.PERMISSION_GRANTED && cameraResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // Storage is listed before camera, and onRequestPermissionsResult relies on that order for
        // grantResults indices 0 and 1.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Index 0 is storage and index 1 is camera, matching the request order. The result
                // only shows a toast; a denial disables no button.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Permission Granted, Now you can access Write External Storage.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Permission Denied, You cannot access Write External Storage.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
