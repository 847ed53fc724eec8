/*
 * Reads two parallel string arrays and an index from its intent, shows the name at that index and
 * decodes that file at full size.
 */
package dalvobex.editor.rudra;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the album image at "position" of "filepath", with its name from "name".
 */
public class Rudra_MyAlbum_Fullimageview_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rudra_myalbum_fullimageview_activity);

        String[] filepath = getIntent().getStringArrayExtra("filepath");
        String[] name = getIntent().getStringArrayExtra("name");
        // A missing position means 0; both arrays must be present and longer than position, or the
        // indexing below throws.
        int position = getIntent().getIntExtra("position", 0);

        ((TextView) findViewById(R.id.txt_name)).setText(name[position]);
        ((ImageView) findViewById(R.id.img_full)).setImageBitmap(BitmapFactory.decodeFile(filepath[position]));
    }
}
