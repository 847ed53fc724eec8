/*
 * Static tile data read by index: the pager shows one page per adsIcon entry, and a tile opens the
 * store page for its adsPAckagename entry.
 */
package dalvobex.editor.rudra;

/**
 * Promoted apps shown in the home screen's pager. The three arrays share indices and length.
 */
public class Constant {

    public static int[] adsIcon = {R.drawable.ads_icon_red, R.drawable.ads_icon_green, R.drawable.ads_icon_blue};

    public static String[] adsName = {"Photo Frames", "Collage Maker", "Text On Photo"};

    public static String[] adsPAckagename = {"com.example.photoframes", "com.example.collagemaker", "com.example.textonphoto"};
}
