package com.nj.wellsign.young.quill.pen;

import android.content.Context;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The device's pen: whether there is a pen digitizer, whether an event comes from a pen, and the
 * pen's buttons (reported to the registered listener).
 */
public class Hardware {

    private static Hardware instance;

    private HardwareButtonListener listener;

    private Hardware(Context context) {
    }

    public static synchronized Hardware getInstance(Context context) {
        if (instance == null) {
            instance = new Hardware(context);
        }
        return instance;
    }

    public void setOnHardwareButtonListener(HardwareButtonListener listener) {
        this.listener = listener;
    }

    /** True if an input device of this machine is a stylus. */
    public static boolean hasPenDigitizer() {
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && device.supportsSource(InputDevice.SOURCE_STYLUS)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPenEvent(MotionEvent event) {
        int toolType = event.getToolType(0);
        return toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER;
    }

    /** Reports a pen button press to the listener; true if the key was a pen button. */
    public static boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        HardwareButtonListener.Type type = buttonType(keyCode);
        if (type == null) {
            return false;
        }
        if (instance != null && instance.listener != null && keyEvent.getRepeatCount() == 0) {
            instance.listener.onHardwareButtonListener(type);
        }
        return true;
    }

    /** True if the key was a pen button (its release is taken here). */
    public static boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return buttonType(keyCode) != null;
    }

    private static HardwareButtonListener.Type buttonType(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_STYLUS_BUTTON_PRIMARY:
            case KeyEvent.KEYCODE_STYLUS_BUTTON_SECONDARY:
                return HardwareButtonListener.Type.PEN_BUTTON;
            case KeyEvent.KEYCODE_STYLUS_BUTTON_TERTIARY:
            case KeyEvent.KEYCODE_STYLUS_BUTTON_TAIL:
                return HardwareButtonListener.Type.ERASER_BUTTON;
            default:
                return null;
        }
    }
}
