/*
 * Makes sure the app's encrypted quiz database is present and current, copying a fresh one from
 * the app assets when needed. install first deletes any leftover unencrypted quiz.db. When
 * quizEncrypted.db exists, it reads that file's DB_VERSION row through EncryptedDatabaseHelper; a
 * newer app version code or any exception leads to deleting and recopying the database. Without
 * that file, the database is simply copied. Every branch copies through copyAsset, and delete or
 * copy failures are rethrown as Error.
 */
package com.renvozo.biblicalquiz.data;

import android.content.Context;
import android.database.Cursor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseInstaller {

    public static void install(Context context, String databaseEncryptedName){
        EncryptedDatabaseHelper helper;
        String unencryptedDB = "quiz.db",
                encryptedDB  = "quizEncrypted.db";

        String DB_PATH = context.getDatabasePath(databaseEncryptedName).toString();
        try {
            if (context.getDatabasePath(unencryptedDB).exists())
                context.deleteDatabase(unencryptedDB);
        }
        catch (Exception e){
            e.printStackTrace();
            throw new Error("Error upgrading to database encrypted version:\n" + e.getMessage());
        }

        if (context.getDatabasePath(encryptedDB).exists()) {
            Cursor cursor = null;
            try{
                helper = new EncryptedDatabaseHelper(context,encryptedDB);
                cursor = helper.queryRows("T_SYSTEM_CONFIGURATION", new String[]{"dc_value_param"}, "dc_key_param = ?", new String[]{"DB_VERSION"}, null, null, null);
                // A recopy needs at least one matching row, read at the first row where queryRows
                // leaves the cursor; for example, version code 12 against a stored 10 triggers it,
                // while 10 against 10 keeps the file. A non-numeric stored value makes parseInt
                // throw, which ends up in the catch below.
                boolean enterIf = cursor.getCount() > 0 && AppUtils.getAppVersionCode(context) > Integer.parseInt(cursor.getString(cursor.getColumnIndex("dc_value_param")));
                if (enterIf){
                    context.deleteDatabase(databaseEncryptedName);
                    try {
                        copyAsset(context,databaseEncryptedName,DB_PATH);
                    } catch (IOException e){
                        e.printStackTrace();
                        throw new Error("Error copying database (out of date):\n" + e.getMessage());
                    }
                }
            } catch (Exception e){
                // Any exception while opening or querying the existing file is treated as
                // corruption, and the database is replaced from assets.
                context.deleteDatabase(databaseEncryptedName);
                try {
                    copyAsset(context,databaseEncryptedName,DB_PATH);
                } catch (IOException ex){
                    ex.printStackTrace();
                    throw new Error("Error copying database (database is corrupted):\n" + ex.getMessage());
                }
            } finally{
                // Runs whether the database was kept, recopied or failed to read, so the cursor
                // never stays open.
                if(cursor != null)
                    cursor.close();
            }
        } else {
            try {
                copyAsset(context,databaseEncryptedName,DB_PATH);
            } catch (IOException e){
                e.printStackTrace();
                throw new Error("Error copying database (file not exists) :\n" + e.getMessage());
            }
        }

    }

    /**
     * databasePath names a file inside the assets, not a path on disk, and FileOutputStream
     * overwrites whatever is at the destination.
     */
    public static void copyAsset(Context context, String databasePath, String destinationDatabasePath) throws IOException {
        // Goes through the helper's password open, and closes it, before the bytes are copied over
        // the path.
        EncryptedDatabaseHelper helper = new EncryptedDatabaseHelper(context, "quizEncrypted.db");
        helper.getReadableDatabase("YOUR_DATABASE_PASSWORD").close();

        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(databasePath);

        // Set the output database path where you want it
        OutputStream myOutput = new FileOutputStream(destinationDatabasePath);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // The loop ends when read signals the end of the stream, and each write copies only length
        // bytes, so a short final read adds no leftover buffer bytes.
        while ((length = myInput.read(buffer)) > 0){
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myOutput.flush();
        myOutput.close();

        myInput.close();
    }
}
