// Stand-in for NoHttp's DBCookieStore (com.yanzhenjie.nohttp.cookie): OkHttp cookies kept in a SQLite table.
package com.yanzhenjie.nohttp.cookie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class DBCookieStore extends SQLiteOpenHelper implements CookieJar {

    private boolean enable = true;

    public DBCookieStore(Context context) {
        super(context, "nohttp_cookie.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cookies (id TEXT PRIMARY KEY, url TEXT, cookie TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SQLiteDatabase db = getWritableDatabase();
        // 过期的也覆盖旧值，读时滤掉
        for (Cookie c : cookies) {
            ContentValues v = new ContentValues();
            v.put("id", c.name() + "|" + c.domain() + "|" + c.path());
            v.put("url", url.toString());
            v.put("cookie", c.toString());
            db.insertWithOnConflict("cookies", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT url, cookie FROM cookies", null);
        while (cursor.moveToNext()) {
            Cookie c = Cookie.parse(HttpUrl.parse(cursor.getString(0)), cursor.getString(1));
            if (c != null && c.expiresAt() > System.currentTimeMillis() && c.matches(url)) {
                list.add(c);
            }
        }
        cursor.close();
        return list;
    }
}
