// Stands in for Acp (com.mylhyl.acp, Android runtime-permission helper): Acp.
package com.mylhyl.acp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions and tells an AcpListener the outcome. Permissions already held are
 * granted at once; the rest are asked through the activity's result registry (the context must be,
 * or wrap, a ComponentActivity; otherwise they count as denied).
 */
public class Acp {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        final AcpListener listener = callback != null ? callback : new AcpListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        };
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        // In this stub, only a context that is or wraps a ComponentActivity can ask. Any other
        // context gets its missing permissions reported as denied, with no prompt. Acp itself asks
        // through its own activity, which it starts from any context.
        ComponentActivity activity = findActivity(context);
        if (activity == null) {
            listener.onDenied(missing);
            return;
        }
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = registry.register("acp_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    List<String> denied = new ArrayList<>();
                    for (String permission : missing) {
                        if (!Boolean.TRUE.equals(result.get(permission))
                                && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            denied.add(permission);
                        }
                    }
                    if (denied.isEmpty()) {
                        listener.onGranted();
                    } else {
                        listener.onDenied(denied);
                    }
                });
        if (options.getRationalMessage() == null) {
            launcher[0].launch(missing.toArray(new String[0]));
        } else {
            new AlertDialog.Builder(activity).setMessage(options.getRationalMessage())
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> launcher[0].launch(missing.toArray(new String[0])))
                    .show();
        }
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
