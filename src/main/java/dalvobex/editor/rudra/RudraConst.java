/*
 * Static ad settings; none of the fields is final, so any code can change them while the app runs.
 */
package dalvobex.editor.rudra;

/**
 * Ad settings. The unit ids are placeholders.
 */
public class RudraConst {

    public static boolean isActive_adMob = true;

    public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000001";

    public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000002";
}
