package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher for Android's SQLiteException, thrown by the JDBC stand-in of
 * SQLiteDatabase when a database can't be opened or a statement fails.
 */
public class SQLiteException extends RuntimeException {

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
