/*
 * Robolectric tests of Rudra_Main_Activity and the screens it opens. start() drops the launches
 * made during setup, so next() sees only what a test's own action launched. MediaStoreProvider,
 * registered under the media authority, answers every MediaStore lookup with the path of a JPEG
 * written in setUp, so picks and captures resolve to a decodable file. The ad classes on the test
 * classpath make the interstitial ready at once and close it as soon as it is shown.
 */
package dalvobex.editor.rudra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** The device's MediaStore, the host's part: every row's DATA column is the path in data. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so it outlives each test; setUp sets it again. A test that sets it to null makes
         * insert return null and every query row's DATA null.
         */
        static String data;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return data == null ? null : Uri.withAppendedPath(uri, "1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                // For a projection of _id and _data the row is 1 and the photo's path; any other
                // column also reads 1.
                row.add(MediaStore.Images.Media.DATA.equals(column) ? data : 1);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    File photo;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        photo = ScreensTest.writeJpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg"));
        MediaStoreProvider.data = photo.getPath();
    }

    /**
     * setup() runs create, start and resume and makes the window visible.
     */
    static Rudra_Main_Activity start() {
        Rudra_Main_Activity activity = Robolectric.buildActivity(Rudra_Main_Activity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Activity activity, Class<?> screen) {
        // Checks only the target class, not extras, and throws NullPointerException rather than
        // failing cleanly when nothing was launched.
        assertEquals(screen.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void startShowsToolbarPagerBannerLinkAndRateDialog() {
        Rudra_Main_Activity activity = start();
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(Constant.adsIcon.length, activity.viewPager.getAdapter().getCount());
        // Robolectric's default network is connected, so the banner container is shown holding one
        // child; the offline test below checks the opposite.
        assertEquals(View.VISIBLE, activity.layout.getVisibility());
        assertEquals(1, activity.layout.getChildCount());
        assertEquals("Privacy Policy", activity.txt_main2.getText().toString());

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's click runs through a handler message, so the main looper must be
        // idled before the launch is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://play.google.com/store/apps/details?id=dalvobex.editor.rudra", next(activity).getDataString());
    }

    @Test
    public void promotedTileOpensItsStorePage() {
        Rudra_Main_Activity activity = start();
        View tile = activity.viewPager.getChildAt(0);
        // The index is looked up by the name the tile displays; an unknown name gives -1, and the
        // array read below then throws.
        int index = Arrays.asList(Constant.adsName).indexOf(((TextView) tile.findViewById(R.id.tvName)).getText().toString());
        tile.findViewById(R.id.ivIcon).performClick();
        // Tiles link with https while AppRater uses http, so the two store URLs differ in scheme.
        assertEquals("https://play.google.com/store/apps/details?id=" + Constant.adsPAckagename[index], next(activity).getDataString());
    }

    @Test
    public void galleryPickOpensTheEditorThroughTheInterstitial() {
        Rudra_Main_Activity activity = start();
        assertTrue(activity.mInterstitialAd.isLoaded());
        activity.ll_gallery.performClick();
        Intent chooser = next(activity);
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Still loaded after the click: showing the ad clears it and reports it closed, so the
        // activity is expected to load a new one when the ad closes.
        assertTrue(activity.mInterstitialAd.isLoaded());

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent editor = next(activity);
        assertEquals(photo.getPath(), editor.getStringExtra("imagePath"));
        assertEquals("H", editor.getStringExtra("flag"));
        // Starting the editor with the very intent the home screen built proves that its path
        // decodes: the editor stays open and shows a bitmap.
        Rudra_Image_Activity image = Robolectric.buildActivity(Rudra_Image_Activity.class, editor).setup().get();
        assertFalse(image.isFinishing());
        assertNotNull(image.img_main.getDrawable());
    }

    @Test
    public void cameraCaptureOpensTheEditorAfterCancelOrRecreation() {
        Rudra_Main_Activity activity = start();
        activity.ll_camera.performClick();
        Intent capture = next(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // With an output uri the camera writes the file itself, so the result intent can be null,
        // as both results below send it.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(next(activity));
        // RESULT_OK with null data still opens the editor, so the photo's location must come from
        // what the activity kept when it launched the camera.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = next(activity);
        assertEquals(Rudra_Image_Activity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getPath(), editor.getStringExtra("imagePath"));

        ActivityController<Rudra_Main_Activity> controller = Robolectric.buildActivity(Rudra_Main_Activity.class).setup();
        controller.get().ll_camera.performClick();
        // recreate() builds a new instance from saved state, so the path check below proves that
        // the capture target survives recreation, not just a field.
        Rudra_Main_Activity recreated = controller.recreate().get();
        shadowOf(recreated).clearNextStartedActivities();
        // Called directly with request code 1, the code the camera result is expected to use,
        // because the new instance's shadow holds no record of the launch.
        recreated.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), next(recreated).getStringExtra("imagePath"));

        // With data cleared, insert and query both find no photo, so the capture ends in the
        // failure toast and no editor opens.
        MediaStoreProvider.data = null;
        activity.ll_camera.performClick();
        shadowOf(activity).receiveResult(next(activity), Activity.RESULT_OK, null);
        assertNull(next(activity));
        assertEquals("Unable to open the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPrivacyBackAndUpOpenTheirScreens() {
        Rudra_Main_Activity activity = start();
        // Each launch is checked right after its action, because next() reads one launch at a
        // time; menu items go through the shadow, which calls onOptionsItemSelected.
        activity.ll_creation.performClick();
        assertOpens(activity, Rudra_MyAlbum_Activity.class);
        activity.txt_main2.performClick();
        assertOpens(activity, Rudra_Privacy_Policy_Activity.class);
        shadowOf(activity).clickMenuItem(R.id.privacy);
        assertOpens(activity, Rudra_Privacy_Policy_Activity.class);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertOpens(activity, Rudra_Exit_Activity.class);
        activity.onBackPressed();
        assertOpens(activity, Rudra_Exit_Activity.class);
    }

    @Test
    public void menuContactRateAndShare() {
        Rudra_Main_Activity activity = start();
        shadowOf(activity).clickMenuItem(R.id.contact_us);
        Intent mail = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        shadowOf(activity).clickMenuItem(R.id.rate_us);
        // From the menu the store opens at once, with no dialog to confirm, unlike the start-up
        // prompt.
        assertEquals("http://play.google.com/store/apps/details?id=dalvobex.editor.rudra", next(activity).getDataString());

        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=dalvobex.editor.rudra"));
    }

    @Test
    public void permissionsAreAskedUntilBothAreGrantedAndTheAnswerShowsAToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Rudra_Main_Activity activity = start();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Granted"));
        // One denial among the answers is enough for the denied toast.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void offlineHidesTheBannerAndRunsActionsAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is how ConnectivityManager reports no connection; it is set before
        // start() because the ad setup runs while the activity starts.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Rudra_Main_Activity activity = start();
        assertEquals(View.GONE, activity.layout.getVisibility());
        assertEquals(0, activity.layout.getChildCount());
        assertFalse(activity.mInterstitialAd.isLoaded());
        activity.ll_gallery.performClick();
        // With no loaded ad, the gallery click opens the chooser straight away instead of waiting
        // for an ad to close.
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
    }
}
