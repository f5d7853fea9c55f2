/*
 * Builds and holds the reader's root view, either inflated from a layout with a document-viewer
 * container or wrapped around a view the caller supplies. addDocView puts the viewer into that
 * container, and getOverlayView reaches into it by child position. init binds to the display
 * object from App, registers a state listener and calls it once with the current state. The
 * attached Activity and the close flag are only stored here.
 */
package com.nj.wellsign.young.verticalScreen.hq.display;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_DocViewer;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;
import com.nj.wellsign.young.verticalScreen.hq.manager.util.AppResource;
import com.nj.wellsign.young.wellsignsdk.R;

import java.util.ArrayList;

public class MainForm implements IMainForm {
    private Context mContext;
    private ViewGroup mRootView;
    private IDisplay mRead;
    ViewGroup mDocViewerLayout;
    private DV_DocViewer docView;

    private ArrayList<View> mStateLayoutList;

    private int SHOW_ANIMATION_TAG = 100;
    private int HIDE_ANIMATION_TAG = 101;

    private Activity mAttachedActivity;
    private boolean mCloseAttachedActivity = true;
    private int mThirdMaskCounter;
    private boolean mIsPhone;
    private boolean mIsFullScreen;

    /**
     * Registered by init and called once with the current state as both old and new; its body is
     * empty, so state changes have no effect here.
     */
    private IDisplayListener mStateChangeListener = new IDisplayListener() {
        @Override
        public void onStateChanged(int oldState, int state) {
        }
    };

    public MainForm(Context context, boolean isPhone) {
        mContext = context;
        mIsPhone = isPhone;
        mRootView = (ViewGroup) View.inflate(mContext, R.layout._30500_rd_main_frame, null);

        mRootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reports the touch to the tracking library and returns false, so the event is not
                // consumed and the view's normal touch handling still runs.
                TrackInstrument.trackViewOnTouch(v, event);
                return false;
            }
        });
        mDocViewerLayout = (ViewGroup) mRootView.findViewById(AppResource.getId(AppResource.R2.id, "read_docview_ly", R.id.read_docview_ly));
        mStateLayoutList = new ArrayList<View>();

    }


    public void addDocView(final DV_DocViewer docViewer) {
        if (mDocViewerLayout != null) {
            mDocViewerLayout.addView(docViewer);
        }
    }
    /**
     * With a null contentView, both mRootView and mDocViewerLayout stay null, so getContentView
     * and getOverlayView return null and addDocView does nothing.
     */
    public MainForm(Context context, ViewGroup contentView) {
        mContext = context;
        mIsPhone = false;
        if (null != contentView) {
            mRootView = contentView;
            mRootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TrackInstrument.trackViewOnTouch(v, event);
                    return false;
                }
            });
            mDocViewerLayout = (ViewGroup) mRootView.findViewById(AppResource.getId(AppResource.R2.id, "read_docview_ly", R.id.read_docview_ly));
        }

        mStateLayoutList = new ArrayList<View>();
    }

    public void setAttachedActivity(Activity attachedActivity) {
        mAttachedActivity = attachedActivity;
    }

    public boolean getCloseAttachedActivity() {
        return mCloseAttachedActivity;
    }

    public void setCloseAttacthedActivity(boolean attached) {
        mCloseAttachedActivity = attached;
    }

    @Override
    public Activity getAttachedActivity() {
        return mAttachedActivity;
    }

    public void init(String moduleTag) {
        mRead = App.instance().getRead(null, moduleTag);
        mRead.registerStateChangeListener(mStateChangeListener);
        // Passing the same state twice lets the listener see the initial state at once.
        mStateChangeListener.onStateChanged(mRead.getState(), mRead.getState());
    }

    public void init() {
        mRead = App.instance().getRead();
        mRead.registerStateChangeListener(mStateChangeListener);
        mStateChangeListener.onStateChanged(mRead.getState(), mRead.getState());
    }

    @Override
    public RelativeLayout getContentView() {
        // The cast assumes the root is a RelativeLayout; any other ViewGroup throws
        // ClassCastException.
        return (RelativeLayout) mRootView;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public ViewGroup getmDocViewerLayout() {
        return mDocViewerLayout;
    }

    public View getOverlayView() {
        if (mDocViewerLayout == null)
            return null;
        // Assumes the container's first child is a ViewGroup and returns that child's second
        // child. With no child at all this throws NullPointerException, and with fewer than two
        // inner children it returns null.
        return ((ViewGroup) mDocViewerLayout.getChildAt(0)).getChildAt(1);
    }
}
