/*
 * Static helpers that read and write the signing data kept in an encrypted SQLite store reached
 * through SDKODBHelper. The store holds one row per signed file in sign_file_info, per-page sign
 * objects in sign_obj, signature templates in sign_template and a per-user template update time in
 * user_param_info. Most methods open their own handle with DB_PW, run one statement or a short
 * per-item loop, and close the handle before returning, so no connection is shared between calls.
 * Sign object rows are steered by three integer flags (local_temp, server_saved, deleted), which
 * the insert, update and delete methods set and test in fixed combinations. Read methods map
 * cursor columns by position into SignObject, SignFileInfo or LocalSignTemplate and return an
 * empty list or null when nothing matches or the query throws.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import android.content.ContentValues;
import android.text.TextUtils;

import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Has no instance fields and every member is static; apart from the helper passed in, the only
 * shared inputs are the static Constant.signUser, Constant.sdfAll, Constant.sdf and
 * Constant.readerPermission values that some methods read.
 */
public class DataBaseUtil {

    /**
     * Table and column names used to build every statement below. The sign_obj and sign_file_info
     * tables both key rows on a sequence_id column, and several names repeat across tables
     * (signer_id, add_time, build_no), so renaming a column means checking each constant that
     * carries that text, not just one.
     */
    private static final String FILE_INFO_TABLE_NAME = "sign_file_info";
    private static final String KEY_FILE_INFO_APPLICATION_ID = "application_sign_id";
    private static final String KEY_FILE_INFO_BUILD_NO = "build_no";
    private static final String KEY_FILE_INFO_FILE_MD5 = "file_md5";
    private static final String KEY_FILE_INFO_NAME = "orign_file_name";
    private static final String KEY_FILE_INFO_PAGE_TOTAL = "page_total";
    private static final String KEY_FILE_INFO_PASSWORD = "password";
    private static final String KEY_FILE_INFO_PATH = "local_file_path";
    private static final String KEY_FILE_INFO_SEQUENCE_ID = "sequence_id";
    private static final String KEY_FILE_INFO_SIGNATURE = "signature";
    private static final String KEY_FILE_INFO_SIGNER_ID = "signer_id";
    private static final String KEY_FILE_INFO_SIGN_VERSION = "sign_version";
    private static final String KEY_SIGN_OBJ_ADD_TIME = "add_time";
    private static final String KEY_SIGN_OBJ_BUILD_NO = "build_no";
    private static final String KEY_SIGN_OBJ_CONTENT = "content";
    private static final String KEY_SIGN_OBJ_DELETED = "deleted";
    private static final String KEY_SIGN_OBJ_ELE_ID = "ele_id";
    /**
     * Matched by exact text in deletes, updates and the server merge.
     * deleteServerSavedObjectExcludeHqForm tests it for null, so rows can exist without one.
     */
    private static final String KEY_SIGN_OBJ_ID = "obj_id";
    private static final String KEY_SIGN_OBJ_LOCAL_CONTENT = "local_content";
    /**
     * Stored as 0 by insertOrUpdateServerObject and insertOrUpdateSocketObject and as 1 by
     * insertHqFormObject, insertOrUpdateRidingSealObject and both temp upserts.
     * updateServerOldDataToDelete is the only method shown that changes it after insert, flipping
     * 0 to 1.
     */
    private static final String KEY_SIGN_OBJ_LOCAL_TEMP = "local_temp";
    /**
     * A separate column from signer_id: some queries filter on this one and others on signer_id,
     * and several methods bind a parameter called operSingerId or signerId to whichever column
     * they use. Before reusing a method, check which of the two columns it actually matches.
     */
    private static final String KEY_SIGN_OBJ_OPER_SINGER_ID = "oper_signer_id";
    private static final String KEY_SIGN_OBJ_PAGE_NUM = "page_num";
    private static final String KEY_SIGN_OBJ_SEQUENCE_ID = "sequence_id";
    /**
     * Rows written here hold 0, 1 or 2. insertHqFormObject and insertOrUpdateRidingSealObject
     * insert 0, the server and socket inserts store 1, updateTempObjectToServerSaved sets 1, and
     * updateServerSavedSignObject and the riding-seal update copy whatever value the SignObject
     * carries. Queries then select on =0, =1, =2, >0 or <2.
     */
    private static final String KEY_SIGN_OBJ_SERVER_SAVED = "server_saved";
    private static final String KEY_SIGN_OBJ_SIGNER_ID = "signer_id";
    private static final String KEY_SIGN_OBJ_SIGNER_NAME = "signer_name";
    private static final String KEY_SIGN_OBJ_SIGN_DESC = "sign_desc";
    private static final String KEY_SIGN_OBJ_TYPE = "obj_type";
    private static final String KEY_SIGN_TEMPLATE_ADD_TIME = "add_time";
    private static final String KEY_SIGN_TEMPLATE_BEZIER_PATH = "local_bezier_path";
    private static final String KEY_SIGN_TEMPLATE_ID = "template_id";
    private static final String KEY_SIGN_TEMPLATE_IMAGE_PATH = "local_img_path";
    private static final String KEY_SIGN_TEMPLATE_SIGNER_ID = "signer_id";
    private static final String KEY_USER_PARAM_SIGNER_ID = "signer_id";
    private static final String KEY_USER_PARAM_TEMPLATE_UPDATE_TIME = "sign_template_update_time";
    /**
     * Passed as the key to every getReadableDatabase or getWritableDatabase call in this class, so
     * all methods open the same store with the same key. It is public and can be read outside this
     * class.
     */
    public static final String DB_PW = "";
    private static final String SIGN_OBJ_TABLE_NAME = "sign_obj";
    private static final String SIGN_TEMPLATE_TABLE_NAME = "sign_template";
    private static final String USER_PARAM_TABLE_NAME = "user_param_info";

    /**
     * Hard-deletes every sign_obj row of the file that belongs to the given operating signer,
     * whatever its local_temp, server_saved or deleted flags. It removes exactly the same rows as
     * deleteFileAllData. Rows of the same sequence that are stored under another oper_signer_id
     * are kept.
     */
    public static void deleteAllData(SDKODBHelper helper, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?", new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * Hard-deletes rows with local_temp=1 and obj_type from 20 to 28 inclusive on every page of
     * the file, whatever their server_saved value. The second argument is compared with signer_id,
     * not oper_signer_id. Rows already soft-deleted (deleted=1) are skipped and are left for
     * deleteOldData to purge.
     */
    public static void deleteAllHqFormTempObject(SDKODBHelper helper, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_TYPE + ">=20 and " + KEY_SIGN_OBJ_TYPE + "<=28 and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 "
                , new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * Same filter as deleteAllHqFormTempObject but limited to one page. pageNum is concatenated
     * into the SQL as a number rather than bound, so only the two placeholders take arguments:
     * page 3 adds "page_num=3" to the WHERE clause.
     */
    public static void deleteCurrentPageHqFormTempObject(SDKODBHelper helper, int pageNum ,String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_PAGE_NUM+"="+pageNum +" and " + KEY_SIGN_OBJ_TYPE + ">=20 and " + KEY_SIGN_OBJ_TYPE + "<=28 and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 "
                , new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * Matches on sequence and oper_signer_id alone, so every row of that signer in the file goes,
     * including soft-deleted and server-copied rows.
     */
    public static void deleteFileAllData(SDKODBHelper helper, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?", new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * Deletes by sequence, signer_id and obj_id with no type or flag test, so the row goes whether
     * it is a draft, a server copy or already soft-deleted.
     */
    public static void deleteHqFormObject(SDKODBHelper helper, int pageNum, String objId, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_ID + " = ?", new String[]{sequenceId, operSingerId, objId});
        db.close();
    }

    /**
     * Purges soft-deleted rows whose add_time is earlier than 180 days before now, across every
     * file and signer. The cutoff is bound as a string formatted with Constant.sdfAll, so the
     * comparison follows time order only when add_time is stored in that same format. Rows still
     * flagged deleted=0 are never touched here, whatever their age.
     */
    public static void deleteOldData(SDKODBHelper helper) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        Date currentDate = new Date();
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_DELETED + "=1 and " + KEY_SIGN_OBJ_ADD_TIME + "<?", new String[]{Constant.sdfAll.format(BaseUtil.subtractDays(currentDate, 180))});
        db.close();
    }

    /**
     * Removes local draft rows of every obj_type on one page that are not soft-deleted, whatever
     * their server_saved value, matching the signer against signer_id. pageNo is inlined into the
     * SQL as a number.
     */
    public static void deletePageTempObject(SDKODBHelper helper, int pageNo, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + pageNo + " and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 ",
                new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * Narrows deletePageTempObject to one obj_type. Both pageNo and objType are inlined, for
     * example page 2 and type 1 give "page_num=2 and obj_type=1". Only sequenceId and operSingerId
     * are bound.
     */
    public static void deletePageTempObjectByType(SDKODBHelper helper, int pageNo, int objType, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + pageNo + " and " + KEY_SIGN_OBJ_TYPE + "=" + objType + " and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 ",
                new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * Removes every row whose content equals sealId for this sequence and signer_id, on all pages
     * and with any flags. Note that getRidingSealObjectBySealId and insertOrUpdateRidingSealObject
     * match the signer on oper_signer_id, while this method uses signer_id.
     */
    public static void deleteRidingSealObject(SDKODBHelper helper, String sequenceId, String signerId, String sealId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_CONTENT + "=? ", new String[]{sequenceId, signerId, sealId});
        db.close();
    }

    /**
     * Targets local_temp=0 with server_saved=1, the combination the server and socket inserts
     * write. updateServerOldDataToDelete flips local_temp on this same set, so once that has run,
     * this method no longer matches those rows.
     */
    public static void deleteServerOldData(SDKODBHelper helper, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=0 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=1", new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * server_saved>0 covers both the 1 and 2 states. Local drafts that were marked saved by
     * updateTempObjectToServerSaved are removed along with server copies.
     */
    public static void deleteServerSavedObject(SDKODBHelper helper, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and (" + KEY_SIGN_OBJ_SERVER_SAVED + ">0) ", new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * A row goes when it has an obj_id or server_saved>0, and its obj_type is below 20 or exactly
     * 29. Example: a type-3 row with an obj_id but server_saved=0 is deleted, while a type-22 row
     * with server_saved=1 is kept. Types from 20 to 28 and above 29 always survive this method.
     */
    public static void deleteServerSavedObjectExcludeHqForm(SDKODBHelper helper, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and (" + KEY_SIGN_OBJ_ID + " is not null or " + KEY_SIGN_OBJ_SERVER_SAVED + ">0) and (" +
                KEY_SIGN_OBJ_TYPE + "<20 or " + KEY_SIGN_OBJ_TYPE + "=29" + ")", new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * Only rows in the server_saved=2 state are removed; rows at 0 or 1 for the same signer stay.
     */
    public static void deleteServerSavedUpdateObject(SDKODBHelper helper, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and " + KEY_SIGN_OBJ_SERVER_SAVED + "=2", new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * Matches obj_id across every file and signer. It returns true only when exactly one row was
     * removed: no match gives false, and so do two matching rows, even though both are deleted.
     */
    public static boolean deleteSignObjectByObjId(SDKODBHelper helper, String objId) {
        SQLiteDatabase db = helper.getWritableDatabase(DB_PW);
        int deleteNum = db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_ID + "=?", new String[]{objId});
        db.close();
        return deleteNum == 1;
    }

    /**
     * Runs one delete per id, so a duplicate id simply matches nothing the second time. An empty
     * list opens and closes the database without deleting anything, and a null list throws when
     * the iterator is requested.
     */
    public static void deleteSignTemplate(SDKODBHelper helper, List<String> templateIds) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        Iterator<String> it = templateIds.iterator();
        while (it.hasNext()) {
            db.delete(SIGN_TEMPLATE_TABLE_NAME, KEY_SIGN_TEMPLATE_ID + "=? ", new String[]{it.next()});
        }
        db.close();
    }

    /**
     * Deletes every template owned by the current user, read from Constant.signUser at call time;
     * templates of other signer ids stay.
     */
    public static void deleteSignTemplateBySigner(SDKODBHelper helper) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_TEMPLATE_TABLE_NAME, KEY_SIGN_TEMPLATE_SIGNER_ID + "=? ", new String[]{Constant.signUser.getUserId()});
        db.close();
    }

    /**
     * Removes only unsaved local drafts: local_temp=1, deleted not 1 and server_saved=0. Drafts
     * already switched to server_saved=1 by updateTempObjectToServerSaved survive this call.
     */
    public static void deleteTempObject(SDKODBHelper helper, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0",
                new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * Same flag filter as deleteTempObject, narrowed to one page and type. Here page and type are
     * bound as strings through placeholders, whereas the sibling page deletes inline them. This
     * method matches oper_signer_id, while deletePageTempObjectByType matches signer_id.
     */
    public static void deleteTempObjectByPageAndType(SDKODBHelper helper, String sequenceId, String operSingerId, int pageNum, int objType) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and " + KEY_SIGN_OBJ_PAGE_NUM + "=? and " + KEY_SIGN_OBJ_TYPE + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0",
                new String[]{sequenceId, operSingerId, pageNum + "", objType + ""});
        db.close();
    }

    /**
     * Reads the file record for a sequence and signer; only the first matching row is used. It
     * returns null both when no row matches and when the query throws, so callers cannot tell the
     * two cases apart.
     */
    public static SignFileInfo findSignFileInfo(SDKODBHelper helper, String sequenceId, String signerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_FILE_INFO_SEQUENCE_ID).append(",").append(KEY_FILE_INFO_PATH).append(",").append(KEY_FILE_INFO_NAME).append(",").append(KEY_FILE_INFO_BUILD_NO).append(",").append(KEY_FILE_INFO_APPLICATION_ID).append(",").append(KEY_FILE_INFO_PASSWORD).append(",").append(KEY_FILE_INFO_SIGNATURE).append(",")
                .append(KEY_FILE_INFO_SIGNER_ID).append(",").append(KEY_FILE_INFO_SIGN_VERSION).append(",")
                .append(KEY_FILE_INFO_PAGE_TOTAL);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + FILE_INFO_TABLE_NAME + " where " + KEY_FILE_INFO_SEQUENCE_ID + "=?" + " and " + KEY_FILE_INFO_SIGNER_ID + "=?", new String[]{sequenceId, signerId});
            if (cursor.moveToFirst()) {
                // The indexN counters walk the select list in order: sequence 0, path 1, name 2,
                // build_no 3, application id 4, password 5, signature 6, signer 7, sign_version 8,
                // page_total 9. Adding or reordering a column in the builder above means shifting
                // every later index.
                int index = 0;
                cursor.getString(0);
                SignFileInfo signFileInfo = new SignFileInfo();
                int index2 = 0 + 1;
                signFileInfo.setSequenceId(cursor.getString(0));
                int index3 = index2 + 1;
                signFileInfo.setLocalFilePath(cursor.getString(index2));
                int index4 = index3 + 1;
                signFileInfo.setOrignFileName(cursor.getString(index3));
                int index5 = index4 + 1;
                signFileInfo.setBuildNo(cursor.getInt(index4));
                int index6 = index5 + 1;
                signFileInfo.setApplicationSignId(cursor.getString(index5));
                int index7 = index6 + 1;
                signFileInfo.setPassword(cursor.getString(index6));
                int index8 = index7 + 1;
                signFileInfo.setSignature(cursor.getString(index7));
                int index9 = index8 + 1;
                signFileInfo.setSignerId(cursor.getString(index8));
                index = index9 + 1;
                signFileInfo.setSignVersion(cursor.getInt(index9));
                // index is 9 here, the tenth and last selected column, page_total.
                signFileInfo.setPageTotal(cursor.getInt(index));
                // On this path the cursor and database are closed before returning the filled
                // object. The no-row path below closes them too.
                cursor.close();
                db.close();
                return signFileInfo;
            }
            cursor.close();
            db.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks the record up by local file path instead of sequence. The select list has no
     * sign_version, so signVersion is never set on the returned object, and page_total sits one
     * position earlier than in findSignFileInfo.
     */
    public static SignFileInfo findSignFileInfoByPath(SDKODBHelper helper, String filePath, String signerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_FILE_INFO_SEQUENCE_ID).append(",").append(KEY_FILE_INFO_PATH).append(",").append(KEY_FILE_INFO_NAME).append(",").append(KEY_FILE_INFO_BUILD_NO).append(",").append(KEY_FILE_INFO_APPLICATION_ID).append(",").append(KEY_FILE_INFO_PASSWORD).append(",").append(KEY_FILE_INFO_SIGNATURE).append(",")
                .append(KEY_FILE_INFO_SIGNER_ID).append(",").append(KEY_FILE_INFO_PAGE_TOTAL);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + FILE_INFO_TABLE_NAME + " where " + KEY_FILE_INFO_PATH + "=?" + " and " + KEY_FILE_INFO_SIGNER_ID + "=?", new String[]{filePath, signerId});
            if (cursor.moveToFirst()) {
                cursor.getString(0);
                SignFileInfo signFileInfo = new SignFileInfo();
                int index2 = 0 + 1;
                signFileInfo.setSequenceId(cursor.getString(0));
                int index3 = index2 + 1;
                signFileInfo.setLocalFilePath(cursor.getString(index2));
                int index4 = index3 + 1;
                signFileInfo.setOrignFileName(cursor.getString(index3));
                int index5 = index4 + 1;
                signFileInfo.setBuildNo(cursor.getInt(index4));
                int index6 = index5 + 1;
                signFileInfo.setApplicationSignId(cursor.getString(index5));
                // the password column (index6) is selected but not read here
                int index7 = index6 + 1;
                int index8 = index7 + 1;
                signFileInfo.setSignature(cursor.getString(index7));
                int index9 = index8 + 1;
                signFileInfo.setSignerId(cursor.getString(index8));
                // index9 is 8 here because sign_version is absent: seq 0, path 1, name 2, build 3,
                // app id 4, password 5, signature 6, signer 7, page_total 8.
                signFileInfo.setPageTotal(cursor.getInt(index9));
                cursor.close();
                db.close();
                return signFileInfo;
            }
            cursor.close();
            db.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every live form row (obj_type 20 to 28, deleted=0) of the file for the operating
     * signer, across all pages and both local_temp states, oldest add_time first. Nine columns are
     * mapped in select order, ending with obj_id at index 8.
     */
    public static List<SignObject> getAllHqFormObject(SDKODBHelper helper, String sequenceId, String operSingerId) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_ID);
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and (" + KEY_SIGN_OBJ_TYPE + ">=20 and " + KEY_SIGN_OBJ_TYPE + "<=28) and " + KEY_SIGN_OBJ_DELETED + "=0" + "  ORDER BY " + KEY_SIGN_OBJ_ADD_TIME + " asc", new String[]{sequenceId, operSingerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    signObject.setObjId(cursor.getString(8));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Returns rows with server_saved=0 for the signer, matching signer_id, with no local_temp or
     * deleted test and no ordering. Soft-deleted unsaved rows are therefore included. The list is
     * empty, never null, on no match or error.
     */
    public static List<SignObject> getAllTempObjectUnServerSaved(SDKODBHelper helper, String sequenceId, String operSingerId) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",")
                .append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",").append(KEY_SIGN_OBJ_ID).append(",").append(KEY_SIGN_OBJ_SIGNER_ID);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0", new String[]{sequenceId, operSingerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setObjId(cursor.getString(5));
                    signObject.setSignerId(cursor.getString(6));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Filters on sequence and server_saved=2 only. The rows returned can belong to any signer in
     * the file, and signer_name is read at index 7.
     */
    public static List<SignObject> getAllUpdateObjectServerSaved(SDKODBHelper helper, String sequenceId, String signerId) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",")
                .append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",").append(KEY_SIGN_OBJ_ID).append(",").append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_SIGNER_NAME);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " " + " and " + KEY_SIGN_OBJ_SERVER_SAVED + "=2", new String[]{sequenceId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setObjId(cursor.getString(5));
                    signObject.setSignerId(cursor.getString(6));
                    signObject.setSignerName(cursor.getString(7));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Same WHERE clause as getAllUpdateObjectServerSaved without the signer_name column, so
     * signerName stays unset on each result.
     */
    public static List<SignObject> getAllUpdateObjectServerSavedForPay(SDKODBHelper helper, String sequenceId) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",")
                .append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",").append(KEY_SIGN_OBJ_ID).append(",").append(KEY_SIGN_OBJ_SIGNER_ID);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " " + " and " + KEY_SIGN_OBJ_SERVER_SAVED + "=2", new String[]{sequenceId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setObjId(cursor.getString(5));
                    signObject.setSignerId(cursor.getString(6));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Live form rows (obj_type 20 to 28, deleted=0) on one page for the operating signer. Unlike
     * its siblings, this method sorts by obj_id rather than add_time, so the order follows the id
     * values.
     */
    public static List<SignObject> getHqFormObject(SDKODBHelper helper, String sequenceId, String operSingerId, int pageNum) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_ID);
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + pageNum + " and " + KEY_SIGN_OBJ_TYPE + ">=20 and " + KEY_SIGN_OBJ_TYPE + "<=28 and " + KEY_SIGN_OBJ_DELETED + "=0" + "  ORDER BY " + KEY_SIGN_OBJ_ID + " asc", new String[]{sequenceId, operSingerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    signObject.setObjId(cursor.getString(8));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Builds the WHERE clause in pieces because the type test depends on objType. The ordering and
     * the deleted=0 filter match getAllHqFormObject.
     */
    public static List<SignObject> getHqFormObjectByType(SDKODBHelper helper, String sequenceId, String operSingerId, int objType) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_ID);
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME);
            builder.append(" where ");
            builder.append(KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?");
            // 0 selects every form type, 23 and 24 are queried together
            if (objType == 0) {
                builder.append(" and " + "(" + KEY_SIGN_OBJ_TYPE + ">=20 and " + KEY_SIGN_OBJ_TYPE + "<=28)");
            } else if (objType != ServerObjType.SIGN_TYPE_HQ_FORM_SEAL && objType != ServerObjType.SIGN_TYPE_HQ_FORM_RIDING) {
                // Example: objType 21 appends "obj_type=21". The value is concatenated, not bound,
                // so only the two placeholders added before need arguments.
                builder.append(" and " + KEY_SIGN_OBJ_TYPE + "=" + objType);
            } else {
                // Reached when objType equals either ServerObjType.SIGN_TYPE_HQ_FORM_SEAL or
                // SIGN_TYPE_HQ_FORM_RIDING. Either one returns rows of both types 23 and 24.
                builder.append(" and (" + KEY_SIGN_OBJ_TYPE + "=23 or " + KEY_SIGN_OBJ_TYPE + "=24)");
            }
            // Clauses are appended in a fixed order: sequence and signer, then type, then deleted
            // and ORDER BY. The ORDER BY must stay last for the statement to parse.
            builder.append(" and " + KEY_SIGN_OBJ_DELETED + "=0" + "  ORDER BY " + KEY_SIGN_OBJ_ADD_TIME + " asc");
            Cursor cursor = db.rawQuery(builder.toString(), new String[]{sequenceId, operSingerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    signObject.setObjId(cursor.getString(8));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Live rows of one page with obj_type below 3, oldest first. The signerId argument is compared
     * with oper_signer_id. obj_id is not selected, so objId stays unset on every result.
     */
    public static List<SignObject> getImageAndTextByFileIdAndPageNoAndSigner(SDKODBHelper helper, String sequenceId, String signerId, int pageNo) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED);
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + pageNo + " and " + KEY_SIGN_OBJ_DELETED + "=0" + "  and " + KEY_SIGN_OBJ_TYPE + "<3" + "  ORDER BY " + KEY_SIGN_OBJ_ADD_TIME + " asc", new String[]{sequenceId, signerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Live rows of obj_type 29 for the operating signer across all pages, oldest first; they are
     * mapped with the same nine columns as the form queries.
     */
    public static List<SignObject> getMultiSignObject(SDKODBHelper helper, String sequenceId, String operSingerId) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_ID);
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_TYPE + "=29" + " and " + KEY_SIGN_OBJ_DELETED + "=0" + "  ORDER BY " + KEY_SIGN_OBJ_ADD_TIME + " asc", new String[]{sequenceId, operSingerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    signObject.setObjId(cursor.getString(8));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Rows whose content equals sealId, with server_saved 0 or 1 and not soft-deleted, matching
     * the signer on oper_signer_id. There is no page or type filter, so every page carrying that
     * content is returned.
     */
    public static List<SignObject> getRidingSealObjectBySealId(SDKODBHelper helper, String sequenceId, String signerId, String sealId) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_ID).append(",").append(KEY_SIGN_OBJ_CONTENT).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED);
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_CONTENT + "=? " + " and " + KEY_SIGN_OBJ_SERVER_SAVED + "<2 " + " and " + KEY_SIGN_OBJ_DELETED + "!=1 ", new String[]{sequenceId, signerId, sealId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setObjId(cursor.getString(6));
                    signObject.setContent(cursor.getString(7));
                    signObject.setServerSaved(cursor.getInt(8));
                    // oper_signer_id is not among the selected columns, so it is filled from the
                    // argument that the WHERE clause matched on.
                    signObject.setOperSignerId(signerId);
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Rows of one page with server_saved exactly 1, from every signer in the file. No local_temp
     * or deleted test is applied, and sign_desc is included.
     */
    public static List<SignObject> getServedObjectByPageNo(SDKODBHelper helper, String sequenceId, int pageNo) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_ID).append(",").append(KEY_SIGN_OBJ_SIGN_DESC).append(",").append(KEY_SIGN_OBJ_SIGNER_ID);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + pageNo + "" + " " + " and " + KEY_SIGN_OBJ_SERVER_SAVED + "=1", new String[]{sequenceId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setObjId(cursor.getString(5));
                    signObject.setSignDesc(cursor.getString(6));
                    signObject.setSignerId(cursor.getString(7));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * server_saved>0 returns rows in both the 1 and 2 states. The operating signer is always the
     * current Constant.signUser, not an argument.
     */
    public static List<SignObject> getServerObject(SDKODBHelper helper, String sequenceId) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_ID).append(",").append(KEY_SIGN_OBJ_SIGN_DESC).append(",").append(KEY_SIGN_OBJ_SIGNER_ID);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " " + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_SERVER_SAVED + ">0", new String[]{sequenceId, Constant.signUser.getUserId()});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setObjId(cursor.getString(5));
                    signObject.setSignDesc(cursor.getString(6));
                    signObject.setSignerId(cursor.getString(7));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Live rows of the operating signer on pageNo, plus types 5 and 24 from any page, oldest
     * first. Because the page test sits inside the parenthesised OR, the sequence, signer and
     * deleted filters still apply to those extra types.
     */
    public static List<SignObject> getSignObjectByFileIdAndPageNoAndSigner(SDKODBHelper helper, String sequenceId, String signerId, int pageNo) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_SIGNER_NAME).append(",").append(KEY_SIGN_OBJ_ID);
        try {
            // types 5 and 24 are returned for every page
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and (" + KEY_SIGN_OBJ_PAGE_NUM + "=" + pageNo + " or " + KEY_SIGN_OBJ_TYPE + "=5" + " or " + KEY_SIGN_OBJ_TYPE + "=24" + ")" + " and " + KEY_SIGN_OBJ_DELETED + "=0" + "  ORDER BY " + KEY_SIGN_OBJ_ADD_TIME + " asc", new String[]{sequenceId, signerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    // This query selects signer_name before obj_id, so the indices here are 8 and
                    // 9, unlike the nine-column siblings, which put obj_id at 8.
                    signObject.setSignerName(cursor.getString(8));
                    signObject.setObjId(cursor.getString(9));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Matches signer_id (not oper_signer_id) against the current Constant.signUser, so it returns
     * the live rows that user created in the file, on every page.
     */
    public static List<SignObject> getSignObjectByFileIdAndSelf(SDKODBHelper helper, String sequenceId) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_ID);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_SIGNER_ID + "=?" + " and " + KEY_SIGN_OBJ_DELETED + "=0" + "  ORDER BY " + KEY_SIGN_OBJ_ADD_TIME + " asc", new String[]{sequenceId, Constant.signUser.getUserId()});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    signObject.setObjId(cursor.getString(8));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * All live rows of the file for one operating signer, on every page and with any local_temp or
     * server_saved state, oldest first.
     */
    public static List<SignObject> getSignObjectByFileIdAndSigner(SDKODBHelper helper, String sequenceId, String signerId) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_ID);
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_DELETED + "=0" + "  ORDER BY " + KEY_SIGN_OBJ_ADD_TIME + " asc", new String[]{sequenceId, signerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    signObject.setObjId(cursor.getString(8));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Like getSignObjectByFileIdAndSigner but restricted to one page, which is inlined into the
     * SQL as a number.
     */
    public static List<SignObject> getSignObjectByFileIdAndSignerAndPageNo(SDKODBHelper helper, String sequenceId, String signerId, int pageNo) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_ID);
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + pageNo + " and " + KEY_SIGN_OBJ_DELETED + "=0" + "  ORDER BY " + KEY_SIGN_OBJ_ADD_TIME + " asc", new String[]{sequenceId, signerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    signObject.setObjId(cursor.getString(8));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Returns rows of this sequence and signer_id whose content equals any entry of gridList. No
     * deleted or flag filter is applied, so soft-deleted rows also match.
     */
    public static List<SignObject> getSignObjectByGrid(SDKODBHelper helper, String sequenceId, String signerId, List<String> gridList) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_ID);
        List<String> queryArgs = new ArrayList<>();
        queryArgs.add(sequenceId);
        queryArgs.add(signerId);
        StringBuilder gridBuilder = new StringBuilder();
        gridBuilder.append("(");
        int index = 0;
        // Emits one placeholder per entry and appends the matching argument in the same order.
        // Example: ["a","b","c"] produces "(?,?,?)" with arguments [sequenceId, signerId, "a",
        // "b", "c"]. An empty list yields "()", which SQLite accepts and which matches no row.
        for (String gridNo : gridList) {
            if (index < gridList.size() - 1) {
                gridBuilder.append("?,");
            } else {
                gridBuilder.append("?");
            }
            // a null entry is matched as the text "null"
            queryArgs.add(String.valueOf(gridNo));
            index++;
        }
        gridBuilder.append(")");
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_SIGNER_ID + "=?" + " and " + KEY_SIGN_OBJ_CONTENT + " in " + gridBuilder.toString(), queryArgs.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    signObject.setObjId(cursor.getString(8));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * All rows of the signer (matched on signer_id) that carry any content value, with no deleted
     * filter. content is read at index 5, so the later columns shift one place compared with the
     * grid query.
     */
    public static List<SignObject> getSignObjectByMultiGrid(SDKODBHelper helper, String sequenceId, String signerId) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_CONTENT).append(",").append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_ID);
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_SIGNER_ID + "=?" + " and " + KEY_SIGN_OBJ_CONTENT + " is not null", new String[]{sequenceId, signerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setContent(cursor.getString(5));
                    signObject.setSignerId(cursor.getString(6));
                    signObject.setLocalTemp(cursor.getInt(7));
                    signObject.setServerSaved(cursor.getInt(8));
                    signObject.setObjId(cursor.getString(9));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Templates of the current user, newest add_time first. The ordering follows however add_time
     * was stored by insertSignTemplate, which writes the template's own value.
     */
    public static List<LocalSignTemplate> getSignTemplateBySigner(SDKODBHelper helper) {
        List<LocalSignTemplate> templates = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_TEMPLATE_ID).append(",").append(KEY_SIGN_TEMPLATE_SIGNER_ID).append(",").append(KEY_SIGN_TEMPLATE_ADD_TIME).append(",").append(KEY_SIGN_TEMPLATE_IMAGE_PATH).append(",").append(KEY_SIGN_TEMPLATE_BEZIER_PATH);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + SIGN_TEMPLATE_TABLE_NAME + " where " + KEY_SIGN_TEMPLATE_SIGNER_ID + "=?" + " order by " + KEY_SIGN_TEMPLATE_ADD_TIME + " desc", new String[]{Constant.signUser.getUserId()});
            if (cursor.moveToFirst()) {
                do {
                    LocalSignTemplate template = new LocalSignTemplate();
                    template.setTemplateId(cursor.getString(0));
                    template.setSignerId(cursor.getString(1));
                    template.setAddTime(cursor.getString(2));
                    template.setImageFilePath(cursor.getString(3));
                    template.setBezierFilePath(cursor.getString(4));
                    templates.add(template);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return templates;
        } catch (Exception e) {
            e.printStackTrace();
            return templates;
        }
    }

    /**
     * count(*) always yields one row, so the loop runs once. It returns 0 both when the user has
     * no templates and when the query throws.
     */
    public static int getSignTemplateNumBySigner(SDKODBHelper helper) {

        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        try {
            Cursor cursor = db.rawQuery("SELECT " + "count(*)" + " FROM " + SIGN_TEMPLATE_TABLE_NAME + " where " + KEY_SIGN_TEMPLATE_SIGNER_ID + "=?", new String[]{Constant.signUser.getUserId()});
            int count = 0;
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Unsaved local drafts of one page and one obj_type for the operating signer. obj_id and
     * server_saved are not selected, so those fields stay unset on the results.
     */
    public static List<SignObject> getTempSignObjectByFileIdAndPageNoAndSigner(SDKODBHelper helper, String sequenceId, String signerId, int pageNo, int objType) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP);
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + pageNo + " and " + KEY_SIGN_OBJ_TYPE + "=" + objType + " and " + KEY_SIGN_OBJ_DELETED + "!=1" + "  and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1" + " and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0", new String[]{sequenceId, signerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Local drafts (local_temp=1, not soft-deleted) of one page with any server_saved value, so
     * drafts already marked saved by updateTempObjectToServerSaved are included.
     */
    public static List<SignObject> getTempSignObjectByFileIdAndSignerAndPageNo(SDKODBHelper helper, String sequenceId, String signerId, int pageNo) {
        List<SignObject> list = new ArrayList<>(16);
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_LOCAL_TEMP).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED).append(",").append(KEY_SIGN_OBJ_ID);
        try {
            Cursor cursor = db.rawQuery(("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME) + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + pageNo + " and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1" + " and " + KEY_SIGN_OBJ_DELETED + "!=1 ", new String[]{sequenceId, signerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setSignerId(cursor.getString(5));
                    signObject.setLocalTemp(cursor.getInt(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    signObject.setObjId(cursor.getString(8));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Reads the template update time stored by insertOrUpdateUserParam for the current user. If
     * several rows exist, the loop keeps the last one read. It returns null when there is no row
     * or when the query fails.
     */
    public static String getTemplateUpdateTime(SDKODBHelper helper) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        String templateTime = null;
        result.append(KEY_USER_PARAM_TEMPLATE_UPDATE_TIME);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + USER_PARAM_TABLE_NAME + " where " + KEY_USER_PARAM_SIGNER_ID + "=?", new String[]{Constant.signUser.getUserId()});
            if (cursor.moveToFirst()) {
                do {
                    templateTime = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return templateTime;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inserts a new local form draft without checking for an existing row, so calling it twice
     * with the same object leaves two rows. server_saved 0, deleted 0 and local_temp 1 are fixed
     * here; content is not written.
     */
    public static void insertHqFormObject(SDKODBHelper helper, SignObject signObject) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        ContentValues signValues = new ContentValues();
        signValues.put(KEY_SIGN_OBJ_SEQUENCE_ID, signObject.getSequenceId());
        signValues.put(KEY_SIGN_OBJ_PAGE_NUM, Integer.valueOf(signObject.getPageNo()));
        signValues.put(KEY_SIGN_OBJ_TYPE, Integer.valueOf(signObject.getObjType()));
        // add_time is always the current time formatted with Constant.sdfAll, whatever addTime the
        // object carries, which is the format deleteOldData compares against.
        signValues.put(KEY_SIGN_OBJ_ADD_TIME, Constant.sdfAll.format(new Date()));
        signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
        signValues.put(KEY_SIGN_OBJ_SIGNER_ID, signObject.getSignerId());
        signValues.put(KEY_SIGN_OBJ_SERVER_SAVED, Integer.valueOf(0));
        signValues.put(KEY_SIGN_OBJ_ID, signObject.getObjId());
        signValues.put(KEY_SIGN_OBJ_DELETED, Integer.valueOf(0));
        signValues.put(KEY_SIGN_OBJ_OPER_SINGER_ID, signObject.getOperSignerId());
        signValues.put(KEY_SIGN_OBJ_LOCAL_TEMP, Integer.valueOf(1));
        db.insert(SIGN_OBJ_TABLE_NAME, null, signValues);
    }

    /**
     * Inserts without checking for an existing row. The password column is not written here;
     * updateFileInfo is the only method shown that stores it.
     */
    public static void insertNewFileRecord(SDKODBHelper helper, SignFileInfo signFileInfo) {
        SQLiteDatabase db = helper.getWritableDatabase(DB_PW);
        ContentValues signValues = new ContentValues();
        signValues.put(KEY_FILE_INFO_SEQUENCE_ID, signFileInfo.getSequenceId());
        signValues.put(KEY_FILE_INFO_PATH, signFileInfo.getLocalFilePath());
        signValues.put(KEY_FILE_INFO_NAME, signFileInfo.getOrignFileName());
        signValues.put(KEY_FILE_INFO_BUILD_NO, Integer.valueOf(signFileInfo.getBuildNo()));
        signValues.put(KEY_FILE_INFO_APPLICATION_ID, signFileInfo.getApplicationSignId());
        signValues.put(KEY_FILE_INFO_SIGNATURE, signFileInfo.getSignature());
        signValues.put(KEY_FILE_INFO_SIGNER_ID, signFileInfo.getSignerId());
        signValues.put(KEY_FILE_INFO_PAGE_TOTAL, Integer.valueOf(signFileInfo.getPageTotal()));
        signValues.put(KEY_FILE_INFO_SIGN_VERSION, Integer.valueOf(signFileInfo.getSignVersion()));
        db.insert(FILE_INFO_TABLE_NAME, null, signValues);
        db.close();
    }

    /**
     * Upserts riding-seal objects one at a time on the key sequence, oper_signer_id, content, page
     * and type. New rows become unsaved local drafts; existing rows get their drawing content and
     * save state refreshed.
     */
    public static void insertOrUpdateRidingSealObject(SDKODBHelper helper, List<SignObject> list) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        for (SignObject signObject : list) {
            int signObjectNum = 0;
            try {
                // Page and type are inlined; sequence, operating signer and content are bound. Two
                // objects in the list with the same key therefore hit the same row: the first
                // inserts and the second updates.
                Cursor cursor = db.rawQuery("SELECT " + "count(*)" + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_CONTENT + "=? " + " and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + signObject.getPageNo() + " and " + KEY_SIGN_OBJ_TYPE + "=" + signObject.getObjType(), new String[]{signObject.getSequenceId(), signObject.getOperSignerId(), signObject.getContent()});
                if (cursor.moveToFirst()) {
                    signObjectNum = cursor.getInt(0);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A count query that throws leaves signObjectNum at 0, so the object is inserted
            // rather than updated.
            if (signObjectNum == 0) {
                ContentValues signValues = new ContentValues();
                signValues.put(KEY_SIGN_OBJ_SEQUENCE_ID, signObject.getSequenceId());
                signValues.put(KEY_SIGN_OBJ_PAGE_NUM, Integer.valueOf(signObject.getPageNo()));
                signValues.put(KEY_SIGN_OBJ_TYPE, Integer.valueOf(signObject.getObjType()));
                signValues.put(KEY_SIGN_OBJ_ADD_TIME, Constant.sdfAll.format(new Date()));
                signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
                signValues.put(KEY_SIGN_OBJ_CONTENT, signObject.getContent());
                signValues.put(KEY_SIGN_OBJ_SIGNER_ID, signObject.getSignerId());
                signValues.put(KEY_SIGN_OBJ_ID, signObject.getObjId());
                signValues.put(KEY_SIGN_OBJ_DELETED, Integer.valueOf(0));
                signValues.put(KEY_SIGN_OBJ_SERVER_SAVED, Integer.valueOf(0));
                signValues.put(KEY_SIGN_OBJ_OPER_SINGER_ID, signObject.getOperSignerId());
                signValues.put(KEY_SIGN_OBJ_LOCAL_TEMP, Integer.valueOf(1));
                db.insert(SIGN_OBJ_TABLE_NAME, null, signValues);
            } else {
                ContentValues signValues = new ContentValues();
                signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
                // Only local_content and server_saved change on an existing row; its add_time,
                // obj_id, signer_id and deleted flag keep their stored values.
                signValues.put(KEY_SIGN_OBJ_SERVER_SAVED, Integer.valueOf(signObject.getServerSaved()));
                db.update(SIGN_OBJ_TABLE_NAME, signValues, KEY_SIGN_OBJ_PAGE_NUM + "=? and " + KEY_SIGN_OBJ_TYPE + "=? and " + KEY_SIGN_OBJ_CONTENT + "=? and " + KEY_SIGN_OBJ_SEQUENCE_ID + " =? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + " =?", new String[]{"" + signObject.getPageNo(), "" + signObject.getObjType(), signObject.getContent(), signObject.getSequenceId(), signObject.getOperSignerId()});
            }
        }
        db.close();
    }

    /**
     * Merges the server's objects into sign_obj. Each object is inserted as a server copy, or, for
     * the form and multi-sign type range, updated when the server copy is not older. Afterwards,
     * form rows of the file whose ids the server did not send are removed. An empty list changes
     * nothing.
     */
    public static void insertOrUpdateServerObject(SDKODBHelper helper, List<SignObject> list) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        List<String> objIds = new ArrayList<>();
        for (SignObject signObject : list) {
            // The id is recorded before any check, so an object that is skipped later (for example
            // for a null addTime) still protects its row from the final delete.
            objIds.add(signObject.getObjId());
            String addTime = "";
            int signObjectNum = 0;
            try {
                // Looks only at live server copies (local_temp=0, deleted=0, server_saved>0) with
                // the same page, type and obj_id. add_time is read alongside count(*), so SQLite
                // returns it from one of the counted rows, and it is null when the count is 0.
                Cursor cursor = db.rawQuery(new StringBuilder().append("SELECT ").append("count(*)").append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append("server_saved").append(" FROM ").append(SIGN_OBJ_TABLE_NAME).append(" where ").append(KEY_SIGN_OBJ_SEQUENCE_ID).append("=? and ").append(KEY_SIGN_OBJ_OPER_SINGER_ID).append("=? and ").append(KEY_SIGN_OBJ_PAGE_NUM).append("=").append(signObject.getPageNo()).append(" and ").append("obj_type").append("=").append(signObject.getObjType()).append(" and ").append("local_temp").append("=0 and ").append("deleted").append("=0 and ").append("server_saved").append(">0 and ").append("obj_id").append("=?").toString(), new String[]{signObject.getSequenceId(), signObject.getOperSignerId(), signObject.getObjId()});
                if (cursor.moveToFirst()) {
                    signObjectNum = cursor.getInt(0);
                    addTime = cursor.getString(1);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A local draft with the same id does not count as a match, so the server copy is
            // added next to it as a separate row.
            if (signObjectNum == 0) {
                ContentValues signValues = new ContentValues();
                signValues.put(KEY_SIGN_OBJ_SEQUENCE_ID, signObject.getSequenceId());
                signValues.put(KEY_SIGN_OBJ_PAGE_NUM, Integer.valueOf(signObject.getPageNo()));
                signValues.put(KEY_SIGN_OBJ_TYPE, Integer.valueOf(signObject.getObjType()));
                // Unlike the local inserts, the server's own add_time string is stored. This is
                // the value later read back as the local time in the comparison below.
                signValues.put(KEY_SIGN_OBJ_ADD_TIME, signObject.getAddTime());
                signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
                signValues.put(KEY_SIGN_OBJ_CONTENT, signObject.getContent());
                signValues.put(KEY_SIGN_OBJ_SIGNER_ID, signObject.getSignerId());
                signValues.put(KEY_SIGN_OBJ_ELE_ID, signObject.getEleId());
                signValues.put(KEY_SIGN_OBJ_SIGNER_NAME, signObject.getSignerName());
                signValues.put(KEY_SIGN_OBJ_SIGN_DESC, signObject.getSignDesc());
                signValues.put(KEY_SIGN_OBJ_ID, signObject.getObjId());
                signValues.put(KEY_SIGN_OBJ_SERVER_SAVED, Integer.valueOf(1));
                signValues.put(KEY_SIGN_OBJ_DELETED, Integer.valueOf(0));
                signValues.put(KEY_SIGN_OBJ_OPER_SINGER_ID, signObject.getOperSignerId());
                signValues.put(KEY_SIGN_OBJ_LOCAL_TEMP, Integer.valueOf(0));
                db.insert(SIGN_OBJ_TABLE_NAME, null, signValues);
            } else if (signObject.getObjType() >= ServerObjType.SIGN_TYPE_HQ_FORM_SIGN && signObject.getObjType() <= ServerObjType.SIGN_TYPE_MULTISIGN) {
                ContentValues signValues = new ContentValues();
                String str = signObject.getAddTime();
                int length;
                try {
                    // A null addTime makes length() throw, and continue then skips this object.
                    // Its id has already been collected above, so its row also survives the delete
                    // step.
                    length = str.length();
                } catch (Exception e) {
                    continue;
                }
                try {
                    // only a server copy that is not older than the local row replaces it
                    Date serverTime = length > 16 ? Constant.sdfAll.parse(str) : Constant.sdf.parse(str);
                    // Each string picks its format by length: longer than 16 characters is parsed
                    // with Constant.sdfAll, otherwise with Constant.sdf. For example, a
                    // 17-character value uses sdfAll and a 16-character one uses sdf. The server
                    // and local values can use different formats.
                    Date localTime = addTime.length() > 16 ? Constant.sdfAll.parse(addTime) : Constant.sdf.parse(addTime);
                    // Equal times count as not older, so the server content is written again. A
                    // local time reset by updateServerSavedSignObject makes any earlier server
                    // copy lose.
                    if (!serverTime.before(localTime)) {
                        signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
                        signValues.put(KEY_SIGN_OBJ_CONTENT, signObject.getContent());
                        signValues.put(KEY_SIGN_OBJ_SIGNER_ID, signObject.getSignerId());
                        signValues.put(KEY_SIGN_OBJ_SIGNER_NAME, signObject.getSignerName());

                        // The update repeats the page, type, obj_id and flag filters of the count
                        // query, except that deleted is tested with !=1 rather than =0.
                        db.update(SIGN_OBJ_TABLE_NAME, signValues, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and " + KEY_SIGN_OBJ_PAGE_NUM + "=? and " + KEY_SIGN_OBJ_TYPE + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=0 and " + KEY_SIGN_OBJ_DELETED + "!=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + ">0 and " + KEY_SIGN_OBJ_ID + "=?", new String[]{signObject.getSequenceId(), signObject.getOperSignerId(), signObject.getPageNo() + "", signObject.getObjType() + "", signObject.getObjId()});
                    }
                } catch (Exception e) {
                    // times that cannot be read leave the local row unchanged
                }
            }
        }
        // objIds gets one entry per list element, so this test is equivalent to the list being
        // non-empty. It also guards list.get(0) below.
        if (!objIds.isEmpty()) {
            List<String> deleteArgs = new ArrayList<>();
            // The first object's sequence scopes the delete, so objects belonging to other
            // sequences in the same list are not used to choose the rows removed.
            deleteArgs.add(list.get(0).getSequenceId());
            StringBuilder queryString = new StringBuilder();
            queryString.append("(");
            int index = 0;
            for (String objId : objIds) {
                if (index < objIds.size() - 1) {
                    queryString.append("?,");
                } else {
                    queryString.append("?");
                }
                // a null id is matched as the text "null"
                deleteArgs.add(String.valueOf(objId));
                index++;
            }
            queryString.append(")");
            // form objects the server no longer returns are removed
            StringBuilder idcondition = new StringBuilder();
            idcondition.append(KEY_SIGN_OBJ_SEQUENCE_ID + "=?");
            idcondition.append(" and ");
            idcondition.append(KEY_SIGN_OBJ_TYPE + ">=20");
            idcondition.append(" and ");
            idcondition.append(KEY_SIGN_OBJ_TYPE + "<=28");
            idcondition.append(" and ");
            idcondition.append(KEY_SIGN_OBJ_ID + " not in ");
            idcondition.append(queryString.toString());
            // In draft mode, only rows with server_saved>0 can be removed, so unsaved local form
            // drafts missing from the server list survive. Outside draft mode, those drafts are
            // deleted too.
            if (Constant.readerPermission.isDraftModel()) {
                idcondition.append(" and " + KEY_SIGN_OBJ_SERVER_SAVED + ">0 ");
            }
            // The delete has no signer filter. Example: with server ids ["x","y"], every type 20
            // to 28 row of the sequence whose obj_id is neither "x" nor "y" is removed, from any
            // signer.
            db.delete(SIGN_OBJ_TABLE_NAME, idcondition.toString(), deleteArgs.toArray(new String[0]));
        }
        db.close();
    }

    /**
     * Same match as the server merge, but an existing row is always overwritten, with no time
     * comparison, type range or delete step. New rows are stored as server copies with the
     * sender's add_time.
     */
    public static void insertOrUpdateSocketObject(SDKODBHelper helper, List<SignObject> list) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        for (SignObject signObject : list) {
            int signObjectNum = 0;
            try {
                Cursor cursor = db.rawQuery(("SELECT " + "count(*)" + "," + KEY_SIGN_OBJ_ADD_TIME + "," + "server_saved" + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=?" + " and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + signObject.getPageNo() + " and " + KEY_SIGN_OBJ_TYPE + "=" + signObject.getObjType() + " and " + "local_temp" + "=0 and " + "deleted" + "=0 and " + "server_saved" + ">0") + " and " + "obj_id" + "=?", new String[]{signObject.getSequenceId(), signObject.getOperSignerId(), signObject.getObjId()});
                if (cursor.moveToFirst()) {
                    signObjectNum = cursor.getInt(0);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (signObjectNum == 0) {
                ContentValues signValues = new ContentValues();
                signValues.put(KEY_SIGN_OBJ_SEQUENCE_ID, signObject.getSequenceId());
                signValues.put(KEY_SIGN_OBJ_PAGE_NUM, Integer.valueOf(signObject.getPageNo()));
                signValues.put(KEY_SIGN_OBJ_TYPE, Integer.valueOf(signObject.getObjType()));
                signValues.put(KEY_SIGN_OBJ_ADD_TIME, signObject.getAddTime());
                signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
                signValues.put(KEY_SIGN_OBJ_CONTENT, signObject.getContent());
                signValues.put(KEY_SIGN_OBJ_SIGNER_ID, signObject.getSignerId());
                signValues.put(KEY_SIGN_OBJ_ELE_ID, signObject.getEleId());
                signValues.put(KEY_SIGN_OBJ_SIGNER_NAME, signObject.getSignerName());
                signValues.put(KEY_SIGN_OBJ_SIGN_DESC, signObject.getSignDesc());
                signValues.put(KEY_SIGN_OBJ_ID, signObject.getObjId());
                signValues.put(KEY_SIGN_OBJ_SERVER_SAVED, Integer.valueOf(1));
                signValues.put(KEY_SIGN_OBJ_DELETED, Integer.valueOf(0));
                signValues.put(KEY_SIGN_OBJ_OPER_SINGER_ID, signObject.getOperSignerId());
                signValues.put(KEY_SIGN_OBJ_LOCAL_TEMP, Integer.valueOf(0));
                db.insert(SIGN_OBJ_TABLE_NAME, null, signValues);
            } else {
                ContentValues signValues = new ContentValues();
                signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
                signValues.put(KEY_SIGN_OBJ_CONTENT, signObject.getContent());
                signValues.put(KEY_SIGN_OBJ_SIGNER_ID, signObject.getSignerId());
                signValues.put(KEY_SIGN_OBJ_SIGNER_NAME, signObject.getSignerName());
                db.update(SIGN_OBJ_TABLE_NAME, signValues, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and " + KEY_SIGN_OBJ_PAGE_NUM + "=? and " + KEY_SIGN_OBJ_TYPE + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=0 and " + KEY_SIGN_OBJ_DELETED + "!=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + ">0 and " + KEY_SIGN_OBJ_ID + "=?", new String[]{signObject.getSequenceId(), signObject.getOperSignerId(), signObject.getPageNo() + "", signObject.getObjType() + "", signObject.getObjId()});
            }
        }
        db.close();
    }

    /**
     * Keeps a single unsaved draft per sequence, signer_id, page and type: the first object
     * inserts and later ones only replace local_content. obj_id is not part of the match, so two
     * objects that differ only by id collapse into one row.
     */
    public static void insertOrUpdateTempObject(SDKODBHelper helper, List<SignObject> list) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        for (SignObject signObject : list) {
            int signObjectNum = 0;
            try {
                // Matches only undeleted local drafts with server_saved=0; a draft already marked
                // saved is not found, and a fresh row is inserted instead.
                Cursor cursor = db.rawQuery("SELECT " + "count(*)" + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_SIGNER_ID + "=?" + " and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + signObject.getPageNo() + " and " + KEY_SIGN_OBJ_TYPE + "=" + signObject.getObjType() + " and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0", new String[]{signObject.getSequenceId(), signObject.getSignerId()});
                if (cursor.moveToFirst()) {
                    signObjectNum = cursor.getInt(0);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (signObjectNum == 0) {
                ContentValues signValues = new ContentValues();
                signValues.put(KEY_SIGN_OBJ_SEQUENCE_ID, signObject.getSequenceId());
                signValues.put(KEY_SIGN_OBJ_PAGE_NUM, Integer.valueOf(signObject.getPageNo()));
                signValues.put(KEY_SIGN_OBJ_TYPE, Integer.valueOf(signObject.getObjType()));
                // add_time is set only on insert, so updating a draft later keeps its original
                // time and its place in add_time ordering.
                signValues.put(KEY_SIGN_OBJ_ADD_TIME, Constant.sdfAll.format(new Date()));
                signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
                signValues.put(KEY_SIGN_OBJ_SIGNER_ID, signObject.getSignerId());
                signValues.put(KEY_SIGN_OBJ_ID, signObject.getObjId());
                signValues.put(KEY_SIGN_OBJ_DELETED, Integer.valueOf(0));
                signValues.put(KEY_SIGN_OBJ_OPER_SINGER_ID, signObject.getOperSignerId());
                signValues.put(KEY_SIGN_OBJ_LOCAL_TEMP, Integer.valueOf(1));
                db.insert(SIGN_OBJ_TABLE_NAME, null, signValues);
            } else {
                ContentValues signValues = new ContentValues();
                signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
                // Every row matching the key is updated. If duplicates were created, for example
                // by insertHqFormObject, they all receive the same content.
                db.update(SIGN_OBJ_TABLE_NAME, signValues, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_PAGE_NUM + "=? and " + KEY_SIGN_OBJ_TYPE + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0", new String[]{signObject.getSequenceId(), signObject.getSignerId(), signObject.getPageNo() + "", signObject.getObjType() + ""});
            }
        }
        db.close();
    }

    /**
     * Same upsert as insertOrUpdateTempObject with obj_id added to both the match and the update
     * key, so drafts of one page and type are kept apart by id.
     */
    public static void insertOrUpdateTempObjectById(SDKODBHelper helper, List<SignObject> list) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        for (SignObject signObject : list) {
            int signObjectNum = 0;
            try {
                Cursor cursor = db.rawQuery("SELECT " + "count(*)" + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + "=?" + " and " + KEY_SIGN_OBJ_SIGNER_ID + "=?" + " and " + KEY_SIGN_OBJ_PAGE_NUM + "=" + signObject.getPageNo() + " and " + KEY_SIGN_OBJ_TYPE + "=" + signObject.getObjType() + " and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0" + " and " + KEY_SIGN_OBJ_ID + "=?", new String[]{signObject.getSequenceId(), signObject.getSignerId(), signObject.getObjId()});
                if (cursor.moveToFirst()) {
                    signObjectNum = cursor.getInt(0);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (signObjectNum == 0) {
                ContentValues signValues = new ContentValues();
                signValues.put(KEY_SIGN_OBJ_SEQUENCE_ID, signObject.getSequenceId());
                signValues.put(KEY_SIGN_OBJ_PAGE_NUM, Integer.valueOf(signObject.getPageNo()));
                signValues.put(KEY_SIGN_OBJ_TYPE, Integer.valueOf(signObject.getObjType()));
                signValues.put(KEY_SIGN_OBJ_ADD_TIME, Constant.sdfAll.format(new Date()));
                signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
                signValues.put(KEY_SIGN_OBJ_SIGNER_ID, signObject.getSignerId());
                signValues.put(KEY_SIGN_OBJ_ID, signObject.getObjId());
                signValues.put(KEY_SIGN_OBJ_DELETED, Integer.valueOf(0));
                signValues.put(KEY_SIGN_OBJ_OPER_SINGER_ID, signObject.getOperSignerId());
                signValues.put(KEY_SIGN_OBJ_LOCAL_TEMP, Integer.valueOf(1));
                db.insert(SIGN_OBJ_TABLE_NAME, null, signValues);
            } else {
                ContentValues signValues = new ContentValues();
                signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
                db.update(SIGN_OBJ_TABLE_NAME, signValues, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_PAGE_NUM + "=? and " + KEY_SIGN_OBJ_TYPE + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0 and " + KEY_SIGN_OBJ_ID + "=?", new String[]{signObject.getSequenceId(), signObject.getSignerId(), signObject.getPageNo() + "", signObject.getObjType() + "", signObject.getObjId()});
            }
        }
        db.close();
    }

    /**
     * Stores the template update time for the current Constant.signUser: the first call inserts
     * the row, and later calls overwrite only the time. A failed count query leaves signerNum at 0
     * and leads to an insert.
     */
    public static void insertOrUpdateUserParam(SDKODBHelper helper, String templateUpdateTime) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        int signerNum = 0;
        try {
            Cursor cursor = db.rawQuery("SELECT " + "count(*)" + " FROM " + USER_PARAM_TABLE_NAME + " where " + KEY_USER_PARAM_SIGNER_ID + "=? ", new String[]{Constant.signUser.getUserId()});
            if (cursor.moveToFirst()) {
                signerNum = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (signerNum == 0) {
            ContentValues signValues = new ContentValues();
            signValues.put(KEY_USER_PARAM_SIGNER_ID, Constant.signUser.getUserId());
            signValues.put(KEY_USER_PARAM_TEMPLATE_UPDATE_TIME, templateUpdateTime);
            db.insert(USER_PARAM_TABLE_NAME, null, signValues);
        } else {
            ContentValues signValues = new ContentValues();
            signValues.put(KEY_USER_PARAM_TEMPLATE_UPDATE_TIME, templateUpdateTime);
            db.update(USER_PARAM_TABLE_NAME, signValues, KEY_USER_PARAM_SIGNER_ID + "=?", new String[]{Constant.signUser.getUserId()});
        }

        db.close();
    }

    /**
     * A null or empty list returns without opening the database. Each template is inserted as
     * given, with no duplicate check on template_id.
     */
    public static void insertSignTemplate(SDKODBHelper helper, List<LocalSignTemplate> list) {
        if (list != null && list.size() != 0) {
            SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
            for (LocalSignTemplate signTemplate : list) {
                ContentValues signValues = new ContentValues();
                signValues.put(KEY_SIGN_TEMPLATE_ID, signTemplate.getTemplateId());
                signValues.put(KEY_SIGN_TEMPLATE_SIGNER_ID, signTemplate.getSignerId());
                signValues.put(KEY_SIGN_TEMPLATE_ADD_TIME, signTemplate.getAddTime());
                signValues.put(KEY_SIGN_TEMPLATE_IMAGE_PATH, signTemplate.getImageFilePath());
                signValues.put(KEY_SIGN_TEMPLATE_BEZIER_PATH, signTemplate.getBezierFilePath());
                db.insert(SIGN_TEMPLATE_TABLE_NAME, null, signValues);
            }
            db.close();
        }
    }

    /**
     * Looks a row up by sequence and obj_id, whatever its signer and flags. It returns the first
     * match, or null when none exists or the query throws.
     */
    public static SignObject searchSignObject(SDKODBHelper helper, String sequenceId, String objId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_ID).append(",").append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED);
        SignObject signObject = null;
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + " =? " + " and " + KEY_SIGN_OBJ_ID + " =?", new String[]{sequenceId, objId});
            if (cursor.moveToFirst()) {
                signObject = new SignObject();
                signObject.setSequenceId(cursor.getString(0));
                signObject.setPageNo(cursor.getInt(1));
                signObject.setObjType(cursor.getInt(2));
                signObject.setAddTime(cursor.getString(3));
                signObject.setLocalContent(cursor.getString(4));
                signObject.setObjId(cursor.getString(5));
                signObject.setSignerId(cursor.getString(6));
                signObject.setServerSaved(cursor.getInt(7));
            }
            cursor.close();
            db.close();
            return signObject;
        } catch (Exception e) {
            e.printStackTrace();
            return signObject;
        }
    }

    /**
     * Returns every row of the sequence for one signer_id, including soft-deleted rows and every
     * page and type, in no set order.
     */
    public static List<SignObject> searchSignObjectInGrid(SDKODBHelper helper, String sequenceId, String signerId) {
        List<SignObject> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        StringBuilder result = new StringBuilder();
        result.append(KEY_SIGN_OBJ_SEQUENCE_ID).append(",").append(KEY_SIGN_OBJ_PAGE_NUM).append(",").append(KEY_SIGN_OBJ_TYPE).append(",").append(KEY_SIGN_OBJ_ADD_TIME).append(",").append(KEY_SIGN_OBJ_LOCAL_CONTENT).append(",")
                .append(KEY_SIGN_OBJ_ID).append(",").append(KEY_SIGN_OBJ_SIGNER_ID).append(",").append(KEY_SIGN_OBJ_SERVER_SAVED);
        try {
            Cursor cursor = db.rawQuery("SELECT " + result.toString() + " FROM " + SIGN_OBJ_TABLE_NAME + " where " + KEY_SIGN_OBJ_SEQUENCE_ID + " =? " + " and " + KEY_SIGN_OBJ_SIGNER_ID + " =?", new String[]{sequenceId, signerId});
            if (cursor.moveToFirst()) {
                do {
                    SignObject signObject = new SignObject();
                    signObject.setSequenceId(cursor.getString(0));
                    signObject.setPageNo(cursor.getInt(1));
                    signObject.setObjType(cursor.getInt(2));
                    signObject.setAddTime(cursor.getString(3));
                    signObject.setLocalContent(cursor.getString(4));
                    signObject.setObjId(cursor.getString(5));
                    signObject.setSignerId(cursor.getString(6));
                    signObject.setServerSaved(cursor.getInt(7));
                    list.add(signObject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Updates the record keyed by the sequenceId argument and the signer id taken from
     * signFileInfo; application id and sign_version are left unchanged.
     */
    public static void updateFileInfo(SDKODBHelper helper, String sequenceId, SignFileInfo signFileInfo) {
        SQLiteDatabase db = helper.getWritableDatabase(DB_PW);
        ContentValues signValues = new ContentValues();
        signValues.put(KEY_FILE_INFO_NAME, signFileInfo.getOrignFileName());
        signValues.put(KEY_FILE_INFO_PATH, signFileInfo.getLocalFilePath());
        signValues.put(KEY_FILE_INFO_SIGNATURE, signFileInfo.getSignature());
        signValues.put(KEY_FILE_INFO_BUILD_NO, Integer.valueOf(signFileInfo.getBuildNo()));
        signValues.put(KEY_FILE_INFO_PAGE_TOTAL, Integer.valueOf(signFileInfo.getPageTotal()));
        // An empty or null password is not written, so the stored password is kept rather than
        // cleared.
        if (!TextUtils.isEmpty(signFileInfo.getPassword())) {
            signValues.put(KEY_FILE_INFO_PASSWORD, signFileInfo.getPassword());
        }
        db.update(FILE_INFO_TABLE_NAME, signValues, KEY_FILE_INFO_SEQUENCE_ID + "=? and " + KEY_FILE_INFO_SIGNER_ID + "=?", new String[]{sequenceId, signFileInfo.getSignerId()});
        db.close();
    }

    /**
     * Soft-deletes, rather than removes, local rows already marked server_saved=1, so
     * deleteOldData can purge them once they are 180 days old. Unlike most methods here, failures
     * are caught and printed.
     */
    public static void updateSavedTempObjectToDelete(SDKODBHelper helper, String sequenceId, String operSingerId) {
        try {
            SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
            ContentValues signValues = new ContentValues();
            signValues.put(KEY_SIGN_OBJ_DELETED, Integer.valueOf(1));
            db.update(SIGN_OBJ_TABLE_NAME, signValues, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=1", new String[]{sequenceId, operSingerId});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips local_temp from 0 to 1 on server copies with server_saved=1. The rows then fit the
     * local_temp=1, server_saved=1 filter of updateSavedTempObjectToDelete, and
     * deleteServerOldData no longer matches them.
     */
    public static void updateServerOldDataToDelete(SDKODBHelper helper, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        ContentValues signValues = new ContentValues();
        signValues.put(KEY_SIGN_OBJ_LOCAL_TEMP, Integer.valueOf(1));
        db.update(SIGN_OBJ_TABLE_NAME, signValues, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=0 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=1", new String[]{sequenceId, operSingerId});
        db.close();
    }

    /**
     * Updates the row by sequence and obj_id alone, so the page can be moved and the save state
     * set from the object.
     */
    public static void updateServerSavedSignObject(SDKODBHelper helper, SignObject signObject) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        ContentValues signValues = new ContentValues();
        signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
        signValues.put(KEY_SIGN_OBJ_SIGNER_ID, signObject.getSignerId());
        signValues.put(KEY_SIGN_OBJ_SIGNER_NAME, signObject.getSignerName());
        signValues.put(KEY_SIGN_OBJ_PAGE_NUM, Integer.valueOf(signObject.getPageNo()));
        signValues.put(KEY_SIGN_OBJ_SERVER_SAVED, Integer.valueOf(signObject.getServerSaved()));
        // add_time is reset to now; insertOrUpdateServerObject later overwrites this row only with
        // a server copy whose time is not earlier than this value.
        signValues.put(KEY_SIGN_OBJ_ADD_TIME, Constant.sdfAll.format(new Date()));
        db.update(SIGN_OBJ_TABLE_NAME, signValues, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_ID + "=?", new String[]{signObject.getSequenceId(), signObject.getObjId()});
        db.close();
    }

    /**
     * Uses the same key as the update branch of insertOrUpdateTempObject but never inserts, so
     * nothing happens when no unsaved draft matches.
     */
    public static void updateTempObject(SDKODBHelper helper, SignObject signObject) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        ContentValues signValues = new ContentValues();
        signValues.put(KEY_SIGN_OBJ_LOCAL_CONTENT, signObject.getLocalContent());
        db.update(SIGN_OBJ_TABLE_NAME, signValues, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_PAGE_NUM + "=? and " + KEY_SIGN_OBJ_TYPE + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0", new String[]{signObject.getSequenceId(), signObject.getSignerId(), signObject.getPageNo() + "", signObject.getObjType() + ""});
        db.close();
    }

    /**
     * Marks unsaved local drafts as saved (server_saved 0 to 1) while leaving local_temp at 1, so
     * deleteTempObject no longer removes them, but updateSavedTempObjectToDelete can then
     * soft-delete them.
     */
    public static void updateTempObjectToServerSaved(SDKODBHelper helper, String sequenceId, String operSingerId) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        ContentValues signValues = new ContentValues();
        signValues.put(KEY_SIGN_OBJ_SERVER_SAVED, Integer.valueOf(1));
        db.update(SIGN_OBJ_TABLE_NAME, signValues, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_OPER_SINGER_ID + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0", new String[]{sequenceId, operSingerId});
        db.close();
    }
    /**
     * Deletes the listed ids for one sequence and signer_id, regardless of flags. Placeholders are
     * built the same way as in getSignObjectByGrid, so ["a","b"] gives "(?,?)" with arguments
     * [sequenceId, signerId, "a", "b"].
     */
    public static void deleteSignObjectByObjId(SDKODBHelper helper, String sequenceId, String signerId, List<String> needDeleteList) {
        List<String> deleteArgs = new ArrayList<>();
        deleteArgs.add(sequenceId);
        deleteArgs.add(signerId);
        StringBuilder queryString = new StringBuilder();
        queryString.append("(");
        int index = 0;
        for (String id : needDeleteList) {
            if (index < needDeleteList.size() - 1) {
                queryString.append("?,");
            } else {
                queryString.append("?");
            }
            // a null id is matched as the text "null"
            deleteArgs.add(String.valueOf(id));
            index++;
        }
        queryString.append(")");
        // The database is opened only after the argument list is complete. An empty id list
        // produces "()", which matches no row.
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_ID + " in " + queryString.toString(), deleteArgs.toArray(new String[0]));
        db.close();
    }

    /**
     * Removes the unsaved draft that has the same key used by updateTempObject and
     * insertOrUpdateTempObject: sequence, signer_id, page and type. Drafts already marked saved
     * are not touched.
     */
    public static void deleteTempObject(SDKODBHelper helper, SignObject signObject) {
        SQLiteDatabase db = helper.getReadableDatabase(DB_PW);
        db.delete(SIGN_OBJ_TABLE_NAME, KEY_SIGN_OBJ_SEQUENCE_ID + "=? and " + KEY_SIGN_OBJ_SIGNER_ID + "=? and " + KEY_SIGN_OBJ_PAGE_NUM + "=? and " + KEY_SIGN_OBJ_TYPE + "=? and " + KEY_SIGN_OBJ_LOCAL_TEMP + "=1 and " + KEY_SIGN_OBJ_DELETED + "!=1 and " + KEY_SIGN_OBJ_SERVER_SAVED + "=0",
                new String[]{signObject.getSequenceId(), signObject.getSignerId(), signObject.getPageNo() + "", signObject.getObjType() + ""});
        db.close();
    }
}
