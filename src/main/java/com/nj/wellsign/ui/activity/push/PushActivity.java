/*
 * Receives a tapped push notification through UmengNotifyClickActivity's onMessage, then opens
 * StartActivity and closes itself.
 */
package com.nj.wellsign.ui.activity.push;

import android.content.Intent;
import android.os.Bundle;

import com.nj.wellsign.R;
import com.nj.wellsign.ui.activity.start.StartActivity;
import com.umeng.message.UmengNotifyClickActivity;

public class PushActivity extends UmengNotifyClickActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push);

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        super.onMessage(intent);
        intent.getStringExtra("body");
        // Finishing right after starting StartActivity keeps this screen off the back stack.
        Intent intent1 = new Intent(this, StartActivity.class);
        startActivity(intent1);
        finish();

    }
}
