/*
 * Creates and versions the local SQLite file that caches the customer record, search history and
 * per-screen text. The framework calls onCreate when the file does not exist and onUpgrade when
 * the stored version is lower than 21. onUpgrade drops every table, resets two recommendation time
 * keys in the EventTracker store and runs onCreate again, so any version bump wipes all cached
 * data, including the signed-in customer. Each table is built in a StringBuffer and executed as
 * one statement.
 */
package com.android.zalletix.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.zalletix.a15585.App;

import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.EventTracker;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Raising the version 21 triggers onUpgrade on existing installs, which discards all rows.
		super(context, "zalletix.db", null, 21);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        Logger2.log( "..........DBService.......onCreate...........>");

        StringBuffer customerInfo = new StringBuffer();
        // Columns up to shopFrom are NOT NULL with no default, so every insert must supply them;
        // later columns default to '' except tmallShopName, which stays null when omitted.
        // customerId and guiderId are declared varchar, while CustomerSession reads them with
        // getInt.
        customerInfo.append(" Create table IF NOT EXISTS [CustomerInfo] (")
                .append("[userid] int not null default 0,")
                .append("[shopid] varchar(200) not null,")
                .append("[usernick] varchar(200) not null,")
                .append("[topuserid] varchar(200) not null,")
                .append("[name] varchar(200) not null,")
                .append("[mobile] varchar(200) not null,")
                .append("[gender] varchar(10) not null,")
                .append("[refreshtoken] varchar(200) not null,")
                .append("[accesstoken] varchar(200) not null,")
                .append("[appLogo] varchar(200) not null,")
                .append("[code] varchar(200) not null,")
                .append("[session] varchar(500) not null,")
                .append("[logourl] varchar(500) not null,")
                .append("[authenticated] varchar(200) not null,")
                .append("[shopFrom] varchar(200) not null,")

                .append("[businessName] varchar(500) default '',")
                .append("[businessLogo] varchar(500) default '',")
                .append("[businessId] varchar(200) default '',")
                .append("[businessCode] varchar(200) default '',")

                .append("[customerId] varchar(200) default '',")
                .append("[customerName] varchar(200) default '',")
                .append("[customerLogo] varchar(500) default '',")
                .append("[isShareTips] varchar(200) default '',")
                .append("[password] varchar(200) default '',")

                .append("[guiderId] varchar(200) default '',")
                .append("[guiderShopLogo] varchar(500) default '',")
                .append("[guiderShopID] varchar(200) default '',")
                .append("[storeId] varchar(200) default '',")
                .append("[storeName] varchar(200) default '',")
                .append("[guiderShopName] varchar(200) default '',")
                .append("[guiderCode] varchar(200) default '',")
                .append("[guiderShopNotice] varchar(500) default '',")
                .append("[guiderShopBack] varchar(500) default '',")
                .append("[guiderLogo] varchar(500) default '',")
                .append("[guiderBack] varchar(500) default '',")
                .append("[guiderNick] varchar(200) default '',")
                .append("[guiderNotice] varchar(500) default '',")

                .append("[tmallShopName] varchar(200),")
                .append("[registerTime] varchar(200) default '');");

		db.execSQL(
				customerInfo.toString()
		);

        StringBuffer he = new StringBuffer();
        // ID is an AUTOINCREMENT key, so ids of deleted history rows are not handed out again.
        he.append("CREATE TABLE IF NOT EXISTS t_history(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("searchTime Text default '',")
                .append("searchType int default 0,")
                .append("searchText Text default '',")
				.append("customerId int default 0,")
				.append("placeholder Text default '');");
		db.execSQL(
				he.toString()
		);

        StringBuffer home = new StringBuffer();
        // The four screen tables each hold text columns keyed by an autoincrement ID;
        // found_fragment's isAll defaults to 1.
        home.append("CREATE TABLE IF NOT EXISTS home_fragment(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("customerHome Text default '',")
                .append("customerInfoHome Text default '');");
        db.execSQL(
                home.toString()
        );

        StringBuffer goods = new StringBuffer();
        goods.append("CREATE TABLE IF NOT EXISTS goods_fragment(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("goods Text default '',")
                .append("goodsType Text default '');");
        db.execSQL(
                goods.toString()
        );

        StringBuffer found = new StringBuffer();
        found.append("CREATE TABLE IF NOT EXISTS found_fragment(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("customerFound Text default '',")
                .append("isAll int default 1);");
        db.execSQL(
                found.toString()
        );

        StringBuffer me = new StringBuffer();
        me.append("CREATE TABLE IF NOT EXISTS me_fragment(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("mineInfo Text default '');");
        db.execSQL(
                me.toString()
        );

		//包含你的特权
        StringBuffer privilegeString = new StringBuffer();
        privilegeString.append("CREATE TABLE IF NOT EXISTS privilegeString_json(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("privilegeDataJson Text default '');");
        db.execSQL(
                privilegeString.toString()
        );


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion and newVersion are ignored: every upgrade drops all tables instead of
		// migrating, and IF EXISTS keeps the drop from failing on a table an older schema never
		// had.
		db.execSQL("drop table if exists CustomerInfo");
		db.execSQL("drop table if exists home_fragment");
		db.execSQL("drop table if exists t_history");
		db.execSQL("drop table if exists goods_fragment");
		db.execSQL("drop table if exists found_fragment");
		db.execSQL("drop table if exists me_fragment");
		db.execSQL("drop table if exists privilegeString_json");
		// These keys live outside the database, so they are overwritten here to reset along with
		// the dropped tables.
		EventTracker.putString(App.getContext(), "recommend_end_time", "000000");
		EventTracker.putString(App.getContext(), "recommend_start_time", "000000");
		//删除旧表后重新建表
		onCreate(db);
	}

}
