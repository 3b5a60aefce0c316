/*
 * Singleton access to the bundled question database. getInstance builds one DatabaseOpenHelper
 * from the first context it is given. open() gets the writable SQLiteDatabase that every other
 * method uses, and close() or deleteDatabase() releases it. Read methods query the Question, Hint
 * and KeyFact tables, copy each cursor row into QuestionInfo, Hint or KeyFact objects, and close
 * the cursor before returning. Update methods set one flag column to 1 and return true unless
 * execSQL throws, so open() must come before any query and again after close().
 */
package com.syvirex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseAccess {
	private SQLiteOpenHelper openHelper;
	/**
	 * Null until open() runs; after close() it still holds the closed handle, so queries need
	 * another open() first.
	 */
	private SQLiteDatabase database;
	/**
	 * Shared by all callers of getInstance and holds the helper made from the first context given.
	 */
	private static DatabaseAccess instance;

	private DatabaseAccess(Context context) {
		this.openHelper = new DatabaseOpenHelper(context);
	}

	public static DatabaseAccess getInstance(Context context) {
		if (instance == null) {
			// Only the first call's context is used; contexts passed on later calls are ignored.
			instance = new DatabaseAccess(context);
		}
		return instance;
	}

	public void open() {
		this.database = openHelper.getWritableDatabase();
	}

	public void close() {
		if (database != null) {
			this.database.close();
		}
	}

	public Map<String, Integer> getFormationSolvedQuestionMap() {
		Map<String, Integer> formationSolvedQuestionCount = new HashMap<String, Integer>();
		// Levels 0 through 9 are preset to 0 so a level with no solved questions still appears in
		// the result; the query below only overwrites levels that have solved rows.
		formationSolvedQuestionCount.put("0", 0);
		formationSolvedQuestionCount.put("1", 0);
		formationSolvedQuestionCount.put("2", 0);
		formationSolvedQuestionCount.put("3", 0);
		formationSolvedQuestionCount.put("4", 0);
		formationSolvedQuestionCount.put("5", 0);
		formationSolvedQuestionCount.put("6", 0);
		formationSolvedQuestionCount.put("7", 0);
		formationSolvedQuestionCount.put("8", 0);
		formationSolvedQuestionCount.put("9", 0);

		String sql = "SELECT levels,count(*) AS solvedcount from Question WHERE solved = 1 GROUP BY levels";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String levels = cursor.getString(cursor.getColumnIndexOrThrow("levels"));
			int solvedQuestions = cursor.getInt(cursor.getColumnIndexOrThrow("solvedcount"));
			// Example: four solved rows at level 3 come back as ('3', 4), so key "3" becomes 4
			// while the other keys stay 0; a level value outside 0-9 adds a new key.
			formationSolvedQuestionCount.put(levels, solvedQuestions);
		}

		cursor.close();
		return formationSolvedQuestionCount;
	}

	public QuestionInfo getQuestion(String questionNumber) {
		// This object is returned even when no row matches, so an unknown id yields a QuestionInfo
		// holding only default field values rather than null.
		QuestionInfo questionInfo = new QuestionInfo();
		String sql = "select * from Question where question_id=?";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(questionNumber) });

		// If several rows matched, each pass overwrites the fields, so the last row's values are
		// the ones kept.
		while (cursor.moveToNext()) {
			questionInfo.setQuestionId(cursor.getString(cursor.getColumnIndexOrThrow("question_id")));
			questionInfo.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
			questionInfo.setImageList(cursor.getString(cursor.getColumnIndexOrThrow("image_list")));
			questionInfo.setSolved(cursor.getInt(cursor.getColumnIndexOrThrow("solved")));
			questionInfo.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
			questionInfo.setAnswerImage(cursor.getString(cursor.getColumnIndexOrThrow("answer_image")));
			questionInfo
					.setAnswerDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
			questionInfo.setInputLetters(cursor.getString(cursor.getColumnIndexOrThrow("input_letters")));
			questionInfo.setSymbol(cursor.getString(cursor.getColumnIndexOrThrow("symbol")));
			// Filled from the same description column as the answer description above; the level
			// field is not set by this lookup.
			questionInfo.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
			questionInfo.setNotificationSolved(cursor.getInt(cursor.getColumnIndexOrThrow("notification_solved")));
		}

		cursor.close();
		return questionInfo;
	}

	public List<Hint> getHintsForQuestion(String questionId) {
		List<Hint> hints = new ArrayList<Hint>();
		String sql = "select * from Hint where question_id=?";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(questionId) });

		while (cursor.moveToNext()) {
			Hint hint = new Hint();
			hint.setId(cursor.getString(cursor.getColumnIndexOrThrow("hint_id")));
			// Any shown value other than 1, including 0 or NULL, marks the hint as not shown.
			if (cursor.getInt(cursor.getColumnIndexOrThrow("shown")) == 1) {
				hint.setShown(true);
			}
			else {
				hint.setShown(false);
			}
			hint.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
			hint.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
			hint.setHintText(cursor.getString(cursor.getColumnIndexOrThrow("hint_text")));
			hints.add(hint);
		}

		cursor.close();
		return hints;
	}
	
	/**
	 * Marks one hint as shown. execSQL reports no row count, so true only means no exception was
	 * raised, even when no hint has that id.
	 */
	public boolean updateHintAsShown(String hintId) {
		boolean success = false;
		String sql = "UPDATE Hint SET shown = 1 WHERE hint_id=?";
		try {
			database.execSQL(sql, new Object[] { hintId });
			success = true;
		}
		catch (Exception e) {
			// do nothing
		}
		return success;
	}
	
	/**
	 * Same pattern as updateHintAsShown, applied to the solved flag of one question.
	 */
	public boolean updateSolved(String questionId) {
		boolean success = false;
		String sql = "UPDATE Question SET solved = 1 WHERE question_id=?";
		try {
			database.execSQL(sql, new Object[] { questionId });
			success = true;
		}
		catch (Exception e) {
			// do nothing
		}
		return success;
	}
	
	/**
	 * Sets notification_solved, the flag that getFirstUnsolvedQuestion filters on; true only
	 * signals that execSQL did not throw.
	 */
	public boolean updateNotificationSolved(String questionId) {
		boolean success = false;
		String sql = "UPDATE Question SET notification_solved = 1 WHERE question_id=?";
		try {
			database.execSQL(sql, new Object[] { questionId });
			success = true;
		}
		catch (Exception e) {
			// do nothing
		}
		return success;
	}

	public void deleteDatabase(Context context) {
		// Closed first so the open handle is released before the file named by
		// DatabaseOpenHelper.DATABASE_NAME is removed.
		close();
		context.deleteDatabase(DatabaseOpenHelper.DATABASE_NAME);
	}

	/**
	 * Maps question_id to answer for each solved question of the given level; the HashMap keeps no
	 * particular order.
	 */
	public HashMap getSolvedForLevel(String level) {
		HashMap<String, String> listOfSolvedPlayers = new HashMap<String, String>();
		String sql = "select * from Question where solved=1 and levels=?";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(level) });
		while (cursor.moveToNext()) {
			listOfSolvedPlayers.put(cursor.getString(cursor.getColumnIndexOrThrow("question_id")),
					cursor.getString(cursor.getColumnIndexOrThrow("answer")));
		}
		cursor.close();
		return listOfSolvedPlayers;
	}

	//Gets the first QuestionInfo of the level that has not been solved
	public QuestionInfo getNextUnsolvedQuestion(int level) {
		// Rows are ordered by question_id and only the first is read, so if the level has no
		// unsolved question the returned object is empty, not null. Unlike getQuestion, this fills
		// the level field and not description.
		String sql = "select * from Question where solved = 0 and levels=" + level + " order by question_id asc";
		Cursor cursor = database.rawQuery(sql, null);
		QuestionInfo questionInfo = new QuestionInfo();
		if (cursor.moveToNext()) {
			questionInfo.setQuestionId(cursor.getString(cursor.getColumnIndexOrThrow("question_id")));
			questionInfo.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
			questionInfo.setImageList(cursor.getString(cursor.getColumnIndexOrThrow("image_list")));
			questionInfo.setSolved(cursor.getInt(cursor.getColumnIndexOrThrow("solved")));
			questionInfo.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
			questionInfo.setAnswerImage(cursor.getString(cursor.getColumnIndexOrThrow("answer_image")));
			questionInfo
					.setAnswerDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
			questionInfo.setInputLetters(cursor.getString(cursor.getColumnIndexOrThrow("input_letters")));
			questionInfo.setSymbol(cursor.getString(cursor.getColumnIndexOrThrow("symbol")));
			questionInfo.setLevel(cursor.getString(cursor.getColumnIndexOrThrow("levels")));
			questionInfo.setNotificationSolved(cursor.getInt(cursor.getColumnIndexOrThrow("notification_solved")));
		}

		cursor.close();
		return questionInfo;
	}

	/**
	 * Solved questions of one level in question_id order, or an empty list when none are solved;
	 * level and description stay unset on each item.
	 */
	public List<QuestionInfo> getSolvedQuestionsForLevel(int level) {
		List<QuestionInfo> solvedQuestions = new ArrayList<QuestionInfo>();
		String sql = "select * from Question where solved = 1 and levels=" + level + " order by question_id asc";
		Cursor cursor = database.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			QuestionInfo questionInfo = new QuestionInfo();
			questionInfo.setQuestionId(cursor.getString(cursor.getColumnIndexOrThrow("question_id")));
			questionInfo.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
			questionInfo.setImageList(cursor.getString(cursor.getColumnIndexOrThrow("image_list")));
			questionInfo.setSolved(cursor.getInt(cursor.getColumnIndexOrThrow("solved")));
			questionInfo.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
			questionInfo.setAnswerImage(cursor.getString(cursor.getColumnIndexOrThrow("answer_image")));
			questionInfo
					.setAnswerDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
			questionInfo.setInputLetters(cursor.getString(cursor.getColumnIndexOrThrow("input_letters")));
			questionInfo.setSymbol(cursor.getString(cursor.getColumnIndexOrThrow("symbol")));
			questionInfo.setNotificationSolved(cursor.getInt(cursor.getColumnIndexOrThrow("notification_solved")));
			solvedQuestions.add(questionInfo);
		}

		cursor.close();
		return solvedQuestions;
	}

	public List<QuestionInfo> getQuestionsForLevel(int level) {
		List<QuestionInfo> questions = new ArrayList<QuestionInfo>();
		// Same row mapping as getSolvedQuestionsForLevel but without the solved filter, so every
		// question of the level is returned.
		String sql = "select * from Question where levels=" + level + " order by question_id asc";
		Cursor cursor = database.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			QuestionInfo questionInfo = new QuestionInfo();
			questionInfo.setQuestionId(cursor.getString(cursor.getColumnIndexOrThrow("question_id")));
			questionInfo.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
			questionInfo.setImageList(cursor.getString(cursor.getColumnIndexOrThrow("image_list")));
			questionInfo.setSolved(cursor.getInt(cursor.getColumnIndexOrThrow("solved")));
			questionInfo.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
			questionInfo.setAnswerImage(cursor.getString(cursor.getColumnIndexOrThrow("answer_image")));
			questionInfo
					.setAnswerDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
			questionInfo.setInputLetters(cursor.getString(cursor.getColumnIndexOrThrow("input_letters")));
			questionInfo.setSymbol(cursor.getString(cursor.getColumnIndexOrThrow("symbol")));
			questionInfo.setNotificationSolved(cursor.getInt(cursor.getColumnIndexOrThrow("notification_solved")));
			questions.add(questionInfo);
		}

		cursor.close();
		return questions;
	}

	public Map<String, KeyFact> getFactsForQuestion(String questionNumber) {
		// Keyed by factId, so a repeated factId keeps the later row; iteration follows the
		// HashMap, not the query's ORDER BY.
		Map<String, KeyFact> factIdToFact = new HashMap<String, KeyFact>();
		String sql = "select * from KeyFact where questionId =? ORDER BY factId";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(questionNumber) });
		while (cursor.moveToNext()) {
			KeyFact fact = new KeyFact();
			fact.factId = cursor.getString(cursor.getColumnIndexOrThrow("factId"));
			fact.heading = cursor.getString(cursor.getColumnIndexOrThrow("heading"));
			fact.description = cursor.getString(cursor.getColumnIndexOrThrow("fact"));
			factIdToFact.put(cursor.getString(cursor.getColumnIndexOrThrow("factId")), fact);
		}
		cursor.close();

		return factIdToFact;
	}
	
	/**
	 * Writes the symbol 'and' onto the question whose id is 65; returns true unless execSQL
	 * throws.
	 */
	public boolean updateCarlos() {
		boolean success = false;
		String sql = "update Question set symbol = 'and' where question_id = 65";
		try {
			database.execSQL(sql);
			success = true;
		}
		catch (Exception e) {
			// do nothing
		}
		return success;
	}
	
	/**
	 * questionIds is placed into the IN clause as given, so it must already be a comma-separated
	 * list such as "3,7,12". The first row the query yields among those ids with both solved and
	 * notification_solved at 0 is returned; with no ORDER BY, SQLite decides which row comes
	 * first. Returns null when nothing matches or the query throws.
	 */
	public QuestionInfo getFirstUnsolvedQuestion(String questionIds) {
				String sql = "select * from Question where question_id in (" + questionIds + ") and solved = 0 and notification_solved = 0";
				QuestionInfo questionInfo = null;
				try {
					Cursor cursor = database.rawQuery(sql, null);
					if (cursor.moveToNext()) {
						questionInfo = new QuestionInfo();
						questionInfo.setQuestionId(cursor.getString(cursor.getColumnIndexOrThrow("question_id")));
						questionInfo.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
						questionInfo.setImageList(cursor.getString(cursor.getColumnIndexOrThrow("image_list")));
						questionInfo.setSolved(cursor.getInt(cursor.getColumnIndexOrThrow("solved")));
						questionInfo.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
						questionInfo.setAnswerImage(cursor.getString(cursor.getColumnIndexOrThrow("answer_image")));
						questionInfo
								.setAnswerDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
						questionInfo.setInputLetters(cursor.getString(cursor.getColumnIndexOrThrow("input_letters")));
						questionInfo.setSymbol(cursor.getString(cursor.getColumnIndexOrThrow("symbol")));
						questionInfo.setLevel(cursor.getString(cursor.getColumnIndexOrThrow("levels")));
						questionInfo.setNotificationSolved(cursor.getInt(cursor.getColumnIndexOrThrow("notification_solved")));
					}
					cursor.close();
				} catch (Exception e) {
					// a failed lookup yields no question
					questionInfo = null;
				}
				return questionInfo;
			}
	
	
}
