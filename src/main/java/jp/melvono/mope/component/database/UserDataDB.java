/*
 * Holds the file name of the user SQLite database and turns it into an absolute path in the app's
 * database directory with Context.getDatabasePath.
 */
package jp.melvono.mope.component.database;

import android.content.Context;

import java.io.File;

public class UserDataDB {

    private static final String DATABASE_NAME = "user.db";

    public static String getDatabaseName() {
        return DATABASE_NAME;
    }

    public static String getDatabaseFilePath(final Context context) {
        final File file = context.getDatabasePath(DATABASE_NAME);
        return file.getAbsolutePath();
    }

}
