/*
 * Stores dictionary words in one SQLite table and supports insert, update, delete, prefix search
 * and usage-count changes on it. Each database method opens its own handle through
 * SQLiteOpenHelper, runs one statement or query, and closes the handle before returning, so no
 * connection is held between calls. If the database cannot be opened, the error is logged and the
 * method returns false or null. The query methods build each Word from cursor columns by position,
 * so they depend on the column order that onCreate defines. A schema upgrade drops the table and
 * creates it again, which discards every stored row.
 */
package com.meldaren.messagenoteedge.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class DatabaseHandler extends SQLiteOpenHelper {

	private final String TAG = "DatabaseHandler";
	private final Context mContext;

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
	 * deletes all stored words.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_WORD = "table_word";
	private static final String WORD_ID = "word_id";
	private static final String WORD_WORD = "word_word";
	private static final String WORD_TYPE = "word_type";
	private static final String WORD_PHONETIC = "word_phonetic";
	private static final String WORD_DEFINITION = "word_definition";
	private static final String WORD_COUNT = "word_count";
	private static final String WORD_EXTRA_DATA = "word_extra_data";
	public static final String DATABASE_NAME = "DBDictT9";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.mContext = context;
	}

	/**
	 * Add Word
	 * 
	 * @param word
	 */
	public boolean addWord(Word word) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (Exception exc) {
			Log.d(TAG, "Eagle addWord error 1: " + exc.toString());
			return false;
		}
		if (db == null) {
			Log.d(TAG, "Eagle addWord error 2: ");
			return false;
		}
		ContentValues values = new ContentValues();
		// The word is stored in lowercase. increaseCountWord matches with "=", which is
		// case-sensitive, so callers must pass the lowercase form to update rows added here.
		values.put(WORD_WORD, word.getWord().toLowerCase());
		values.put(WORD_TYPE, word.getType());
		values.put(WORD_PHONETIC, word.getPhonetic());
		values.put(WORD_DEFINITION, word.getDefinition());
		values.put(WORD_COUNT, word.getCount());
		values.put(WORD_EXTRA_DATA, word.getExtraData());

		boolean inserted = true;
		try {
			// insert returns -1 on failure and otherwise the new row id. The id is written back
			// into the caller's Word so that later calls to deleteWord and updateWord, which match
			// on WORD_ID, can find the row.
			long result = db.insert(TABLE_WORD, null, values);
			if (result == -1) {
				inserted = false;
			} else {
				word.setId((int) result);
			}
		} catch (Exception exc) {
			Log.d(TAG, "Eagle addWord error 3: " + exc.toString());
			inserted = false;
		}
		// The handle is closed on the failure path too, and any close error is ignored, so the
		// caller always gets false.
		if (!inserted) {
			try {
				db.close();
			} catch (Exception exc) {
			}
			return false;
		}
		try {
			db.close();
		} catch (Exception exc) {
			Log.d(TAG, "Eagle addWord error 4: " + exc.toString());
		}
		return true;
	}

	// Deleting Word
	public boolean deleteWord(Word word) {
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			if (db == null) {
				return false;
			}
		} catch (Exception exc) {
			Log.d(TAG,
					"Eagle deleteDayRoutine() - the database cannot be opened");
			return false;
		}
		// The result is true whether or not a row had that id, because the count of deleted rows
		// is not checked. Exceptions from delete are not caught and reach the caller.
		db.delete(TABLE_WORD, WORD_ID + " = ?",
				new String[] { String.valueOf(word.getId()) });
		db.close();
		return true;
	}

	/**
	 * Get all word by order.
	 */
	public ArrayList<Word> getAllWordByOrder() {
		Log.d(TAG, "Eagle getAllWordByOrder");
		ArrayList<Word> wordList = null;
		SQLiteDatabase db = null;
		String selectQuery;
		try {
			db = this.getReadableDatabase();
		} catch (Exception exc) {
			Log.e(TAG,
					"Eagle getAllDayRoutine() - the database cannot be opened");
			return null;
		}
		if (db == null) {
			Log.e(TAG, "Eagle getAllDayRoutine() - error 1");
			return null;
		}
		// Rows come back sorted by word. The reads by index 0 to 6 below follow the column order
		// created in onCreate.
		selectQuery = "Select * from " + TABLE_WORD + " ORDER BY "
				+ WORD_WORD + " ASC";
		Log.d(TAG, "Eagle searchWord sql = " + selectQuery);
		wordList = new ArrayList<Word>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectQuery, null);
			// On an empty table moveToFirst returns false and the method returns an empty list. It
			// returns null only when the database cannot be opened.
			if (cursor != null && cursor.moveToFirst()) {
				Log.e(TAG, "Eagle all account = " + cursor.getCount());
				do {
					Word word = new Word();
					int id = cursor.getInt(0);
					String word_word = cursor.getString(1);
					String type = cursor.getString(2);
					String phonetic = cursor.getString(3);
					String definition = cursor.getString(4);
					int count = cursor.getInt(5);
					String extra = cursor.getString(6);
					word.setId(id);
					word.setWord(word_word);
					word.setType(type);
					word.setPhonetic(phonetic);
					word.setDefinition(definition);
					word.setCount(count);
					word.setExtraData(extra);
					wordList.add(word);
				} while (cursor.moveToNext());
			}
			// The cursor and database are closed on the normal path and set to null so the finally
			// block does not close them again. finally closes them on the exception path.
			// Exceptions are swallowed, so a failure partway through returns the rows read so far.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
		} catch (Exception exc) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
				db = null;
			}
		}
		Log.d(TAG, "Eagle searchWord end");
		return wordList;
	}

	/**
	 * Get current time in milliseconds as string
	 */
	public String getDateString() {
		Date currentDate = new Date();
		// Returns milliseconds since the epoch as a decimal string; for example, 1500 ms gives
		// "1500".
		return Long.valueOf(currentDate.getTime()).toString();
	}

	/*
	 * check if dictionary table contains data; return TRUE if it contains data;
	 * return FALSE if it doesn't contain data
	 */
	public boolean hasDictionaryData() {
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
		} catch (Exception exc) {
			Log.e(TAG,
					"Eagle hasDictionaryData() - the database cannot be opened");
			return false;
		}

		if (db == null) {
			Log.e(TAG, "Eagle hasDictionaryData() - error 1");
			return false;
		}

		boolean returnValue = true;
		Cursor cur = null;
		try {
			// Any row makes this true. False means the table is empty, but it can also mean the
			// database could not be opened or the query threw.
			cur = db.rawQuery("Select * from " + TABLE_WORD, null);
			int count = cur.getCount();
			if (count <= 0) {
				returnValue = false;
			}
			if (cur != null) {
				cur.close();
				cur = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
		} catch (Exception exc) {
			returnValue = false;
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
				db = null;
			}
		}

		return returnValue;
	}
	
	/**
	 * Increase count
	 * 
	 * @param word
	 */
	public boolean increaseCountWord(String word) {
		Log.d("Hazard", "Hazard Increase: " + word);
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (Exception exc) {
			Log.d(TAG, "Eagle updateDayRoutine error 1: " + exc.toString());
			return false;
		}
		if (db == null) {
			Log.d(TAG, "Eagle updateDayRoutine error 2: ");
			return false;
		}
			
		// Adds 1 to the count of every row whose word equals the argument exactly, duplicates
		// included. When no row matches, nothing changes and the method still returns true.
		String rawQuery = "UPDATE " + TABLE_WORD
						+ " SET " + WORD_COUNT + " = " + WORD_COUNT + " + 1 "
						 + "WHERE " + WORD_WORD + " = ?";
			
		try {
			db.execSQL(rawQuery, new Object[] { word });
			db.close();
			return true;
		} catch (Exception exc) {
			Log.d(TAG, "Eagle updateDayRoutine error 3: " + exc.toString());
			db.close();
		}
		return false;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// This column order sets the cursor indices the read methods use: id 0, word 1, type 2,
		// phonetic 3, definition 4, count 5, extra data 6.
		String CREATE_WORD_TABLE = "CREATE TABLE "
				+ TABLE_WORD + "("
				+ WORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ WORD_WORD + " TEXT,"
				+ WORD_TYPE + " TEXT,"
				+ WORD_PHONETIC + " TEXT,"
				+ WORD_DEFINITION + " TEXT,"
				+ WORD_COUNT + " INTEGER,"
				+ WORD_EXTRA_DATA + " TEXT"
				+")";
		Log.d("sql", CREATE_WORD_TABLE);
		db.execSQL(CREATE_WORD_TABLE);
		Log.i("RESULT", "CREATE_WORD_TABLE");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with its rows and rebuilds an empty one.
		db.execSQL("drop table if exists " + TABLE_WORD);
		onCreate(db);

	}

	public Word searchFirstWord(String startWord) {
		Word word = null;
		Log.d(TAG, "Eagle searchWord");
		SQLiteDatabase db = null;
		String selectQuery;
		try {
			db = this.getReadableDatabase();
		} catch (Exception exc) {
			Log.e(TAG,
					"Eagle getAllDayRoutine() - the database cannot be opened");
			return word;
		}
		if (db == null) {
			Log.e(TAG, "Eagle getAllDayRoutine() - error 1");
			return word;
		}
		
		// MAX with no GROUP BY always yields exactly one row. In SQLite, the bare word column then
		// comes from the row holding the highest count. For example, prefix "ca" with cat at 3 and
		// car at 5 returns "car"; on a tie SQLite picks one of the tied rows. When nothing
		// matches, the single row holds NULLs, so a Word whose word is null is returned, not null.
		selectQuery = "Select MAX("
						+ WORD_COUNT 
						+ "), " 
						+ WORD_WORD
						+ " from " 
						+ TABLE_WORD
						+ " WHERE " 
						+ WORD_WORD
						+ " LIKE ? ORDER BY " 
						+ WORD_WORD 
						+ " ASC LIMIT 1";
		
		Log.d(TAG, "Eagle searchWord sql = " + selectQuery);
		Cursor cursor = null;
		try {
			// Appending "%" makes this a prefix match. Any "%" or "_" inside startWord also acts
			// as a wildcard. SQLite LIKE ignores ASCII case by default, and a null startWord
			// becomes the pattern "null%".
			cursor = db.rawQuery(selectQuery, new String[] { startWord + "%" });
			if (cursor != null && cursor.moveToFirst()) {
				Log.e(TAG, "Eagle all account = " + cursor.getCount());
				word = new Word();
				String word_word = cursor.getString(1);
				word.setWord(word_word);
			}
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
		} catch (Exception exc) {
			word = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
				db = null;
			}
		}
		Log.d(TAG, "Eagle searchWord end");
		Log.d(TAG, "Hazard search first: " + (word != null ? word.getWord() : null));
		return word;		
	}

	/**
	 * Search words starting with the given text
	 */
	public ArrayList<Word> searchWords(String startWord) {
		Log.d(TAG, "Eagle searchWord");
		ArrayList<Word> wordList = null;
		SQLiteDatabase db = null;
		String selectQuery;
		try {
			db = this.getReadableDatabase();
		} catch (Exception exc) {
			Log.e(TAG,
					"Eagle getAllDayRoutine() - the database cannot be opened");
			return null;
		}
		if (db == null) {
			Log.e(TAG, "Eagle getAllDayRoutine() - error 1");
			return null;
		}
		selectQuery = "Select * from " 
						+ TABLE_WORD
						+ " WHERE " 
						+ WORD_WORD
						+ " LIKE ? ORDER BY " 
						+ WORD_WORD 
						+ " ASC";
		
		Log.d(TAG, "Eagle searchWord sql = " + selectQuery);
		wordList = new ArrayList<Word>();
		Cursor cursor = null;
		try {
			// The same prefix LIKE as in searchFirstWord, but it returns every matching row with
			// all columns, sorted by word. An empty list means no match, and null means the
			// database could not be opened.
			cursor = db.rawQuery(selectQuery, new String[] { startWord + "%" });
			if (cursor != null && cursor.moveToFirst()) {
				Log.e(TAG, "Eagle all account = " + cursor.getCount());
				do {
					Word word = new Word();
					int id = cursor.getInt(0);
					String word_word = cursor.getString(1);
					String type = cursor.getString(2);
					String phonetic = cursor.getString(3);
					String definition = cursor.getString(4);
					int count = cursor.getInt(5);
					String extra = cursor.getString(6);
					word.setId(id);
					word.setWord(word_word);
					word.setType(type);
					word.setPhonetic(phonetic);
					word.setDefinition(definition);
					word.setCount(count);
					word.setExtraData(extra);
					wordList.add(word);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
		} catch (Exception exc) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
				db = null;
			}
		}
		Log.d(TAG, "Eagle searchWord end");
		return wordList;
	}


	/**
	 * Updating Word
	 * 
	 * @param word
	 */
	public boolean updateWord(Word word) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
		} catch (Exception exc) {
			Log.d(TAG, "Eagle updateDayRoutine error 1: " + exc.toString());
			return false;
		}
		if (db == null) {
			Log.d(TAG, "Eagle updateDayRoutine error 2: ");
			return false;
		}
		ContentValues values = new ContentValues();
		// Unlike addWord, this does not lowercase the word. All columns are overwritten for the
		// row with this id, and true is returned even if no row has that id.
		values.put(WORD_WORD, word.getWord());
		values.put(WORD_TYPE, word.getType());
		values.put(WORD_PHONETIC, word.getPhonetic());
		values.put(WORD_DEFINITION, word.getDefinition());
		values.put(WORD_COUNT, word.getCount());
		values.put(WORD_EXTRA_DATA, word.getExtraData());
		try {
			db.update(TABLE_WORD, values, WORD_ID + " = ?",
					new String[] { String.valueOf(word.getId()) });
			db.close();
		} catch (Exception exc) {
			Log.d(TAG, "Eagle updateDayRoutine error 3: " + exc.toString());
			db.close();
			return false;
		}
		return true;
	}
}
