/*
 * Backs a grid with one file path per item and decodes each cell's image only when the grid asks
 * for that cell. It reads the file's size first without loading pixels, then decodes a shrunk
 * copy.
 */
package dalvobex.editor.rudra;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid adapter over image file paths; each cell shows a downsampled thumbnail of its file.
 */
public class MyAlbum_Adapter extends ArrayAdapter<String> {

    int resource;

    public MyAlbum_Adapter(Context context, int resource, List<String> paths) {
        super(context, resource, paths);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getItem(position), options);
        // About 200 pixels on the longer side is enough for a cell.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
        // Second pass loads the pixels. A 4000x3000 file gives factor 20, which the decoder rounds
        // down to 16, about 250 by 188. An unreadable file leaves outWidth at -1, so the factor is
        // 1 and the bitmap is null.
        options.inJustDecodeBounds = false;
        ImageView imageView = convertView.findViewById(R.id.img_grid);
        // Set every time, even to null, so a recycled cell never keeps the previous item's
        // picture.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
        return convertView;
    }
}
