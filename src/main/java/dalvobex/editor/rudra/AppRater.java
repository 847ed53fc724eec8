/*
 * Builds and shows a two-button dialog: Rate Now opens the store listing for whatever package is
 * running, and No, Thanks only closes the dialog, because its listener is null.
 */
package dalvobex.editor.rudra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app on its store page.
 */
public class AppRater {

    public static void rateNow(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For the package dalvobex.editor.rudra the link ends in
                        // ?id=dalvobex.editor.rudra; if no installed app can view it,
                        // startActivity throws ActivityNotFoundException.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("No, Thanks", null)
                .show();
    }
}
