/*
 * Keeps notification records in a private SQLite table, each with an autoincrement id, a dateTime
 * text, a title and a description. The constructor creates the table when needed; each method then
 * opens the database, runs one statement or query and closes it, so the shared database field is
 * open only inside a call. getNotifications returns items with the highest id first and turns each
 * stored dateTime, read as epoch milliseconds, into a GMT timestamp string.
 */
package com.dorvoria.socialalerts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class NotificationDatabase {
    private SQLiteDatabase database;
    private String DATABASE_NAME = "bdataNotifications";
    private Context context;

    public NotificationDatabase(Context context) {
        this.context = context;

        if (AppConfig2.getInstance().logDatabase) {
            Log.d("mbd_usuario", "comprobar_bd");
        }

        database = this.context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

        // IF NOT EXISTS makes repeated construction harmless; an existing table keeps its rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS notifications (idNotification INTEGER PRIMARY KEY AUTOINCREMENT,dateTime TEXT,title TEXT,description TEXT);");


        if (database != null) {
            database.close();
        }

    }

    public ArrayList getNotifications() {
        if (AppConfig2.getInstance().logDatabase) {
            Log.d("MbdNotifications", "GetNotifications");
        }

        ArrayList<NotificationItem> notifications = new ArrayList<NotificationItem>();

        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

        // Columns come back as 0 id, 1 title, 2 description, 3 dateTime, the indexes the getters
        // below use.
        Cursor cursor = database.rawQuery("SELECT idNotification,title,description,dateTime" + " FROM notifications  order by idNotification desc", null);

        // kk is the hour of day counted 1 to 24; the zone is set to GMT inside the loop before
        // each format.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss.SSS'Z'");

        // An empty table skips the loop and yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                NotificationItem notification = new NotificationItem();
                notification.setId(cursor.getInt(0));
                notification.setDescription(cursor.getString(2));
                notification.setTitle(cursor.getString(1));
                Calendar cal = Calendar.getInstance();
                df.setTimeZone(TimeZone.getTimeZone("GMT"));
                String date = cursor.getString(3);
                // The stored text must be epoch milliseconds: 3600000 formats as
                // 1970-01-01T01:00:00.000Z, while non-numeric text, including the text null, makes
                // Long.valueOf throw NumberFormatException.
                cal.setTimeInMillis(Long.valueOf(date));
                notification.setDate(df.format(cal.getTime()));
                notifications.add(notification);
            } while (cursor.moveToNext());
        }

        cursor.close();
        if (database != null) {
            database.close();
        }
        return notifications;
    }

    public void deleteNotification(int idNotification) {
        if (AppConfig2.getInstance().logDatabase) {
            Log.d("mbd_notificaciones", "DeleteNotification " + idNotification);
        }

        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);


        // An id with no matching row deletes nothing.
        database.execSQL("DELETE  FROM notifications where idNotification='" + idNotification + "'");


        if (database != null) {
            database.close();
        }

    }

    public void insertNotification(NotificationItem notification) {
        if (AppConfig2.getInstance().logDatabase) {
            Log.d("mbd_notificaciones", "InsertNotification");
        }

        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

        // The values are bound to the ? parameters and the id comes from AUTOINCREMENT;
        // String.valueOf turns a null field into the text null.
        database.execSQL("INSERT INTO notifications (dateTime,title,description) VALUES ( ?, ?, ?);",
                new Object[]{String.valueOf(notification.getDate()), String.valueOf(notification.getTitle()), String.valueOf(notification.getDescription())});

        if (database != null) {
            database.close();
        }
    }
}
