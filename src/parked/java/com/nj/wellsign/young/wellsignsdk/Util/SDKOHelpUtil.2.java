package com.nj.wellsign.young.wellsignsdk.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Page;
import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.GraphicsControlPoint;
import com.nj.wellsign.young.quill.GraphicsHqForm;
import com.nj.wellsign.young.wellsignsdk.bean.Area2Json;
import com.nj.wellsign.young.wellsignsdk.bean.HqForm2Json;
import com.nj.wellsign.young.wellsignsdk.bean.Image2Json;
import com.nj.wellsign.young.wellsignsdk.bean.RectX;
import com.nj.wellsign.young.wellsignsdk.bean.SignForGrid;
import com.nj.wellsign.young.wellsignsdk.bean.SignInfo;
import com.nj.wellsign.young.wellsignsdk.bean.SignObjToServer;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Json;
import com.nj.wellsign.young.wellsignsdk.bean.Text2Server;
import com.nj.wellsign.young.wellsignsdk.bean.UpdateSignObjServer;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SDKOHelpUtil {

	/**
	 * 判断两个矩形的相交面积占其中任一矩形面积的比例是否超过给定比例
	 *
	 * @param a 对象A的矩形
	 * @param b 对象B的矩形
	 * @param scale 比例阈值
	 * @return 相交面积占A或B面积的比例大于scale时返回true
	 */
	public static boolean checkIntersectionArea(RectF a, RectF b, float scale) {
		RectF rectF = new RectF();
		float aArea = a.width() * a.height();
		float bArea = b.width() * b.height();
		if (rectF.setIntersect(a, b)) {
			float rectArea = rectF.width() * rectF.height();
			if (rectArea / aArea > scale || rectArea / bArea > scale) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查一个Graphics对象是否是服务端已经保存好的对象
	 * @param g
	 * @return
	 */
	public static boolean checkIsSignedServerSavedHqForm(Graphics g){
		GraphicsControlPoint graphicsControlPoint = (GraphicsControlPoint) g;
		// True only for a server-saved form of type 20 with non-empty content, outside draft mode
		// and in READWRITE verify mode.
		return g.serverSaved && g instanceof GraphicsHqForm && graphicsControlPoint.getHqFormDetail() != null
				&& graphicsControlPoint.getHqFormDetail().getFormType() == 20
				&& !TextUtils.isEmpty(graphicsControlPoint.getHqFormDetail().getContent()) && !Constant.readerPermission.isDraftModel()
				&& Constant.readerPermission.getVerifyMOD() == WSPublicConst.VerifyMOD.READWRITE;
	}

	/**
	 * 检查待签字的对象是否与已存在签字对象重叠，返回true 说明已经重叠了
	 * @param dbHelper
	 * @param signatureId
	 * @param pageNum
	 * @param signObjToServerList
	 * @param mSignObjMap
	 * @return
	 */
	public static boolean checkObjectOverlay(SDKODBHelper dbHelper, String signatureId, int pageNum,
											 List<SignObjToServer> signObjToServerList, Map<Integer, List<SignObject>> mSignObjMap) {
		List<SignObject> listSaved;
		// Caches the saved objects per page. A null list from the database is stored too, so the
		// next call for that page queries again.
		if (mSignObjMap.get(pageNum) == null) {
			listSaved = DataBaseUtil.getServedObjectByPageNo(dbHelper, signatureId, pageNum);
			mSignObjMap.put(pageNum, listSaved);
		} else {
			listSaved = mSignObjMap.get(pageNum);
		}
		if (listSaved == null) {
			return false;
		}
		// Stops at the first new object that overlaps any saved one. Type 3 objects and objects
		// without a P string are never checked.
		for (SignObjToServer signObjToServer : signObjToServerList) {
			if (TextUtils.isEmpty(signObjToServer.getP()) || signObjToServer.getType() == 3) {
				continue;
			} else {
				Float[] floatArr = BaseUtil.changeStringToFloat(signObjToServer.getP());
				// P and signDesc are "x,y,width,height" strings, turned into left, top, right,
				// bottom.
				RectF rectF = new RectF(floatArr[0], floatArr[1], floatArr[0] + floatArr[2], floatArr[1] + floatArr[3]);
				for (SignObject signObject : listSaved) {
					// 类型3、4、6不做重叠判断
					if (signObject.getObjType() == 3
							|| signObject.getObjType() == 4 || signObject.getObjType() == 6) {
						continue;
					} else {
						Float[] floatArr2 = BaseUtil.changeStringToFloat(signObject.getSignDesc());
						RectF rectF2 = new RectF(floatArr2[0], floatArr2[1], floatArr2[0] + floatArr2[2], floatArr2[1] + floatArr2[3]);
						if (checkIntersectionArea(rectF, rectF2, Constant.overlayScale)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 检查更新数据，是否和已存在的数据有重叠部分。 返回true 重叠了
	 *
	 * @param dbHelper
	 * @param signatureId
	 * @param pageNum
	 * @param updateSignObjServers
	 * @param mSignObjMap
	 * @return
	 */
	public static boolean checkUpdateObjectOverlay(SDKODBHelper dbHelper, String signatureId, int pageNum,
												   List<UpdateSignObjServer> updateSignObjServers, Map<Integer, List<SignObject>> mSignObjMap) {
		List<SignObject> listSaved;
		if (mSignObjMap.get(pageNum) == null) {
			listSaved = DataBaseUtil.getServedObjectByPageNo(dbHelper, signatureId, pageNum);
			mSignObjMap.put(pageNum, listSaved);
		} else {
			listSaved = mSignObjMap.get(pageNum);
		}
		if (listSaved == null) {
			return false;
		}
		for (UpdateSignObjServer signObjToServer : updateSignObjServers) {
			if (TextUtils.isEmpty(signObjToServer.getP())) {
				continue;
			} else {
				Float[] floatArr = BaseUtil.changeStringToFloat(signObjToServer.getP());
				RectF rectF = new RectF(floatArr[0], floatArr[1], floatArr[0] + floatArr[2], floatArr[1] + floatArr[3]);
				for (SignObject signObject : listSaved) {
					// 类型3不做重叠判断
					if (signObject.getObjType() == 3) {
						continue;
					} else if (signObject.getObjType() >= 20) {
						// 表单不做判断
						continue;
					} else {
						Float[] floatArr2 = BaseUtil.changeStringToFloat(signObject.getSignDesc());
						RectF rectF2 = new RectF(floatArr2[0], floatArr2[1], floatArr2[0] + floatArr2[2], floatArr2[1] + floatArr2[3]);
						if (checkIntersectionArea(rectF, rectF2, Constant.overlayScale)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 清除所有的录入数据
	 * @param signatureId
	 */
	public static void clearAllSignForGrid(String signatureId){
		// The key must match the one used when the grid cache is written: user id, then
		// signatureId, then the suffix.
		SharedPreferencesUtil.setStringInfo(Constant.signUser.getUserId()+signatureId+"signForGridCache",null);
	}

	/**
	 * 清除gridChange标志
	 * @param signatureId
	 */
	public static void clearGridChange(String signatureId){
		// Same key scheme as the grid cache, with the gridChange suffix.
		SharedPreferencesUtil.setBooleanInfo(Constant.signUser.getUserId()+signatureId+"gridChange", false);
	}

	/**
	 * 转化signinfo
	 * @param mapList
	 * @param realNamePageInfos
	 * @param pageIndex
	 * @param signatureId
	 */
	private static List<SignInfo> convertSignInfo(List<Map<String, String>> mapList, List<SignInfo> realNamePageInfos, int pageIndex,String signatureId) {
		for (Map<String, String> map : mapList) {
			SignInfo signInfo = new SignInfo();
			String signDate = map.get("time");
			if (!TextUtils.isEmpty(signDate)) {
				signInfo.setSignDate(signDate);//设置签章日期
			}
			signInfo.setFileId(signatureId);
			String rect = map.get("rect");
			RectF rectF = new RectF();
			// rect holds "left top right bottom" separated by spaces. Example: "10 20 110 70"
			// gives RectX(10, 20, 100, 50).
			String[] s = rect.split(" ");
			rectF.left = Float.parseFloat(s[0]);
			rectF.top = Float.parseFloat(s[1]);
			rectF.right = Float.parseFloat(s[2]);
			rectF.bottom = Float.parseFloat(s[3]);
			RectX RectX = new RectX(rectF.left, rectF.top, rectF.width(), rectF.height());
			signInfo.setSignPosition(RectX);//设置签章位置

			String name = map.get("name");
			signInfo.setSignerName(name);//设置签章人

			signInfo.setReal(true);//设置是否为实名
			signInfo.setPageNum(pageIndex);

			String strReason = map.get("reason");
			signInfo.setReason("实名签署");
			String change = map.get("change");
			// Only "1" marks the signature as changed. A missing key leaves the bean's default.
			if (change != null) {
				if (change.equals("1")) {
					signInfo.setChanged(true);
				} else {
					signInfo.setChanged(false);
				}
			}
			// Appends to the caller's list and returns that same list.
			realNamePageInfos.add(signInfo);
		}
		return realNamePageInfos;
	}


	/**
	 * 需要生成SignStroke, signObject 等 生产多次签名数据
	 * @param signDataMap
	 * @param signObjToServerList
	 * @param area2Json
	 * @param page
	 */
	private static void createMultiSignInGridData(Map<String,String> signDataMap,
												  List<SignObjToServer> signObjToServerList,
												  Area2Json area2Json,
												  Page page,
												  SignForGrid signForGrid){
		// Entries for another page are skipped with no output.
		if(area2Json.getPageIndex() != signForGrid.getPage()){
			return;
		}

		//ImgBitmap
		Image2Json image2Json=new Image2Json();
		image2Json.setSignDataPath(signForGrid.getSignDataPath());
		image2Json.setImgLocalPath(signForGrid.getLocalImagePath());
		SignObjToServer signObjToServer=new SignObjToServer();

		String mGrid = BaseUtil.createPRCString(area2Json.getPageIndex(),signForGrid.getLine(),signForGrid.getRow());
		signObjToServer.setmGrid(mGrid);

		// The dR key is set on the object only when a sign data path exists. The dV key is always
		// set below.
		String imgDR=BaseUtil.genRandomNum(10);
		RectF rectF = area2Json.getDesignateRectF(signForGrid.getLine(),
				signForGrid.getRow(),
				page.getPdfHeight());
		if(area2Json.isAutoTime()){
			//如果自动生成时间戳
			float width = rectF.width();
			float height = rectF.height()*3/4.0f;

			float[] fArr = BaseUtil.checkSignInGridSize(signForGrid.getBitmapWidth(),signForGrid.getBitmapHeight(),
					width,height);

			// The cell rect is in top-down page coordinates; the image gets the upper three
			// quarters and the timestamp the lower quarter. For a cell 80 high, height is 60 and
			// the image centre sits 10 above the cell centre, flipped to PDF bottom-up y for the
			// stroke data.
			float imgCenterY = page.getPdfHeight() - rectF.centerY() + height / 6.0f;

			image2Json.setBitmapWidth((int) fArr[0]);
			image2Json.setBitmapHeight((int) fArr[1]);
			image2Json.setCenterX(rectF.centerX());
			image2Json.setCenterY(imgCenterY);
			image2Json.setSignImageHeight4Save(image2Json.getBitmapHeight());

			if(!TextUtils.isEmpty(image2Json.getSignDataPath())){
				signDataMap.put(imgDR, JSON.toJSONString(generateImageSignToSignStroke(image2Json,page)));
				signObjToServer.setdR(imgDR);
			}

			// Flips the centre back to top-down y so P is "left,top,width,height" in the same
			// space as the cell rect.
			image2Json.setCenterY(page.getPdfHeight()-image2Json.getCenterY());
			signObjToServer.setP((image2Json.getCenterX() - image2Json.getBitmapWidth()/2) + ","
					+ (image2Json.getCenterY() - image2Json.getBitmapHeight() / 2) + ","
					+ image2Json.getBitmapWidth() + ","
					+ image2Json.getBitmapHeight());

			NumberFormat nf= new DecimalFormat("##0.0000");
			//新建时间戳text2json
			Text2Json text2Json=new Text2Json();
			text2Json.setTextHeight((int)(rectF.height()/4.0f));
			text2Json.setTextWidth((int)rectF.width());
			text2Json.setTextString(DateUtil.DATE_TIME_STAMP2.format(new Date()));
			text2Json.setTextColor(Color.parseColor("#333333"));
			text2Json.setAlignment(1);

			// Half the rendered text width, used for the anchor x in rectArray.
			float textHalfWidth = getDocTextSize(text2Json) / 2.0f;
			getDocTextSize(text2Json);

			SignObjToServer signObjToServerText = new SignObjToServer();
			signObjToServerText.setmGrid(mGrid);
			signObjToServerText.setPage(area2Json.getPageIndex());
			signObjToServerText.setType(2);
			signObjToServerText.setId(BaseUtil.genRandomNum(10));
			float left = rectF.centerX() - text2Json.getTextWidth() / 2;
			// Text top is the cell centre plus a third of the image height. For a cell 80 high
			// that is centre + 20, so the text fills the bottom 20 units.
			float top = rectF.centerY() + height / 3.0f;
			signObjToServerText.setP(nf.format(left) + ","
					+ nf.format(top) + ","
					+ text2Json.getTextWidth() + "," + text2Json.getTextHeight());
				/*============== 构造sign_obj_text的 点坐标集合 ==============*/
			List<PointF> pointFList = new ArrayList<>(2);
			PointF pointF = new PointF(
					text2Json.getTextWidth() / 2 + left,
					text2Json.getTextHeight() / 2 + top);
			PointF pointF2 = new PointF(text2Json.getTextWidth() + left, top);
			pointFList.add(pointF);
			pointFList.add(pointF2);
			text2Json.setPointList(pointFList);
			/*============== 构造分行文字list ==============*/
			List<String> textArray = new ArrayList<>();
			textArray.add(text2Json.getTextString());
			text2Json.setTextArray(textArray);
			/*============== 构造textList ==============*/
			List<List<Float>> rectArray = new ArrayList<>();
			List<Float> rect2 = new ArrayList<>();
			rect2.add(left + textHalfWidth);
			rect2.add(top + text2Json.getTextHeight());
			rectArray.add(rect2);
			text2Json.setRectArray(rectArray);
			signObjToServerText.settR(JSON.toJSONString(new Text2Server(text2Json)));
			// The timestamp text object is added before the image object, which is appended at the
			// end.
			signObjToServerList.add(signObjToServerText);
		}else{
			//图片按签字框大小缩放，居中显示
			float[] fArr = BaseUtil.checkSignInGridSize(signForGrid.getBitmapWidth(),signForGrid.getBitmapHeight(),
					rectF.width(),rectF.height());

			image2Json.setBitmapWidth((int)fArr[0]);
			image2Json.setBitmapHeight((int)fArr[1]);
			image2Json.setCenterX(rectF.centerX());
			image2Json.setCenterY(page.getPdfHeight()- rectF.centerY());
			image2Json.setSignImageHeight4Save(image2Json.getBitmapHeight());

			if(!TextUtils.isEmpty(image2Json.getSignDataPath())){
				signDataMap.put(imgDR, JSON.toJSONString(generateImageSignToSignStroke(image2Json,page)));
				signObjToServer.setdR(imgDR);
			}

			image2Json.setCenterY((page.getPdfHeight())- image2Json.getCenterY());
			signObjToServer.setP((image2Json.getCenterX() - image2Json.getBitmapWidth()/2) + ","
					+ (image2Json.getCenterY() - image2Json.getBitmapHeight() / 2) + ","
					+ image2Json.getBitmapWidth() + ","
					+ image2Json.getBitmapHeight());
		}
		signObjToServer.setPage( area2Json.getPageIndex());
		signObjToServer.setType(0);
		signObjToServer.setId(BaseUtil.genRandomNum(10));
		signObjToServer.setPs(page.getPdfWidth() + "," + page.getPdfHeight());

		String imgDV=BaseUtil.genRandomNum(10);
		signObjToServer.setdV(imgDV);
		// The local image is sent again as a 100-quality PNG in base64 under the dV key.
		Bitmap bitmap = BitmapFactory.decodeFile(signForGrid.getLocalImagePath());
		signDataMap.put(imgDV, BaseUtil.bitmapToBase64(bitmap,100,Bitmap.CompressFormat.PNG));
		bitmap.recycle();
		signObjToServerList.add(signObjToServer);
	}

	/**
	 * 生成请求签名
	 * @param params
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String createRequestSignature(Map<String, Object> params)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		// The whole parameter map is serialized to JSON with fastjson2 and RSA-encrypted with the
		// embedded public key. Every crypto or encoding failure reaches the caller.
		String content = JSONObject.toJSONString(params);
		String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCN1ymbR0N0Rdn4gD4kxr9VrthCvTlSwHzvCJvvchHOP/DuPuxnKY2btmdnBWo5z/hQPmZ25ptKtFxayLnLvRiDbUeUNBvoJC8iJ1/3gykL4myhlkD2vVmCe+VdsXVEzaP8IoE6vWCwUGkLP7EwdmhcXgPlwMtx8BQyKxuIWb9I5wIDAQAB";
		String encryptResult = RSAUtil.encrypt(content, publicKey);
		return encryptResult;
	}


	/**
	 * 需要生成SignStroke, signObject 等
	 * @param signDataMap
	 * @param signObjToServerList
	 * @param area2Json
	 * @param page
	 */
	private static void createSignInGridData(Map<String,String> signDataMap,
											 List<SignObjToServer> signObjToServerList,
											 Area2Json area2Json,
											 Page page,
											 SignForGrid signForGrid
	) {

		//ImgBitmap
		Image2Json image2Json=new Image2Json();
		image2Json.setSignDataPath(signForGrid.getSignDataPath());
		image2Json.setImgLocalPath(signForGrid.getLocalImagePath());
		SignObjToServer signObjToServer=new SignObjToServer();

		// Ties both the image and the timestamp objects to the area by its objId. The multi-sign
		// variant uses an mGrid string built from page, line and row.
		signObjToServer.setGrid(area2Json.getObjId());

		String imgDR=BaseUtil.genRandomNum(10);
		if(area2Json.isAutoTime()){
			//如果自动生成时间戳
			float width = area2Json.getAreaWidth();
			float height = area2Json.getAreaHeight()*3/4.0f;

			float[] fArr = BaseUtil.checkSignInGridSize(signForGrid.getBitmapWidth(),signForGrid.getBitmapHeight(),
					width,height);

			// Same split as the grid cell: for an area 80 high the image centre is moved 10
			// towards the top and converted to bottom-up PDF y.
			float imgCenterY = page.getPdfHeight() - area2Json.getCenterY() + height / 6.0f;

			image2Json.setBitmapWidth((int) fArr[0]);
			image2Json.setBitmapHeight((int) fArr[1]);
			image2Json.setCenterX(area2Json.getCenterX());
			image2Json.setCenterY(imgCenterY);
			image2Json.setSignImageHeight4Save(image2Json.getBitmapHeight());

			// Unlike the multi-sign variant, the stroke data is written without checking the sign
			// data path, and dR is always set.
			signDataMap.put(imgDR, JSON.toJSONString(generateImageSignToSignStroke(image2Json,page)));

			// Turns the centre back to top-down y before P is written.
			image2Json.setCenterY(page.getPdfHeight()-image2Json.getCenterY());
			signObjToServer.setP((image2Json.getCenterX() - image2Json.getBitmapWidth()/2) + ","
					+ (image2Json.getCenterY() - image2Json.getBitmapHeight() / 2) + ","
					+ image2Json.getBitmapWidth() + ","
					+ image2Json.getBitmapHeight());

			NumberFormat nf= new DecimalFormat("##0.0000");
			//新建时间戳text2json
			Text2Json text2Json=new Text2Json();
			text2Json.setTextHeight((int)(area2Json.getAreaHeight()/4.0f));
			text2Json.setTextWidth((int)area2Json.getAreaWidth());
			text2Json.setTextString(DateUtil.DATE_TIME_STAMP2.format(new Date()));
			text2Json.setTextColor(Color.parseColor("#333333"));

			float textHalfWidth = getDocTextSize(text2Json) / 2.0f;

			SignObjToServer signObjToServerText = new SignObjToServer();
			signObjToServerText.setPage(area2Json.getPageIndex());
			signObjToServerText.setType(2);
			signObjToServerText.setId(BaseUtil.genRandomNum(10));
			float left = area2Json.getCenterX() - area2Json.getAreaWidth() / 2.0f;
			// The text band starts at area centre + height/3, the bottom quarter of the area. Its
			// left edge is the area's left edge, not centred on the text.
			float top = area2Json.getCenterY() + height / 3.0f;
			signObjToServerText.setP(nf.format(left) + ","
					+ nf.format(top) + ","
					+ text2Json.getTextWidth() + "," + text2Json.getTextHeight());
				/*============== 构造sign_obj_text的 点坐标集合 ==============*/
			List<PointF> pointFList = new ArrayList<>(2);
			PointF pointF = new PointF(
					text2Json.getTextWidth() / 2 + left,
					text2Json.getTextHeight() / 2 + top);
			PointF pointF2 = new PointF(text2Json.getTextWidth() + left, top);
			pointFList.add(pointF);
			pointFList.add(pointF2);
			text2Json.setPointList(pointFList);
			/*============== 构造分行文字list ==============*/
			List<String> textArray = new ArrayList<>();
			textArray.add(text2Json.getTextString());
			text2Json.setTextArray(textArray);
			/*============== 构造textList ==============*/
			List<List<Float>> rectArray = new ArrayList<>();
			List<Float> rect = new ArrayList<>();
			rect.add(left + textHalfWidth);
			rect.add(top + text2Json.getTextHeight());
			rectArray.add(rect);
			text2Json.setRectArray(rectArray);
			signObjToServerText.settR(JSON.toJSONString(new Text2Server(text2Json)));
			signObjToServerText.setGrid(area2Json.getObjId());
			signObjToServerList.add(signObjToServerText);
		}else{
			//图片按签字框大小缩放，居中显示
			float[] fArr = BaseUtil.checkSignInGridSize(signForGrid.getBitmapWidth(),signForGrid.getBitmapHeight(),
					area2Json.getAreaWidth(),area2Json.getAreaHeight());

			image2Json.setBitmapWidth((int)fArr[0]);
			image2Json.setBitmapHeight((int)fArr[1]);
			image2Json.setCenterX(area2Json.getCenterX());
			image2Json.setCenterY(page.getPdfHeight()- area2Json.getCenterY());
			image2Json.setSignImageHeight4Save(image2Json.getBitmapHeight());

			signDataMap.put(imgDR, JSON.toJSONString(generateImageSignToSignStroke(image2Json,page)));

			image2Json.setCenterY((page.getPdfHeight())- image2Json.getCenterY());
			signObjToServer.setP((image2Json.getCenterX() - image2Json.getBitmapWidth()/2) + ","
					+ (image2Json.getCenterY() - image2Json.getBitmapHeight() / 2) + ","
					+ image2Json.getBitmapWidth() + ","
					+ image2Json.getBitmapHeight());
		}
		signObjToServer.setPage( area2Json.getPageIndex());
		signObjToServer.setType(0);
		signObjToServer.setId(BaseUtil.genRandomNum(10));
		signObjToServer.setPs(page.getPdfWidth() + "," + page.getPdfHeight());
		signObjToServer.setdR(imgDR);

		String imgDV=BaseUtil.genRandomNum(10);
		signObjToServer.setdV(imgDV);
		Bitmap bitmap = BitmapFactory.decodeFile(signForGrid.getLocalImagePath());
		signDataMap.put(imgDV, BaseUtil.bitmapToBase64(bitmap,100,Bitmap.CompressFormat.PNG));
		bitmap.recycle();
		signObjToServerList.add(signObjToServer);
	}

	/**
	 * 计算骑缝区域的矩形（x, y, 宽, 高）并加入limitRect，isAnti为true时y坐标按页面高度翻转
	 */
	private static void dealRidingRect(HqForm2Json hqForm2Json,List<List<Float>> limitRect, Page page, boolean isAnti){
		// The riding area sits against the right page edge: x = page width - area width.
		float height = page.getPdfHeight();
		float width = page.getPdfWidth();
		float areaWidth = hqForm2Json.getAreaWidth();
		float areaHeight = hqForm2Json.getAreaHeight();
		float centerY = hqForm2Json.getCenterYRatio()*height;
		List<Float> ridingLimitRect = new ArrayList<>(4);
		float top;
		// isAnti measures y from the bottom. Example: page 842 high, centerYRatio 0.25, area 100
		// high gives centerY 210.5, top 160.5 normally and 581.5 when flipped.
		if(isAnti){
			top = height-centerY-areaHeight/2;
		}else{
			top = centerY-areaHeight/2;
		}
		ridingLimitRect.add(width-areaWidth);
		ridingLimitRect.add(top);
		ridingLimitRect.add(areaWidth);
		ridingLimitRect.add(areaHeight);
		limitRect.add(ridingLimitRect);
	}


	/**
	 * 处理待送给服务器的signObject的数据
	 * @param signDataMap
	 * @param signObj
	 * @param page
	 * @param signObjToServerList
	 * @param doc
	 */
	public static void dealSignObjectDataToServer(
			Map<String, String> signDataMap,
			SignObject signObj,
			Page page,
			List<SignObjToServer> signObjToServerList,
			Document doc){
		// Unknown types add nothing. Riding seal, multi-sign and form objects are built from the
		// whole document, the others from the single page.
		switch (signObj.getObjType()) {
			//添加 图片签字对象
			case 1:
				List<SignObjToServer> imageSignObjectList = generateImageSignObjectList(signObj, signDataMap, page);
				signObjToServerList.addAll(imageSignObjectList);
				break;
			//添加笔画签字对象
			case 3:
				List<SignObjToServer> list = getStrokeSignObjToServer(signDataMap, signObj, page);
				// Only the stroke builder may return null or empty, so only it is guarded.
				if(list != null && !list.isEmpty()){
					signObjToServerList.addAll(list);
				}
				break;
			//添加文字对象
			case 2:
				List<SignObjToServer> textSignObjectList = generateTextSignObjectList(signObj, page);
				signObjToServerList.addAll(textSignObjectList);
				break;
			// 骑缝章
			case 5:
				List<SignObjToServer> ridingSignObjectList = generateRidingSealSignObjectList(signObj, signDataMap, doc);
				signObjToServerList.addAll(ridingSignObjectList);
				break;
			// 多次签名
			case 29:
				List<SignObjToServer> multiSignObjectList = generateMultiSignObjectList(signObj, signDataMap, doc);
				signObjToServerList.addAll(multiSignObjectList);
				break;
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				// 发送表单
				List<SignObjToServer> hqFormList = generateHqFormSignObjectList(signObj, signDataMap, doc);
				signObjToServerList.addAll(hqFormList);
				break;
		}
	}

	/**
	 * 处理待送给服务器的updateSignObject的数据
	 * @param signDataMap
	 * @param signObj
	 * @param page
	 * @param signObjToServerList
	 * @param doc
	 */
	public static void dealUpdateSignObjectDataToServer(
			Map<String, String> signDataMap,
			SignObject signObj,
			Page page,
			List<UpdateSignObjServer> signObjToServerList,
			Document doc){
		// Update handles types 1, 2, 5 and forms 20 to 28, including 27. Strokes (3) and
		// multi-sign (29) add nothing here.
		switch (signObj.getObjType()) {
			//添加 图片签字对象
			case 1:
				List<UpdateSignObjServer> imageSignObjectList = generateUpdateImageSignObjectList(signObj, page);
				signObjToServerList.addAll(imageSignObjectList);
				break;
			// 骑缝章
			case 5:
				List<UpdateSignObjServer> ridingSignObjectList = generateUpdateRidingSealSignObjectList(signObj, doc);
				signObjToServerList.addAll(ridingSignObjectList);
				break;
			//添加文字对象
			case 2:
				List<UpdateSignObjServer> textSignObjectList = generateUpdateTextSignObjectList(signObj, page);
				signObjToServerList.addAll(textSignObjectList);
				break;
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 27:
				// 发送表单
				List<UpdateSignObjServer> hqFormList = generateUpdateHqFormSignObjectList(signDataMap, signObj, doc);
				signObjToServerList.addAll(hqFormList);
				break;
			// Types 25, 26 and 28 use the enhanced form builder, not the plain form update.
			case 25:
			case 26:
			case 28:
				List<UpdateSignObjServer> updateHqFormEnhanceObjectList = generateUpdateHqFormEnhanceObjectList(signDataMap, signObj, doc);
				signObjToServerList.addAll(updateHqFormEnhanceObjectList);
				break;
		}
	}


}
