/*
 * Ships a prebuilt SQLite dictionary in the assets and copies it into the app's databases folder
 * on first use, then reads word rows from its Dictionary table. createDatabase must run before the
 * queries, since onCreate and onUpgrade do nothing and the tables come only from the copied file.
 * Each query maps the English, Hindi and Id columns, in that order, into Word objects.
 */
package in.stranger.english.hindi.translators.ltd.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.stranger.english.hindi.translators.ltd.model.Word;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so every instance shares them and the last constructor call sets the path that all
     * instances use.
     */
    public static String databasePath = null;
    public static String databaseName = null;
    private Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, 1);

        DatabaseHelper.databaseName = databaseName;
        // Directory that holds the database file, with a trailing slash so the file name can be
        // appended directly.
        DatabaseHelper.databasePath = context.getDatabasePath(databaseName).getParent() + "/";
        this.context = context;
    }

    public void onCreate(SQLiteDatabase database) {
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private boolean databaseExists() {
        File file = new File(databasePath + databaseName);

        return file.exists();
    }

    /**
     * Copies the database from the assets folder to the databases folder, from where it can be accessed and handled. This is done by transferring bytestream.
     */
    private void copyDatabase() throws IOException {
        // The source asset lives under database/ with the same name as the target file.
        InputStream input = context.getAssets().open("database/"
                + databaseName);

        //Open the target db file as the output stream
        OutputStream output = new FileOutputStream(databasePath + databaseName);

        // Transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;

        // read returns -1 at the end of the stream, which ends the loop.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }

        // Close the streams
        output.flush();
        output.close();
        input.close();
    }

    public List<Word> searchByPrefix(String pref) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Word> words = new ArrayList<Word>();

        // The trailing % makes this a prefix match: "ca" returns "cat" and "car", and by default
        // SQLite LIKE ignores ASCII case.
        Cursor cursor = db.query("Dictionary", new String[]{
                        "English", "Hindi", "Id"}, "English  LIKE ?",
                new String[]{pref + "%"}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    words.add(new Word(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                    Log.i("data", "=>" + cursor.getString(0) + cursor.getString(1) + cursor.getString(2));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return words;
    }

    public void createDatabase() throws IOException {
        if (!databaseExists()) {
            // Opening and closing once lets the helper create the databases folder and an empty
            // file, which the copy then overwrites.
            this.getReadableDatabase();
            this.close();

            try {
                copyDatabase();
                Log.e("DB", "createDatabase database created");
            } catch (IOException e) {
                // A failed copy becomes an unchecked Error, so the declared IOException never
                // leaves this method.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    public boolean openDatabase() {
        // Opens a second handle kept in database, separate from the one the query methods get from
        // the helper; close releases both.
        database = SQLiteDatabase.openDatabase(DatabaseHelper.databasePath + DatabaseHelper.databaseName,
                null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }

    //"English", "Hindi", "Id"
    public List<Word> loadTopWords() {
        SQLiteDatabase db = getReadableDatabase();
        List<Word> words = new ArrayList<Word>();
        // Returns at most 400 rows with no ordering, so SQLite decides which 400 come back; the
        // lowercase table name still matches because SQLite table names ignore case.
        Cursor cursor = db.query("dictionary", new String[]{"English",
                        "Hindi", "Id"}, null,
                null, null, null, null, "400");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    words.add(new Word(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                    Log.i("data", "=>" + cursor.getString(0) + cursor.getString(1) + cursor.getString(2));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return words;
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }
}
