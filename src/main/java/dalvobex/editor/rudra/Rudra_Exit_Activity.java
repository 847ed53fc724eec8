/*
 * Wires its two buttons in onCreate; both paths end with this screen finished, and neither sends a
 * result back.
 */
package dalvobex.editor.rudra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Asks whether to leave: Yes closes the app, No goes back to the home screen.
 */
public class Rudra_Exit_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rudra_exit_activity);

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes every screen of the app's task, the home screen too.
                finishAffinity();
            }
        });

        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP closes any screens above an existing Rudra_Main_Activity, and
                // SINGLE_TOP hands that instance the intent through onNewIntent instead of making
                // a new one; with none in the task, a new one starts.
                startActivity(new Intent(Rudra_Exit_Activity.this, Rudra_Main_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
    }
}
