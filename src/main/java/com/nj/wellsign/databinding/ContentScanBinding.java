/*
 * Gives typed access to the views of the content_scan layout under a RelativeLayout root. The root
 * holds a BarcodeView and a ViewfinderView from the ZXing Android Embedded library, one
 * RelativeLayout and four TextViews. The views are found once by id in bind and stored in final
 * fields, so callers never repeat lookups. Both inflate overloads end in bind, which never returns
 * a binding with a null field.
 */
package com.nj.wellsign.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.nj.wellsign.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentScanBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it with its RelativeLayout type.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout rlScanPcCode;

  public final TextView tvMyQrcode;

  public final TextView tvScanPcCode;

  public final TextView tvScanTeamAndContact;

  public final TextView tvScanUrl;

  public final BarcodeView zxingBarcodeSurface;

  public final ViewfinderView zxingViewfinderView;

  /**
   * Reachable only from bind, which passes it children that have already been checked for null.
   */
  private ContentScanBinding(RelativeLayout rootView, RelativeLayout rlScanPcCode,
      TextView tvMyQrcode, TextView tvScanPcCode,
      TextView tvScanTeamAndContact, TextView tvScanUrl,
      BarcodeView zxingBarcodeSurface, ViewfinderView zxingViewfinderView) {
    this.rootView = rootView;
    this.rlScanPcCode = rlScanPcCode;
    this.tvMyQrcode = tvMyQrcode;
    this.tvScanPcCode = tvScanPcCode;
    this.tvScanTeamAndContact = tvScanTeamAndContact;
    this.tvScanUrl = tvScanUrl;
    this.zxingBarcodeSurface = zxingBarcodeSurface;
    this.zxingViewfinderView = zxingViewfinderView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller is responsible for attaching the returned root.
   */
  public static ContentScanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentScanBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attachment is done below so the method returns
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.content_scan, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentScanBinding bind(View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    // Resource ids here use underscores while the fields use camel case; for example,
    // R.id.tv_scan_url is stored in tvScanUrl.
    missingId: {
      id = R.id.rl_scan_pc_code;
      RelativeLayout rlScanPcCode = ViewBindings.findChildViewById(rootView, id);
      if (rlScanPcCode == null) {
        break missingId;
      }

      id = R.id.tv_my_qrcode;
      TextView tvMyQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvMyQrcode == null) {
        break missingId;
      }

      id = R.id.tv_scan_pc_code;
      TextView tvScanPcCode = ViewBindings.findChildViewById(rootView, id);
      if (tvScanPcCode == null) {
        break missingId;
      }

      id = R.id.tv_scan_team_and_contact;
      TextView tvScanTeamAndContact = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTeamAndContact == null) {
        break missingId;
      }

      id = R.id.tv_scan_url;
      TextView tvScanUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvScanUrl == null) {
        break missingId;
      }

      // If both scanner views are missing, the error names zxing_barcode_surface because it is
      // checked before zxing_viewfinder_view.
      id = R.id.zxing_barcode_surface;
      BarcodeView zxingBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeSurface == null) {
        break missingId;
      }

      id = R.id.zxing_viewfinder_view;
      ViewfinderView zxingViewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (zxingViewfinderView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ContentScanBinding((RelativeLayout) rootView, rlScanPcCode, tvMyQrcode,
          tvScanPcCode, tvScanTeamAndContact, tvScanUrl, zxingBarcodeSurface,
          zxingViewfinderView);
    }
    // Converts the failing numeric id into a name such as package:id/tv_my_qrcode for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
