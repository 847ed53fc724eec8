package dalvobex.editor.rudra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import dalvobex.editor.rudra.Sticker.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** A small checkerboard JPEG, so that a blur changes its pixels. */
    static File writeJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                bitmap.setPixel(x, y, ((x / 4 + y / 4) % 2 == 0) ? Color.BLACK : Color.WHITE);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static File album() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return new File(Environment.getExternalStorageDirectory(), "Blurize_Editor");
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Rudra_Image_Activity editor(String path) {
        return Robolectric.buildActivity(Rudra_Image_Activity.class, new Intent().putExtra("imagePath", path)).setup().get();
    }

    @Test
    public void editorBlursAndSavesIntoTheAlbum() throws IOException {
        File album = album();
        Rudra_Image_Activity editor = editor(writeJpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "in.jpg")).getPath());
        int[] before = new int[64 * 64], after = new int[64 * 64];
        shown(editor.img_main).getPixels(before, 0, 64, 0, 0, 64, 64);
        editor.findViewById(R.id.btn_blur).performClick();
        shown(editor.img_main).getPixels(after, 0, 64, 0, 0, 64, 64);
        assertFalse(Arrays.equals(before, after));

        editor.findViewById(R.id.btn_save).performClick();
        String[] saved = album.list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".jpg"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(new File(album, saved[0]).getPath()));
    }

    @Test
    public void editorClosesWithToastOnNoPathOrUnreadableFile() throws IOException {
        File text = new File(album(), "notes.jpg");
        text.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        for (String path : new String[]{null, text.getPath()}) {
            ShadowToast.reset();
            assertTrue(editor(path).isFinishing());
            assertEquals("Unable to open the image", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void albumListsJpgNamesOpensFullViewAndEmptiesCacheOnLeaving() throws IOException {
        File album = album();
        writeJpeg(new File(album, "a.jpg"));
        writeJpeg(new File(album, "b.jpg.tmp"));
        writeJpeg(new File(album, "c.JPG"));
        writeJpeg(new File(album, "d.png"));
        ActivityController<Rudra_MyAlbum_Activity> controller = Robolectric.buildActivity(Rudra_MyAlbum_Activity.class).setup();
        Rudra_MyAlbum_Activity activity = controller.get();
        String[] names = new String[activity.adapter.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new File(activity.adapter.getItem(i)).getName();
        }
        Arrays.sort(names);
        assertArrayEquals(new String[]{"a.jpg", "b.jpg.tmp"}, names);
        assertTrue(((ImageView) activity.adapter.getView(0, null, activity.grid)).getDrawable() instanceof BitmapDrawable);

        activity.grid.performItemClick(null, 1, 1);
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, full.getIntExtra("position", -1));
        Rudra_MyAlbum_Fullimageview_Activity view = Robolectric.buildActivity(Rudra_MyAlbum_Fullimageview_Activity.class, full).setup().get();
        assertEquals(full.getStringArrayExtra("name")[1], ((TextView) view.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(64, shown((ImageView) view.findViewById(R.id.img_full)).getWidth());

        File cached = new File(activity.getCacheDir(), "thumbs/one.tmp");
        writeJpeg(cached);
        activity.ll_back.performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(cached.exists());
    }

    @Test
    public void albumWithoutStorageShowsToastAndEmptyGrid() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Rudra_MyAlbum_Activity activity = Robolectric.buildActivity(Rudra_MyAlbum_Activity.class).setup().get();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.grid.getCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteDirRemovesNestedFolders() throws IOException {
        File root = new File(album(), "root");
        writeJpeg(new File(root, "a/b/c.jpg"));
        assertTrue(Rudra_MyAlbum_Activity.deleteDir(root));
        assertFalse(root.exists());
    }

    @Test
    public void exitYesLeavesAndNoReturnsHome() {
        Rudra_Exit_Activity exit = Robolectric.buildActivity(Rudra_Exit_Activity.class).setup().get();
        exit.findViewById(R.id.btn_no).performClick();
        assertEquals(Rudra_Main_Activity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(Rudra_Exit_Activity.class).setup().get();
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void privacyLoadsThePolicyPage() {
        Rudra_Privacy_Policy_Activity privacy = Robolectric.buildActivity(Rudra_Privacy_Policy_Activity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://privacy.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void calculateLengthCountsAsciiHalfAndRounds() {
        assertEquals(2, CommonUtils.calculateLength("abc"));
        assertEquals(1, CommonUtils.calculateLength("\u0000"));
        assertEquals(1, CommonUtils.calculateLength("\u007f"));
        assertEquals(2, CommonUtils.calculateLength("\u4e2da"));
    }
}
