/*
 * Click listener whose onClick only hands the clicked view to a click-tracking call and does
 * nothing else.
 */
package com.nj.wellsign.young.wellsignsdk.listener;

import android.view.View;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.nj.wellsign.young.wellsignsdk.entrance.SignArea;

public class SignAreaClick implements View.OnClickListener {

    private SignArea signArea;

    @Override
    public void onClick(View v) {
        TrackInstrument.trackViewOnClick(v);
    }
}
