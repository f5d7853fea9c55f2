/*
 * Manages the local SQLCipher database at schema version 3, opening it through a DatabaseContext
 * so the given name is used as a file path. onCreate builds all four tables at the newest schema,
 * and onUpgrade adds the columns that later versions introduced. Both paths end with the same
 * sign_file_info columns.
 */
package com.nj.wellsign.young.wellsignsdk.databaseHelper;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SDKODBHelper extends SQLiteOpenHelper {

    /**
     * Raise this value when the schema changes, and add the new column both to onCreate and as a
     * step in onUpgrade, or fresh and upgraded installs will differ.
     */
    private static final int version =3;

    public SDKODBHelper(Context context, String name) {
        super(new DatabaseContext(context), name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String cr1 = "create table sign_file_info(" +
                "sequence_id char(50),"+
                "local_file_path varchar(255),"+
                "orign_file_name varchar(255),"+
                "build_no integer,"+
                "application_sign_id char(50),"+
                "password char(50),"+
                "signature clob,"+
                "signer_id varchar(255),"+
                "page_total integer DEFAULT 0,"+
                "sign_version integer DEFAULT 0"+
                ")";
        // One column per SignObject field, with page_num matching pageNo.
        String cr2 = "create table sign_obj("+
                "obj_id char(50),"+
                "sequence_id char(50),"+
                "signer_id char(100),"+
                "signer_name varchar(255),"+
                "sign_desc varchar(255),"+
                "build_no integer,"+
                "page_num integer,"+
                "obj_type integer,"+
                "deleted integer DEFAULT 0,"+
                "add_time date,"+
                "oper_signer_id char(100),"+
                "content clob,"+
                "local_content clob,"+
                "local_temp integer,"+
                "ele_id char(50),"+
                "server_saved integer DEFAULT 0"+
                ")";
        String cr3 = "create table sign_template(" +
                "template_id char(50),"+
                "signer_id char(100),"+
                "add_time date,"+
                "local_img_path varchar(255),"+
                "local_bezier_path varchar(255)"+
                ")";
        String cr4 = "create table user_param_info(" +
                "signer_id char(100),"+
                "sign_template_update_time date"+
                ")";

        db.execSQL(cr1);
        db.execSQL(cr2);
        db.execSQL(cr3);
        db.execSQL(cr4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps fall through: from version 1 both page_total and sign_version are added, from
        // 2 only sign_version, and from 3 nothing runs.
        if(oldVersion == 1){
            String up1 = "alter table sign_file_info add page_total integer DEFAULT 0";
            db.execSQL(up1);
        }

        if (oldVersion <= 2) {
            String up1 = "alter table sign_file_info add sign_version integer DEFAULT 0";
            db.execSQL(up1);
        }
    }
}
