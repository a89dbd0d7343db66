/*
 * Keeps a local shopping cart in a SQLite table, mapping PreferredRightListEntity to and from text
 * columns keyed by product id. open must be called before any other method, because it creates the
 * DBHelper and sets db, and every query and write goes through that field. plusNum adds a quantity
 * to an existing row or inserts a new one, while plusNum_update sets the quantity outright. The
 * count methods read the number column back.
 */
package com.obveria.zhongshengpreferred.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopCartDb {

    private static final String DB_NAME = "preferred.db3";

    private static final int DB_VERSION = 1;

    private DBHelper dbHelper;

    private SQLiteDatabase db;

    /**
     * Only stores the context; no database work happens until open.
     */
    public ShopCartDb(Context context) {
        this.context = context;
    }

    public void open() throws SQLiteException {
        dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);

        // If getWritableDatabase throws, this falls back to getReadableDatabase, and writes
        // through that handle can fail if it was opened read-only.
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = dbHelper.getReadableDatabase();
        }
    }

    public class DBHelper extends SQLiteOpenHelper {

        /**
         * Every product column, including number, is text. The integer primary key is a separate
         * autoincrement column and id carries no unique constraint, so calling insertShopCart
         * twice for one product gives two rows.
         */
        private final String CREATE_SHOPCART = "create table " + CREATE_SHOPCART_TABLE + " (" + INFO_INTEGER_ID + " integer primary key autoincrement," + id + " text,"
                + gaozhiyuan + " text, " + yunfei + " text, " + url + " text, " + zh_pic + " text, " + zh_name + " text, " + zh_price + " text, " + number + " text);";

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);

        }

        /**
         * Runs only when the database file is first created at DB_VERSION.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_SHOPCART);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + CREATE_SHOPCART);
            onCreate(db);
        }

    }

    // data
    private static final String gaozhiyuan = "gaozhiyuan";
    private static final String yunfei = "yunfei";
    private static final String url = "url";
    private static final String zh_pic = "zh_pic";
    private static final String zh_name = "zh_name";
    private static final String zh_price = "zh_price";
    private static final String id = "id";
    private static final String INFO_INTEGER_ID = "info_integer_id";
    private static final String number = "number";//数量

    // table
    public static final String CREATE_SHOPCART_TABLE = "CREATE_SHOPCART_TABLE";

    private Context context = null;

    /**
     * Inserts unconditionally; plusNum is the path that merges with an existing row for the same
     * id.
     */
    public void insertShopCart(PreferredRightListEntity commodityEntity) {
        db.insert(CREATE_SHOPCART_TABLE, null, getContentValues(commodityEntity));
    }

    public void deleteShopCart(String info_id) {
        db.delete(CREATE_SHOPCART_TABLE, id + " = ? ", new String[]{info_id});
    }
    public void deleteAll() {
        db.delete(CREATE_SHOPCART_TABLE, null, null);
    }
    /**
     * Sets number to the given string on every row whose id matches, and adds no row if none
     * match.
     */
    public void update(String info_id, String number) {
        ContentValues values = new ContentValues();
        values.put(ShopCartDb.number, number);
        db.update(CREATE_SHOPCART_TABLE, values, id + " = ? ", new String[]{info_id});
    }

    /**
     * A row that is missing gives 0; a stored number that is not numeric throws
     * NumberFormatException.
     */
    public int getCountById(String info_id) {
        int number = 0;

        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{"number"},  id + " = ? ", new String[]{info_id}, null,null,null );
        if (cursor.moveToFirst()){
            number = Integer.valueOf(cursor.getString(cursor.getColumnIndex("number")));
        }
        cursor.close();
        return number;
    }
    public int queryAllCount(){
        int allCount = 0;
        // getInt on the text column relies on SQLite converting the text to an integer, so rows
        // holding "2" and "3" give 5, and a non-numeric value adds 0 instead of throwing.
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{"number"}, null,null,null,null,null );
        while (cursor.moveToNext()){
            allCount = allCount+cursor.getInt(cursor.getColumnIndex("number"));
        }
        cursor.close();
        return allCount;
    }
    /**
     * Merges a product into the cart. If a row exists, the stored count plus getNum() is written
     * back, so a stored "2" with getNum() of 3 becomes 5; otherwise the whole entity is inserted
     * with its own count.
     */
    public void plusNum(PreferredRightListEntity commodityEntity) {
        String id = commodityEntity.getId()+"";
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{"number"},"id = ?",new String[]{id}, null,null,null);
        if (cursor.getCount()>0){
            cursor.moveToNext();
            ContentValues values = new ContentValues();
            int num = Integer.valueOf(cursor.getString(cursor.getColumnIndex("number"))) +commodityEntity.getNum();
            commodityEntity.getGaozhiyuan();
            values.put("number", num);
            db.update(CREATE_SHOPCART_TABLE, values, "id = ?", new String[]{commodityEntity.getId()});
        }else {
            insertShopCart(commodityEntity);
        }
        cursor.close();
    }

    /**
     * Same lookup as plusNum, but it overwrites the stored count with getNum() instead of adding
     * to it.
     */
    public void plusNum_update(PreferredRightListEntity commodityEntity) {
        String id = commodityEntity.getId()+"";
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{"number"},"id = ?",new String[]{id}, null,null,null);
        if (cursor.getCount()>0){
            cursor.moveToNext();
            ContentValues values = new ContentValues();
            values.put("number", commodityEntity.getNum());
            db.update(CREATE_SHOPCART_TABLE, values, "id = ?", new String[]{commodityEntity.getId()});
        }else {
            insertShopCart(commodityEntity);
        }
        cursor.close();
    }
    /**
     * Selects every cart row with no ORDER BY, and the autoincrement key is not read back into the
     * entities.
     */
    public List<PreferredRightListEntity> queryAll() {
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{id, gaozhiyuan, yunfei, url,
                        zh_pic, zh_name, zh_price, number}, null, null, null,
                null, null);
        return convertToList(cursor);
    }

    private ContentValues getContentValues(PreferredRightListEntity commodityListEntity) {
        ContentValues values = new ContentValues();

        // The id is stored as text through string concatenation, which matches the text
        // comparisons the id queries make.
        values.put(id, "" + commodityListEntity.getId());
        values.put(gaozhiyuan, commodityListEntity.getGaozhiyuan());
        values.put(yunfei, commodityListEntity.getYunfei());
        values.put(url, commodityListEntity.getUrl());
        values.put(zh_pic, commodityListEntity.getZh_pic());
        values.put(zh_name, commodityListEntity.getZh_name());
        values.put(zh_price, commodityListEntity.getZh_price());
        values.put(number, commodityListEntity.getNum());

        return values;

    }

    /**
     * Consumes and closes the cursor. gaozhiyuan, yunfei and zh_price are read back as floats and
     * number as an int from text columns, relying on SQLite's type conversion.
     */
    private List<PreferredRightListEntity> convertToList(Cursor cursor) {

        List<PreferredRightListEntity> goodsList = new ArrayList<PreferredRightListEntity>();

        while (cursor.moveToNext()) {

            PreferredRightListEntity commodityEntity = new PreferredRightListEntity();

            commodityEntity.setId(cursor.getString(cursor
                    .getColumnIndex(id)));
            commodityEntity.setZh_name(cursor.getString(cursor
                    .getColumnIndex(zh_name)));
            commodityEntity.setGaozhiyuan(cursor.getFloat(cursor
                    .getColumnIndex(gaozhiyuan)));
            commodityEntity.setUrl(cursor.getString(cursor
                    .getColumnIndex(url)));
            commodityEntity.setYunfei(cursor.getFloat(cursor
                    .getColumnIndex(yunfei)));
            commodityEntity.setZh_pic(cursor.getString(cursor
                    .getColumnIndex(zh_pic)));
            commodityEntity.setZh_price(cursor.getFloat(cursor
                    .getColumnIndex(zh_price)));
            commodityEntity.setNum(cursor.getInt(cursor
                    .getColumnIndex(number)));

            goodsList.add(commodityEntity);
        }
        cursor.close();

        return goodsList;

    }
}
