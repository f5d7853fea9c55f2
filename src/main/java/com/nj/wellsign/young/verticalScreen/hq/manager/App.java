package com.nj.wellsign.young.verticalScreen.hq.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nj.wellsign.young.verticalScreen.hq.display.Display;
import com.nj.wellsign.young.verticalScreen.hq.display.IDisplay;
import com.nj.wellsign.young.verticalScreen.hq.display.MainForm;
import com.nj.wellsign.young.verticalScreen.hq.manager.event.AppEventManager;
import com.nj.wellsign.young.verticalScreen.hq.manager.func.AppWoken;
import com.nj.wellsign.young.verticalScreen.hq.manager.thread.AppThreadManager;
import com.nj.wellsign.young.verticalScreen.hq.manager.util.AppDisplay;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that holds the shared managers. Most of them are created on first request
 * and then reused.
 */
public class App {

    /**
     * Created eagerly when the class loads. The instance keeps a Context in mContext for the life
     * of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static App INSTANCE = new App();
    /**
     * the application context
     */
    private Context mContext;

    /**
     * App threads
     */
    private AppThreadManager mThreadManager;

    /**
     * App screen display information
     */
    private AppDisplay mDisplay;
    /**
     * A collection of event handling on the app
     */
    private AppEventManager mEventManager;
    /**
     * A bridge for app wake up
     */
    private AppWoken mWoken;
    /**
     * default document display
     */
    private IDisplay mRead;
    /**
     * Displays of the opened documents, keyed by file id
     */
    private final Map<String, IDisplay> mDisplayMap = new HashMap<String, IDisplay>();
    /**
     * App Rights
     */
    private AppRights mAppRights;

    private App() {
    }

    public static App instance() {
        return INSTANCE;
    }

    /*
     * Get App Rights
     */
    public AppRights getAppRights() {

        if (mAppRights == null) {
            mAppRights = new AppRights();
        }
        return mAppRights;
    }


    /**
     * Get application context
     *
     * @return Application context
     */
    public Context getApplicationContext() {
        return this.mContext;
    }

    /**
     * Get App screen display information
     *
     * @return a util class of Screen display information
     */
    public AppDisplay getDisplay() {
        if (this.mDisplay == null) {
            // The context is read only here, on first creation. setApplicationContext must run
            // before the first getDisplay call, and a context set later does not reach this
            // object.
            this.mDisplay = new AppDisplay(mContext);
        }
        return this.mDisplay;
    }

    /**
     * APP global event management, monitoring App life cycle
     *
     * @return APP global event manager
     */
    public AppEventManager getEventManager() {
        if (this.mEventManager == null) {
            this.mEventManager = new AppEventManager();
        }
        return this.mEventManager;
    }


    /**
     * Get the default document display
     *
     * @return the default document display
     */
    public IDisplay getRead() {
        if (this.mRead == null) {
            this.mRead = new Display();
            // init runs once, only when the default display is first created.
            this.mRead.init();
        }
        return this.mRead;
    }

    /**
     * Gets the thread manager.
     *
     * @return the thread manager
     */
    public AppThreadManager getThreadManager() {
        if (this.mThreadManager == null) {
            this.mThreadManager = new AppThreadManager();
        }
        return this.mThreadManager;
    }

    /**
     * Get AppWoken
     *
     * @return AppWoken
     */
    public AppWoken getWoken() {
        if (this.mWoken == null) {
            this.mWoken = new AppWoken();
        }
        return this.mWoken;
    }


    /**
     * Sets the application context
     *
     * @param context the application context
     */
    public void setApplicationContext(Context context) {
        this.mContext = context;
    }


    /**
     * Set PDF margin
     */
    public void setPdfDisplayMargin(int left, int top, int right, int bottom) {

        // Margins are applied only when the default display's main frame is a MainForm. The cast
        // below expects the viewer view to sit in a RelativeLayout.
        if (this.mRead.getMainFrame() instanceof MainForm) {
            View view = ((MainForm) (this.mRead.getMainFrame())).getmDocViewerLayout();
            if (view != null) {
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParam.setMargins(left, top, right, bottom);
                view.setLayoutParams(layoutParam);
            }
        }
    }


    /**
     * Multi-document scenario, gets the document display for the given file id.
     *
     * @param layout container of a newly created display
     * @param fileId fileId
     * @return the document display
     */
    public IDisplay getRead(ViewGroup layout, String fileId) {
        IDisplay displayController = null;
        boolean mult = Constant.IF_SKIP_SAMPLING;
        if (StringUtils.isEmpty(fileId)) {
            // Without a file id the default display is used
            displayController = getRead();
        } else {
            // Files from the history list use the default display
            if (this.mRead != null && Constant.mHistoryFileIdList.contains(fileId)) {
                // A history id is routed to the default display only once mRead exists. Before
                // that, it goes through the per-file map below.
                displayController = getRead();
            } else {
                // Each file id gets its own display, reused on later calls with that id; a container
                // other than the one it was built on (a later reader of the file) gets a new one.
                displayController = this.mDisplayMap.get(fileId);
                if (displayController == null || null != layout && displayController.getMainFrame().getContentView() != layout) {
                    if (null != layout) {
                        Display displayController2 = new Display(layout);
                        displayController = displayController2;
                        this.mDisplayMap.put(fileId, displayController2);
                        displayController2.init(fileId);
                    } else {
                        // With no container, the default display is returned and nothing is
                        // cached. A later call for this id that does pass a layout still creates a
                        // dedicated display.
                        displayController = getRead();
                    }
                }

            }

        }
        return displayController;
    }
}
