/*
 * Opens a database shipped in assets by copying it once to the app's database path and then
 * opening that copy read-only. openDataBase keeps the handle so that close can release it, so call
 * openDataBase before querying and close when done. A failed copy deletes the partial file, so the
 * next open tries the copy again.
 */
package net.prirenia.russiancities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Открывает готовую БД, которая поставляется в assets: при первом открытии копирует её в папку
 * баз данных приложения.
 */
public class ExternalDbOpenHelper {
    private final Context context;
    private final String databaseName;
    private SQLiteDatabase database;

    public ExternalDbOpenHelper(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    public SQLiteDatabase openDataBase() {
        File file = context.getDatabasePath(databaseName);
        // The copy happens only when the file is missing, and an existing copy is never refreshed
        // from assets.
        if (!file.exists()) {
            copyDataBase(file);
        }
        // The database is opened read-only, so callers can query it but not write to it.
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return database;
    }

    // копируем БД из assets в папку баз данных приложения
    private void copyDataBase(File file) {
        // On first run the databases folder may not exist yet, and FileOutputStream would fail
        // without it.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(databaseName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream. Data is copied in chunks of up to 8192 bytes, so a
            // 20000-byte file is written as 8192, 8192 and 3616.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // Without the delete, exists() would be true next time and the truncated copy would be
            // opened instead of copied again.
            file.delete();
            throw new SQLiteException("Не удалось скопировать БД " + databaseName, e);
        }
    }

    /**
     * Does nothing if openDataBase was never called.
     */
    public void close() {
        if (database != null) {
            database.close();
        }
    }
}
