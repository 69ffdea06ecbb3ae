/*
 * ORMLite open helper for the local database, reached through static DAO getters. init must run
 * once before any getter is called, and YunluApplication does this on startup. On first creation
 * the helper builds the city, case and chat tables and imports every line of the city.csv asset
 * into the city table. The stored context is used only to open that asset.
 */
package com.cn.xm.yunluhealth.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.City;
import com.cn.xm.yunluhealth.entity.Question;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.SQLException;

/**
 * 本地数据库：城市、病例、聊天记录
 * 城市表在建库时从 assets/city.csv (id,parent_id,name) 导入
 */
public class MyDatabase extends OrmLiteSqliteOpenHelper {

	/**
	 * Set only by init, and every static DAO getter dereferences it, so calling a getter before
	 * init throws a NullPointerException.
	 */
	private static MyDatabase helper;
	private final Context context;

	private MyDatabase(Context context) {
		// The file is yunlu.db at version 1. onCreate runs only when that file does not exist yet,
		// so changes to the tables or to the CSV reach fresh installs only.
		super(context, "yunlu.db", null, 1);
		this.context = context;
	}

	/**
	 * 在Application中调用一次
	 */
	public static void init(Context context) {
		helper = new MyDatabase(context);
	}

	public static Dao<Chat, Integer> getChatDao() throws SQLException {
		return helper.getDao(Chat.class);
	}

	public static Dao<City, String> getCityDao() throws SQLException {
		return helper.getDao(City.class);
	}

	public static Dao<Question, Integer> getQuestionDao() throws SQLException {
		return helper.getDao(Question.class);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, City.class);
			TableUtils.createTable(connectionSource, Question.class);
			TableUtils.createTable(connectionSource, Chat.class);
			Dao<City, String> cityDao = getDao(City.class);
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.csv"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split(",");
				City city = new City();
				city.setId(fields[0]);
				city.setParent_id(fields[1]);
				city.setName(fields[2]);
				// id is the primary key, so a repeated id in the CSV makes create throw and aborts
				// the import.
				cityDao.create(city);
			}
			reader.close();
		} catch (Exception e) {
			// Any IO, SQL or parsing failure leaves this callback as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
