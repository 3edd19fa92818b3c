/*
 * Owns the app's one SQLite database: the first open runs onCreate, which creates all three tables
 * and writes the menu rows, and a higher version runs onUpgrade, which drops every table and
 * repeats onCreate, losing saved users and files.
 */
package parsa.mobile.paf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables users, myfiles and SelectiveMenu, and fills SelectiveMenu with the
 * selective-search tree. In each section the first level has parentId 0, and a row's menuId is the
 * parentId of the rows under it. A row with params is a leaf: its params are the filter of the
 * files list and always hold "region=".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "melkeman.db";
	/**
	 * Raising this number on an installed database triggers onUpgrade and so erases its users and
	 * myfiles rows.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, isLogin INTEGER DEFAULT 0, "
				+ "member_id INTEGER, email TEXT, member_type_id TEXT, first_name TEXT, last_name TEXT, gender TEXT, mobile TEXT)");
		db.execSQL("CREATE TABLE myfiles (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, content TEXT, synced INTEGER DEFAULT 0, parentId TEXT)");
		db.execSQL("CREATE TABLE SelectiveMenu (id INTEGER PRIMARY KEY AUTOINCREMENT, sectionId INTEGER, parentId INTEGER, "
				+ "menuId INTEGER, title TEXT, params TEXT)");
		insertSelectiveMenu(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS users");
		db.execSQL("DROP TABLE IF EXISTS myfiles");
		db.execSQL("DROP TABLE IF EXISTS SelectiveMenu");
		onCreate(db);
	}

	private void insertSelectiveMenu(SQLiteDatabase db) {
		// section 0: by subject, category then contract type
		String[] categoryTitles = { "آپارتمان", "دفتر کار", "خانه", "کلنگی" };
		// Matched to categoryTitles by index; the ids skip 4, so the fourth title is sent as
		// category_id 5.
		int[] categoryIds = { 1, 2, 3, 5 };
		String[] contractTitles = { "فروش", "اجاره", "رهن" };
		int[] contractIds = { 1, 2, 3 };
		for (int i = 0; i < categoryIds.length; i++) {
			// Top rows take menuId i + 1 and children parent * 10 + j + 1, e.g. the second
			// category's third contract gets 23 under parentId 2; the scheme stays unique only
			// while a parent has at most nine children.
			int menuId = i + 1;
			insertMenu(db, 0, 0, menuId, categoryTitles[i], "");
			for (int j = 0; j < contractIds.length; j++)
				insertMenu(db, 0, menuId, menuId * 10 + j + 1, categoryTitles[i] + " - " + contractTitles[j],
						"region=&category_id=" + categoryIds[i] + "&contract_type=" + contractIds[j]);
		}

		// section 1: city regions, grouped by part of the city
		String[] partTitles = { "شمال شهر", "غرب شهر", "مرکز شهر", "شرق شهر", "جنوب شهر" };
		// Row i lists the region numbers shown under partTitles[i], so both arrays must keep the
		// same length and order; the largest group has six.
		int[][] partRegions = { { 1, 2, 3, 4 }, { 5, 9, 21, 22 }, { 6, 7, 10, 11, 12 }, { 8, 13, 14 },
				{ 15, 16, 17, 18, 19, 20 } };
		for (int i = 0; i < partTitles.length; i++) {
			int menuId = i + 1;
			insertMenu(db, 1, 0, menuId, partTitles[i], "");
			for (int j = 0; j < partRegions[i].length; j++)
				insertMenu(db, 1, menuId, menuId * 10 + j + 1, "منطقه " + toPersianDigits(partRegions[i][j]),
						"region=" + partRegions[i][j]);
		}

		// section 2: ready-made combinations
		insertMenu(db, 2, 0, 1, "پیشنهاد خرید", "");
		// Section 2 ids are written by hand in the same scheme: 11 to 14 under 1 and 21 to 23
		// under 2.
		insertMenu(db, 2, 1, 11, "آپارتمان فروشی منطقه ۱", "region=1&category_id=1&contract_type=1");
		insertMenu(db, 2, 1, 12, "خانه فروشی منطقه ۵", "region=5&category_id=3&contract_type=1");
		insertMenu(db, 2, 1, 13, "دفتر کار فروشی منطقه ۶", "region=6&category_id=2&contract_type=1");
		insertMenu(db, 2, 1, 14, "کلنگی منطقه ۴", "region=4&category_id=5&contract_type=1");
		insertMenu(db, 2, 0, 2, "پیشنهاد اجاره", "");
		insertMenu(db, 2, 2, 21, "آپارتمان اجاره‌ای منطقه ۲", "region=2&category_id=1&contract_type=2");
		insertMenu(db, 2, 2, 22, "آپارتمان رهنی منطقه ۳", "region=3&category_id=1&contract_type=3");
		insertMenu(db, 2, 2, 23, "دفتر کار اجاره‌ای منطقه ۷", "region=7&category_id=2&contract_type=2");
	}

	private void insertMenu(SQLiteDatabase db, int sectionId, int parentId, int menuId, String title, String params) {
		ContentValues values = new ContentValues();
		values.put("sectionId", sectionId);
		values.put("parentId", parentId);
		values.put("menuId", menuId);
		values.put("title", title);
		values.put("params", params);
		db.insert("SelectiveMenu", null, values);
	}

	private String toPersianDigits(int number) {
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(number).toCharArray())
			sb.append((char) ('۰' + (c - '0')));
		return sb.toString();
	}
}
