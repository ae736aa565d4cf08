/*
 * Lets tests wait for a hit written on another thread by polling the Analytics SQLite file and
 * matching each stored hit's parameters.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;

/** Reads the hits that Google Analytics stores on its worker thread. */
public class Hits {

    /** Whether, within ten seconds, a hit is stored whose parameters hold all the given parts. */
    public static boolean arrive(Context context, String... parts) throws InterruptedException {
        File file = context.getDatabasePath("google_analytics_v4.db");
        // 100 rounds of 100 ms make the ten seconds; the sleep comes first, so even a hit that is
        // already stored costs one wait.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            // Until the database file appears there is nothing to open, so the round is skipped.
            if (!file.exists()) continue;
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor c = db.rawQuery("SELECT hit_string FROM hits2", null)) {
                while (c.moveToNext()) {
                    // Parts must equal whole parameters, including their URL encoding: for the hit
                    // "v=1&t=event&ec=shop", "t=event" matches but "ec=sho" does not.
                    if (Arrays.asList(c.getString(0).split("&")).containsAll(Arrays.asList(parts))) return true;
                }
            } catch (RuntimeException stillBeingWritten) {
                // read again on the next round
            }
        }
        // Reached when ten seconds pass with no matching hit, or with no database file at all.
        return false;
    }
}
