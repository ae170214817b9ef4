/*
 * Owns the local SQLite database lg_config.db, at version 1, through one shared helper. Table
 * lg_config keeps a token, record time and expiry per userId, and table lg_config_cid keeps cId
 * rows. SdkUtils.saveConfig and queryConfig read and write both tables through this helper.
 */
package login;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigDbHelper extends SQLiteOpenHelper {

    public static ConfigDbHelper instance;

    public ConfigDbHelper(Context context) {
        super(context, "lg_config.db", null, 1);
    }

    /**
     * Creation is lazy and synchronized, and the context passed on the first call is the one kept.
     */
    public synchronized static ConfigDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String lg_config_all = "CREATE TABLE lg_config( userId TEXT PRIMARY KEY , token TEXT, recordTime TEXT,expiresIn TEXT)";
        db.execSQL(lg_config_all);

        String lg_config_cid = "CREATE TABLE lg_config_cid( _id INTEGER PRIMARY KEY AUTOINCREMENT,cId TEXT)";
        db.execSQL(lg_config_cid);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
