package com.cyravex.saba.dzmedic;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens a SQLCipher database that is copied once from an app asset to path. The fields are static,
 * so every helper uses the path, asset and password of the last one constructed.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static String assetName;
    private static String path;
    private static String password;

    private SQLiteDatabase database;

    private final Context context;
    private String tag = "DZMEDIC_DBHELP";

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    public DatabaseHelper(Context context, final String dbPath, final String assetName, final String password) {

        // The database name is the asset name at version 1. onCreate and onUpgrade are empty
        // because the schema comes from the copied asset.
        super(context, assetName, null, 1);
        this.context = context;

        // Write a full path to the constructor for database path. If our database file is somewhere outside our system path.
        this.path = dbPath;
        this.assetName = assetName;
        this.password = password;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * If the database can already be opened don't do anything.
     * */
    public void copyFromAssets() throws IOException {

        // Copying happens only when the file at path cannot be opened with the password, as on
        // first run.
        boolean databaseExists = canOpen();

        if(!databaseExists) {

            //Create empty db so the onCreate is executed by the builtin
            //system mechanism
            this.getReadableDatabase(password);

            InputStream myInput = null;
            OutputStream myOutput = null;
            try {
                //Open your local db as the input stream
                myInput = context.getAssets().open(assetName);

                // Path to the just created empty db
                String outFileName = path;

                //Open the empty db as the output stream
                myOutput = new FileOutputStream(outFileName);

                //transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // The copy runs in 1 KB chunks and ends when read returns -1 at the end of the
                // stream.
                while ((length = myInput.read(buffer))>0){
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            } catch (IOException e) {
                // An empty or half-copied file is not left behind: the caller's open then fails
                // and its next call copies again.
                new File(path).delete();
                throw e;
            } finally {
                //Close the streams
                if (myOutput != null)
                    myOutput.close();
                if (myInput != null)
                    myInput.close();
            }

        }

    }

    @Override
    public synchronized void close() {

        // Closes the held database, if any, before the helper's own close.
        if(database != null)
            database.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /*****************************************************
     *      Helper methods
     *****************************************************/

    private static boolean canOpen() {
        SQLiteDatabase db = null;
        try {
             // Opens read-only with the stored password. Any SQLiteException, including one from a
             // wrong password, counts as unopenable.
             db = SQLiteDatabase.openDatabase(path, password, null, SQLiteDatabase.OPEN_READONLY);
        } catch(SQLiteException ex) {}

        if(db != null)
            db.close();
        // True only when the open succeeded; the test connection is closed either way.
        return db != null;
    }
}
