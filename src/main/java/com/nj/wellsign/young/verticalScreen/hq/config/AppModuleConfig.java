/*
 * Holds the string names used for modules, annotation types, tools and security handlers. Two
 * checks decide from a path's suffix alone whether a document is supported or can get a thumbnail.
 * Both checks lower-case the path and test its ending, so no file is opened, and a null path
 * throws NullPointerException.
 */
package com.nj.wellsign.young.verticalScreen.hq.config;

public class AppModuleConfig {

    public static void loadModules() {
    }

    /**
     * Only the suffix counts: "Report.PDF" passes after lower-casing, and so does any path ending
     * in the letters pdf with no dot, such as "notpdf".
     */
    public static boolean isSupportThumnail(String strPath) {
        if (strPath.toLowerCase().endsWith("pdf")) return true;
        return false;
    }

    /**
     * Walks docTypes and returns true on the first suffix match. With the single entry "pdf" it
     * gives the same answers as isSupportThumnail, and adding an entry widens only this check.
     */
    public static boolean isSupportedDocTypes(String strPath) {
        // A local array rebuilt on each call; the list of accepted suffixes lives only here.
        String docTypes[] = {"pdf"};

        for (String type : docTypes) {
            if (strPath.toLowerCase().endsWith(type)) return true;
        }
        return false;
    }

    /**
     * Module names; some values differ from the constant name, e.g. MODULE_NAME_UNDO is "UndoRedo"
     * and MODULE_NAME_INSERTTEXT is "CaretModule", so compare against the value, not the
     * identifier.
     */
    public final static String MODULE_NAME_UNDO = "UndoRedo";
    public final static String MODULE_NAME_TEXT = "TextModule";
    public final static String MODULE_NAME_LINK = "LinkModule";
    public final static String MODULE_NAME_PRINT = "Print";
    public final static String MODULE_NAME_SCREEN_CAPTURE = "ScreenCapture";
    public final static String MODULE_NAME_REFLOW = "Reflow";
    public final static String MODULE_NAME_SCREENLOCK = "ScreenLock";

    public final static String MODULE_NAME_SPLASH_SCREEN = "SplashScreen";
    public final static String MODULE_NAME_FLATTEN = "FlattenModule";
    public final static String MODULE_NAME_IOPORT = "IOPortModule";
    public final static String MODULE_NAME_VIEWMODEL = "ViewModel";
    public final static String MODULE_NAME_PAGENUMBERJUMP = "PageNumberJump";
    public final static String MODULE_NAME_SHAREMODEL = "ShareModel";
    public final static String MODULE_NAME_EMAILREVIEW = "EmailReview";
    public final static String MODULE_NAME_SHAREREVIEW = "ShareReviewModule";
    public final static String MODULE_NAME_DOCINFO = "DocumentInfo";
    public final static String MODULE_NAME_TESTTEST = "TestTest";
    public final static String MODULE_NAME_FORM_NAVIGATION = "FormNavigation";

    /**
     * MODULE_READ_SEARCH breaks the MODULE_NAME_ prefix pattern but belongs to the same set, and
     * values here mix suffixes such as Module and Annot.
     */
    public final static String MODULE_READ_SEARCH = "SearchModule";
    public final static String MODULE_NAME_REPLY = "ReplyModule";
    public final static String MODULE_NAME_BOOKMARK = "BookmarkModule";
    public final static String MODULE_NAME_BRIGHTNESS = "Brightness";
    public final static String MODULE_NAME_OUTLINE = "OutlineModule";
    public final static String MODULE_NAME_FREETEXT = "FreeTextTypewriterModule";
    public final static String MODULE_NAME_FORMFILLER = "FormFillerModule";
    public final static String MODULE_NAME_INSERTTEXT = "CaretModule";
    public final static String MODULE_NAME_CALLOUT = "FreeTextCalloutModule";
    public final static String MODULE_NAME_LINE = "LineAnnot";
    public final static String MODULE_NAME_POLYGON = "PolygonModule";
    public final static String MODULE_NAME_HIGHLIGHT = "HighlightModule";
    public final static String MODULE_NAME_SQUARE = "SquareAnnot";
    public final static String MODULE_NAME_SQUIGGLY = "SquigglyModule";
    public final static String MODULE_NAME_STRIKEOUT = "StrikeOutModule";
    public final static String MODULE_NAME_UNDERLINE = "UnderlineModule";
    public final static String MODULE_NAME_SELECTION = "TextSelectModule";
    public final static String MODULE_NAME_CIRCLE = "CircleAnnot";
    public final static String MODULE_NAME_INK = "InkAnnot";
    public final static String MODULE_NAME_ERASER = "EraserAnnot";

    /**
     * The last four names use static final order but behave the same as final static.
     */
    public final static String MODULE_NAME_STAMP = "StampAnnot";
    public final static String MODULE_NAME_SIGNATURE = "SignatureModule";
    public final static String MODULE_NAME_DSG = "DigitalSignatureModule";
    public final static String MODULE_NAME_ANNOTPANEL = "AnnotPanelModule";
    public final static String MODULE_NAME_JRSYS = "JrsysCertModule";
    public static final String MODULE_NAME_PWD = "PwdModule";
    public static final String MODULE_NAME_PUBKEY = "PubkeyModule";
    public static final String MODULE_NAME_DRM = "DrmModule";
    public static final String MODULE_NAME_RMS = "RmsModule";


    /**
     * Annotation type names; the insert-text type is "Caret", form filler is "Widget" and the
     * free-text type is "FreeTextTypewriter", matching neither the constant names nor the module
     * names.
     */
    public final static String ANNOT_TYPE_DEFAULT = "Default";
    public final static String ANNOT_TYPE_TEXT = "Text";

    public final static String ANNOT_TYPE_INSERTTEXT = "Caret";
    public final static String ANNOT_TYPE_CALLOUT = "FreeTextCallout";
    public final static String ANNOT_TYPE_LINE = "Line";
    public final static String ANNOT_TYPE_POLYGON = "Polygon";
    public final static String ANNOT_TYPE_POLYLINE = "PolyLine";
    public final static String ANNOT_TYPE_HIGHLIGHT = "Highlight";
    public final static String ANNOT_TYPE_SQUARE = "Square";
    public final static String ANNOT_TYPE_SQUIGGLY = "Squiggly";
    public final static String ANNOT_TYPE_STRIKEOUT = "StrikeOut";
    public final static String ANNOT_TYPE_UNDERLINE = "Underline";
    public final static String ANNOT_TYPE_SELECTION = "TextSelect";
    public final static String ANNOT_TYPE_CIRCLE = "Circle";
    public final static String ANNOT_TYPE_INK = "Ink";
    public final static String ANNOT_TYPE_ERASER = "Eraser";

    public final static String ANNOT_TYPE_STAMP = "Stamp";

    public final static String ANNOT_TYPE_LINK = "Link";
    public final static String ANNOT_TYPE_FORMFILLER = "Widget";
    public final static String ANNOT_TYPE_FREETEXT = "FreeTextTypewriter";

    /**
     * Tool names; most end in Tool, but line, ink, eraser and arrow end in ToolHandler. Polyline
     * has a tool and an annotation type name but no module name of its own.
     */
    public final static String TOOL_NAME_INSERTTEXT = "CaretTool";
    public final static String TOOL_NAME_CALLOUT = "FreeTextCalloutTool";
    public final static String TOOL_NAME_LINE = "LineToolHandler";
    public final static String TOOL_NAME_POLYGON = "PolygonTool";
    public final static String TOOL_NAME_POLYLINE = "PolyLineTool";
    public final static String TOOL_NAME_HIGHLIGHT = "HighlightTool";
    public final static String TOOL_NAME_SQUARE = "SquareTool";
    public final static String TOOL_NAME_SQUIGGLY = "SquigglyTool";
    public final static String TOOL_NAME_STRIKEOUT = "StrikeOutTool";
    public final static String TOOL_NAME_UNDERLINE = "UnderlineTool";
    public final static String TOOL_NAME_SELECTION = "TextSelectTool";
    public final static String TOOL_NAME_CIRCLE = "CircleTool";
    public final static String TOOL_NAME_INK = "InkToolHandler";
    public final static String TOOL_NAME_ERASER = "EraserToolHandler";
    public final static String TOOL_NAME_ARROW = "ArrowToolHandler";

    public final static String TOOL_NAME_STAMP = "StampTool";
    public final static String TOOL_NAME_TEXT = "TextTool";
    public final static String TOOL_NAME_SIGNATURE = "SignatureTool";
    public final static String TOOL_NAME_DSG = "DigitalSignatureTool";

    public final static String TOOL_NAME_IOPORT = "IOPortTool";
    public final static String TOOL_NAME_SHAREREVIEW = "ShareReviewTool";
    public final static String TOOL_NAME_EMAILREVIEW = "EmailReviewTool";
    public final static String TOOL_NAME_FLATTEN = "FlattenTool";
    public final static String TOOL_NAME_FREETEXT = "FreeTextTypewriterTool";
    public final static String TOOL_NAME_FORMFILLER = "FormFillerTool";

    /**
     * Security handler names, paired by suffix with the MODULE_NAME_DSG, PWD, PUBKEY, DRM and RMS
     * modules above; the password handler's value is "Standard".
     */
    public final static String SECURITY_NAME_DSG = "JrsysDigitalSignature";
    public static final String SECURITY_NAME_PWD = "Standard";
    public static final String SECURITY_NAME_PUBKEY = "PublicKey";
    public static final String SECURITY_NAME_DRM = "ZalteroDrm";
    public static final String SECURITY_NAME_RMS = "MicrosoftRms";

}
