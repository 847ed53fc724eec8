/*
 * Loads the file named by the imagePath extra into one Bitmap field that both buttons share. Blur
 * replaces it with a blurred copy, so repeated presses stack, and Save writes whatever it holds at
 * that moment. A missing or undecodable file ends the screen before any button is wired.
 */
package dalvobex.editor.rudra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Editor: shows the photo at "imagePath", blurs it and saves the result as a .jpg into the
 * Blurize_Editor folder that Rudra_MyAlbum_Activity reads.
 */
public class Rudra_Image_Activity extends Activity {

    ImageView img_main;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rudra_image_activity);

        String imagePath = getIntent().getStringExtra("imagePath");
        // A missing extra leaves bitmap null, so it takes the same branch as a file that
        // decodeFile cannot read.
        if (imagePath != null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        if (bitmap == null) {
            Toast.makeText(this, "Unable to open the image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        img_main = findViewById(R.id.img_main);
        img_main.setImageBitmap(bitmap);

        findViewById(R.id.btn_blur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scaling down and back up with filtering gives a plain whole-picture blur.
                int width = bitmap.getWidth(), height = bitmap.getHeight();
                // A 64x64 picture shrinks to 8x8 and grows back to 64x64. Below 8 pixels a side,
                // the max keeps the small copy at least 1 pixel wide and high, because
                // createScaledBitmap rejects 0.
                Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 8), Math.max(1, height / 8), true);
                bitmap = Bitmap.createScaledBitmap(small, width, height, true);
                img_main.setImageBitmap(bitmap);
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the folder can't be made or written, the FileOutputStream constructor throws
                // an IOException subclass and the catch shows the failure toast.
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Blurize_Editor");
                dir.mkdirs();
                File file = new File(dir, "Blurize_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    Toast.makeText(Rudra_Image_Activity.this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(Rudra_Image_Activity.this, "Unable to save the image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
