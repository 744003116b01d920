package com.ralveno.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralveno.common.db.dao.DaoMaster;

/**
 * 数据库帮助类: creates the tables on first open. The schema is at its first version, so no
 * upgrade runs yet; a later version drops and recreates the tables (DevOpenHelper).
 */
public class GreendaoOpenHelper extends DaoMaster.DevOpenHelper {

    public GreendaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
