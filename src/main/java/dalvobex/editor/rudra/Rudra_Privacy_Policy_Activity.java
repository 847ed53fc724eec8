/*
 * Builds its screen from a single WebView made in code, with no layout file, and loads one fixed
 * address into it.
 */
package dalvobex.editor.rudra;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page, the address of the home screen's "Privacy Policy" link.
 */
public class Rudra_Privacy_Policy_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("http://privacy.example/");
    }
}
