/*
 * Keeps a shopping cart in a local SQLite table, with rows keyed by product id that hold price
 * fields and a purchase count stored as text. open() must run first, because it builds the helper
 * and sets the db handle that every other method uses. getContentValues turns entities into rows
 * and convertToList rebuilds them. The plusNum methods adjust the count of an existing row, or
 * fall back to insertShopCart when no row matches the id.
 */
package com.obveria.zhongshengpreferred.utils.utils;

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
    private static final String DB_NAME = "preferred.db3";//数据库名
    private DBHelper dbHelper;
    private static final int DB_VERSION = 1;
    private SQLiteDatabase db;
    private Context context;
    /**
     * Used as the table name in every statement; the string is never run as SQL itself.
     */
    public static final String CREATE_SHOPCART_TABLE = "CREATE_SHOPCART_TABLE";
    /*查询字段*/
    private static final String id = "id";//商品id
    private static final String yunfei = "yunfei";//运费
    private static final String url = "url";//路径
    private static final String zh_pic = "zh_pic";//图片路径
    private static final String zh_name = "zh_name";//商品名称
    private static final String zh_price = "zh_price";//商品现价
    private static final String gaozhiyuan = "gaozhiyuan";//高之源
    private static final String diff = "diff";//加价
    private static final String number = "number";//购买数量
    /**
     * Row key generated by SQLite; the product id column has no unique constraint, so lookups by
     * id act on every matching row.
     */
    private static final String INFO_INTEGER_ID = "info_integer_id";//自增id

    public ShopCartDb(Context context) {
        this.context = context;
    }

    public class DBHelper extends SQLiteOpenHelper {

        private final String CREATE_SHOPCART = "create table "
                + CREATE_SHOPCART_TABLE
                + " ("
                + INFO_INTEGER_ID + " integer primary key autoincrement,"
                + id + " text,"
                + gaozhiyuan + " text, "
                + yunfei + " text, "
                + url + " text, "
                + zh_pic + " text, "
                + zh_name + " text, "
                + zh_price + " text, "
                + number + " text,"
                + diff + " text);";

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        //当数据库首次被创建时调用
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_SHOPCART);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //删除所有的数据表
            db.execSQL("DROP TABLE IF EXISTS " + CREATE_SHOPCART_TABLE);
            // Any version change drops the table and rebuilds it empty, so stored cart items are
            // lost.
            onCreate(db);
        }
    }

    public void open() throws SQLiteException {
        dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            // Reached only when getWritableDatabase throws; the handle it returns is the one every
            // later call uses.
            db = dbHelper.getReadableDatabase();
        }
    }

    /**
     * @param commodityEntity 商品实体类
     */
    public void insertShopCart(PreferredRightListEntity commodityEntity) {
        // Always adds a new row, even when this product id is already stored; plusNum and
        // plusNum_update are the paths that check first.
        db.insert(CREATE_SHOPCART_TABLE, null, getContentValues(commodityEntity));
    }

    //  根据id删除购物车
    public void deleteShopCart(String info_id) {
        // Removes every row with this product id, not a single row chosen by its generated key.
        db.delete(CREATE_SHOPCART_TABLE, id + " = ? ", new String[]{info_id});
    }

    //  删除全部购物车
    public void deleteAll() {
        db.delete(CREATE_SHOPCART_TABLE, null, null);
    }

    /**
     * 根据id修改数量
     *
     * @param info_id 商品id
     * @param number  数量
     */
    public void update(String info_id, String number) {
        ContentValues values = new ContentValues();
        // Qualified with the class name because the parameter number hides the column-name
        // constant.
        values.put(ShopCartDb.number, number);
        db.update(CREATE_SHOPCART_TABLE, values, id + " = ? ", new String[]{info_id});
    }

    public int getCountById(String info_id) {
        int num = 0;
        // Reads only the first matching row, and no match leaves num at 0. The stored text is
        // parsed with Integer.valueOf, so a value of "3" gives 3.
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number}, id + " = ? ", new String[]{info_id}, null, null, null);
        if (cursor.moveToFirst()) {
            num = Integer.valueOf(cursor.getString(cursor.getColumnIndex(number)));
        }
        cursor.close();
        return num;
    }

    /**
     * 获取购物车数量
     */
    public int queryAllCount() {
        int num = 0;
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number}, null, null, null, null, null);
        // Sums counts over all rows, e.g. rows of 2 and 3 give 5.
        while (cursor.moveToNext()) {
            num += cursor.getInt(cursor.getColumnIndex(number));
        }
        cursor.close();
        return num;
    }
    /**
     * 根据id取出商品数量后加上商品实体中的数量
     *
     * @param commodityEntity 商品实体类
     */
    public void plusNum(PreferredRightListEntity commodityEntity) {
        String infoId = commodityEntity.getId() + "";
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number},
                id + " = ?", new String[]{infoId}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            ContentValues contentValues = new ContentValues();
            // Raises an existing row's count by the entity's count, e.g. a stored 2 plus getNum()
            // of 3 is written back as 5. With no row, the entity is inserted with its own count.
            int num = Integer.valueOf(cursor.getString(cursor.getColumnIndex(number)));
            num += commodityEntity.getNum();
            commodityEntity.getGaozhiyuan();
            contentValues.put(number,num);
            db.update(CREATE_SHOPCART_TABLE, contentValues,
                    id + " = ?", new String[]{commodityEntity.getId()});

        } else {
            insertShopCart(commodityEntity);
        }
        cursor.close();
    }
    public void plusNum_update(PreferredRightListEntity commodityEntity) {
        String infoId = commodityEntity.getId() + "";
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{number},
                id + " = ?", new String[]{infoId}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            ContentValues contentValues = new ContentValues();
            // Unlike plusNum, this overwrites the stored count with the entity's count instead of
            // adding to it, e.g. a stored 2 with getNum() of 3 leaves 3.
            contentValues.put(number,commodityEntity.getNum());
            db.update(CREATE_SHOPCART_TABLE, contentValues,
                    id + " = ?", new String[]{commodityEntity.getId()});

        } else {
            insertShopCart(commodityEntity);
        }
        cursor.close();
    }
    /**
     * 获取购物车中的所有商品
     */
    public List<PreferredRightListEntity> queryAll() {
        Cursor cursor = db.query(CREATE_SHOPCART_TABLE, new String[]{
                        id,
                        gaozhiyuan,
                        yunfei,
                        url,
                        zh_pic,
                        zh_name,
                        zh_price,
                        number,
                        diff,
                }, null, null, null,
                null, null);
        // convertToList closes the cursor, so the caller gets back a plain list.
        return convertToList(cursor);
    }

    //    存加载到SQLite中需要的商品数据
    private ContentValues getContentValues(PreferredRightListEntity commodityEntity) {
        ContentValues values = new ContentValues();
        // Concatenating with "" makes the id always land in the text column as a string; SQLite
        // fills in the generated key.
        values.put(id, commodityEntity.getId() + "");//商品id
        values.put(gaozhiyuan, commodityEntity.getGaozhiyuan());//高之源价格
        values.put(yunfei, commodityEntity.getYunfei());//运费
        values.put(url, commodityEntity.getUrl());//路径
        values.put(zh_pic, commodityEntity.getZh_pic());//图片路径
        values.put(zh_name, commodityEntity.getZh_name());//商品名称
        values.put(zh_price, commodityEntity.getZh_price());//商品现价
        values.put(number, commodityEntity.getNum());//购买数量
        return values;
    }

    /**
     * 将游标中的记录转换为商品列表
     */
    private List<PreferredRightListEntity> convertToList(Cursor cursor) {
        List<PreferredRightListEntity> goodsList = new ArrayList<>();
        while (cursor.moveToNext()) {
            PreferredRightListEntity goods = new PreferredRightListEntity();
            goods.setId(cursor.getString(cursor.getColumnIndex(id)));//商品id
            goods.setZh_name(cursor.getString(cursor.getColumnIndex(zh_name)));//商品名称
            // Prices and freight are stored as text and read back with getFloat, and the count
            // with getInt, which relies on SQLite converting the text to numbers.
            goods.setGaozhiyuan(cursor.getFloat(cursor.getColumnIndex(gaozhiyuan)));//高之源价格
            goods.setUrl(cursor.getString(cursor.getColumnIndex(url)));//路径
            goods.setYunfei(cursor.getFloat(cursor.getColumnIndex(yunfei)));//运费
            goods.setZh_pic(cursor.getString(cursor.getColumnIndex(zh_pic)));//图片路径
            goods.setZh_price(cursor.getFloat(cursor.getColumnIndex(zh_price)));//商品现价
            goods.setNum(cursor.getInt(cursor.getColumnIndex(number)));//数量
            goodsList.add(goods);
        }
        cursor.close();
        return goodsList;
    }
}
