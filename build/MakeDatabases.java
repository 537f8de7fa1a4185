import com.cyravex.saba.dzmedic.A;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Makes the two asset databases from the SQL beside them, encrypted with the password that A.a
 * derives from strings c1+c2 and the package name, as MainActivity.openDatabases does. Run after
 * mvn compile, as the README says.
 */
public class MakeDatabases {

    public static void main(String[] args) throws Exception {
        String strings = Files.readString(Path.of("src/main/res/values/strings.xml"));
        String password = new A().a(string(strings, "c1") + string(strings, "c2"), "com.cyravex.saba.dzmedic");
        for (String name : new String[]{new A().b(), new A().b2()}) {
            File db = new File("src/main/assets/" + name);
            db.delete();
            SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), password, null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
            String sql = Files.readString(Path.of(db.getPath().replace(".db", ".sql")));
            for (String statement : sql.split(";\n")) {
                if (!statement.replaceAll("(?m)^--.*$", "").isBlank()) {
                    database.execSQL(statement, null);
                }
            }
            database.close();
        }
    }

    private static String string(String strings, String name) {
        Matcher matcher = Pattern.compile("<string name=\"" + name + "\">([^<]*)</string>").matcher(strings);
        matcher.find();
        return matcher.group(1);
    }
}
