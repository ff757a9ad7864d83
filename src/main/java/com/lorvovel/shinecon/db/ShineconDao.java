/*
 * Stores and reads catalog entries (Apply objects) in the SQLite table shineconnt, using a
 * database opened through DBHelper. Writes copy Apply getters into ContentValues column by column
 * and usually skip empty strings; reads build a fresh Apply from each cursor row. Most reads
 * filter on sh_language, which comes from the device locale's country: "cn" for country cn and
 * "en" for every other country. insert and updateItems tag rows with the same rule, so a row
 * written under one locale is returned by reads under that locale. Every update and delete finds
 * its rows by model_id, and some methods close the database when done while others leave it open.
 */
package com.lorvovel.shinecon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.entity.apply.BlueDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShineconDao implements  IShineconDao{

    //应用
    public static final String APPLY = "1";

    //射击游戏
    public static final String SHOOTGAME = "2";


    //体感游戏
    public static final String MOTIONGAME = "3";

    //开发者应用
    public static final String DEVELOPMETALGAME = "4";

    //其他游戏
    public static final String OTHERGAME = "5";

    /**
     * Every method gets its SQLiteDatabase from this helper.
     */
    DBHelper dbHelper;
    /**
     * Used only to read the locale country. When it is null, reads default to "cn" and insert and
     * updateItems leave sh_language out of the row.
     */
    Context context;
    /**
     * Shared instance that getInstance creates on its first call.
     */
    static ShineconDao shineconDao;


    /**
     * Public, so callers can also build instances outside getInstance; each instance gets its own
     * DBHelper.
     */
    public ShineconDao(Context context) {
        dbHelper = new DBHelper(context);
        this.context = context;
    }

    /**
     * Keeps the context from the first call only; a context passed on any later call is ignored
     * once the instance exists.
     */
    public static ShineconDao getInstance(Context context){
        if (shineconDao == null){
            shineconDao = new ShineconDao(context);
        }
        return shineconDao;
    }

    @Override
    public void insert(Apply apply) {
        if (apply == null){
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();


        ContentValues map = new ContentValues();

        if (!TextUtils.isEmpty(apply.getId())){
            map.put("model_id", apply.getId());
        }
        if (!TextUtils.isEmpty(apply.getType())){
            map.put("type_id", apply.getType());
        }
        if (!TextUtils.isEmpty(apply.getDownnum())){
            map.put("down_count", apply.getDownnum());
        }
        if (!TextUtils.isEmpty(apply.getInfo())){
            map.put("info", apply.getInfo());
        }
        if (!TextUtils.isEmpty(apply.getTitle())){
            map.put("title", apply.getTitle());
        }
        if (!TextUtils.isEmpty(apply.getPicurl())){
            map.put("picurl", apply.getPicurl());
        }
        if (!TextUtils.isEmpty(apply.getMoreUrl())){
            map.put("moreUrl", apply.getMoreUrl());
        }
        if (!TextUtils.isEmpty(apply.getDownurl())){
            map.put("downurl", apply.getDownurl());
        }
        if (!TextUtils.isEmpty(apply.getPackname())){
            map.put("package_name", apply.getPackname());
        }
        if (!TextUtils.isEmpty(apply.getGradenum())){
            map.put("gradle_num", apply.getGradenum());
        }
        if (!TextUtils.isEmpty(apply.getIsvr())){
            map.put("isVr", apply.getIsvr());
        }

        if (!TextUtils.isEmpty(apply.getPutExtrastr())){
            map.put("put_extrastr", apply.getPutExtrastr());
        }

        if (!TextUtils.isEmpty(apply.getActivityName())){
            map.put("activity_name", apply.getActivityName());
        }
        if (!TextUtils.isEmpty(apply.getFilename())){
            map.put("file_name", apply.getFilename());
        }
        if (!TextUtils.isEmpty(apply.getSoftsize())){
            map.put("soft_size", apply.getSoftsize());
        }

        if (!TextUtils.isEmpty(apply.getIfdown())){
            map.put("ifdown", apply.getIfdown());
        }

        if (!TextUtils.isEmpty(apply.getSoftDownsize())){
            map.put("soft_down_size", apply.getSoftDownsize());
        }

        if (!TextUtils.isEmpty(apply.getIfInstall())){
            map.put("ifinstall", apply.getIfInstall());
        }

        if (!TextUtils.isEmpty(apply.getAttention())){
            map.put("attention", apply.getAttention());
        }

        if (!TextUtils.isEmpty(apply.getLastSoftSize())){
            map.put("last_soft_size", apply.getLastSoftSize());
        }
        if (!TextUtils.isEmpty(apply.getPicurlprefix())){
            map.put("img_fix", apply.getPicurlprefix());
        }
        // Written even when the count is zero, so saving an Apply always sets the open counter to
        // the Apply's current value.
        map.put("sh_open_num", apply.getOpenCount());
        // Only the device image is saved from the BlueDevice; queryAll rebuilds a BlueDevice that
        // holds just that image.
        BlueDevice blueDevice = apply.getBluelist();
        if (blueDevice != null && !TextUtils.isEmpty(blueDevice.getBlueimg())){
            map.put("blue_device_img", blueDevice.getBlueimg());
        }
        // A language already set on the Apply wins; the locale rule is only the fallback. Example:
        // no language and country "US" gives "us", which is stored as "en".
        if (context != null) {
            String language = apply.getLanguage();
            if (TextUtils.isEmpty(language)) {
                // Country "cn" is stored as "cn", all others as "en", matching the read-side rule
                String country = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
                if (TextUtils.equals(country, "cn")) {
                    language = "cn";
                } else {
                    language = "en";
                }
            }
            map.put("sh_language", language);
        }
        // replace is SQLite INSERT OR REPLACE. When the new row conflicts with an existing one on
        // a unique constraint, the old row is deleted and this one inserted, so columns left out
        // of map take their defaults instead of keeping their old values.
        db.replace("shineconnt", null, map);
    }


    @Override
    public List<Apply> queryAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Starts at "cn" so a null context behaves like a Chinese locale; any country other than
        // cn switches it to "en".
        String language = "cn";
        if (context != null){
            String country = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
            if (!TextUtils.equals(country, "cn")){
                language = "en";
            }
        }
        // language can only be "cn" or "en", so this statement only ever takes one of two forms.
        String sql = "select * from shineconnt where sh_language = \"" + language + "\"";
        Cursor cursor = db.rawQuery(sql, null);
        List<Apply> apps = new ArrayList<Apply>();
        Apply apply;
        while (cursor.moveToNext()){
            apply = new Apply();
            apply.setId(cursor.getString(cursor.getColumnIndex("model_id")));
            apply.setDownnum(cursor.getString(cursor.getColumnIndex("down_count")));
            apply.setFilename(cursor.getString(cursor.getColumnIndex("file_name")));
            apply.setIfdown(cursor.getString(cursor.getColumnIndex("ifdown")));
            apply.setIfInstall(cursor.getString(cursor.getColumnIndex("ifinstall")));
            apply.setSoftDownsize(cursor.getString(cursor.getColumnIndex("soft_down_size")));
            apply.setSoftsize(cursor.getString(cursor.getColumnIndex("soft_size")));
            apply.setType(cursor.getString(cursor.getColumnIndex("type_id")));

            apply.setActivityName(cursor.getString(cursor.getColumnIndex("activity_name")));
            apply.setPackname(cursor.getString(cursor.getColumnIndex("package_name")));
            // downkg is not written by insert; it is filled in by updateItemDownSize.
            apply.setDownkg(cursor.getString(cursor.getColumnIndex("downkg")));
            apply.setDownurl(cursor.getString(cursor.getColumnIndex("downurl")));
            apply.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            apply.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
            apply.setPutExtrastr(cursor.getString(cursor.getColumnIndex("put_extrastr")));
            apply.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            apply.setMoreUrl(cursor.getString(cursor.getColumnIndex("moreUrl")));
            apply.setIsvr(cursor.getString(cursor.getColumnIndex("isVr")));
            // Rows inserted through insert always have sh_open_num set, because insert writes it
            // unconditionally.
            apply.setOpenCount(cursor.getInt(cursor.getColumnIndex("sh_open_num")));
            // Unlike queryItems and queryGameItems, this mapping skips gradle_num, img_fix and
            // attention, and it is the only query here that restores the BlueDevice image. A null
            // or empty image leaves bluelist unset.
            String img = cursor.getString(cursor.getColumnIndex("blue_device_img"));
            if (!TextUtils.isEmpty(img)){
                BlueDevice blueDevice = new BlueDevice();
                blueDevice.setBlueimg(img);
                apply.setBluelist(blueDevice);
            }
            apps.add(apply);
        }
        cursor.close();
        return apps;
    }

    @Override
    public  Apply queryItem(String id) {
        if (TextUtils.isEmpty(id)){
            return  null;
        }

        // Any exception in here is dropped, so callers get the same null for a failed query as for
        // a missing row.
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String language = "cn";
            if (context != null){
                String country = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
                if (!TextUtils.equals(country, "cn")){
                    language = "en";
                }
            }
            String sql = "select * from shineconnt where model_id = ? and sh_language = \"" + language + "\"";
            // The id is bound as a parameter, while the language is part of the SQL text.
            Cursor cursor = db.rawQuery(sql, new String[]{id});
            // Only the first matching row is used, even if several rows share the id.
            if (cursor.moveToNext()){
                Apply apply = new Apply();
                apply.setId(cursor.getString(cursor.getColumnIndex("model_id")));
                apply.setDownnum(cursor.getString(cursor.getColumnIndex("down_count")));
                apply.setFilename(cursor.getString(cursor.getColumnIndex("file_name")));
                apply.setIfdown(cursor.getString(cursor.getColumnIndex("ifdown")));
                apply.setIfInstall(cursor.getString(cursor.getColumnIndex("ifinstall")));
                apply.setSoftDownsize(cursor.getString(cursor.getColumnIndex("soft_down_size")));
                apply.setSoftsize(cursor.getString(cursor.getColumnIndex("soft_size")));
                apply.setType(cursor.getString(cursor.getColumnIndex("type_id")));
                apply.setActivityName(cursor.getString(cursor.getColumnIndex("activity_name")));
                apply.setPackname(cursor.getString(cursor.getColumnIndex("package_name")));
                apply.setDownkg(cursor.getString(cursor.getColumnIndex("downkg")));
                apply.setDownurl(cursor.getString(cursor.getColumnIndex("downurl")));
                apply.setInfo(cursor.getString(cursor.getColumnIndex("info")));
                apply.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
                apply.setGradenum(cursor.getString(cursor.getColumnIndex("gradle_num")));
                apply.setPutExtrastr(cursor.getString(cursor.getColumnIndex("put_extrastr")));
                apply.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                apply.setMoreUrl(cursor.getString(cursor.getColumnIndex("moreUrl")));
                apply.setAttention(cursor.getString(cursor.getColumnIndex("attention")));
                // progress is read only by this lookup; updateItemDownSize is the method that
                // writes it.
                apply.setProgress(cursor.getString(cursor.getColumnIndex("progress")));
                apply.setIsvr(cursor.getString(cursor.getColumnIndex("isVr")));
                apply.setOpenCount(cursor.getInt(cursor.getColumnIndex("sh_open_num")));

                cursor.close();
                return apply;
            }
            cursor.close();

        }catch (Exception e){

        }
        // Reached when no row matches the id in the current language, or when the query threw.
        return null;

    }

    @Override
    public  boolean hasAttention(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (id == null){
            return false;
        }
        // A null id returns false before the query runs, but an empty id is still queried and
        // usually matches nothing.
        String sql = "select attention from shineconnt where model_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        if (cursor.moveToNext()){
            String result = cursor.getString(cursor.getColumnIndex("attention"));
            // Any value other than empty or "0" counts as marked. Example: "1", which attention()
            // writes, gives true; "0" or NULL gives false.
            if (!TextUtils.isEmpty(result) && !TextUtils.equals("0", result)){
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    @Override
    public void deleteItem(String id) {
        if (TextUtils.isEmpty(id)){
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
         db.delete("shineconnt", "model_id = ?", new String[]{id});
        db.close();
    }

    @Override
    public void deleteItems(List<String> ids) {
        if (ids == null || ids.size() == 0){
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuffer buffer = new StringBuffer();
        buffer.append("delete from shineconnt where model_id = ?");
        // Adds one more placeholder for each id after the first, so the count of ? always equals
        // ids.size(). Example: three ids give "model_id = ? or model_id = ? or model_id = ?".
        for (int i = 1; i< ids.size(); i++){
            buffer.append(" or ");
            buffer.append("model_id");
            buffer.append(" = ?");
        }
        // The ids are bound in list order, one to each placeholder.
        db.execSQL(buffer.toString(), ids.toArray());
        db.close();
    }

    @Override
    public void updateItems(List<Apply> appls) {
        if (appls == null || appls.size() == 0){
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (Apply apply:appls){
            ContentValues map = new ContentValues();

            if (!TextUtils.isEmpty(apply.getId())){
                map.put("model_id", apply.getId());
            }
            if (!TextUtils.isEmpty(apply.getType())){
                map.put("type_id", apply.getType());
            }
            if (!TextUtils.isEmpty(apply.getDownnum())){
                map.put("down_count", apply.getDownnum());
            }
            if (!TextUtils.isEmpty(apply.getInfo())){
                map.put("info", apply.getInfo());
            }
            if (!TextUtils.isEmpty(apply.getTitle())){
                map.put("title", apply.getTitle());
            }
            if (!TextUtils.isEmpty(apply.getPicurl())){
                // Unlike insert, the picture path is saved with File.separator in front. Example:
                // "img/a.png" is stored as "/img/a.png".
                map.put("picurl", File.separator + apply.getPicurl());
            }
            if (!TextUtils.isEmpty(apply.getMoreUrl())){
                map.put("moreUrl", apply.getMoreUrl());
            }
            if (!TextUtils.isEmpty(apply.getDownurl())){
                map.put("downurl", apply.getDownurl());
            }
            if (!TextUtils.isEmpty(apply.getPackname())){
                map.put("package_name", apply.getPackname());
            }
            if (!TextUtils.isEmpty(apply.getPutExtrastr())){
                map.put("put_extrastr", apply.getPutExtrastr());
            }

            if (!TextUtils.isEmpty(apply.getActivityName())){
                map.put("activity_name", apply.getActivityName());
            }
            if (!TextUtils.isEmpty(apply.getFilename())){
                map.put("file_name", apply.getFilename());
            }
            if (!TextUtils.isEmpty(apply.getSoftsize())){
                map.put("soft_size", apply.getSoftsize());
            }

            if (!TextUtils.isEmpty(apply.getIfdown())){
                map.put("ifdown", apply.getIfdown());
            }

            if (!TextUtils.isEmpty(apply.getSoftDownsize())){
                map.put("soft_down_size", apply.getSoftDownsize());
            }

            if (!TextUtils.isEmpty(apply.getIfInstall())){
                map.put("ifinstall", apply.getIfInstall());
            }

            // Unlike insert, this ignores the Apply's own language and always stamps the row with
            // the current locale. A row written under "en" therefore moves to "cn" if this runs on
            // a cn device.
            if (context != null) {
                String country = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
                String language;
                if (TextUtils.equals(country, "cn")) {
                    language = "cn";
                } else {
                    language = "en";
                }
                map.put("sh_language", language);
            }
            // Columns that insert writes but this method never touches are gradle_num, isVr,
            // attention, last_soft_size, img_fix, sh_open_num and blue_device_img; they keep their
            // old values.
            db.update("shineconnt", map, "model_id =?", new String[]{apply.getId()});
        }
        db.close();
    }

    @Override
    public List<Apply> queryAllForInstall() {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String language = "cn";
        if (context != null){
            String country = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
            if (!TextUtils.equals(country, "cn")){
                language = "en";
            }
        }
        String sql = "select * from shineconnt where ifinstall = 1 and sh_language = \"" + language + "\"";
        Cursor cursor = db.rawQuery(sql, null);
        List<Apply> apps = new ArrayList<Apply>();
        Apply apply;
        while (cursor.moveToNext()){
            apply = new Apply();
            apply.setId(cursor.getString(cursor.getColumnIndex("model_id")));
            apply.setDownnum(cursor.getString(cursor.getColumnIndex("down_count")));
            apply.setFilename(cursor.getString(cursor.getColumnIndex("file_name")));
            apply.setIfdown(cursor.getString(cursor.getColumnIndex("ifdown")));
            apply.setIfInstall(cursor.getString(cursor.getColumnIndex("ifinstall")));
            apply.setSoftDownsize(cursor.getString(cursor.getColumnIndex("soft_down_size")));
            apply.setSoftsize(cursor.getString(cursor.getColumnIndex("soft_size")));
            apply.setType(cursor.getString(cursor.getColumnIndex("type_id")));

            apply.setActivityName(cursor.getString(cursor.getColumnIndex("activity_name")));
            apply.setPackname(cursor.getString(cursor.getColumnIndex("package_name")));
            apply.setDownkg(cursor.getString(cursor.getColumnIndex("downkg")));
            apply.setDownurl(cursor.getString(cursor.getColumnIndex("downurl")));
            apply.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            apply.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
            apply.setPutExtrastr(cursor.getString(cursor.getColumnIndex("put_extrastr")));
            apply.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            apply.setMoreUrl(cursor.getString(cursor.getColumnIndex("moreUrl")));
            apply.setIsvr(cursor.getString(cursor.getColumnIndex("isVr")));
            apply.setOpenCount(cursor.getInt(cursor.getColumnIndex("sh_open_num")));
            apps.add(apply);
        }
        cursor.close();
        return apps;
    }

    @Override
    public  List<Apply> queryItems(String type) {
        if (TextUtils.isEmpty(type)){
            return null;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String language = "cn";
        if (context != null){
            String country = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
            if (!TextUtils.equals(country, "cn")){
                language = "en";
            }
        }
        String sql = "select * from shineconnt where type_id = ? and sh_language = \"" + language + "\"";
        Cursor cursor = db.rawQuery(sql, new String[]{type});
        List<Apply> apps = new ArrayList<Apply>();
        Apply apply;
        while (cursor.moveToNext()){
            apply = new Apply();
            apply.setId(cursor.getString(cursor.getColumnIndex("model_id")));
            apply.setDownnum(cursor.getString(cursor.getColumnIndex("down_count")));
            apply.setFilename(cursor.getString(cursor.getColumnIndex("file_name")));
            apply.setIfdown(cursor.getString(cursor.getColumnIndex("ifdown")));
            apply.setIfInstall(cursor.getString(cursor.getColumnIndex("ifinstall")));
            apply.setSoftDownsize(cursor.getString(cursor.getColumnIndex("soft_down_size")));
            apply.setSoftsize(cursor.getString(cursor.getColumnIndex("soft_size")));
            apply.setType(cursor.getString(cursor.getColumnIndex("type_id")));


            apply.setActivityName(cursor.getString(cursor.getColumnIndex("activity_name")));
            apply.setPackname(cursor.getString(cursor.getColumnIndex("package_name")));
            apply.setDownkg(cursor.getString(cursor.getColumnIndex("downkg")));
            apply.setDownurl(cursor.getString(cursor.getColumnIndex("downurl")));
            apply.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            apply.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
            apply.setPutExtrastr(cursor.getString(cursor.getColumnIndex("put_extrastr")));
            apply.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            apply.setMoreUrl(cursor.getString(cursor.getColumnIndex("moreUrl")));
            apply.setGradenum(cursor.getString(cursor.getColumnIndex("gradle_num")));
            apply.setPicurlprefix(cursor.getString(cursor.getColumnIndex("img_fix")));
            apply.setAttention(cursor.getString(cursor.getColumnIndex("attention")));
            apply.setIsvr(cursor.getString(cursor.getColumnIndex("isVr")));
            apply.setOpenCount(cursor.getInt(cursor.getColumnIndex("sh_open_num")));
            apps.add(apply);
        }
        cursor.close();
        return apps;
    }


    @Override
    public  List<Apply> queryGameItems() {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String language = "cn";
        if (context != null){
            String country = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
            if (!TextUtils.equals(country, "cn")){
                language = "en";
            }
        }
        // Example: type_id "3" is included and "1" is excluded. A row with a NULL type_id is also
        // excluded, because NULL != 1 is not true in SQL.
        String sql = "select * from shineconnt where type_id != 1 and sh_language = \"" + language + "\"";
        Cursor cursor = db.rawQuery(sql, null);
        List<Apply> apps = new ArrayList<Apply>();
        Apply apply;
        while (cursor.moveToNext()){
            apply = new Apply();
            apply.setId(cursor.getString(cursor.getColumnIndex("model_id")));
            apply.setDownnum(cursor.getString(cursor.getColumnIndex("down_count")));
            apply.setFilename(cursor.getString(cursor.getColumnIndex("file_name")));
            apply.setIfdown(cursor.getString(cursor.getColumnIndex("ifdown")));
            apply.setIfInstall(cursor.getString(cursor.getColumnIndex("ifinstall")));
            apply.setSoftDownsize(cursor.getString(cursor.getColumnIndex("soft_down_size")));
            apply.setSoftsize(cursor.getString(cursor.getColumnIndex("soft_size")));
            apply.setType(cursor.getString(cursor.getColumnIndex("type_id")));


            apply.setActivityName(cursor.getString(cursor.getColumnIndex("activity_name")));
            apply.setPackname(cursor.getString(cursor.getColumnIndex("package_name")));
            apply.setDownkg(cursor.getString(cursor.getColumnIndex("downkg")));
            apply.setDownurl(cursor.getString(cursor.getColumnIndex("downurl")));
            apply.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            apply.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
            apply.setPutExtrastr(cursor.getString(cursor.getColumnIndex("put_extrastr")));
            apply.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            apply.setMoreUrl(cursor.getString(cursor.getColumnIndex("moreUrl")));
            apply.setGradenum(cursor.getString(cursor.getColumnIndex("gradle_num")));
            apply.setPicurlprefix(cursor.getString(cursor.getColumnIndex("img_fix")));
            apply.setAttention(cursor.getString(cursor.getColumnIndex("attention")));
            apply.setIsvr(cursor.getString(cursor.getColumnIndex("isVr")));
            apply.setOpenCount(cursor.getInt(cursor.getColumnIndex("sh_open_num")));
            apps.add(apply);
        }
        cursor.close();
        return apps;
    }






    @Override
    public void updateItemDownSize(Apply apply) {
        if (apply == null){
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues map = new ContentValues();
        map.put("soft_down_size", apply.getSoftDownsize());
        map.put("progress", apply.getProgress());
        map.put("downkg", apply.getDownkg());
        db.update("shineconnt", map, "model_id =?", new String[]{apply.getId()});
    }

    @Override
    public void attention(String id) {
        if (TextUtils.isEmpty(id)){
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues map = new ContentValues();
        map.put("attention", "1");
        db.update("shineconnt", map, "model_id =?", new String[]{id});
        db.close();

    }

    @Override
    public void downloadComple(String id) {
        if (TextUtils.isEmpty(id)){
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues map = new ContentValues();
        map.put("ifdown", "1");
        map.put("sh_open_num", "0");
        db.update("shineconnt", map, "model_id =?", new String[]{id});
        db.close();
    }

    @Override
    public void updateSoftSize(Apply apply) {
        if (apply == null){
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues map = new ContentValues();
        map.put("soft_size", apply.getSoftsize());
        map.put("last_soft_size", apply.getLastSoftSize());
        db.update("shineconnt", map, "model_id =?", new String[]{apply.getId()});
        db.close();
    }

    @Override
    public void open(Apply apply) {
        if (apply == null){
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "update shineconnt set sh_open_num = sh_open_num+1 where model_id = ?";
        // Logs only the statement text; the bound id does not appear in the log.
        Log.i("sql", sql);
        db.execSQL(sql, new Object[]{apply.getId()});
        db.close();
    }

    @Override
    public void resetOpenCount(String id) {
        if (TextUtils.isEmpty(id)){
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "update shineconnt set sh_open_num = 0 where model_id = ?";
        Log.i("sql", sql);
        db.execSQL(sql, new Object[]{id});
        db.close();
    }


    @Override
    public void updateisInstallStatus(String id, String status) {
        if (TextUtils.isEmpty(id)){
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ifinstall", status);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update("shineconnt", values, "model_id = ?", new String[]{id});
    }

    @Override
    public boolean tabIsExist() {

        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "select count(*) as c from shineconnt";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()){
                if (cursor.getInt(0) > 0){
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }catch (Exception e){

        }
        return false;
    }


}
