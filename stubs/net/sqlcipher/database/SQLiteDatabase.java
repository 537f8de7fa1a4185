package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Stand-in for SQLCipher for Android's SQLiteDatabase (its native code runs on Android only),
 * over the org.sqlite JDBC driver of io.github.willena:sqlite-jdbc, which reads and writes real
 * SQLCipher 4 files. Queries are read whole into a MatrixCursor.
 */
public class SQLiteDatabase {

    public static final int OPEN_READWRITE = 0x00000000;
    public static final int OPEN_READONLY = 0x00000001;
    public static final int CREATE_IF_NECESSARY = 0x10000000;

    private final Connection connection;

    private SQLiteDatabase(Connection connection) {
        this.connection = connection;
    }

    /**
     * The JDBC driver loads its own native library, so there is nothing to load here.
     */
    public static void loadLibs(Context context) {
    }

    /**
     * Opens the SQLCipher 4 file at path with the password. A missing file (unless
     * CREATE_IF_NECESSARY) or a wrong password throws SQLiteException; read-only never creates a
     * file. The factory is not used.
     */
    public static SQLiteDatabase openDatabase(String path, String password, Object factory, int flags) {
        String mode = (flags & OPEN_READONLY) != 0 ? "ro" : (flags & CREATE_IF_NECESSARY) != 0 ? "rwc" : "rw";
        Properties properties = new Properties();
        properties.setProperty("cipher", "sqlcipher");
        properties.setProperty("legacy", "4");
        properties.setProperty("key", password);
        Connection connection = null;
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:file:" + path + "?mode=" + mode, properties);
            // A wrong password shows on the first read.
            connection.createStatement().executeQuery("SELECT count(*) FROM sqlite_master").close();
            return new SQLiteDatabase(connection);
        } catch (SQLException e) {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException ignored) {
            }
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try (PreparedStatement statement = prepare(sql, selectionArgs);
             ResultSet resultSet = statement.executeQuery()) {
            ResultSetMetaData metaData = resultSet.getMetaData();
            String[] columns = new String[metaData.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = metaData.getColumnLabel(i + 1);
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            while (resultSet.next()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = resultSet.getObject(i + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try (PreparedStatement statement = prepare(sql, bindArgs)) {
            statement.execute();
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    private PreparedStatement prepare(String sql, Object[] args) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; args != null && i < args.length; i++) {
            statement.setObject(i + 1, args[i]);
        }
        return statement;
    }
}
