package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import java.io.File;

/**
 * Stand-in for SQLCipher for Android's SQLiteOpenHelper, over the JDBC stand-in of
 * SQLiteDatabase: opens, or creates, the named database in the app's databases folder, and calls
 * onCreate or onUpgrade by its PRAGMA user_version. The factory is not used.
 */
public abstract class SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, Object factory, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        if (database == null) {
            File file = context.getDatabasePath(name);
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), password, null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
            Cursor cursor = db.rawQuery("PRAGMA user_version", null);
            cursor.moveToFirst();
            int current = cursor.getInt(0);
            cursor.close();
            if (current == 0) {
                onCreate(db);
            } else if (current < version) {
                onUpgrade(db, current, version);
            }
            if (current < version) {
                db.execSQL("PRAGMA user_version = " + version, null);
            }
            database = db;
        }
        return database;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
