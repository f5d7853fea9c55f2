/*
 * Hosts a document viewer as an Android ViewGroup that lays out a page container (and optionally
 * its overlay view) and forwards paging, zooming, invalidation and coordinate conversion to that
 * container and to the current DV_Document. Jumps keep a back stack and a forward stack of
 * JumpNode positions stored as page index plus doc-page point, so history survives zoom and
 * scroll. Handwriting modes (pen, eraser, move, sign area) are switched on the container's overlay
 * view and finished by marking pages for re-rendering and running the handwriting view's
 * pageContainer. Display, jump, touch, page and draw events are fanned out to listener lists in
 * registration order. On low memory, a weakly held listener clears the bitmap pool and re-lays out
 * the pages.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.quill.jtar.data.VerticalBook;
import com.nj.wellsign.young.verticalScreen.hq.display.IDisplay;
import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.verticalScreen.hq.doc.IDM_DocManager;
import com.nj.wellsign.young.verticalScreen.hq.doc.IDV_DocViewer;
import com.nj.wellsign.young.verticalScreen.hq.doc.IDV_PageView;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.IAppTaskResult;
import com.nj.wellsign.young.verticalScreen.hq.manager.event.IMemoryEventListener;
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Places mContainer at vertical offset mOffset in onLayout; most public calls delegate to it, and
 * mContainer.mRdStatus is the live reading status they read and replace.
 */
public class DV_DocViewer extends ViewGroup implements IDV_DocViewer{
	/**
	 * Filled lazily by openDocument, and only while still null.
	 */
	protected IDM_DocManager mDocMgr;
	public DV_Document mDocument;
	protected Context mContext;
	protected DV_PageContainer mContainer;
	/**
	 * Self reference, set in the public constructor.
	 */
	protected DV_DocViewer mDocViewer;
	public DV_DocOpt mDocOpt;
	protected ShortcutMenu mShortcutMenu;
	/**
	 * Back history; the last element is the top, and each node holds the doc-page position in
	 * effect before a jump.
	 */
	protected ArrayList<JumpNode> mPreViewStack;
	/**
	 * Forward history; filled by jumpToPreviousView and emptied whenever addJumpViewNode records a
	 * new jump.
	 */
	protected ArrayList<JumpNode> mNextViewStack;
	protected App mApp;
	/**
	 * Vertical shift used by onLayout; setTopOffset stores it as given, setBottomOffset negated,
	 * so whichever was called last wins.
	 */
	protected int mOffset;
	ArrayList<IDocDisplayEventListener> mDocDisplayEventListeners;
	protected ArrayList<IDvJumpEventListener> mJumpEventListeners;
	protected ArrayList<IDvTouchEventListener> mTouchEventListeners;
	protected ArrayList<IDvPageEventListener> mPageEventListeners;
	protected ArrayList<IDvDrawEventListener> mDrawEventListeners;
	/**
	 * Set only through setHandwriteView; closeSignMode, openCommentMode and the refresh path of
	 * changeEraseMode dereference it past their null guard, so it must be set before those run.
	 */
	private HandWriterView mHandwriteView;


	/**
	 * Only calls super: no container, stacks or listener lists are created, so methods that touch
	 * them need the public constructor instead.
	 */
	DV_DocViewer(Context cx)
	{
		super(cx);
	}

	/**
	 * Clears both jump stacks; setDocument calls it so positions from a previous document are not
	 * replayed.
	 */
	private void _uninit() {
		mPreViewStack.clear();
		mNextViewStack.clear();
	}

	/**
	 * A new jump invalidates everything reachable by "next", so the forward stack is emptied as
	 * the node is pushed.
	 */
	protected void addJumpViewNode(JumpNode node) 
	{
		mPreViewStack.add(node);
		mNextViewStack.clear();
	}

	public boolean canJumpToNextView() 
	{
		return (mNextViewStack.size() > 0);
	}

	public boolean canJumpToPreviousView() 
	{
		return (mPreViewStack.size() > 0 ? true : false);
	}
	/**
	 * 笔迹切换到橡皮擦
	 */
	public void changeEraseMode() {
		/**
		 * 画笔切换成橡皮擦时修改 isEraseMode 为 true
		 */
		if (mHandwriteView != null) {
			mHandwriteView.isEraseMode = true;
		}
		
		//如果之前的画笔不是橡皮，那么恢复原来图像
		boolean flag = false;
		// flag is true only when the previous tool was neither FOUNTAINPEN nor ERASER: coming from
		// MOVE triggers the page image refresh at the end, coming from FOUNTAINPEN does not.
		Graphics.Tool t = mContainer.mOverlayView.getToolType();
		if(t != Graphics.Tool.FOUNTAINPEN && t != Graphics.Tool.ERASER){
			flag = true;
		}
		
		// Input is stopped before the tool changes so no stroke in progress continues with the
		// eraser.
		mContainer.mOverlayView.stopInput();
		mContainer.mOverlayView.setToolType(Graphics.Tool.ERASER);
		
		//备注选中的时候，切换到橡皮
		if(mContainer.mOverlayView.currentSelectedGraphics != null && mContainer.mOverlayView.currentSelectedGraphics.isDrawRect())
		{
			mContainer.mOverlayView.currentSelectedGraphics.setDrawRect(false);
			mContainer.mOverlayView.currentSelectedGraphics = null;
			//重绘大图
			mContainer.mOverlayView.pageContainer.run();
			mContainer.mOverlayView.callShowViewListener(null);
			return;
		}

		if(flag){
			//恢复图像
			this.mHandwriteView.getPage().mShouldRefreshBezier2Image = true;
			mContainer.mOverlayView.pageContainer.run();
		}
	}


	/**
	 * Returns without effect when both layout and showImage already match; otherwise history is
	 * dropped and a modified copy of the status is applied with keepCurIndex false, so mRdStatus
	 * stays unchanged until resetPageLayout runs.
	 */
	public void changePageLayout(int layoutMode, boolean showImage) 
	{
		if (mContainer.mRdStatus.mLayout == layoutMode
				&& mContainer.mRdStatus.mShowImage == showImage)
		{
			return;
		}

		clearJumpViewNodes();

		IDV_DocViewer.ReadingStatus rdStatus = new ReadingStatus(mContainer.mRdStatus);
		rdStatus.mLayout = layoutMode;
		rdStatus.mShowImage = showImage;
		resetPageLayout(rdStatus, false);
	}

	protected void clearJumpViewNodes()
	{
		mPreViewStack.clear();
		mNextViewStack.clear();
	}

	/**
	 * Stops input and returns the overlay to MOVE, leaving the erase flag and page images
	 * untouched.
	 */
	public void closeCommentMode() {
		mContainer.mOverlayView.stopInput();
		mContainer.mOverlayView.setToolType(Graphics.Tool.MOVE);
	}

	/**
	 * Unlike closeCommentMode, also clears the erase flag and marks every page of the book for
	 * re-rendering before one run of pageContainer.
	 */
	public void closeSignMode() {
		/**
		 * 画笔切换成橡皮擦完成时修改 isEraseMode 为 false
		 */
		if (mHandwriteView != null) {
			mHandwriteView.isEraseMode = false;
		}
		
		mContainer.mOverlayView.stopInput();
		mContainer.mOverlayView.setToolType(Graphics.Tool.MOVE);

		//恢复图像
		for(Page p : this.mHandwriteView.getBook().getPages()){
			p.mShouldRefreshBezier2Image = true;
		}
		this.mHandwriteView.pageContainer.run();
	}


	/**
	 * Converts in place, so ptDocPage is overwritten; a false result tells callers the mapping
	 * failed, and the jump methods then fall back to (0,0).
	 */
	public boolean docToPageViewPoint(int pageIndex, PointF ptDocPage) {
		DV_PageView pv = (DV_PageView) getPageView(pageIndex);
		return mDocument.mapPointForView(pv, pageIndex, ptDocPage);
	}

	public boolean docToPageViewRect(int pageIndex, RectF rtDocPage) {
		DV_PageView pv = (DV_PageView) getPageView(pageIndex);
		return mDocument.mapRectForView(pv, pageIndex, rtDocPage);
	}


	/**
	 * Returns false without touching ptSrc when the container has no view for pageIndex.
	 */
	public boolean docViewerToPageViewPoint(int pageIndex, PointF ptSrc) {
		DV_PageView pv = mContainer.getPageViewFromPageIndex(pageIndex);
		if (pv == null)
			return false;

		return pv.docViewerToPageViewPoint(ptSrc);
	}

	public boolean docViewerToPageViewRect(int pageIndex, RectF rtSrc) {
		DV_PageView pv = mContainer.getPageViewFromPageIndex(pageIndex);
		if (pv == null)
			return false;

		return pv.docViewerToPageViewRect(rtSrc);
	}

	void endEditStatus(){
	}

	/**
	 * Does not copy any view content: it creates an ARGB_4444 bitmap of rtScreen's size and fills
	 * rtScreen's rectangle with blue; the rectangle keeps its own coordinates, so rtScreen
	 * (10,10,110,60) gives a 100x50 bitmap blue only from (10,10) on.
	 */
	public Bitmap getBitmapFromCanvas(Rect rtScreen)
	{
		Bitmap bmp = Bitmap.createBitmap(rtScreen.width(),
				rtScreen.height(), Bitmap.Config.ARGB_4444);
		Canvas cv = new Canvas(bmp);
		Paint p = new Paint();
		p.setColor(Color.BLUE);
		Rect rt = new Rect(rtScreen);
		cv.drawRect(rt, p);
		return bmp;
	}

	public int getCurrentPageIndex()
	{
		return mContainer.getCurrentPageIndex();
	}

	public DM_Document getDocument() {
		return mDocument;
	}

	public HandWriterView getHandwriteView() {
		return mHandwriteView;
	}

	protected DV_PageContainer getPageContainer() {
		return mContainer;
	}

	public float getPageScale(int pageIndex)
	{
		return mContainer.getPageScale(pageIndex);
	}

	public IDV_PageView getPageView(int pageIndex)
	{
		return mContainer.getPageViewFromPageIndex(pageIndex);
	}

	public IDV_PageView getPageViewAtPoint(Point ptScreen)
	{
		return mContainer.getPageViewAtPoint(ptScreen);
	}

	/**
	 * Returns the container's live status object, not a copy, so changing its fields changes the
	 * viewer's state directly.
	 */
	public ReadingStatus getReadingStatus() {
		return mContainer.mRdStatus;
	}

	public ViewGroup getRootLayout() {
		return this;
	}

	/**
	 * The DisplayMetrics created first is replaced by the application context's metrics; the
	 * result is width and height in pixels.
	 */
	protected Point getScreenSize() 
	{
		Point ptSize = null;
		DisplayMetrics outMetrics = new DisplayMetrics();
		Context aplCx = mContext.getApplicationContext();
		outMetrics = aplCx.getResources().getDisplayMetrics();
		ptSize = new Point(outMetrics.widthPixels, outMetrics.heightPixels);
		return ptSize;
	}


	/**
	 * pageIndex/pageX/pageY are the doc-page position recorded when the node is created;
	 * viewPageIndex/viewX/viewY are set by jumpToPreviousView and are where jumpToNextView later
	 * returns.
	 */
	class JumpNode
	{

		protected int pageIndex;
		protected float pageX;
		protected float pageY;

		protected int viewPageIndex;
		protected float viewX;
		protected float viewY;

		protected JumpNode(int pageIndex, float pageX, float pageY) {
			this.pageIndex = pageIndex;
			this.pageX = pageX;
			this.pageY = pageY;
		}

		protected void setPosition(int pageIndex, float pageX, float pageY) 
		{
			this.viewPageIndex = pageIndex;
			this.viewX = pageX;
			this.viewY = pageY;
		}
	}

	/**
	 * Invalidation goes to the container, not to this ViewGroup: a null dirty rect invalidates all
	 * of it, otherwise just dirty.
	 */
	@Override
	public void invalidate(Rect dirty) {
		if (dirty == null)	
			mContainer.invalidate();
		else

		mContainer.invalidate(dirty);
	}

	public void invalidateAllPageViews() {
		mContainer.invalidateAllPageViews();
	}

	/**
	 * roundOut widens to whole pixels, e.g. (1.2,3.7,5.1,6.0) becomes (1,3,6,6); a null dirty
	 * throws NullPointerException here before invalidate's null branch is reached.
	 */
	public void invalidateF(RectF dirty) {
		Rect rt = new Rect();
		dirty.roundOut(rt);
		invalidate(rt);
	}

	/**
	 * With mLayout 3 the reflow scale is tested instead of mScale; 8.0 is the same cap
	 * zoominPageForReflow applies.
	 */
	public boolean isMaxZoomScale() 
	{
		if (mContainer.mRdStatus.mLayout == 3)
			return (mContainer.mRdStatus.mReflowScale >= 8.0F);
		else
			return (mContainer.mRdStatus.mScale >= 8.0F);
	}	

	/**
	 * 1.0 is the same floor zoomoutPageForReflow applies.
	 */
	public boolean isMinZoomScale() 
	{
		if (mContainer.mRdStatus.mLayout == 3)
			return (mContainer.mRdStatus.mReflowScale <= 1.0F);
		else
			return (mContainer.mRdStatus.mScale <= 1.0F);
	}

	/**
	 * Moves to offset (0,0) of the next page without recording a jump node; on the last page the
	 * index check makes it a no-op.
	 */
	public void jumpToNextPage(boolean showStatusBar) 
	{
		int oldIndex = mContainer.mRdStatus.mIndex;
		int pageIndex = oldIndex + 1;

		if(pageIndex < 0 || pageIndex >= mDocument.getPageCount())
			return;

		if (showStatusBar) endEditStatus();
		mContainer.gotoPosition(pageIndex, 0, 0);
	}

	/**
	 * Pops the forward top, scrolls to its view position and moves it back onto the back stack, so
	 * a later jumpToPreviousView can return.
	 */
	public void jumpToNextView(boolean showStatusBar) 
	{
		if (mNextViewStack.size() == 0)
			return;

		if (showStatusBar)
			endEditStatus();

		PointF ptPosition = new PointF();

		JumpNode anode = mNextViewStack.get(mNextViewStack.size() - 1);
		ptPosition.set(anode.viewX, anode.viewY);
		// When mapping fails outside layout 3 the page origin is used; in layout 3 the point is
		// used in whatever state the mapping call leaves it.
		if (!docToPageViewPoint(anode.viewPageIndex, ptPosition) &&
				mContainer.mRdStatus.mLayout != 3) //兼容非重排
		{
			ptPosition.x = 0;
			ptPosition.y = 0;
		}

		// gotoPosition takes negated page-view coordinates: a point mapped to (0,300) scrolls with
		// offset (0,-300).
		mContainer.gotoPosition(anode.viewPageIndex, -ptPosition.x, -ptPosition.y);

		mNextViewStack.remove(anode);
		mPreViewStack.add(anode);
	}

	/**
	 * Records the current position as a doc-page point, moves, then pushes the record and notifies
	 * listeners only if the page changed or the position moved by at least one unit.
	 */
	public void jumpToPage(int pageIndex, float offX, float offY,
			boolean showStatusBar) 
	{
		if(pageIndex < 0 || pageIndex >= mDocument.getPageCount())
			return;

		if (showStatusBar) endEditStatus();

		//JumpNode记录的是page index和docPage point
		PointF ptPosition = new PointF(-mContainer.mRdStatus.mX, -mContainer.mRdStatus.mY);
		if (!pageViewToDocPoint(mContainer.mRdStatus.mIndex, ptPosition) &&
				mContainer.mRdStatus.mLayout != 3) //兼容非重排
		{
			ptPosition.x = 0;
			ptPosition.y = 0;
		}

		JumpNode curNode = new JumpNode(mContainer.mRdStatus.mIndex,
				ptPosition.x, ptPosition.y);

		// offX/offY are page-view coordinates; they are negated to match gotoPosition's offset
		// convention.
		mContainer.gotoPosition(pageIndex, -offX, -offY);


		ptPosition.set(-mContainer.mRdStatus.mX, -mContainer.mRdStatus.mY);
		pageViewToDocPoint(mContainer.mRdStatus.mIndex, ptPosition);
		
		// Example: going from (100.4,50) to (100.9,50.2) on the same page records nothing, while
		// (102,50) records a node.
		if (curNode.pageIndex != mContainer.mRdStatus.mIndex ||
				Math.abs(curNode.pageX - ptPosition.x) >=1 ||
				Math.abs(curNode.pageY - ptPosition.y) >= 1)
		{
			addJumpViewNode(curNode);

			for (int i = 0; i < mJumpEventListeners.size(); ++i)
			{
				mJumpEventListeners.get(i).onJumped();
			}
		}

	}

	/**
	 * Like jumpToPage, but the target is a doc-page point converted to page-view coordinates
	 * first.
	 */
	public void jumpToPageWithDocPoint(int pageIndex, float ptDocX, float ptDocY,
			boolean showStatusBar) 
	{
		if(pageIndex < 0 || pageIndex >= mDocument.getPageCount())
			return;

		if (showStatusBar) endEditStatus();

		//JumpNode记录的是page index和docPage point
		PointF ptPosition = new PointF(-mContainer.mRdStatus.mX, -mContainer.mRdStatus.mY);
		if (!pageViewToDocPoint(mContainer.mRdStatus.mIndex, ptPosition) &&
				mContainer.mRdStatus.mLayout != 3) //兼容非重排
		{
			ptPosition.x = 0;
			ptPosition.y = 0;
		}

		JumpNode curNode = new JumpNode(mContainer.mRdStatus.mIndex,
				ptPosition.x, ptPosition.y);

		PointF ptTapDoc = new PointF(ptDocX, ptDocY);
		// Unlike the current-position conversions, this fallback to the page origin applies in
		// every layout, layout 3 included.
		if (!docToPageViewPoint(pageIndex, ptTapDoc))
		{
			ptTapDoc.x = 0;
			ptTapDoc.y = 0;
		}

		mContainer.gotoPosition(pageIndex, -ptTapDoc.x, -ptTapDoc.y);

		ptPosition.set(-mContainer.mRdStatus.mX, -mContainer.mRdStatus.mY);
		pageViewToDocPoint(mContainer.mRdStatus.mIndex, ptPosition);

		if (curNode.pageIndex != mContainer.mRdStatus.mIndex ||
				Math.abs(curNode.pageX - ptPosition.x) >=1 ||
				Math.abs(curNode.pageY - ptPosition.y) >= 1)
		{
			addJumpViewNode(curNode);

			for (int i = 0; i < mJumpEventListeners.size(); ++i)
			{
				mJumpEventListeners.get(i).onJumped();
			}
		}

	}

	/**
	 * Mirror of jumpToNextPage: page 0 makes it a no-op and no history node is written.
	 */
	public void jumpToPreviousPage(boolean showStatusBar) 
	{
		int oldIndex = mContainer.mRdStatus.mIndex;
		int pageIndex = oldIndex - 1;

		if(pageIndex < 0 || pageIndex >= mDocument.getPageCount())
			return;

		if (showStatusBar) endEditStatus();
		mContainer.gotoPosition(pageIndex, 0, 0);
	}

	/**
	 * Before leaving, the popped node is given a return position for jumpToNextView, then the view
	 * moves to the node's doc-page point and the node is pushed onto the forward stack.
	 */
	public void jumpToPreviousView(boolean showStatusBar) 
	{
		if (mPreViewStack.size() == 0)
			return;

		if (showStatusBar)
			endEditStatus();

		PointF ptPosition = new PointF();

		JumpNode anode = mPreViewStack.get(mPreViewStack.size() - 1);

		// With an empty forward stack the return position is the current viewport, converted to
		// doc-page coordinates.
		if (mNextViewStack.size() == 0)
		{
			ptPosition.set(-mContainer.mRdStatus.mX, -mContainer.mRdStatus.mY);
			if (!pageViewToDocPoint(mContainer.mRdStatus.mIndex, ptPosition) &&
					mContainer.mRdStatus.mLayout != 3) //兼容非重排
			{
				ptPosition.x = 0;
				ptPosition.y = 0;
			}

			anode.setPosition(mContainer.mRdStatus.mIndex,
					ptPosition.x, ptPosition.y);
		}
		else
		{
			// Otherwise the forward top's recorded point is where the previous back step landed:
			// after jumps A→B→C, back from C stores C, and the second back stores B taken from
			// that node, so two forward steps replay B then C.
			JumpNode anode1 = mNextViewStack.get(
					mNextViewStack.size() - 1);
			anode.setPosition(anode1.pageIndex, anode1.pageX, anode1.pageY);
		}

		ptPosition.set(anode.pageX, anode.pageY);
		if (!docToPageViewPoint(anode.pageIndex, ptPosition) &&
				mContainer.mRdStatus.mLayout != 3) //兼容非重排
		{
			ptPosition.x = 0;
			ptPosition.y = 0;
		}

		mContainer.gotoPosition(anode.pageIndex, -ptPosition.x, -ptPosition.y);

		mPreViewStack.remove(anode);
		mNextViewStack.add(anode);
	}

	/**
	 * Page listeners hear every call, even when both indices match; the app event manager is told
	 * only about real changes.
	 */
	protected void onCurrentPageChanged(int oldPageIndex, int newPageIndex)
	{
		for (IDvPageEventListener pl : mPageEventListeners)
		{
			pl.onCurrentPageChanged(oldPageIndex, newPageIndex);
		}
		if(newPageIndex != oldPageIndex)
			mApp.getEventManager().onCurrentPageChanged(mDocument, oldPageIndex, newPageIndex);
	}

	/**
	 * Each draw listener receives the page view being drawn along with its canvas.
	 */
	protected void onDrawEventForControls(DV_PageView pv, Canvas cv) {
		for (IDvDrawEventListener dl : this.mDrawEventListeners)
		{
			dl.onDraw(pv, cv);
		}
	}

	/**
	 * The container gets this view's full width and height shifted by mOffset: a 1080x1920 viewer
	 * with offset 100 passes (0,100,1080,2020).
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mContainer.layout2(0, mOffset, r - l, b - t + mOffset);
	}
	/**
	 * The container is measured with the same specs as this view, so it matches the viewer's size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mContainer.measure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onPageInvisible(int pageIndex)
	{
		for (IDvPageEventListener pl : mPageEventListeners)
		{
			pl.onPageInvisible(pageIndex);
		}
	}

	protected void onPageVisible(int pageIndex)
	{
		for (IDvPageEventListener pl : mPageEventListeners)
		{
			pl.onPageVisible(pageIndex);
		}
	}

	/**
	 * Listeners are asked in registration order and the first one returning true ends the search.
	 */
	protected boolean onSingleTapForControls(MotionEvent e) {
		for (IDvTouchEventListener tl : mTouchEventListeners)
		{
			if (tl.onSingleTap(e))
				return true;
		}

		return false;
	}

	/**
	 * Adds nothing to ViewGroup's default handling; touch routing for controls goes through
	 * onTouchEventForControls.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean bHandled = super.onTouchEvent(ev);
		
		return bHandled;
	}
	
	/**
	 * The shortcut menu gets first refusal, then listeners in order until one consumes the event.
	 */
	protected boolean onTouchEventForControls(MotionEvent ev) 
	{
		if (mShortcutMenu.handleTouch(ev))
			return true;

		for (IDvTouchEventListener tl : mTouchEventListeners)
		{
			if (tl.onTouchEvent(ev))
				return true;
		}

		return false;
	}

	/**
	 * Every listener is notified; none can stop the others.
	 */
	protected void onUserInteraction(MotionEvent e)
	{
		for (IDvTouchEventListener tl : mTouchEventListeners)
		{
			tl.onUserInteraction(e);
		}
	}

	/**
	 * Clears the erase flag, starts input without the check stopInput's counterpart may make,
	 * selects FOUNTAINPEN and gives the handwriting view a fresh stroke image id before refreshing
	 * all pages.
	 */
	public void openCommentMode() {

		/**
		 * 画笔切换成橡皮擦完成时修改 isEraseMode 为 false
		 */
		if (mHandwriteView != null) {
			mHandwriteView.isEraseMode = false;
		}
		mContainer.mOverlayView.startInputUncheck();
		mContainer.mOverlayView.setToolType(Graphics.Tool.FOUNTAINPEN);
		this.mHandwriteView.setStrokeImageId(Constant.SDKO_FILE_ID+ BaseUtil.genRandomNum(8));

		//恢复图像
		for(Page p : this.mHandwriteView.getBook().getPages()){
			p.mShouldRefreshBezier2Image = true;
		}
		this.mHandwriteView.pageContainer.run();
	}


	/**
	 * The document manager is fetched from the app's read object for fd.mFileId only on the first
	 * call; opening itself is delegated to mDocOpt, with progress and result reported through ata.
	 */
	public DM_Document openDocument(DM_FileDescriptor fd,
			IAppTaskResult<DM_Document, Integer, Integer> ata)
	{
		if(mDocMgr == null)
			mDocMgr = mApp.getRead(null, fd.mFileId).getDocMgr();
		DM_Document doc = mDocOpt.openDocument(fd, ata);
		return doc;
	}


	/**
	 * Changes only the tool: input is not stopped and the erase flag is left as it is.
	 */
	public void openSignMode() {
		mContainer.mOverlayView.setToolType(Graphics.Tool.SIGNAREA);
	}


	/**
	 * Inverse of docToPageViewPoint: converts ptPage in place to doc-page coordinates.
	 */
	public boolean pageViewToDocPoint(int pageIndex, PointF ptPage) {
		DV_PageView pv = (DV_PageView) getPageView(pageIndex);
		return mDocument.inversePointForView(pv, pageIndex, ptPage);

	}

	public boolean pageViewToDocRect(int pageIndex, RectF rtPage) {
		DV_PageView pv = (DV_PageView) getPageView(pageIndex);
		return mDocument.inverseRectForView(pv, pageIndex, rtPage);
	}


	/**
	 * Returns false without touching ptSrc when the page has no view in the container.
	 */
	public boolean pageViewToDocViewerPoint(int pageIndex, PointF ptSrc) {
		DV_PageView pv = mContainer.getPageViewFromPageIndex(pageIndex);
		if (pv == null)
			return false;

		return pv.pageViewToDocViewerPoint(ptSrc);
	}

	public boolean pageViewToDocViewerRect(int pageIndex, RectF rtSrc) {
		DV_PageView pv = mContainer.getPageViewFromPageIndex(pageIndex);
		if (pv == null)
			return false;

		return pv.pageViewToDocViewerRect(rtSrc);
	}
	
	public void refreshPage() {
		mContainer.mOverlayView.refresh();
	}

	/**
	 *  注册文档显示事件监听
	 *  @see IDocDisplayEventListener
	 **/
	public void registerDocDisplayEventListener(IDocDisplayEventListener dl)
	{
		mDocDisplayEventListeners.add(dl);
	}

	/**
	 * ArrayList add allows duplicates: a listener registered twice is called twice, and each
	 * unregister removes one occurrence.
	 */
	public void registerDrawEventListener(IDvDrawEventListener dl) 
	{
		mDrawEventListeners.add(dl);
	}

	public void registerJumpEventListener(IDvJumpEventListener jl) {
		mJumpEventListeners.add(jl);
	}


	public void registerPageEventListener(IDvPageEventListener pl) 
	{
		mPageEventListeners.add(pl);
	}


	public void registerTouchEventListener(IDvTouchEventListener tl) 
	{
		mTouchEventListeners.add(tl);
	}

	/**
	 * @param toRS 目标布局更新状态
	 */
	protected void resetPageLayout(ReadingStatus toRS, boolean keepCurIndex)
	{
		//1、获取Page原始大小
		PointF ptSize = null;
		DV_PageView pv = mContainer.getPageViewFromPageIndex(mContainer.mRdStatus.mIndex);
		if (pv != null)
			ptSize = pv.getDocPageSize();


		//2、保存更新前的读取状态
		IDV_DocViewer.ReadingStatus fromRS = new IDV_DocViewer.ReadingStatus(mContainer.mRdStatus);
		//3、通知pageviews对象，状态即将更新
		mContainer.pageLayoutWillChange(toRS);
		//4、把目标布局更新状态通知pageViewContainer重新布局
		mContainer.resetPageLayout(toRS, keepCurIndex, ptSize);
		//5、通知pageviews对象，状态已更新
		mContainer.pageLayoutChanged(fromRS);
	}

	/**
	 * The overlay bitmap is recycled and its field nulled before closing so it is not drawn after
	 * recycle; true is returned at once, and the real outcome arrives through ata.
	 */
	public boolean saveAndCloseDocument(String fileId,
			IAppTaskResult<DM_Document, Integer, Integer> ata) 
	{
		if(mContainer.mOverlayView.bitmap != null)
		{
			//回收bitmap
			mContainer.mOverlayView.bitmap.recycle();
			mContainer.mOverlayView.bitmap = null;
		}
		
		VerticalBook pageSide = mContainer.mOverlayView.getBook();
		mDocOpt.closeDocument(fileId, pageSide, ata);
		return true;
	}

	/**
	 * The offset is stored negated, so 100 makes mOffset -100 and moves the container up; equal
	 * values skip requestLayout.
	 */
	public void setBottomOffset(int offset) {
		if (mOffset == -offset) return;
		mOffset = -offset;
		this.requestLayout();
	}

	//文档状载入或更新
	public void setDocument(DM_Document document,
			IDV_DocViewer.ReadingStatus docRS) 
	{
		//1、使全部页面视图对象卸载与页面的关联，并冻结更新
		mContainer.unloadDocument();
		// Page views are detached first, then history and pooled bitmaps are dropped, so nothing
		// from the old document is drawn or jumped to.
		_uninit();
		//2、清空pageview对象池的所有bitmap
		mDocOpt.getPool().clear();

		DV_Document oldDocument = mDocument;
		// The cast requires a DV_Document or null; any other DM_Document subtype throws
		// ClassCastException.
		mDocument = (DV_Document) document;
		if (docRS == null)
			docRS = new IDV_DocViewer.ReadingStatus();

		// With a null document the container stays unloaded, yet listeners still learn that the
		// old document became invisible.
		if (document != null)
		{
			//3、加载文档和阅读状态信息
			mContainer.loadDocument(mDocOpt, mDocument, docRS);
		}

		// 4、 通知文档显示事件监听器，文档被显示
		for (IDocDisplayEventListener dl : mDocDisplayEventListeners)
		{
			if (oldDocument != null)
				dl.onDocumentInvisibled(oldDocument);
			if (mDocument != null)
				dl.onDocumentDisplayed(document);
		}
	}

	public void setHandwriteView(HandWriterView view) {
		mHandwriteView = view;
	}
	
	/**
	 * Stores the offset as given; an unchanged value skips requestLayout.
	 */
	public void setTopOffset(int offset) {
		if (mOffset == offset) return;
		mOffset = offset;
		this.requestLayout();
	}

	public void slideToNextPage(){
		mContainer.slideToNextPage();
	}

	public void slideToPreviousPage(){
		mContainer.slideToPreviousPage();
	}

	public void unregisterDocDisplayEventListener(IDocDisplayEventListener dl)
	{
		mDocDisplayEventListeners.remove(dl);
	}

	public void unregisterDrawEventListener(IDvDrawEventListener dl) 
	{
		mDrawEventListeners.remove(dl);
	}

	public void unregisterJumpEventListener(IDvJumpEventListener jl) {
		mJumpEventListeners.remove(jl);
	}

	public void unregisterPageEventListener(IDvPageEventListener pl) 
	{
		mPageEventListeners.remove(pl);
	}

	public void unregisterTouchEventListener(IDvTouchEventListener tl) 
	{
		mTouchEventListeners.remove(tl);
	}
	/**
	 * Scale grows by 1.5 and is capped at 8: 2.0 becomes 3.0, 6.0 becomes 8.0 rather than 9.0;
	 * history is cleared and the current index kept.
	 */
	public void zoominPageForReflow() 
	{
		clearJumpViewNodes();

		float newScale = mContainer.mRdStatus.mReflowScale;
		newScale *= 1.5F;
		newScale = Math.min(8.0F, newScale);
		IDV_DocViewer.ReadingStatus toRS = new IDV_DocViewer.ReadingStatus(mContainer.mRdStatus);
		toRS.mReflowScale = newScale;
		resetPageLayout(toRS, true);
	}

	/**
	 * Scale shrinks to three quarters with a floor of 1: 1.2 would become 0.9 and is raised to
	 * 1.0.
	 */
	public void zoomoutPageForReflow() 
	{
		clearJumpViewNodes();

		float newScale = mContainer.mRdStatus.mReflowScale;
		newScale *= 0.75F;
		newScale = Math.max(1.0F, newScale);
		IDV_DocViewer.ReadingStatus toRS = new IDV_DocViewer.ReadingStatus(mContainer.mRdStatus);
		toRS.mReflowScale = newScale;
		resetPageLayout(toRS, true);
	}

	/**
	 * The container is built and added at index 0 before its overlay, which is added at index 1
	 * only when ViewConfig.isEnabled; all stacks and listener lists exist before the memory
	 * listener is registered.
	 */
	public DV_DocViewer(IDisplay display,Context cx) {
		super(cx,null, 0);
		mContext = cx;
		mApp = App.instance();
		mDocViewer = this;
		mContainer = new DV_PageContainer(cx, this);
		this.addView(mContainer, 0);

		if (ViewConfig.isEnabled)
			this.addView(mContainer.mOverlayView, 1);
		//快捷键
		mShortcutMenu = new ShortcutMenu();

		mDocOpt = new DV_DocOpt(this);

		mPreViewStack = new ArrayList<DV_DocViewer.JumpNode>();
		mNextViewStack = new ArrayList<DV_DocViewer.JumpNode>();

		mDocDisplayEventListeners = new ArrayList<IDocDisplayEventListener>();
		mJumpEventListeners = new ArrayList<IDvJumpEventListener>();
		mTouchEventListeners = new ArrayList<IDvTouchEventListener>();
		mPageEventListeners = new ArrayList<IDvPageEventListener>();
		mDrawEventListeners = new ArrayList<IDvDrawEventListener>();

		//设置默认背景颜色
		setBackgroundColor(Color.DKGRAY);
		setDrawingCacheEnabled(true);

		// Night mode is set true only on a device reporting a single processor.
		ViewConfig.isNightMode = Runtime.getRuntime().availableProcessors() > 1? false:true;



		//低内存事件处理
		mApp.getEventManager().registerMemoryEventListener(
				createMemoryEventListener(new WeakReference<DV_DocViewer>(this)));
	}

	/**
	 * Being static, the anonymous class captures no outer instance and reaches the viewer only
	 * through the WeakReference, so the listener does not keep it reachable.
	 */
	private static IMemoryEventListener createMemoryEventListener(final WeakReference<DV_DocViewer> viewerRef) {
		return new IMemoryEventListener() {
			@Override
			public void onLowMemory() 
			{
				DV_DocViewer viewer = viewerRef.get();
				// The listener is registered in the constructor, before any other check, so it
				// guards against mDocOpt being null and against a viewer that is already gone.
				if(viewer == null || viewer.mDocOpt == null){
					return ;
				}

				// The container handles the OOM first, then pooled bitmaps are freed, then pages
				// are laid out again so visible pages can be re-rendered.
				viewer.mContainer.onOOMHappended();
				viewer.mDocOpt.getPool().clear();
				viewer.mContainer._layoutPages();
			}
		};
	}

	/**
	 * Same as the per-page overload, but passes this viewer instead of a page view.
	 */
	protected void onDrawEventForControls(Canvas cv) {
		for (IDvDrawEventListener dl : this.mDrawEventListeners)
		{
			dl.onDraw(this, cv);
		}
	}
	
	/**
	 * Applies a whole reading status with keepCurIndex true, firing onCurrentPageChanged itself
	 * when the index changes, then records history with the same one-unit test as jumpToPage.
	 */
	public void jumpToPage(IDV_DocViewer.ReadingStatus toRS, boolean showStatusBar) 
	{
		if(toRS.mIndex < 0 || toRS.mIndex >= mDocument.getPageCount())
			return;

		if (showStatusBar) endEditStatus();

		//JumpNode记录的是page index和docPage point
		PointF ptPosition = new PointF(-mContainer.mRdStatus.mX, -mContainer.mRdStatus.mY);
		if (!pageViewToDocPoint(mContainer.mRdStatus.mIndex, ptPosition) &&
				mContainer.mRdStatus.mLayout != 3) //兼容非重排
		{
			ptPosition.x = 0;
			ptPosition.y = 0;
		}

		JumpNode curNode = new JumpNode(mContainer.mRdStatus.mIndex,
				ptPosition.x, ptPosition.y);

		// History is cleared on a layout change before the pre-jump node is pushed, so that node
		// remains as the only back entry.
		if (mContainer.mRdStatus.mLayout != toRS.mLayout)
			clearJumpViewNodes();

		int oldPageIndex = getCurrentPageIndex();
		resetPageLayout(toRS, true);
		int newIndex = toRS.mIndex;

		if (newIndex != oldPageIndex)
			onCurrentPageChanged(oldPageIndex, newIndex);

		ptPosition.set(-mContainer.mRdStatus.mX, -mContainer.mRdStatus.mY);
		pageViewToDocPoint(mContainer.mRdStatus.mIndex, ptPosition);
		
		if (curNode.pageIndex != mContainer.mRdStatus.mIndex ||
				Math.abs(curNode.pageX - ptPosition.x) >=1 ||
				Math.abs(curNode.pageY - ptPosition.y) >= 1)
		{
			addJumpViewNode(curNode);

			for (int i = 0; i < mJumpEventListeners.size(); ++i)
			{
				mJumpEventListeners.get(i).onJumped();
			}
		}
	}

	/**快捷键
	 *
	 */
	class ShortcutMenu
	{
		//触控事件
		boolean handleTouch(MotionEvent ev)
		{
			// Reads the action but always returns false, so onTouchEventForControls always goes on
			// to the touch listeners.
			ev.getAction();

			return false;
		}
	}
}
