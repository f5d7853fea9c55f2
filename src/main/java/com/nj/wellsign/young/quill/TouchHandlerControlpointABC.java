/*
 * Turns drag gestures on the inherited selected object, touchGraphics, into rotation, resizing or
 * movement, depending on the inherited touchPosition value, and settles the result when the finger
 * lifts. Both pen modes end up in onTouchEventActivePen. A down event snapshots the starting
 * rectangle and pointer and resets the gesture flags. Each move applies one step and advances the
 * reference point only when that step is accepted. On release the code fixes the final position
 * and then fires storage, callbacks and broadcasts. Sign-area row controls go through touchGrid,
 * nextPageAddGrid and sendMultiGridBroadcast, and those act on a shared grid cache keyed by
 * Constant.SDKO_FILE_ID.
 */
package com.nj.wellsign.young.quill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.nj.wellsign.young.quill.jtar.data.VerticalBook;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_PageView;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_SingleHorizontalPageView;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.Util.SDKOHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.SharedPreferencesUtil;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bridge.GraphicsImageTransformable;
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEvent;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.util.LinkedList;

public abstract class TouchHandlerControlpointABC extends TouchHandlerABC {
    /**
     * Builds a new list with the current page's images first and its texts after them, so adding
     * to or removing from the returned list leaves the page's own lists unchanged.
     */
    protected LinkedList<? extends GraphicsControlPoint> getGraphicsObjects(){
        LinkedList<GraphicsControlPoint> graphicsObjects = new LinkedList<>();
        graphicsObjects.addAll(handWriterView.getPage().images);
        graphicsObjects.addAll(handWriterView.getPage().texts);
        return graphicsObjects;
    }

    private GraphicsControlPoint.ControlPoint activeControlPoint = null;
    /**
     * Set by changeGraphicsStatus when a server-saved object has really been changed. ACTION_UP
     * reads and clears it to choose between the saved-move notifications and the grid/redraw
     * branch.
     */
    private boolean triggerMove = false;
    /**
     * Set when the riding form is moved or resized. It is cleared only when editFormChangeCallBack
     * fires, so it stays set while that callback is absent.
     */
    private boolean ridingSealMove = false;
    /**
     * Set when zoom returns -1 and reset on every down. On release it fires the minimize
     * notifications and is cleared only if miniZoomCallback exists.
     */
    private boolean miniZoom = false;
    private float startX, startY;
    private GraphicsControlPoint newGraphicsObject = null;

    /**
     * Picks the dispatch path in onTouchEvent, although the passive path currently delegates to
     * the active one.
     */
    private final boolean activePen;

    TouchHandlerControlpointABC(HandWriterView view, boolean current) {
        super(view);
        this.activePen = current;
        // Invalidating here makes the view redraw once this handler is installed.
        view.invalidate();
    }

    @Override
    protected boolean onTouchEvent(MotionEvent e) {
        if(activePen){
            return onTouchEventActivePen(e);
        }else {
            return onTouchEventPassivePen(e);
        }
        
    }

    /**
     * Rectangle of the object at ACTION_DOWN. For image type 6 it is the baseline for the
     * release-time offset calculation.
     */
    private RectF startLocation = new RectF();
    
    /**
     * Move events transform the object only after a down on a non-zero touchPosition has set this.
     */
    private boolean startTransfrom = false;
    /**
     * oldX and oldY are the last accepted pointer position, and oldWidth is the width at down for
     * image type 6. Because a rejected step does not advance oldX and oldY, its motion adds to the
     * next step: after a down at (100,100), a rejected move to (103,100) and then one to (110,100)
     * moves the object from (100,100) to (110,100).
     */
    private float oldX,oldY, oldWidth;
    private boolean onTouchEventActivePen(MotionEvent e) {
        // Despite its name, this holds the masked action code, not a pointer count.
        int mTouchCount = e.getActionMasked();
        String mId = touchGraphics.getStrokeId();
        // Image type 6 objects that are already saved on the server, or have a null or empty
        // stroke id, are declined outright, so no part of the gesture reaches them.
        if (touchGraphics.imageType == 6&&(touchGraphics.serverSaved||(mId==null||mId.isEmpty()))) {
            return false;
        }
        if (mTouchCount == MotionEvent.ACTION_DOWN) {
            startLocation.set(touchGraphics.getRectF());
            triggerMove = false;
            miniZoom = false;

            // With touchPosition 0 no transform is armed, but returning true still keeps the
            // following move and up events coming to this handler.
            if (touchPosition != 0) {
                startTransfrom = true;
                oldX = e.getX();
                oldY = e.getY();
                startX = e.getX();
                startY = e.getY();
                if (touchGraphics.imageType == 6) {
                    oldWidth = touchGraphics.rectF.width();
                }
            }
            return true;
        }
        else if (mTouchCount == MotionEvent.ACTION_MOVE) {
            // Image type 3 swallows moves without being changed.
            if (touchGraphics.imageType == 3) {
                return true;
            }
            // A sign area can only be dragged in EDIT or ADD form mode and only after its editMode
            // has been switched on (touchGrid does that at position 4).
            if(touchGraphics instanceof GraphicsSignArea){
                if((Constant.readerPermission.getHqFormMOD()!= WSPublicConst.HqFormMOD.EDIT)&&(Constant.readerPermission.getHqFormMOD()!= WSPublicConst.HqFormMOD.ADD)){
                    return true;
                }
                if(!(((GraphicsSignArea) touchGraphics).editMode)){
                    return true;
                }
            }
            if(touchGraphics instanceof GraphicsHqFormMultiSign){

                // A multi-sign form already saved on the server is locked unless the reader is in
                // draft mode.
                if(!Constant.readerPermission.isDraftModel()&&(touchGraphics.serverSaved)){
                    return true;
                }
            }
            if(touchGraphics instanceof GraphicsHqForm){
                // Forms move only in EDIT mode. Types from the checkbox constant upward stay
                // locked, and so do saved real-name forms that carry original content.
                if(Constant.readerPermission.getHqFormMOD()!= WSPublicConst.HqFormMOD.EDIT){
                    return true;
                }
                if(touchGraphics.graphicsType>= ServerObjType.SIGN_TYPE_HQ_FORM_CHECKBOX){
                    return true;
                }
                if(Constant.readerPermission.isRealName()&&touchGraphics.serverSaved&&(!TextUtils.isEmpty(((GraphicsHqForm) touchGraphics).getHqFormDetail().getOriginContent()))){
                    return true;
                }
            }

            if (startTransfrom) {
                float x = e.getX(), y = e.getY();
                boolean touched = false;
                switch (touchPosition) {
                    // Position 1 rotates around the pointer's path from the last accepted point.
                    // Image type 6 skips the rotation but still counts as accepted.
                    case 1:
                        if (touchGraphics.imageType == 6) {
                            touched = true;
                        } else {
                            touched = touchGraphics.rotate(new PointF(oldX, oldY), new PointF(x, y), true);
                            changeGraphicsStatus(touchGraphics, touchGraphics.serverSaved);
                        }
                        break;
                    case 2:
                        // Only a result of 1 or more is accepted and marks the object changed. A
                        // result of -1 flags miniZoom, and any other value rejects the step
                        // silently.
                        int zoom = touchGraphics.zoom(new PointF(x, y));
                        if (zoom >= 1) {
                            changeGraphicsStatus(touchGraphics, touchGraphics.serverSaved);
                            touched = true;
                        }else if(zoom==-1){
                            touched = false;
                            miniZoom = true;
                        }
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // A saved object counts as edited only once the pointer is more than 5 px
                        // from the last accepted point on either axis. With oldX = 100, x = 104
                        // changes nothing, while x = 106 does. A false argument clears nothing
                        // that was already set.
                        changeGraphicsStatus(touchGraphics, (Math.abs(x - oldX) > 5 || Math.abs(y - oldY) > 5)
                                && touchGraphics.serverSaved);

                        if(touchGraphics instanceof GraphicsSignArea){
                            SDKOHelpUtil.setGridChange(Constant.SDKO_FILE_ID);
                            int type = ((GraphicsSignArea) touchGraphics).areaType;

                            // Sign areas with areaType 2 and riding forms move with mode 1, while
                            // every other object moves with mode 0.
                            if(type== 2){
                                touched = touchGraphics.move(new PointF(oldX, oldY), new PointF(x, y),1);
                                SDKOHelpUtil.setGridChange(Constant.SDKO_FILE_ID);
                                break;
                            }
                            touched = touchGraphics.move(new PointF(oldX, oldY), new PointF(x, y),0);
                            break;
                        }

                        if(touchGraphics.graphicsType==ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                            touched = touchGraphics.move(new PointF(oldX, oldY), new PointF(x, y),1);
                            ridingSealMove = true;
                            break;
                        }
                        touched = touchGraphics.move(new PointF(oldX, oldY), new PointF(x, y),0);
                        break;
                    case 8:
                        // Position 8 resizes the riding form and is always accepted.
                        touchGraphics.zoomEditFormRidingSeal(new PointF(x, y));
                        ridingSealMove = true;
                        touched = true;
                        break;
                    default:
                        touched = true;
                        break;
                }
                // An accepted step advances the reference point. For a riding form it also marks a
                // saved form's coordinates as changed and fires editFormChangeCallBack once per
                // flagged change, and every accepted step then calls pageContainer.run().
                if (touched) {
                    oldX = x;
                    oldY = y;
                    if(touchGraphics.graphicsType==ServerObjType.SIGN_TYPE_HQ_FORM_RIDING){
                        //更改骑缝章位置
                        if (touchGraphics.serverSaved) {
                            touchGraphics.changeCord = true;
                        }

                        if(handWriterView.editFormChangeCallBack!=null&&ridingSealMove){
                            ridingSealMove=false;
                            handWriterView.editFormChangeCallBack.onChange((GraphicsHqForm) touchGraphics);
                        }
                    }
                    handWriterView.pageContainer.run();
                }
                // A timestamp text that is being moved or zoomed while its rectangle is drawn
                // makes its parent image's timestamp box be recomputed, even when this step was
                // rejected.
                if ((touchPosition == 3
                        || touchPosition == 2)
                        && touchGraphics instanceof GraphicsEditText
                        && touchGraphics.drawRect && ((GraphicsEditText) touchGraphics).isTimeStamp) {
                    DV_PageView pageView = touchGraphics.pageView;
                    Page currentPage = handWriterView.getBook().getVerticalPage(pageView.getPageIndex());
                    GraphicsImage timeStampParent =  handWriterView.getTimeStampParent(currentPage, touchGraphics.signObjId);
                    if (timeStampParent != null) {
                        GraphicsImageTransformable.recomputeTimestampBox(timeStampParent);
                    }
                }
            }
            return true;
        } else if (mTouchCount == MotionEvent.ACTION_UP) {
            // Single horizontal page views skip this check. An object left outside the page goes
            // to changePageView unless it is image type 6, has a timestamp, or has '=' in its
            // signObjId; those objects only get their control points corrected, along with the
            // control points of any attached timestamp.
            if (!(touchGraphics.pageView instanceof DV_SingleHorizontalPageView)) {
                if (!touchGraphics.checkInSide() && touchGraphics.imageType != 6 &&
                        touchGraphics.timeStamp == null &&!touchGraphics.signObjId.contains("=")) {
                    handWriterView.pageContainer.changePageView(touchGraphics);
                } else {
                    touchGraphics.correctControlPoint();
                    if (touchGraphics.timeStamp != null) {
                        touchGraphics.timeStamp.correctControlPoint();
                    }
                }
            }
            int imageType = touchGraphics.imageType;
            if (imageType == 6) {
                DV_PageView pageView = touchGraphics.pageView;
                Page currentPage = handWriterView.getBook().getVerticalPage(pageView.getPageIndex());
                if (touchPosition == 3) {
                    // The center offset since down is clamped vertically only, so the shifted
                    // start rectangle stays inside the page. With page top 0 and start top 20,
                    // moving up by 50 gives -50, and since 20 - 50 < 0 it becomes -20.
                    float centerXOffset = touchGraphics.getRectF().centerX() - startLocation.centerX();
                    float centerYOffset = touchGraphics.getRectF().centerY() - startLocation.centerY();
                    if (startLocation.top + centerYOffset < currentPage.getPageRectF().top) {
                        centerYOffset = currentPage.getPageRectF().top - startLocation.top;
                    }
                    if (startLocation.bottom + centerYOffset > currentPage.getPageRectF().bottom) {
                        centerYOffset = currentPage.getPageRectF().bottom - startLocation.bottom;
                    }
                    handWriterView.calculateMoveBezierPoint(currentPage, pageView, touchGraphics.getStrokeId(),
                            centerXOffset, centerYOffset);
                } else if (touchPosition == 2) {
                    // Scale relative to the width at down, with the new top-left corner as the
                    // anchor. For example, 150 / 100 gives 1.5.
                    float ratio = touchGraphics.rectF.width() / oldWidth;
                    handWriterView.calculateZoomBezierPoint(currentPage, pageView, touchGraphics.getStrokeId(),
                            ratio, touchGraphics.rectF.left, touchGraphics.rectF.top);
                }
            } else if (imageType == 5) {
                // Image type 5 stores its width as a string under a key specific to the current
                // user.
                SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId() + Constant.IMAGE_EMOJI_SIZE_KEY, touchGraphics.rectF.width() + "");
            } else if (miniZoom) {
                if (handWriterView.miniZoomCallback != null) {
                    handWriterView.miniZoomCallback.trigger();

                    if(handWriterView.pdfViewEventListener!=null){
                        handWriterView.pdfViewEventListener.onEvent(PDFViewEvent.SignatureMinimized.INSTANCE);
                    }
                    miniZoom = false;
                }
            }

            // A temporary drawn image is checked against forms, then destroyed, and both the
            // view's selection and the page's temporary image are cleared.
            if (touchGraphics instanceof GraphicsTempDrawImage) {
                handWriterView.checkAndReplaceHqForm((GraphicsTempDrawImage) touchGraphics);
                ((GraphicsTempDrawImage) touchGraphics).destroy();
                handWriterView.currentSelectedGraphics = null;
                handWriterView.page.tempDrawImage = null;
            }

            // A changed saved object notifies both the callback and the listener with its
            // signerId. Otherwise the grid controls get a turn, and if touchGrid returns true the
            // release ends early and skips all the steps below.
            if (triggerMove) {
                if (handWriterView.savedMoveCallback != null && touchGraphics.serverSaved) {
                    handWriterView.savedMoveCallback.trigger(touchGraphics.signerId);
                }
                if (handWriterView.pdfViewEventListener != null && touchGraphics.serverSaved) {
                    handWriterView.pdfViewEventListener.onEvent(new PDFViewEvent.SavedObjectDragged(touchGraphics.signerId));
                }
                triggerMove = false;
            } else {
                if(touchGrid()){
                    return true;
                }
                handWriterView.pageContainer.run();
            }
            // Resizing an image saves its size as the template size.
            if (touchPosition == 2 && touchGraphics instanceof GraphicsImage) {
                //缩放image  保存模板尺寸
                handWriterView.saveTemplateSize((GraphicsImage) touchGraphics);
            }
            if (touchPosition == 2 ||
                    touchPosition == 3) {
                // Moving or resizing any form other than the riding form updates the form sizes
                // matched to it.
                if (touchGraphics instanceof GraphicsHqForm&&touchGraphics.graphicsType!=ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                    //修改tempId对应图的hq尺寸
                    handWriterView.updateMatchedGraphicsHqForm((GraphicsHqForm) touchGraphics);
                }
            }

            if (touchPosition == 3
                    && touchGraphics instanceof GraphicsEditText
                    && ((GraphicsEditText) touchGraphics).isTimeStamp) {
                DV_PageView pageView = touchGraphics.pageView;
                Page currentPage = handWriterView.getBook().getVerticalPage(pageView.getPageIndex());
                GraphicsImage timeStampParent = handWriterView.getTimeStampParent(currentPage, touchGraphics.signObjId);
                // Spacer is the screen gap from the parent's bottom to the timestamp's top,
                // truncated to int. For example, 412.7 - 380.2 = 32.5 is stored as 32. As in the
                // move path, nothing is stored when the parent is missing.
                if (timeStampParent != null) {
                    float spacer = touchGraphics.top_left.screenY() - timeStampParent.bottom_left.screenY();
                    SharedPreferencesUtil.setIntInfo(handWriterView.getContext(), "time_stamp_spacer", (int) spacer);
                }
            }

            // Every image with a non-empty scope is handed to the clone listener on each release.
            if(touchGraphics instanceof  GraphicsImage&&(!TextUtils.isEmpty(((GraphicsImage) touchGraphics).getScope()))){
                //能不能克隆？
                handWriterView.getCloneableImageEffectListener().onCloneableImageEffect(touchGraphics);
            }
        }
        // Other actions, such as cancel or secondary pointers, fall through here and are still
        // consumed.
        return true;
    }


    /**
     * Acts only when saved is true and never resets flags. It marks the object, and any timestamp
     * it has, as saved-and-changed, sets triggerMove, and for forms clears changeY and
     * onlyBaseInfoChange.
     */
    private void changeGraphicsStatus(GraphicsControlPoint graphics, boolean saved) {
        if (saved) {
            graphics.serverSavedAndChanged = true;
            triggerMove = true;
            if (graphics.timeStamp != null) {
                graphics.timeStamp.serverSavedAndChanged = true;
            }
            if (graphics instanceof GraphicsHqForm) {
                ((GraphicsHqForm) graphics).changeY = false;
                ((GraphicsHqForm) graphics).onlyBaseInfoChange = false;
            }
        }
    }

    //被动笔按主动笔处理
    private boolean onTouchEventPassivePen(MotionEvent e){
        return onTouchEventActivePen(e);
    }


    @Override
    protected void draw(Canvas drawCanvas, Bitmap imageBitmap) {
        // Copies the prepared bitmap to the canvas origin without a paint.
        drawCanvas.drawBitmap(imageBitmap, 0, 0, null);
    }

    @Override
    protected void interrupt() {
        super.interrupt();
    }

    /**
     * Runs on release only for sign areas. Position 4 turns on edit mode, 5 removes a row, 6 adds
     * a row and may go on to the next page, and 7 removes the area and updates the cache with the
     * true flag. It returns true only for position 7 or when a next-page area was added, and every
     * other case returns false so the caller redraws.
     */
    private boolean touchGrid(){
        if(touchGraphics instanceof GraphicsSignArea){
            if(touchPosition == 4){
                //打开编辑模式
                ((GraphicsSignArea) touchGraphics).editMode = true;
                sendMultiGridBroadcast(((GraphicsSignArea) touchGraphics),false);
            }
            if(touchPosition == 5){
                GraphicsSignArea graphics = (GraphicsSignArea) touchGraphics;
                graphics.reduceRow();
                SDKOHelpUtil.setGridChange(Constant.SDKO_FILE_ID);
                sendMultiGridBroadcast(graphics,false);
            }
            if(touchPosition == 6){
                GraphicsSignArea graphics = (GraphicsSignArea) touchGraphics;
                // The returned flag decides whether nextPageAddGrid saves the grid through the
                // callback or looks at the following page.
                boolean overflew = graphics.addRow();
                SDKOHelpUtil.setGridChange(Constant.SDKO_FILE_ID);
                sendMultiGridBroadcast(graphics,false);
                if(nextPageAddGrid(overflew)){
                    return true;
                }
            }
            if(touchPosition == 7){
                GraphicsSignArea graphics = (GraphicsSignArea) touchGraphics;
                sendMultiGridBroadcast(graphics,true);
                SDKOHelpUtil.setGridChange(Constant.SDKO_FILE_ID);
                handWriterView.remove(touchGraphics);
                SDKOHelpUtil.updateMultiGridCache(graphics.getArea2Json(),Constant.SDKO_FILE_ID,true);
                return true;
            }
        }

        return false;
    }

    /**
     * This only acts in ADD mode. An overflowing grid caches its area and triggers
     * gridChangeAndSaveCallback with the page index and the row and column counts. Otherwise, if a
     * later page exists and has no areas, a sign area is added to it and true is returned without
     * broadcasting.
     */
    private boolean nextPageAddGrid(boolean overflew){
        GraphicsSignArea graphicsSignArea = (GraphicsSignArea) touchGraphics;
        if((Constant.readerPermission.getHqFormMOD()== WSPublicConst.HqFormMOD.ADD)&&overflew){
            Area2Json area2Json = graphicsSignArea.getArea2Json();
            SDKOHelpUtil.updateMultiGridCache(area2Json,Constant.SDKO_FILE_ID,false);
            handWriterView.gridChangeAndSaveCallback.trigger(Constant.SDKO_FILE_ID,((GraphicsSignArea) touchGraphics).pageIndex,graphicsSignArea.rowNum,graphicsSignArea.columnNum,false);
        }else if((Constant.readerPermission.getHqFormMOD()== WSPublicConst.HqFormMOD.ADD)&&(!overflew)){
            int pageIndex = ((GraphicsSignArea) touchGraphics).pageIndex;
            // This holds the last page index. With 5 pages it is 4, so pageIndex 3 checks page 4,
            // while pageIndex 4 adds nothing.
            int countPages = handWriterView.getMuPdfDocument().countPages()-1;
            if(countPages>pageIndex){
                VerticalBook verticalBook = handWriterView.getBook();
                int size = verticalBook.getPage(pageIndex + 1).areas.size();
                if(size==0){
                    SDKOHelpUtil.addMultiSignArea(handWriterView,pageIndex+1);
                    return true;
                }
            }
        }
        sendMultiGridBroadcast(graphicsSignArea,false);
        return false;
    }

    private void sendMultiGridBroadcast(GraphicsSignArea graphicsSignArea,boolean cancelEdit){
        // In EDIT or ADD mode without cancel, it caches the area with changeY false and broadcasts
        // an edit for its page and autoTime. With cancel it sends only the cancel broadcast,
        // whatever the mode, and otherwise it does nothing.
        if(((Constant.readerPermission.getHqFormMOD()== WSPublicConst.HqFormMOD.EDIT)||(Constant.readerPermission.getHqFormMOD()== WSPublicConst.HqFormMOD.ADD))&&(!cancelEdit)){
            Area2Json area2Json = graphicsSignArea.getArea2Json();
            area2Json.setChangeY(false);
            SDKOHelpUtil.updateMultiGridCache(area2Json,Constant.SDKO_FILE_ID,false);
            SDKOHelpUtil.sendMultiGridEditBroadcast(handWriterView.getContext(),graphicsSignArea.pageIndex,graphicsSignArea.autoTime);
        }else {
            if (cancelEdit) {
                SDKOHelpUtil.sendCancelGridEditBroadcast(handWriterView.getContext());
            }
        }
    }

}
