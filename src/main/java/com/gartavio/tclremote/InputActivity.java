/*
 * Full-screen text entry that forwards typing to the TV. It opens with focus on the field and the
 * soft keyboard shown. When RemoteConnection uses protobuf, the label and value come from its text
 * field status. Each edit goes out through InputTextWatcher in mode 0 and Enter through
 * InputKeyListener, and ANDROID_TEXT_UPDATED broadcasts are received while the activity exists.
 */
package com.gartavio.tclremote;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.internal.ClickAction;

import app.core.ProxyReceiver;
import app.remote.pairing.RemoteConnection;

public class InputActivity extends AppCompatActivity {

    public EditText inputField;

    public final ProxyReceiver textReceiver = new ProxyReceiver(this, 5);


    public InputTextWatcher textWatcher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);

        inputField = findViewById(R.id.input);
        ImageButton closeButton = findViewById(R.id.close);

        closeButton.setOnClickListener(new ClickAction(InputActivity.this, 2));

        inputField.setOnKeyListener(new InputKeyListener(this));
        if (RemoteConnection.getInstance(InputActivity.this).useProtobuf) {
            // Without a text field status the hint falls back to Input Text and the field starts
            // empty.
            inputField.setHint(RemoteConnection.getInstance(InputActivity.this).textFieldStatus != null ? RemoteConnection.getInstance(InputActivity.this).textFieldStatus.getLabel() : "Input Text");
            inputField.setText(RemoteConnection.getInstance(InputActivity.this).textFieldStatus != null ? RemoteConnection.getInstance(InputActivity.this).textFieldStatus.getValue() : "");
        }
        inputField.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The watcher is attached after setText, so the prefilled value is not sent to the TV as
        // typed text.
        textWatcher = new InputTextWatcher(this, 0);
        inputField.addTextChangedListener(textWatcher);

        //registration receivers
        LocalBroadcastManager.getInstance(InputActivity.this).registerReceiver(textReceiver,
                new IntentFilter("ANDROID_TEXT_UPDATED"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver lives exactly as long as the activity: it is registered in onCreate and
        // removed here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(textReceiver);

    }
}
