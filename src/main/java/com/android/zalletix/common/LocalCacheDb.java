/*
 * Keeps one SQLite connection as an app-wide cache for per-customer search history, the profile of
 * one customer with its guide, business and store fields, and JSON snapshots of four screens. The
 * constructor opens the connection through DatabaseHelper, and all the data methods then use the
 * `database` field directly. Only getDatabase asks the helper again when that handle is closed.
 * Each save method for a screen snapshot deletes the table's rows before inserting, so after it
 * runs the table holds that one row, and the matching getter reads the row with the highest ID.
 * saveCustomer replaces the whole CustomerInfo table with one row; updateCustomer and updateGuide
 * then patch only the non-empty fields of every row in it.
 */
package com.android.zalletix.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import com.android.zalletix.model.BaseModel;
import com.android.zalletix.model.CustomerModel;
import com.android.zalletix.model.GuideModel;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地缓存数据库
 */

public class LocalCacheDb {
    // 单例对象
    private static volatile LocalCacheDb instance;
    private final static String TAG = LocalCacheDb.class.getSimpleName();
    // 打开的数据库
    private SQLiteDatabase database;
    // 数据库帮助类对象
    private DatabaseHelper dbHelper;

    /**
     * Opens the writable database right away, so the first getInstance call does the disk work on
     * the calling thread. The Context is passed only to the helper and is not kept by this class.
     */
    private LocalCacheDb(Context context) {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 获取单例
     */
    public static LocalCacheDb getInstance(Context context) {

        // Double-checked locking. The volatile field lets this unsynchronized check see only a
        // fully built instance. The inner check stops two threads that both saw null from each
        // opening a connection. Only the Context from the first successful call is used; later
        // contexts are ignored.
        if (instance == null) {
            synchronized (LocalCacheDb.class) {
                if (instance == null) {
                    instance = new LocalCacheDb(context);
                }
            }
        }
        return instance;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Closes the shared handle but keeps the singleton. Afterwards only getDatabase opens a
        // fresh handle; every other method keeps using this field as it is.
        if (database != null)
            database.close();
    }

    /**
     * 获取  SQLiteDatabase
     */
    public SQLiteDatabase getDatabase() {
        // While the field is open it is returned as is. Otherwise the helper is asked again, and
        // the new handle is only returned, not assigned back to the field.
        SQLiteDatabase db = null;
        if (database.isOpen()) {
            db = database;
        } else {
            db = dbHelper.getWritableDatabase();
        }
        return db;
    }

    /**
     * 获取最近搜索数据<br>
     * 调用此方法前请打开数据库
     */
    public ArrayList<BaseModel> getSearchHistory(int customerId) {

        // Rows come back newest first because they are sorted by ID descending, which follows
        // insert order. For example, rows with IDs 3 and 7 give [7, 3]. Each model carries the ID
        // converted to text and the saved search text.
        ArrayList<BaseModel> searchModels = new ArrayList<BaseModel>();
        // customerId is an int, so concatenating it puts only digits into the SQL.
        String selectSql = "select * from t_history where customerId=" + customerId + " order by ID desc";
        Logger2.debug(selectSql);
        Cursor cursor = database.rawQuery(selectSql, null);
        try {
            if (cursor != null) {
                // Sets the cursor before the first row, so the first moveToNext lands on row 0 and
                // the loop visits every row once.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {

                    BaseModel searchModel = new BaseModel();
                    searchModel.setId(cursor.getInt(cursor
                            .getColumnIndex("ID")) + "");
                    searchModel.setContent(cursor.getString(cursor
                            .getColumnIndex("searchText")));
                    searchModels.add(searchModel);

                }
            }
        } catch (Exception e) {
            // An error while reading is printed and swallowed, so the caller gets whatever rows
            // were read before it and never an exception.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the exception path, so the cursor is never left open.
            if (cursor != null) {
                cursor.close();
            }
        }

        return searchModels;
    }

    /**
     * 缓存最近搜索记录，已存在的记录不再插入<br>
     * 调用此方法前请打开数据库
     *
     * @return 是否插入了新记录
     */
    public boolean saveSearchHistory(String searchText, int customerId) {
        // Returns true only when a new row was inserted. It returns false for a duplicate, a null
        // cursor, a failed insert or any exception. Duplicates are matched on exact text together
        // with the customer, so "shoes" saved for customer 5 and then for customer 6 makes two
        // rows, but saving it twice for customer 5 returns true and then false.
        boolean result = false;
        String selectSql = "select searchText from t_history where searchText=? and customerId=" + customerId;
        Logger2.debug(selectSql);
        // The search text is bound through the "?" argument; only the int customerId is
        // concatenated.
        Cursor cursor = database.rawQuery(selectSql, new String[]{searchText});
        try {
            if (cursor != null) {
                cursor.moveToPosition(-1);
                if (cursor.moveToNext()) {
                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed before the method exits.
                    return result;
                }
                ContentValues cvBase = new ContentValues();
                // Stored in milliseconds since the epoch. getSearchHistory orders by ID, not by
                // this column.
                cvBase.put("searchTime",
                        System.currentTimeMillis());
                cvBase.put("searchText", searchText);
                cvBase.put("customerId", customerId);
                long rowId = database.insert(
                        "t_history", null, cvBase);
                // insert returns -1 on failure, and SQLite row ids start at 1, so a positive value
                // means the row was written.
                if (rowId > 0)
                    result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Nothing is returned; the count of deleted rows is dropped, and an unknown customerId simply
     * deletes nothing.
     */
    public void deleteSearchHistory(int customerId) {
        // The delete removes every history row for the customer.
        database.delete(

                "t_history", "customerId=?", new String[]{String.valueOf(customerId)});
    }

    /**
     * A null model is a no-op. Otherwise every CustomerInfo row is removed first, so the single
     * row inserted here becomes the only cached customer. The insert result is not checked.
     */
    public void saveCustomer(CustomerModel customerModel) {
        if (customerModel != null) {
            // 删除原有数据
            database.delete(
                    "CustomerInfo", null, null);

            // Unlike updateCustomer, every column is written here, including empty and zero
            // values.
            ContentValues args = new ContentValues();
            args.put("userid", customerModel.getUserId());
            args.put("shopid", customerModel.getShopId());
            args.put("usernick", customerModel.getUserNick());
            args.put("topuserid", customerModel.getTopUserId());
            args.put("name", customerModel.getName());
            args.put("mobile", customerModel.getMobile());
            args.put("gender", customerModel.getGender());
            args.put("refreshtoken", customerModel.getRefreshToken());
            args.put("accesstoken", customerModel.getAccessToken());
            args.put("appLogo", customerModel.getAppLogo());
            args.put("code", customerModel.getCode());
            args.put("session", customerModel.getSession());
            args.put("logourl", customerModel.getLogourl());
            args.put("authenticated", customerModel.getAuthenticated());
            args.put("shopFrom", customerModel.getShopFrom());
            args.put("tmallShopName", customerModel.getTmallShopName());
            args.put("customerId", customerModel.getCustomerId());
            args.put("customerLogo", customerModel.getCustomerLogo());
            args.put("customerName", customerModel.getCustomerName());
            args.put("isShareTips", customerModel.getIsShareTips());
            args.put("password", customerModel.getPassword());
            args.put("registerTime", customerModel.getRegisterTime());

            // 导购信息
            GuideModel guideModel = customerModel.getGuideModel();
            // With no guide, the guide columns get whatever a new GuideModel's getters return. The
            // old row has already been deleted, so earlier guide values are not kept.
            if (guideModel == null) {
                guideModel = new GuideModel();
            }
            args.put("businessName", guideModel.getBusinessName());
            args.put("businessLogo", guideModel.getBusinessLogo());
            args.put("businessCode", guideModel.getBusinessCode());
            args.put("businessId", guideModel.getBusinessId());
            args.put("guiderId", guideModel.getGuiderId());
            args.put("guiderCode", guideModel.getGuiderCode());
            args.put("guiderShopBack", guideModel.getGuiderShopBack());
            args.put("guiderShopID", guideModel.getGuiderShopID());
            args.put("storeId", guideModel.getStoreId());
            args.put("guiderShopLogo", guideModel.getGuiderShopLogo());
            args.put("guiderShopName", guideModel.getGuiderShopName());
            args.put("guiderShopNotice", guideModel.getGuiderShopNotice());
            args.put("guiderNotice", guideModel.getGuiderNotice());
            args.put("guiderBack", guideModel.getGuiderBack());
            args.put("guiderLogo", guideModel.getGuiderLogo());
            args.put("guiderNick", guideModel.getGuiderNick());
            args.put("storeName", guideModel.getStoreName());
            database.insert(
                    "CustomerInfo", null, args);
        }
    }

    /**
     * 缓存 MeFragment 中的 mineInfo 数据<br>
     * 调用此方法前请打开数据库
     */
    public void saveMeFragment(JSONObject mineInfo) {
        // A null object leaves the old snapshot in place. Otherwise the old row is deleted before
        // the insert, so if the insert fails the table is empty and getMeFragment returns an empty
        // object.
        if (mineInfo != null) {
            //清除旧的缓存数据
            database.delete("me_fragment", null, null);

            ContentValues cvBase = new ContentValues();
            cvBase.put("mineInfo", mineInfo.toString());
            database.insert(
                    "me_fragment", null, cvBase);
            Logger2.error(TAG, "cacheMeFragment");
        }
    }

    /**
     * Never returns null. It returns an empty JSONObject when there is no row, when the stored
     * text does not parse, or on any error.
     */
    public JSONObject getMeFragment() {
        JSONObject result = new JSONObject();
        // Sorting by ID descending makes the first row the newest one, if more than one row is
        // present.
        String selectSql = "select * from me_fragment order by ID desc";
        Logger2.debug(selectSql);
        Cursor cursor = database.rawQuery(selectSql, null);
        try {
            Logger2.debug(TAG, "cursor is null:" + (cursor != null));
            if (cursor != null) {
                boolean moveResult = cursor.moveToNext();
                Logger2.debug(TAG, "move:" + moveResult);
                if (moveResult) {
                    try {
                        // Reads by column position from "select *", so it relies on the table
                        // listing ID first and the JSON text second.
                        result = new JSONObject(cursor.getString(1));
                        Logger2.debug(TAG, "cache me");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 缓存 FoundFragment 中的 customerFound 数据<br>
     * 调用此方法前请打开数据库
     */
    public void saveFoundFragment(JSONObject customerFound, boolean isAll) {
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back with the test
        // "== 1".
        if (customerFound != null) {
            //清除旧的缓存数据
            database.delete("found_fragment", null, null);
            ContentValues cvBase = new ContentValues();
            cvBase.put("customerFound", customerFound.toString());
            cvBase.put("isAll", isAll ? 1 : 0);
            database.insert(
                    "found_fragment", null, cvBase);
            Logger2.error(TAG, "cacheFoundFragment");
        }
    }

    /**
     * 获取缓存的 FoundFragment 的 customerFound 数据<br>
     * 调用此方法前请打开数据库
     *
     * @return 缓存的customerFound
     */
    public HashMap<Boolean, JSONObject> getFoundFragment() {
        // Returns a map with at most one entry, keyed by the stored flag. The map is empty when
        // there is no row or the JSON does not parse. A snapshot saved with isAll true therefore
        // comes back as {true: json}, so callers must check both keys or iterate.
        HashMap<Boolean, JSONObject> result = new HashMap<Boolean, JSONObject>();
        // 获取缓存的 FoundFragment 的 customerFound
        String selectSql = "select * from found_fragment order by ID desc";
        Logger2.debug(selectSql);
        Cursor cursor = database.rawQuery(selectSql, null);
        try {
            boolean forFound = cursor != null;
            Logger2.debug(TAG, "cursor is null:" + forFound);
            if (cursor != null) {
                forFound = cursor.moveToNext();
                Logger2.debug(TAG, "move:" + forFound);
                if (forFound) {
                    try {
                        JSONObject customerFound = new JSONObject(cursor.getString(1));
                        // Only the stored value 1 gives true; any other integer reads as false.
                        boolean isAll = cursor.getInt(2) == 1;
                        result.put(isAll, customerFound);
                        Logger2.debug(TAG, "cache found");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 缓存 HomeFragment 中的 customerHome 数据<br>
     * 调用此方法前请打开数据库
     */
    public void saveHomeFragment(JSONObject customerHome, JSONObject customerInfoHome) {
        // Both objects must be non-null. If either is null, nothing is written and the previous
        // snapshot stays.
        if (customerHome != null && customerInfoHome != null) {
            //清除旧的缓存数据
            database.delete("home_fragment", null, null);
            ContentValues cvBase = new ContentValues();
            cvBase.put("customerHome", customerHome.toString());
            cvBase.put("customerInfoHome", customerInfoHome.toString());
            database.insert(
                    "home_fragment", null, cvBase);
            Logger2.error(TAG, "cacheHomeFragment");
        }
    }

    /**
     * 获取缓存的 HomeFragment 的 customerHome 数据<br>
     * 调用此方法前请打开数据库
     *
     * @return 缓存的customerHome
     */
    public SparseArray<JSONObject> getHomeFragment() {
        // Key 0 holds customerHome and key 1 holds customerInfoHome. Both are added only after
        // both parse, so the result holds both entries or none.
        SparseArray<JSONObject> result = new SparseArray<JSONObject>();
        // 获取缓存的 HomeFragment 的 customerHome
        String selectSql = "select * from home_fragment order by ID desc";
        Logger2.debug(selectSql);
        Cursor cursor = database.rawQuery(selectSql, null);
        try {
            boolean forFound = cursor != null;
            Logger2.debug(TAG, "cursor is null:" + forFound);
            if (cursor != null) {
                forFound = cursor.moveToNext();
                Logger2.debug(TAG, "move:" + forFound);
                if (forFound) {
                    try {
                        // Columns 1 and 2 are read by position and must follow ID in the table's
                        // column order.
                        JSONObject customerHome = new JSONObject(cursor.getString(1));
                        JSONObject customerInfoHome = new JSONObject(cursor.getString(2));
                        result.put(0, customerHome);
                        result.put(1, customerInfoHome);
                        Logger2.debug(TAG, "cache home");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 缓存 GoodsFragment 中的 goods 数据<br>
     * 调用此方法前请打开数据库
     */
    public void saveGoodsFragment(JSONObject goods, JSONObject goodsType) {
        // Both objects must be non-null. If either is null, nothing is written and the previous
        // goods snapshot stays.
        if (goods != null && goodsType != null) {
            //清除旧的缓存数据
            database.delete("goods_fragment", null, null);
            ContentValues cvBase = new ContentValues();
            cvBase.put("goods", goods.toString());
            cvBase.put("goodsType", goodsType.toString());
            database.insert(
                    "goods_fragment", null, cvBase);
            Logger2.error(TAG, "cacheGoodsFragment");
        }
    }

    /**
     * 获取缓存的 GoodsFragment 的 goods 数据<br>
     * 调用此方法前请打开数据库
     *
     * @return 缓存的goods
     */
    public SparseArray<JSONObject> getGoodsFragment() {
        // Key 0 holds goods and key 1 holds goodsType. A parse failure in either leaves the array
        // empty, because both puts come after both parses.
        SparseArray<JSONObject> result = new SparseArray<JSONObject>();
        // 获取缓存的 GoodsFragment 的 goods
        String selectSql = "select * from goods_fragment order by ID desc";
        Logger2.debug(selectSql);
        Cursor cursor = database.rawQuery(selectSql, null);
        try {
            boolean forFound = cursor != null;
            Logger2.debug(TAG, "cursor is null:" + forFound);
            if (cursor != null) {
                forFound = cursor.moveToNext();
                Logger2.debug(TAG, "move:" + forFound);
                if (forFound) {
                    try {
                        JSONObject goods = new JSONObject(cursor.getString(1));
                        JSONObject goodsType = new JSONObject(cursor.getString(2));
                        result.put(0, goods);
                        result.put(1, goodsType);
                        Logger2.debug(TAG, "cache goods");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds a partial update. String fields are written only when StringUtils2.isEmpty says they
     * are not empty, and userId only when it is not 0. The update has no WHERE clause, so it
     * changes every CustomerInfo row, which after saveCustomer is the one cached customer. If the
     * table is empty, nothing is inserted.
     */
    public void updateCustomer(CustomerModel customerModel) {
        if (customerModel != null) {

            ContentValues args = new ContentValues();
            if (customerModel.getUserId() != 0)
                args.put("userid", customerModel.getUserId());
            if (!StringUtils2.isEmpty(customerModel.getShopId()))
                args.put("shopid", customerModel.getShopId());
            if (!StringUtils2.isEmpty(customerModel.getUserNick()))
                args.put("usernick", customerModel.getUserNick());
            if (!StringUtils2.isEmpty(customerModel.getTopUserId()))
                args.put("topuserid", customerModel.getTopUserId());
            if (!StringUtils2.isEmpty(customerModel.getName()))
                args.put("name", customerModel.getName());
            if (!StringUtils2.isEmpty(customerModel.getMobile()))
                args.put("mobile", customerModel.getMobile());
            if (!StringUtils2.isEmpty(customerModel.getGender()))
                args.put("gender", customerModel.getGender());
            if (!StringUtils2.isEmpty(customerModel.getRefreshToken()))
                args.put("refreshtoken", customerModel.getRefreshToken());
            if (!StringUtils2.isEmpty(customerModel.getAccessToken()))
                args.put("accesstoken", customerModel.getAccessToken());
            if (!StringUtils2.isEmpty(customerModel.getAppLogo()))
                args.put("appLogo", customerModel.getAppLogo());
            if (!StringUtils2.isEmpty(customerModel.getCode()))
                args.put("code", customerModel.getCode());
            if (!StringUtils2.isEmpty(customerModel.getSession()))
                args.put("session", customerModel.getSession());
            if (!StringUtils2.isEmpty(customerModel.getLogourl()))
                args.put("logourl", customerModel.getLogourl());
            if (!StringUtils2.isEmpty(customerModel.getAuthenticated()))
                args.put("authenticated", customerModel.getAuthenticated());
            // Verbose log under the tag "sql" showing the authenticated value and whether it
            // counted as empty.
            Log.v("sql", "authenticated:" + customerModel.getAuthenticated()
                    + " -- isEmpty:" + StringUtils2.isEmpty(customerModel.getAuthenticated()));
            if (!StringUtils2.isEmpty(customerModel.getShopFrom()))
                args.put("shopFrom", customerModel.getShopFrom());
            if (!StringUtils2.isEmpty(customerModel.getTmallShopName()))
                args.put("tmallShopName", customerModel.getTmallShopName());
            // Written without a check, so whatever getCustomerId returns replaces the stored
            // value.
            args.put("customerId", customerModel.getCustomerId());
            if (!StringUtils2.isEmpty(customerModel.getCustomerLogo()))
                args.put("customerLogo", customerModel.getCustomerLogo());
            if (!StringUtils2.isEmpty(customerModel.getCustomerName()))
                args.put("customerName", customerModel.getCustomerName());
            // Written without a check, like customerId, so the stored flag always takes the
            // model's current value.
            args.put("isShareTips", customerModel.getIsShareTips());
            if (!StringUtils2.isEmpty(customerModel.getPassword()))
                args.put("password", customerModel.getPassword());
            if (!StringUtils2.isEmpty(customerModel.getRegisterTime()))
                args.put("registerTime", customerModel.getRegisterTime());

            //导购信息
            GuideModel guideModel = customerModel.getGuideModel();
            // A null guide leaves every guide column untouched. saveCustomer instead fills them
            // from a new GuideModel.
            if (guideModel != null) {
                if (!StringUtils2.isEmpty(guideModel.getBusinessName()))
                    args.put("businessName", guideModel.getBusinessName());
                if (!StringUtils2.isEmpty(guideModel.getBusinessLogo()))
                    args.put("businessLogo", guideModel.getBusinessLogo());
                if (!StringUtils2.isEmpty(guideModel.getBusinessCode()))
                    args.put("businessCode", guideModel.getBusinessCode());
                if (!StringUtils2.isEmpty(guideModel.getBusinessId()))
                    args.put("businessId", guideModel.getBusinessId());
                // Written whenever a guide is present. updateGuide writes it only when it is
                // greater than 0.
                args.put("guiderId", guideModel.getGuiderId());
                if (!StringUtils2.isEmpty(guideModel.getGuiderCode()))
                    args.put("guiderCode", guideModel.getGuiderCode());
                if (!StringUtils2.isEmpty(guideModel.getGuiderShopBack()))
                    args.put("guiderShopBack", guideModel.getGuiderShopBack());
                if (!StringUtils2.isEmpty(guideModel.getGuiderShopID()))
                    args.put("guiderShopID", guideModel.getGuiderShopID());
                if (!StringUtils2.isEmpty(guideModel.getStoreId()))
                    args.put("storeId", guideModel.getStoreId());
                if (!StringUtils2.isEmpty(guideModel.getGuiderShopLogo()))
                    args.put("guiderShopLogo", guideModel.getGuiderShopLogo());
                if (!StringUtils2.isEmpty(guideModel.getGuiderShopName()))
                    args.put("guiderShopName", guideModel.getGuiderShopName());
                if (!StringUtils2.isEmpty(guideModel.getGuiderShopNotice()))
                    args.put("guiderShopNotice", guideModel.getGuiderShopNotice());
                if (!StringUtils2.isEmpty(guideModel.getGuiderBack()))
                    args.put("guiderBack", guideModel.getGuiderBack());
                if (!StringUtils2.isEmpty(guideModel.getGuiderLogo()))
                    args.put("guiderLogo", guideModel.getGuiderLogo());
                if (!StringUtils2.isEmpty(guideModel.getGuiderNick()))
                    args.put("guiderNick", guideModel.getGuiderNick());
                if (!StringUtils2.isEmpty(guideModel.getGuiderNotice()))
                    args.put("guiderNotice", guideModel.getGuiderNotice());
                // storeName is written only when it is non-empty, keeping the value saveCustomer
                // stored otherwise.
                if (!StringUtils2.isEmpty(guideModel.getStoreName()))
                    args.put("storeName", guideModel.getStoreName());
            }

            // customerId and isShareTips are put without a check, so this is true for any non-null
            // model, and the update runs even when no other field changed.
            if (args.size() > 0)
                database.update(
                        "CustomerInfo", args, null, null);
        }
    }
    /**
     * Patches only the guide, business and store columns of every CustomerInfo row; fields that
     * are empty keep their stored values. For example, a guide with only guiderNick "A" set and
     * guiderId 0 produces a single-column update of guiderNick.
     */
    public void updateGuide(GuideModel guideModel){
        if (guideModel != null) {
            ContentValues args = new ContentValues();
            //导购信息
            if (!StringUtils2.isEmpty(guideModel.getGuiderBack()))
                args.put("guiderBack", guideModel.getGuiderBack());
            if (!StringUtils2.isEmpty(guideModel.getGuiderLogo()))
                args.put("guiderLogo", guideModel.getGuiderLogo());
            if (!StringUtils2.isEmpty(guideModel.getGuiderNick()))
                args.put("guiderNick", guideModel.getGuiderNick());
            if (!StringUtils2.isEmpty(guideModel.getGuiderNotice()))
                args.put("guiderNotice", guideModel.getGuiderNotice());

            // 公司信息
            if (!StringUtils2.isEmpty(guideModel.getBusinessCode()))
                args.put("businessCode", guideModel.getBusinessCode());
            if (!StringUtils2.isEmpty(guideModel.getBusinessId()))
                args.put("businessId", guideModel.getBusinessId());
            if (!StringUtils2.isEmpty(guideModel.getBusinessLogo()))
                args.put("businessLogo", guideModel.getBusinessLogo());
            if (!StringUtils2.isEmpty(guideModel.getBusinessName()))
                args.put("businessName", guideModel.getBusinessName());

            //门店信息
            if (!StringUtils2.isEmpty(guideModel.getStoreId()))
                args.put("storeId", guideModel.getStoreId());
            // Only a positive id is written; 0 or a negative value keeps the stored guiderId.
            if (guideModel.getGuiderId() > 0)
                args.put("guiderId", guideModel.getGuiderId());
            if (!StringUtils2.isEmpty(guideModel.getStoreName()))
                args.put("storeName", guideModel.getStoreName());

            // SQLiteDatabase.update throws IllegalArgumentException for empty values, so the call
            // is skipped when no field qualified.
            if (args.size() > 0) {
                database.update(
                        "CustomerInfo", args, null, null);
            }
        }
    }
}
