/*
 * Keeps a local SQLite copy of the signed-in team's account, its team profile, known stadiums and
 * every per-match record (match header, head-to-head counts, goals, attendance, lineup,
 * substitutions, cards, comments, photos), plus a few flags in SharedPreferences. Match data flows
 * in through createMatchDetail, which upserts the match header, replaces the head-to-head row and
 * rebuilds the goal and attendance lists by deleting then reinserting them. Reads come back as
 * model objects, and getEventList merges six per-match sources into one time-ordered timeline that
 * getEventListByRound slices by round. Account rows carry an is_login flag: login clears every
 * flag and then sets one, and checkLogin treats more than one flagged row as an error and clears
 * them all. On a schema upgrade the first account row is copied into preferences before every
 * table is dropped, so getCurrentAuth can hand it back once after the tables are recreated empty.
 */
package com.evvolio.manager.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Card;
import com.evvolio.manager.model.Comment;
import com.evvolio.manager.model.Event;
import com.evvolio.manager.model.NewGoal;
import com.evvolio.manager.model.NewHth;
import com.evvolio.manager.model.NewLineUp;
import com.evvolio.manager.model.NewMatch;
import com.evvolio.manager.model.NewMatchDetail;
import com.evvolio.manager.model.NewMember;
import com.evvolio.manager.model.Photo;
import com.evvolio.manager.model.Stadium;
import com.evvolio.manager.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * SQLiteOpenHelper subclass that also owns a preferences handle, so both stores are reached
 * through one object created per Context.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	SharedPreferences pref;
	/**
	 * One editor is shared by every setter, and each setter calls commit() right after its put, so
	 * a following pref read already sees the new value.
	 */
	SharedPreferences.Editor editor;

	// pref name (SharedPreferences)
	private static final String IS_FIRST_MATCH = "is_first_match";
	/**
	 * With is_first_match above, these keys hold one-shot flags: each reads true while absent and
	 * its set* method writes false, and nothing in this class writes true back.
	 */
	private static final String IS_HEADER_VIEW = "is_header_view";
	private static final String IS_CONNECT_NEW = "is_connect_new";
	private static final String IS_JOINCODE_TUT = "is_join_code_tut";

	// If you change the database schema, you must increment the database version.
	private static final int DATABASE_VERSION = 5;

	// Database Name
	private static final String DATABASE_NAME = "evvolio_manager";

	// table name
	private static final String TABLE_STADIUM = "table_stadium";
	/**
	 * Twelve tables in all; only the starting, substitution, card, comment and photo tables
	 * declare a primary key, so uniqueness in the others depends on the check-then-insert and
	 * delete-then-insert steps in the methods below.
	 */
	private static final String TABLE_TEAM = "table_team";
	private static final String TABLE_MATCH = "table_match";
	private static final String TABLE_HTH = "table_hth";
	private static final String TABLE_GOAL = "table_goal";
	private static final String TABLE_ATTEND = "table_attend";
	private static final String TABLE_STARTING = "table_starting";
	private static final String TABLE_SUBSTITUTION = "table_substitution";
	private static final String TABLE_CARD = "table_card";
	private static final String TABLE_COMMENT = "table_comment";
	private static final String TABLE_PHOTO = "table_photo";
	private static final String TABLE_AUTH = "table_auth";

	// Common column names
	private static final String MATCH_ID = "match_id";
	/**
	 * Shared by several tables; TEAM_ID, TEAM_NM, LOGIN_ID, LOGIN_PW and EMAIL also serve as the
	 * SharedPreferences keys used by setCurrentAuth and the getCurrent* readers.
	 */
	private static final String MEMBER_ID = "member_id";
	private static final String TEAM_ID = "team_id";
	private static final String MEMBER_NM = "member_nm";
	private static final String TEAM_NM = "team_nm";
	private static final String POSITION = "position";
	private static final String BACK_NO = "back_no";
	private static final String USER_ID = "user_id";
	private static final String IS_DELETE = "is_delete";
	private static final String INPUT_DT = "input_dt";
	private static final String IS_CUP = "is_cup";
	private static final String PROFILE_PIC = "profile_pic";
	private static final String COVER_PIC = "cover_pic";
	private static final String RATE_CNT = "rate_cnt";
	private static final String RATE_SUM = "rate_sum";

	// table_stadium Table - column names
	private static final String STADIUM_ID = "stadium_id";
	private static final String STADIUM_NM = "stadium_nm";
	private static final String STADIUM_ADDRESS = "stadium_address";

	// table_team Table - column names
	private static final String LOGIN_ID = "login_id";
	private static final String LOGIN_PW = "login_pw";
	private static final String EMAIL = "email";
	private static final String SINCE = "since";
	private static final String AVG_OLD = "avg_old";
	private static final String LEVEL = "level";
	private static final String UNIFORM_COLOR = "uniform_color";

	// table_auth Table - column names
	private static final String IS_LOGIN = "is_login";

	// table_match Table - column names
	private static final String GOAL_FOR = "goal_for";
	private static final String GOAL_AGAINST = "goal_against";
	private static final String MOM = "mom";
	private static final String MEMO = "memo";
	private static final String SCHEDULE = "schedule";
	private static final String TITLE = "title";
	/**
	 * Holds the same string as STADIUM_ID, so table_match's stadium column has the same name as
	 * table_stadium's id column.
	 */
	private static final String STADIUM_ID2 = "stadium_id";
	private static final String LOCATION = "location";
	private static final String TYPE = "type";
	private static final String TIME_PER_ROUND = "time_per_round";
	private static final String ROUND = "round";
	private static final String MOM_BACK_NO = "mom_back_no";
	private static final String MOM_MEMBER_NM = "mom_member_nm";
	private static final String MOM_POSITION_NM = "mom_position_nm";
	private static final String MOM_POSITION_CD = "mom_position_cd";
	/**
	 * Written as a fixed placeholder by createMatch and replaced with the model's value by
	 * updateMatch.
	 */
	private static final String LAST_INPUT_DT = "last_input_dt";
	/**
	 * createMatch writes is_finished 0 and is_completed 1 on insert; updateMatch touches neither,
	 * and getNotCompletedMatch selects rows whose is_completed is 0.
	 */
	private static final String IS_FINISHED = "is_finished";
	private static final String IS_COMPLETED = "is_completed";

	// table_hth Table - column names
	private static final String WIN = "win";
	private static final String DRAW = "draw";
	private static final String LOSE = "lose";

	// table_goal Table - column names
	private static final String MATCH_GOAL_ID = "match_goal_id";
	private static final String AS_MEMBER_ID = "as_member_id";
	private static final String GOAL_MEMBER_NM = "goal_member_nm";
	private static final String AS_MEMBER_NM = "as_member_nm";
	private static final String GOAL_TIME = "goal_time";
	/**
	 * Same string as TYPE; the goal table is created with TYPE while createGoal, updateGoal and
	 * the goal readers use TYPE2, and both name one column.
	 */
	private static final String TYPE2 = "type";

	// table_starting Table - column names
	private static final String STARTING_ID = "starting_id";

	// table_substitution Table - column names
	private static final String SUB_ID = "sub_id";
	private static final String IN_MEMBER_ID = "in_member_id";
	private static final String IN_MEMBER_NM = "in_member_nm";
	private static final String OUT_MEMBER_ID = "out_member_id";
	private static final String OUT_MEMBER_NM = "out_member_nm";
	private static final String SUB_TIME = "sub_time";

	// table_card Table - column names
	private static final String CARD_ID = "card_id";
	private static final String CARD_TYPE = "card_type";
	private static final String CARD_TIME = "card_time";

	// table_comment Table - column names
	private static final String COMMENT_ID = "comment_id";
	private static final String COMMENT = "comment";
	private static final String COMMENT_TIME = "comment_time";

	// table_photo Table - column names
	private static final String PHOTO_ID = "photo_id";
	private static final String PHOTO_URL = "photo_url";
	private static final String PHOTO_TIME = "photo_time";

	// Table Create Statements
	private static final String CREATE_TABLE_AUTH = "CREATE TABLE " + TABLE_AUTH
			+ "(" + TEAM_ID + " TEXT," + TEAM_NM + " TEXT," + LOGIN_ID + " TEXT,"
			+ LOGIN_PW + " TEXT," + EMAIL + " TEXT,"
			+ IS_LOGIN + " INTEGER"
			+ ")";

	/**
	 * stadium_id is stored as TEXT; setStadium writes it with Integer.toString and getStadiumList
	 * turns it back into an int with Integer.parseInt.
	 */
	private static final String CREATE_TABLE_STADIUM = "CREATE TABLE " + TABLE_STADIUM
            + "(" + STADIUM_ID + " TEXT," + STADIUM_NM + " TEXT," + STADIUM_ADDRESS + " TEXT"
            + ")";

	/**
	 * Every column is TEXT, including team_id, which getTeamDetail and checkTeamDetail match
	 * against a String argument.
	 */
	private static final String CREATE_TABLE_TEAM = "CREATE TABLE " + TABLE_TEAM
            + "(" + TEAM_ID + " TEXT," + TEAM_NM + " TEXT," + LOGIN_ID + " TEXT,"
            + LOGIN_PW + " TEXT," + EMAIL + " TEXT," + PROFILE_PIC + " TEXT,"
            + COVER_PIC + " TEXT," + SINCE + " TEXT," + AVG_OLD + " TEXT,"
            + LEVEL + " TEXT," + UNIFORM_COLOR + " TEXT"
            + ")";

	/**
	 * match_id has no key constraint; createMatch keeps it unique by calling isExistMatch first
	 * and updating instead of inserting when a row is found. Several score and MOM fields are TEXT
	 * here and are read back with getString.
	 */
	private static final String CREATE_TABLE_MATCH = "CREATE TABLE " + TABLE_MATCH
            + "(" + MATCH_ID + " INTEGER," + GOAL_FOR + " TEXT," + GOAL_AGAINST + " TEXT,"
            + MOM + " INTEGER," + MEMO + " TEXT," + TEAM_ID + " INTEGER," + SCHEDULE + " TEXT,"
            + TITLE + " TEXT," + STADIUM_ID2 + " INTEGER," + LOCATION + " TEXT," + TYPE + " TEXT,"
            + COVER_PIC + " TEXT," + IS_CUP + " INTEGER," + TIME_PER_ROUND + " INTEGER,"
            + ROUND + " INTEGER," + TEAM_NM + " TEXT," + MOM_BACK_NO + " TEXT," + MOM_MEMBER_NM + " TEXT,"
            + MOM_POSITION_NM + " TEXT,"+ MOM_POSITION_CD + " TEXT,"+ LAST_INPUT_DT + " TEXT,"
            + IS_FINISHED + " INTEGER,"+ IS_COMPLETED + " INTEGER"
            + ")";

	/**
	 * Score and result counts are declared TEXT, yet getHth reads them with getInt, which converts
	 * the stored values; createHth keeps one row per match_id by deleting before inserting.
	 */
	private static final String CREATE_TABLE_HTH = "CREATE TABLE " + TABLE_HTH
			+ "(" + MATCH_ID + " INTEGER," + GOAL_FOR + " TEXT," + GOAL_AGAINST + " TEXT,"
			+ WIN + " TEXT," + DRAW + " TEXT," + LOSE + " TEXT"
			+ ")";

	/**
	 * match_goal_id has no key constraint; createGoalList rebuilds a match's rows wholesale, and
	 * updateGoal and getGoal look rows up by this id. createGoal leaves input_dt unset.
	 */
	private static final String CREATE_TABLE_GOAL = "CREATE TABLE " + TABLE_GOAL
			+ "(" + MATCH_GOAL_ID + " INTEGER," + MATCH_ID + " INTEGER," + AS_MEMBER_ID + " INTEGER,"
			+ MEMBER_ID + " INTEGER," + GOAL_TIME + " INTEGER," + TYPE + " INTEGER,"
			+ INPUT_DT + " TEXT," + GOAL_MEMBER_NM + " TEXT,"+ AS_MEMBER_NM + " TEXT"
			+ ")";

	/**
	 * One row per attending member per match with no constraint; createAttendList removes a
	 * match's rows before reinserting, which keeps members from piling up across saves.
	 */
	private static final String CREATE_TABLE_ATTEND = "CREATE TABLE " + TABLE_ATTEND
			+ "(" + MATCH_ID + " INTEGER," + MEMBER_ID + " INTEGER," + TEAM_ID + " INTEGER,"
			+ MEMBER_NM + " TEXT," + POSITION + " TEXT," + BACK_NO + " TEXT,"
			+ USER_ID + " INTEGER,"+ IS_DELETE + " INTEGER,"+ INPUT_DT + " TEXT,"
			+ IS_CUP + " INTEGER,"+ PROFILE_PIC + " TEXT,"+ RATE_CNT + " INTEGER,"
			+ RATE_SUM + " INTEGER"
			+ ")";

	/**
	 * starting_id is INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so
	 * createStarting leaves it out and SQLite assigns the next id.
	 */
	private static final String CREATE_TABLE_STARTING = "CREATE TABLE " + TABLE_STARTING
			+ "(" + STARTING_ID + " INTEGER PRIMARY KEY," + MATCH_ID + " INTEGER,"
			+ LOCATION + " INTEGER," + POSITION + " TEXT," + BACK_NO + " TEXT,"
			+ MEMBER_ID + " INTEGER," + MEMBER_NM + " TEXT," + PROFILE_PIC + " TEXT"
			+ ")";

	/**
	 * sub_id is assigned by SQLite on insert; getSubstitutionList returns it so a caller can pass
	 * it to removeSubstitution.
	 */
	private static final String CREATE_TABLE_SUBSTITUTION = "CREATE TABLE " + TABLE_SUBSTITUTION
	        + "(" + SUB_ID + " INTEGER PRIMARY KEY," + MATCH_ID + " INTEGER,"
	        + LOCATION + " INTEGER," + IN_MEMBER_ID + " INTEGER," + IN_MEMBER_NM + " TEXT,"
	        + OUT_MEMBER_ID + " INTEGER," + OUT_MEMBER_NM + " TEXT," + SUB_TIME + " INTEGER"
	        + ")";

	/**
	 * card_id is assigned by SQLite on insert, so the same member may get several cards in one
	 * match; removeCard deletes by that id.
	 */
	private static final String CREATE_TABLE_CARD = "CREATE TABLE " + TABLE_CARD
            + "(" + CARD_ID + " INTEGER PRIMARY KEY," + MATCH_ID + " INTEGER,"
			+ MEMBER_ID + " INTEGER," + MEMBER_NM + " TEXT,"
            + CARD_TYPE + " INTEGER," + CARD_TIME + " INTEGER"
            + ")";

    /**
     * comment_id is assigned by SQLite on insert; comment_time is the match-time value
     * getEventList sorts on.
     */
    private static final String CREATE_TABLE_COMMENT = "CREATE TABLE " + TABLE_COMMENT
            + "(" + COMMENT_ID + " INTEGER PRIMARY KEY," + MATCH_ID + " INTEGER,"
            + COMMENT + " TEXT," + COMMENT_TIME + " INTEGER"
            + ")";

    /**
     * Unlike the other event tables, createPhoto supplies photo_id itself, so it must not repeat
     * an id already stored or the primary key rejects the insert.
     */
    private static final String CREATE_TABLE_PHOTO = "CREATE TABLE " + TABLE_PHOTO
            + "(" + PHOTO_ID + " INTEGER PRIMARY KEY," + MATCH_ID + " INTEGER,"
            + PHOTO_URL + " TEXT," + PHOTO_TIME + " INTEGER"
            + ")";

	/**
	 * Passing a null cursor factory uses the default cursors; the database file is only opened on
	 * the first get*Database call, and onCreate or onUpgrade run then.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Mode 0 is Context.MODE_PRIVATE, so the preferences file is readable only by this app.
		pref = context.getSharedPreferences("evvolio", 0);
		// Created once here and reused by every setter instead of calling edit() each time.
		editor = pref.edit();
	}

	/**
	 * Runs only when the database file does not exist yet; it creates the twelve empty tables and
	 * seeds no rows.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_AUTH);
		db.execSQL(CREATE_TABLE_STADIUM);
		db.execSQL(CREATE_TABLE_TEAM);
		db.execSQL(CREATE_TABLE_MATCH);
		db.execSQL(CREATE_TABLE_HTH);
		db.execSQL(CREATE_TABLE_GOAL);
		db.execSQL(CREATE_TABLE_ATTEND);
		db.execSQL(CREATE_TABLE_STARTING);
		db.execSQL(CREATE_TABLE_SUBSTITUTION);
		db.execSQL(CREATE_TABLE_CARD);
		db.execSQL(CREATE_TABLE_COMMENT);
		db.execSQL(CREATE_TABLE_PHOTO);
	}

	/**
	 * The framework passes the version handed to super as newVersion, so the check holds whenever
	 * an upgrade happens, and every older schema is wiped and rebuilt rather than migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade to the current version drop older tables
		if (newVersion == DATABASE_VERSION) {
			// Uses the overload that takes the callback's db handle, reading the first account row
			// whatever its is_login flag, and parks it in preferences before the drop so
			// getCurrentAuth can restore it once.
			Auth auth = getAuth(db);
			if (auth != null) {
				setCurrentAuth(auth);
			}
			// No table declares foreign keys, so the drops may run in any order; IF EXISTS lets
			// the upgrade succeed even when an older schema lacked some tables.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTH);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_STADIUM);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEAM);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATCH);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_HTH);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOAL);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTEND);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_STARTING);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBSTITUTION);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CARD);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHOTO);
			
			// create new tables
			onCreate(db);
		}
	}


	/**
	 * [1] 인증(회원가입)
	 */
	public void join(Auth auth) {
		// Inserts a new account row already marked logged in and then a matching team row; it
		// leaves the is_login flag of other account rows unchanged.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TEAM_ID, auth.getTeamId());
		values.put(TEAM_NM, auth.getTeamNm());
		values.put(LOGIN_ID, auth.getLoginId());
		values.put(LOGIN_PW, auth.getLoginPw());
		values.put(EMAIL, auth.getEmail());
		// Marks this row as the active account that checkLogin and getAuth() look for.
		values.put(IS_LOGIN, 1);

		// insert row
		db.insert(TABLE_AUTH, null, values);

		// team
		Team team = new Team(auth.getTeamId(), auth.getTeamNm(), auth.getLoginId(), auth.getLoginPw(),
				auth.getEmail(), "null", "null", "", "", "", "");
		// The team row is inserted directly through the handle opened above, skipping the
		// checkTeamDetail lookup the one-argument setTeamDetail performs; profile and cover pic
		// get the literal text "null" and the four descriptive fields get empty strings.
		setTeamDetail(team, db);
	}

	/**
	 * Despite its name, collects the login_id of every account row, in cursor order.
	 */
	public String[] getTeamIdList() {
		SQLiteDatabase db = this.getReadableDatabase();
		String q = "SELECT * FROM " + TABLE_AUTH;
		Cursor c = db.rawQuery(q, null);

		// The array is sized to the row count, so an empty account table yields a zero-length
		// array and never null.
		String[] idList = new String[c.getCount()];
		if (c.moveToFirst()) {
			do {
				String name = c.getString((c.getColumnIndex(LOGIN_ID)));
				// getPosition is the cursor's zero-based row index, which lines up with the array
				// slots filled here.
				idList[c.getPosition()] = name;
			} while (c.moveToNext());
		}
		c.close();
		return idList;
	}

	/**
	 * [1.1] 회원가입 비밀번호 수정
	 */
	public void updatePw(String team_id, String login_pw) {
		// Changes login_pw only in table_auth for rows whose team_id matches; table_team keeps its
		// own login_pw copy, and an unknown team id updates nothing.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(LOGIN_PW, login_pw);

		// updating rows
		db.update(TABLE_AUTH, values, TEAM_ID + " = ?",
                new String[]{String.valueOf(team_id)});
	}

	/**
	 * Renames the team only in table_auth; table_team and any stored match rows keep their own
	 * team_nm copies.
	 */
	public void updateTeamName(String team_id, String team_nm) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TEAM_NM, team_nm);

		// updating row
		db.update(TABLE_AUTH, values, TEAM_ID + " = ?",
                new String[]{String.valueOf(team_id)});
	}


	/**
	 * [1.2] 다른 팀 계정 로그인
	 */
	public void login(Auth auth) {
		// If the team already has an account row, every flag is cleared first and then that row is
		// rewritten with the new fields and is_login 1; otherwise join adds a fresh row.
		if (checkJoin(auth.getTeamId())) {
			// 다른 팀으로 로그인
			logout();

			// This runs after logout, so the only row left flagged is the one matched by team id
			// below.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(TEAM_ID, auth.getTeamId());
            values.put(TEAM_NM, auth.getTeamNm());
            values.put(LOGIN_ID, auth.getLoginId());
            values.put(LOGIN_PW, auth.getLoginPw());
			values.put(EMAIL, auth.getEmail());
			// Set together with the other fields in one update, so the row becomes active in the
			// same statement that refreshes its credentials.
			values.put(IS_LOGIN, 1);

			// updating row
			db.update(TABLE_AUTH, values, TEAM_ID + " = ?",
	                new String[]{String.valueOf(auth.getTeamId())});
        } else {
            // 조인 없는 상태 -> 조인
			join(auth);
        }
        
	}

	/**
	 * [1.3] 로그아웃
	 */
	public void logout() {
		// A null where clause applies the update to every row, so after this call no account
		// counts as logged in.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IS_LOGIN, 0);

		// updating row
		db.update(TABLE_AUTH, values, null, null);
	}


	/**
	 * 인증 상태 체크 (join)
	 */
	public Auth getAuth(SQLiteDatabase db) {
        // Returns the first account row in table order regardless of its is_login flag, or null
        // when the table is empty; onUpgrade passes its own handle here.
        Auth auth = null;
        
        String selectQuery = "SELECT * FROM " + TABLE_AUTH;
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            c.moveToFirst();
        }
        
        // The count check keeps the column reads from running on an empty cursor; with rows
        // present moveToFirst has already placed the cursor on the first one.
        if (c.getCount() > 0) {
	        // 인증 정보
	        String team_id = c.getString(c.getColumnIndex(TEAM_ID));
	        String team_nm = c.getString(c.getColumnIndex(TEAM_NM));
	        String login_id = c.getString(c.getColumnIndex(LOGIN_ID));
	        String login_pw = c.getString(c.getColumnIndex(LOGIN_PW));
	        String email = c.getString(c.getColumnIndex(EMAIL));
	        
	        // Only the five account fields are read; the is_login flag is not part of the returned
	        // object.
	        auth = new Auth(team_id, team_nm, login_id, login_pw, email);
        }
        c.close();

		return auth;
	}


	/**
	 * 인증 상태 체크 (login)
	 */
	public Auth getAuth() {
		// Returns the flagged account only after checkLogin confirms exactly one such row; with
		// none, or with several (which checkLogin clears as a side effect), it returns null.
		Auth auth = null;

        // 1. 로그인 상태 확인
        if (checkLogin()) {
        	SQLiteDatabase db = this.getReadableDatabase();
	
			// Re-runs the same filter checkLogin counted, so the first row here is the single
			// flagged row that check found.
			String selectQuery = "SELECT * FROM " + TABLE_AUTH + " WHERE " + IS_LOGIN + " = 1";
	        Cursor c = db.rawQuery(selectQuery, null);
	
	        if (c != null) {
	            c.moveToFirst();
	        }
	
	        // 인증 정보
	        String team_id = c.getString(c.getColumnIndex(TEAM_ID));
	        String team_nm = c.getString(c.getColumnIndex(TEAM_NM));
	        String login_id = c.getString(c.getColumnIndex(LOGIN_ID));
	        String login_pw = c.getString(c.getColumnIndex(LOGIN_PW));
	        String email = c.getString(c.getColumnIndex(EMAIL));
	        
	        auth = new Auth(team_id, team_nm, login_id, login_pw, email);
	        c.close();
        }

		return auth;
	}

	/**
	 * 로그인 상태 체크
	 */
	public boolean checkLogin() {
		// Counts flagged account rows: more than one triggers logout() and returns false, exactly
		// one returns true, zero returns false. For example, two flagged rows give count 2, both
		// are cleared, and the next call sees 0.
		String countQuery = "SELECT * FROM " + TABLE_AUTH + " WHERE " + IS_LOGIN + " = 1";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		
		boolean is_success = false;
		// Clearing every flag here means the next call returns false instead of repeating the same
		// two-row count.
		if (count > 1) {
			// 로그인 중태 오류 - 로그아웃
			logout();
			is_success = false;
		} else if (count == 1) {
			// 현재 로그인 중
            is_success = true;
        } else if (count < 1) {
        	// 로그인 중인 계정 -> X
        	is_success = false;
        }

        return is_success;
	}
	
	/**
	 * 로그인 상태 체크
	 */
	public boolean checkLogin(SQLiteDatabase db) {
		// Same count on a handle the caller supplies; the logout branch still opens its own
		// writable handle through getWritableDatabase.
		String countQuery = "SELECT * FROM " + TABLE_AUTH + " WHERE " + IS_LOGIN + " = 1";
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		
		boolean is_success = false;
		if (count > 1) {
			// 로그인 중태 오류 - 로그아웃
			logout();
			is_success = false;
		} else if (count == 1) {
			// 현재 로그인 중
            is_success = true;
        } else if (count < 1) {
        	// 로그인 중인 계정 -> X
        	is_success = false;
        }
        return is_success;
	}
	
	/**
     * 존재하는 조인
     * @return true : 기존 team_id, false : NEW team_id
     */
    public boolean checkJoin(String team_id) {
		// Uses a bound argument, so any team id string is compared as a value; true when at least
		// one account row has it.
		String countQuery = "SELECT * FROM " + TABLE_AUTH + " WHERE " + TEAM_ID + " = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(team_id)});
		int count = cursor.getCount();
		cursor.close();

		boolean is_exist = false;
        // Any positive count, duplicates included, counts as an existing account.
        if (count > 0) {
            // 존재하는 팀 아이디 -> true
        	is_exist = true;
        } else {
        	// 신규 팀 아이디 -> false
        	is_exist = false;
        }
        return is_exist;
    }
    
	
	///////////////////////////////// table_stadium 쿼리문 ////////////////////////////////////
	
	/**
	 * [1] 구장 등록
	 */
	public void setStadium(Stadium stadium) {
		// Inserts only when no stored stadium has the same trimmed name; a repeat name is dropped
		// silently even if its id differs, and the id itself is never checked for duplicates.
		if (!checkStadium(stadium.getStadiumName())) {
			// 신규 구장 데이터 -> 등록
			SQLiteDatabase db = this.getWritableDatabase();
	
			ContentValues values = new ContentValues();
			// Stored as decimal text so getStadiumList's Integer.parseInt can turn it back into
			// the same int.
			values.put(STADIUM_ID, Integer.toString(stadium.getStadiumId()));
			values.put(STADIUM_NM, stadium.getStadiumName());
			values.put(STADIUM_ADDRESS, stadium.getAddress());
	
			// insert row
			db.insert(TABLE_STADIUM, null, values);
		}
	}
	
	/**
     * 중복되지 않는 Stadium 데이터 체크
     * @return true : 기존 stadium_name, false : NEW stadium_name
     */
    public boolean checkStadium(String stadium_name) {
    	// The name is spliced into a quoted SQL literal below, so each single quote is doubled as
    	// SQL requires; for example O'Hare becomes O''Hare inside the quotes.
    	if (stadium_name.contains("'")) {
			stadium_name = stadium_name.replace("'", "''");
		}
    	// TRIM on the stored column and trim() on the argument make names that differ only in
    	// outer spaces match, so " Park " and "Park" count as one stadium.
    	String countQuery = "SELECT * FROM " + TABLE_STADIUM + " WHERE TRIM(" + STADIUM_NM + ") = '" + stadium_name.trim() + "'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		int count = cursor.getCount();
		cursor.close();

		boolean is_exist = false;
        if (count >= 1) {
            // 존재하는 구장명 -> true
        	is_exist = true;
        } else {
        	// 신규 구장명 -> false
        	is_exist = false;
        }
        return is_exist;
    }
    
    /**
	 * 구장 리스트 반환
	 */
    public List<Stadium> getStadiumList() {
		// Returns every stored stadium in table order, or an empty list when there are none.
		List<Stadium> stadiumList = new ArrayList<Stadium>();
		String selectQuery = "SELECT * FROM " + TABLE_STADIUM;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				String stadium_id = c.getString(c.getColumnIndex(STADIUM_ID)); 
				String stadium_nm = c.getString(c.getColumnIndex(STADIUM_NM)); 
				String stadium_address = c.getString(c.getColumnIndex(STADIUM_ADDRESS));
				
				Stadium stadium = new Stadium();
				// Only id, name and address are stored; the remaining model fields are filled with
				// empty strings and 0.
				stadium.setStadiumList(Integer.parseInt(stadium_id), stadium_nm, stadium_address,
						"", "", "", "", "", 0);

				// adding to stadium list
				stadiumList.add(stadium);
			} while (c.moveToNext());
		}
		c.close();

		return stadiumList;
	}
	
	///////////////////////////////// table_team 쿼리문 ////////////////////////////////////
	
	/**
	 * [1] 팀 정보 등록
	 */
	public void setTeamDetail(Team team) {
		// Upsert keyed on team id: an existing row is overwritten in full by updateTeamDetail,
		// otherwise a new row is inserted.
		if (checkTeamDetail(team.getTeamId())) {
			// 이미 등록된 팀 정보 -> 업데이트
			updateTeamDetail(team);
		} else {
			// 신규 팀 정보 -> 등록
			SQLiteDatabase db = this.getWritableDatabase();
	
			ContentValues values = new ContentValues();
			values.put(TEAM_ID, team.getTeamId());
			values.put(TEAM_NM, team.getTeamNm());
			values.put(LOGIN_ID, team.getLoginId());
			values.put(LOGIN_PW, team.getLoginPw());
			values.put(EMAIL, team.getEmail());
			values.put(PROFILE_PIC, team.getProfilePic());
			values.put(COVER_PIC, team.getCoverPic());
			values.put(SINCE, team.getSince());
			values.put(AVG_OLD, team.getAvgOld());
			values.put(LEVEL, team.getLevel());
			values.put(UNIFORM_COLOR, team.getUniformColor());
	
			// insert row
			db.insert(TABLE_TEAM, null, values);
		}
	}

    /**
     * [1.1] 조인 시 팀 정보 등록
     */
    public void setTeamDetail(Team team, SQLiteDatabase db) {
        // Insert-only variant that reuses the caller's open handle; it does not look for an
        // existing row first.
        ContentValues values = new ContentValues();
        values.put(TEAM_ID, team.getTeamId());
        values.put(TEAM_NM, team.getTeamNm());
        values.put(LOGIN_ID, team.getLoginId());
        values.put(LOGIN_PW, team.getLoginPw());
        values.put(EMAIL, team.getEmail());
        values.put(PROFILE_PIC, team.getProfilePic());
        values.put(COVER_PIC, team.getCoverPic());
        values.put(SINCE, team.getSince());
        values.put(AVG_OLD, team.getAvgOld());
        values.put(LEVEL, team.getLevel());
        values.put(UNIFORM_COLOR, team.getUniformColor());

        // insert row
        db.insert(TABLE_TEAM, null, values);
    }
	
	/**
	 * [2] 팀 정보 수정
	 */
	public void updateTeamDetail(Team team) {
		// Every column is rewritten, team_id included, on each row whose team_id matches the
		// model's; no row matches for an unknown id and nothing changes.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(TEAM_ID, team.getTeamId());
		values.put(TEAM_NM, team.getTeamNm());
		values.put(LOGIN_ID, team.getLoginId());
		values.put(LOGIN_PW, team.getLoginPw());
		values.put(EMAIL, team.getEmail());
		values.put(PROFILE_PIC, team.getProfilePic());
		values.put(COVER_PIC, team.getCoverPic());
		values.put(SINCE, team.getSince());
		values.put(AVG_OLD, team.getAvgOld());
		values.put(LEVEL, team.getLevel());
		values.put(UNIFORM_COLOR, team.getUniformColor());

		// updating row
		db.update(TABLE_TEAM, values, TEAM_ID + " = ?",
                new String[]{String.valueOf(team.getTeamId())});
	}

    /**
     * [2.1] 팀 커버 사진 업데이트
     */
    public void updateCoverPic(String team_id, String cover_pic) {
        // Changes only the cover picture of rows whose team_id matches, leaving every other column
        // as stored.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COVER_PIC, cover_pic);

        // updating row
        db.update(TABLE_TEAM, values, TEAM_ID + " = ?",
                new String[]{String.valueOf(team_id)});
    }

    /**
     * [2.2] 팀 엠블럼 사진 업데이트
     */
    public void updateEmblemPic(String team_id, String emblem_pic) {
        // The emblem is kept in the profile_pic column, which getTeamDetail returns as the team's
        // profile picture.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PROFILE_PIC, emblem_pic);

        // updating row
        db.update(TABLE_TEAM, values, TEAM_ID + " = ?",
                new String[]{String.valueOf(team_id)});
    }
	
	/**
	 * [3] 해당 팀 정보 불러오기
	 */
	public Team getTeamDetail(String team_id) {
		// Returns null when no row has this team id, otherwise a Team built from the first
		// matching row.
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_TEAM + " WHERE "
				+ TEAM_ID + " = ?";
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(team_id)});

		Team team = null;
		// Checked before moving the cursor, so an empty result never reaches the column reads.
		if (c.getCount() < 1) {
			// 데이터 없음 => null 반환
			team = null;
		} else {
			// 데이터 정상적으로 반환 => team 데이터 반환
			if (c != null) {
				c.moveToFirst();
			}
			
			String team_nm = c.getString(c.getColumnIndex(TEAM_NM)); 
			String login_id = c.getString(c.getColumnIndex(LOGIN_ID)); 
			String login_pw = c.getString(c.getColumnIndex(LOGIN_PW)); 
			String email = c.getString(c.getColumnIndex(EMAIL)); 
			String profile_pic = c.getString(c.getColumnIndex(PROFILE_PIC)); 
			String cover_pic = c.getString(c.getColumnIndex(COVER_PIC)); 
			String since = c.getString(c.getColumnIndex(SINCE)); 
			String avg_old = c.getString(c.getColumnIndex(AVG_OLD)); 
			String level = c.getString(c.getColumnIndex(LEVEL)); 
			String uniform_color = c.getString(c.getColumnIndex(UNIFORM_COLOR));

			// team_id comes from the argument rather than the cursor; both are equal because the
			// query matched on it.
			team = new Team(team_id, team_nm, login_id, login_pw,
					email, profile_pic, cover_pic, since,
					avg_old, level, uniform_color);
		}
		c.close();

		return team;
	}
	
	/**
     * 존재하는 team_id 여부 체크
     * @return true : 이미 저장된 Team, false : 저장되지 않았던 Team
     */
    public boolean checkTeamDetail(String team_id) {
		// True when at least one team row has this id; setTeamDetail uses it to choose between
		// update and insert.
		String countQuery = "SELECT * FROM " + TABLE_TEAM + " WHERE " + TEAM_ID + " = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(team_id)});
		int count = cursor.getCount();
		cursor.close();

		boolean is_exist = false;
        if (count > 0) {
            // 존재하는 Team -> true, 새로운 업데이트
        	is_exist = true;
        } else {
        	// 저장되지 않은 Team -> false
        	is_exist = false;
        }

        return is_exist;
    }
	
	
	///////////////////////////////// table_Match 쿼리문 ////////////////////////////////////
	
	/**
	 * [1] 경기 생성
	 */
	public void createMatch(NewMatch match) {
		// Upsert keyed on match id. On the update path, updateMatch leaves round, time_per_round,
		// is_finished and is_completed as stored, so those four keep their values when a known
		// match is saved again.
		Log.d("createMatch", "!");
		if (isExistMatch(match.getMatchId())) {
			// 이미 등록된 경기 정보 -> 업데이트
			updateMatch(match);
		} else {
			SQLiteDatabase db = this.getWritableDatabase();
			
			ContentValues v = new ContentValues();
			v.put(MATCH_ID, match.getMatchId());
			v.put(GOAL_FOR, match.getGf());
			v.put(GOAL_AGAINST, match.getGa());
			v.put(MOM, match.getMom());
			v.put(MEMO, match.getMemo());
			v.put(TEAM_ID, match.getTeamId());
			v.put(SCHEDULE, match.getSchedule());
			v.put(TITLE, match.getTitle());
			v.put(STADIUM_ID2, match.getStadiumId());
			v.put(LOCATION, match.getLocation());
			v.put(TYPE, match.getType());
			v.put(COVER_PIC, match.getCoverPic());
			v.put(IS_CUP, match.getIsCup());
			v.put(TIME_PER_ROUND, match.getTimePerRound());
			v.put(ROUND, match.getRound());
			v.put(TEAM_NM, match.getTeamNm());
			v.put(MOM_BACK_NO, match.getMomBackNo());
			v.put(MOM_MEMBER_NM, match.getMomMemberNm());
			v.put(MOM_POSITION_NM, match.getMomPositionNm());
			v.put(MOM_POSITION_CD, match.getMomPositionCd());
			// New rows start with a fixed placeholder timestamp; a later updateMatch replaces it
			// with the model's value.
			v.put(LAST_INPUT_DT, "0000-00-00 00:00:00");
			v.put(IS_FINISHED, 0);
			// Inserted rows are marked completed, and updateMatch never changes this flag.
			v.put(IS_COMPLETED, 1);
			
			// 데이터 추가.
			db.insert(TABLE_MATCH, null, v);
		}
	}
		
	/**
	 * [1.1] 매치 상세 데이터 생성
	 */
	public void createMatchDetail(NewMatchDetail matchDetail) {
		// Saves a whole match in four steps: header upsert, head-to-head replace, attendance
		// rebuild, goal rebuild. Each step opens its own handle and no transaction groups them, so
		// each one's writes stand by themselves.
		Log.d("createMatchDetail", "!");
		NewMatch match = matchDetail.getMatch();
		NewHth hth = matchDetail.getHth();
		List<NewGoal> goalList = matchDetail.getGoalList();
		List<NewMember> attendList = matchDetail.getAttendList();
		
		//createMatch
		createMatch(match);

        //createHth
		createHth(hth);

		//createAttendList
		createAttendList(match.getMatchId(), attendList);

		//createGoalList
		createGoalList(match.getMatchId(), goalList);
	}
	
	/**
	 * [2] 매치 정보 업데이트
	 */
	public void updateMatch(NewMatch match) { 
        // Overwrites the header fields, including last_input_dt from the model, on every row with
        // this match id; an unknown id updates nothing.
        SQLiteDatabase db = this.getWritableDatabase(); 

        ContentValues v = new ContentValues();
        v.put(MATCH_ID, match.getMatchId());
        v.put(GOAL_FOR, match.getGf());
        v.put(GOAL_AGAINST, match.getGa());
        v.put(MOM, match.getMom());
        v.put(MEMO, match.getMemo());
        v.put(TEAM_ID, match.getTeamId());
        v.put(SCHEDULE, match.getSchedule());
        v.put(TITLE, match.getTitle());
        v.put(STADIUM_ID2, match.getStadiumId());
        v.put(LOCATION, match.getLocation());
        v.put(TYPE, match.getType());
        v.put(COVER_PIC, match.getCoverPic());
        v.put(IS_CUP, match.getIsCup());
        v.put(TEAM_NM, match.getTeamNm());
        v.put(MOM_BACK_NO, match.getMomBackNo());
		v.put(MOM_MEMBER_NM, match.getMomMemberNm());
		v.put(MOM_POSITION_NM, match.getMomPositionNm());
		v.put(MOM_POSITION_CD, match.getMomPositionCd());
		// This is the step that replaces the placeholder timestamp createMatch wrote.
		v.put(LAST_INPUT_DT, match.getLastInputDt());
        
        // 업데이트
        db.update(TABLE_MATCH, v, MATCH_ID + " = ?",
        		new String[]{String.valueOf(match.getMatchId())});
	}
	
	/**
	 * [2.1] 매치 라운드 & 쿼터당 시간 업데이트
	 */
	public void updateMatchRound(int match_id, int round, int time_per_round) { 
		// Only round and time_per_round change; getEventList uses these two values to place its
		// round markers.
		Log.d("updateMatchRound", "" + match_id);
        SQLiteDatabase db = this.getWritableDatabase(); 

        ContentValues v = new ContentValues();
        v.put(ROUND, round);
        v.put(TIME_PER_ROUND, time_per_round);
        
        // updating row
        db.update(TABLE_MATCH, v, MATCH_ID + " = ?",
        		new String[]{String.valueOf(match_id)});
	}
	
	/**
	 * [3] 존재하는 경기 기록인지 체크
	 * @return true : 이미 저장된 경기, false : 저장되지 않은 경기
	 */
	public boolean isExistMatch(int match_id) {
		// match_id is an int, so concatenating it into the query yields a plain number literal;
		// any stored row with the id counts as existing.
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_MATCH + " WHERE "
				+ MATCH_ID + " = " + match_id;
		Cursor c = db.rawQuery(selectQuery, null);
		if (c != null) {
            c.moveToFirst();
        }

        boolean is_exist = false;
		if (c.getCount() > 0) {
			// 존재하는 경기
			is_exist = true;
        } else {
        	// 저장되지 않은 경기
        	is_exist = false;
        }
		c.close();
		return is_exist;
	}
	
	/**
	 * [4] 해당 매치 데이터 불러오기
	 */
	public NewMatch getMatch(int match_id) {
		// Never returns null: a match found yields a filled NewMatch from the first matching row,
		// otherwise an empty NewMatch.
		Log.d("getMatch", Integer.toString(match_id));
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_MATCH + " WHERE "
				+ MATCH_ID + " = " + match_id;
		
		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null) {
            c.moveToFirst();
        }
        Log.d("c.length()", Integer.toString(c.getCount()));
        NewMatch match;
        // MOM is stored as INTEGER but read below with getString, so the model receives its text
        // form.
        if (c.getCount() > 0) {
			// 데이터 정상적으로 반환 => match 데이터 반환
			int team_id = c.getInt(c.getColumnIndex(TEAM_ID)); 
			String gf = c.getString(c.getColumnIndex(GOAL_FOR)); 
			String ga = c.getString(c.getColumnIndex(GOAL_AGAINST)); 
			String memo = c.getString(c.getColumnIndex(MEMO)); 
			String schedule = c.getString(c.getColumnIndex(SCHEDULE)); 
			String title = c.getString(c.getColumnIndex(TITLE)); 
			String location = c.getString(c.getColumnIndex(LOCATION)); 
			String type = c.getString(c.getColumnIndex(TYPE));
			String cover_pic = c.getString(c.getColumnIndex(COVER_PIC));
			String team_nm = c.getString(c.getColumnIndex(TEAM_NM));
			String mom = c.getString(c.getColumnIndex(MOM));
			String mom_back_no = c.getString(c.getColumnIndex(MOM_BACK_NO));
			String mom_member_nm = c.getString(c.getColumnIndex(MOM_MEMBER_NM));
			String mom_position_nm = c.getString(c.getColumnIndex(MOM_POSITION_NM));
			String mom_position_cd = c.getString(c.getColumnIndex(MOM_POSITION_CD));

			int stadium_id = c.getInt(c.getColumnIndex(STADIUM_ID2));
			int is_cup = c.getInt(c.getColumnIndex(IS_CUP));
			int round = c.getInt(c.getColumnIndex(ROUND));
			int time_per_round = c.getInt(c.getColumnIndex(TIME_PER_ROUND));
			int is_completed = c.getInt((c.getColumnIndex(IS_COMPLETED)));
			String last_input_dt = c.getString(c.getColumnIndex(LAST_INPUT_DT));

			match = new NewMatch();
			match.setDetail(match_id, team_id, gf, ga, round, time_per_round,
					memo, schedule, title, stadium_id, location,
					type, cover_pic, is_cup, team_nm,
					mom, mom_back_no, mom_member_nm, mom_position_nm, mom_position_cd,
					last_input_dt, is_completed);
		} else {
			// Callers such as getEventList receive an empty object here instead of null when the
			// match is unknown.
			match = new NewMatch();
		}
		c.close();

		return match;
	}
	
	/**
	 * [5] completed 되지 않은 Match 데이터 리스트 불러오기
	 */
	public List<NewMatch> getNotCompletedMatch() {
		// Returns every match row with is_completed 0, in table order, or an empty list.
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_MATCH + " WHERE "
				+ IS_COMPLETED + " = 0";

		List<NewMatch> matchList = new ArrayList<NewMatch>();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				int match_id = c.getInt(c.getColumnIndex(MATCH_ID)); 
				int team_id = c.getInt(c.getColumnIndex(TEAM_ID)); 
				String gf = c.getString(c.getColumnIndex(GOAL_FOR)); 
				String ga = c.getString(c.getColumnIndex(GOAL_AGAINST)); 
				String memo = c.getString(c.getColumnIndex(MEMO)); 
				String schedule = c.getString(c.getColumnIndex(SCHEDULE)); 
				String title = c.getString(c.getColumnIndex(TITLE)); 
				String location = c.getString(c.getColumnIndex(LOCATION)); 
				String type = c.getString(c.getColumnIndex(TYPE));
				String cover_pic = c.getString(c.getColumnIndex(COVER_PIC));
				String team_nm = c.getString(c.getColumnIndex(TEAM_NM));
				String mom = c.getString(c.getColumnIndex(MOM));
				String mom_back_no = c.getString(c.getColumnIndex(MOM_BACK_NO));
				String mom_member_nm = c.getString(c.getColumnIndex(MOM_MEMBER_NM));
				String mom_position_nm = c.getString(c.getColumnIndex(MOM_POSITION_NM));
				String mom_position_cd = c.getString(c.getColumnIndex(MOM_POSITION_CD));

				int stadium_id = c.getInt(c.getColumnIndex(STADIUM_ID2));
				int is_cup = c.getInt(c.getColumnIndex(IS_CUP));
				int round = c.getInt(c.getColumnIndex(ROUND));
				int time_per_round = c.getInt(c.getColumnIndex(TIME_PER_ROUND));
				int is_completed = c.getInt((c.getColumnIndex(IS_COMPLETED)));
				String last_input_dt = c.getString(c.getColumnIndex(LAST_INPUT_DT));

				NewMatch matchItem = new NewMatch();
				matchItem.setDetail(match_id, team_id, gf, ga, round, time_per_round,
						memo, schedule, title, stadium_id, location,
						type, cover_pic, is_cup, team_nm,
						mom, mom_back_no, mom_member_nm, mom_position_nm, mom_position_cd,
						last_input_dt, is_completed);

				// adding to match list
				matchList.add(matchItem);
			} while (c.moveToNext());
		}
		c.close();

		return matchList;
	}

	///////////////////////////////// table_Goal 쿼리문 ////////////////////////////////////
	
	/**
	 * [1.1] Goal List 데이터 Database에 업데이트
	 */
	public void createGoalList(int match_id, List<NewGoal> goalList) {
		// Delete-then-insert rebuild: an empty list clears all goals of the match. The delete uses
		// the match_id argument, while each inserted row takes its match id from its own goal
		// object.
		Log.d("createGoalList", "!");
		// 1. 해당 매치의 Goal Database 리스트 제거
		removeGoalList(match_id);
		
		// 2. 매치의 goal List 업데이트
		for (int i=0;i<goalList.size();i++) {
			// Each goal is inserted separately through createGoal, which opens its own handle per
			// call.
			createGoal(goalList.get(i));
		}
	}
	
	/**
	 * [2] Goal 데이터 Database에 생성
	 */
	public void createGoal(NewGoal goal) {
		// Copies the goal's own ids and names; input_dt is left unset.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues v = new ContentValues();
		
		v.put(MATCH_GOAL_ID, goal.getMatchGoalId());
		v.put(MATCH_ID, goal.getMatchId());
		v.put(MEMBER_ID, goal.getMemberId());
		v.put(AS_MEMBER_ID, goal.getAsMemberId());
		v.put(GOAL_MEMBER_NM, goal.getGoalMemberName());
		v.put(AS_MEMBER_NM, goal.getAsMemberName());
		v.put(GOAL_TIME, goal.getGoalTime());
		v.put(TYPE2, goal.getType());
		
		// 데이터 추가.
		db.insert(TABLE_GOAL, null, v);
	}
	
	/**
	 * [2.1] 해당 매치의 Goal List 삭제
	 */
	public void removeGoalList(int match_id) {
		// Deletes every goal row of the match; match_id is an int, so the concatenated clause is a
		// plain number comparison.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_GOAL, MATCH_ID + " = " + match_id, null);
	}
	
	/**
	 * [3] Goal 업데이트
	 */
	public void updateGoal(NewGoal goal) {
		// Matched on match_goal_id, which has no key constraint, so every row sharing that id is
		// overwritten, including its match_id.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues v = new ContentValues();
		
		v.put(MATCH_GOAL_ID, goal.getMatchGoalId());
		v.put(MATCH_ID, goal.getMatchId());
        v.put(MEMBER_ID, goal.getMemberId());
        v.put(AS_MEMBER_ID, goal.getAsMemberId());
        v.put(GOAL_MEMBER_NM, goal.getGoalMemberName());
		v.put(AS_MEMBER_NM, goal.getAsMemberName());
        v.put(GOAL_TIME, goal.getGoalTime());
        v.put(TYPE2, goal.getType());
        
        // 업데이트
        db.update(TABLE_GOAL, v, MATCH_GOAL_ID + " = ?",
        		new String[]{String.valueOf(goal.getMatchGoalId())});
	}
	
	/**
	 * [4] 해당 Goal 데이터 불러오기
	 */
	public NewGoal getGoal(int match_goal_id) {
		// Returns a filled NewGoal for the first row with this id, or an empty NewGoal when none
		// exists.
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_GOAL + " WHERE "
				+ MATCH_GOAL_ID + " = " + match_goal_id;
		Cursor c = db.rawQuery(selectQuery, null);
		
		NewGoal goal = new NewGoal();
		if (c != null) {
            c.moveToFirst();
        }

		// The count check keeps the reads off an empty cursor; the id passed in is reused as the
		// goal's id.
		if (c.getCount() > 0) {
			int match_id = c.getInt(c.getColumnIndex(MATCH_ID)); 
			int member_id = c.getInt(c.getColumnIndex(MEMBER_ID)); 
			int as_member_id = c.getInt(c.getColumnIndex(AS_MEMBER_ID)); 
			int goal_time = c.getInt(c.getColumnIndex(GOAL_TIME)); 
			int type = c.getInt(c.getColumnIndex(TYPE2));
			String goal_member_nm = c.getString(c.getColumnIndex(GOAL_MEMBER_NM));
			String as_member_nm = c.getString(c.getColumnIndex(AS_MEMBER_NM));

			goal.setGoalFor(match_goal_id, match_id, member_id, as_member_id,
					goal_time, type, goal_member_nm, as_member_nm);
		}
		c.close();

		return goal;
	}
	
	/**
	 * [5] 해당 매치의 Goal List 불러오기
	 */
	public List<NewGoal> getGoalList(int match_id) {
		// Returns the match's goals in table order; the match id given to each model comes from
		// the argument, which equals the stored one because of the filter.
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_GOAL + " WHERE "
				+ MATCH_ID + " = " + match_id;

		List<NewGoal> goalList = new ArrayList<NewGoal>();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				int match_goal_id = c.getInt(c.getColumnIndex(MATCH_GOAL_ID)); 
				int member_id = c.getInt(c.getColumnIndex(MEMBER_ID)); 
				int as_member_id = c.getInt(c.getColumnIndex(AS_MEMBER_ID)); 
				int goal_time = c.getInt(c.getColumnIndex(GOAL_TIME)); 
				int type = c.getInt(c.getColumnIndex(TYPE2));
				String goal_member_nm = c.getString(c.getColumnIndex(GOAL_MEMBER_NM));
				String as_member_nm = c.getString(c.getColumnIndex(AS_MEMBER_NM));

				NewGoal goal = new NewGoal();
				goal.setGoalFor(match_goal_id, match_id, member_id, as_member_id,
						goal_time, type, goal_member_nm, as_member_nm);

				// adding to Goal list
				goalList.add(goal);
			} while (c.moveToNext());
		}
		c.close();

		return goalList;
	}
	
	
	
	///////////////////////////////// table_Attend 쿼리문 ////////////////////////////////////
	
	/**
	 * [1] 멤버 Attend 데이터 Database에 생성
	 */
	public void createAttend(NewMember attend) {
		// Plain insert with no duplicate check; createAttendList keeps a match's list from growing
		// by removing it first.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues v = new ContentValues();
		
		v.put(MATCH_ID, attend.getMatchId());
		v.put(MEMBER_ID, attend.getMemberId());
		v.put(TEAM_ID, attend.getTeamId());
		v.put(MEMBER_NM, attend.getMemberName());
		v.put(POSITION, attend.getPosition());
		v.put(BACK_NO, attend.getBackNo());
		v.put(USER_ID, attend.getUserId());
		v.put(IS_DELETE, attend.getIsDelete());
		v.put(INPUT_DT, attend.getInputDt());
		v.put(IS_CUP, attend.getIsCup());
		v.put(PROFILE_PIC, attend.getProfilePic());
		v.put(RATE_CNT, attend.getRateCnt());
		v.put(RATE_SUM, attend.getRateSum());
		
		// 데이터 추가.
		db.insert(TABLE_ATTEND, null, v);
	}
	
	/**
	 * [1.1] Attend List 데이터 DB에 업데이트 (기존 참가멤버리스트 제거 후 재업로드)
	 */
	public void createAttendList(int match_id, List<NewMember> attendList) {
		// Delete-then-insert rebuild keyed on the match_id argument; an empty list leaves the
		// match with no attendees.
		Log.d("createAttendList", "!");
		// 1. 해당 매치의 Attend List 제거
		removeAttendList(match_id);
		
		// 2. 새로운 Attend List 등록
		for (int i=0; i<attendList.size(); i++) {
			createAttend(attendList.get(i));
		}
	}
	
	/**
	 * [1.2] 해당 매치의 Attend List 삭제
	 */
	public void removeAttendList(int match_id) {
		// Removes every attendance row of the match, whatever member or team it names.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ATTEND, MATCH_ID + " = " + match_id, null);
	}
	
	/**
	 * [2] 멤버 Attend List 반환
	 */
	public List<NewMember> getAttendList(int match_id) {
		// Returns the match's attendees in table order, or an empty list when none are stored.
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_ATTEND + " WHERE "
				+ MATCH_ID + " = " + match_id;

		List<NewMember> attendList = new ArrayList<NewMember>();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				int member_id = c.getInt(c.getColumnIndex(MEMBER_ID)); 
				int team_id = c.getInt(c.getColumnIndex(TEAM_ID)); 
				String member_nm = c.getString(c.getColumnIndex(MEMBER_NM)); 
				String position = c.getString(c.getColumnIndex(POSITION)); 
				String back_no = c.getString(c.getColumnIndex(BACK_NO)); 
				int user_id = c.getInt(c.getColumnIndex(USER_ID)); 
				int is_delete = c.getInt(c.getColumnIndex(IS_DELETE));
				String input_dt = c.getString(c.getColumnIndex(INPUT_DT));
				int is_cup = c.getInt(c.getColumnIndex(IS_CUP));
				String profile_pic = c.getString(c.getColumnIndex(PROFILE_PIC));
				int rate_cnt = c.getInt(c.getColumnIndex(RATE_CNT));
				int rate_sum = c.getInt(c.getColumnIndex(RATE_SUM));

				NewMember attend = new NewMember();
				attend.setAttend(match_id, member_id, team_id, member_nm, position, back_no,
						user_id, is_delete, input_dt, is_cup, profile_pic, rate_cnt, rate_sum);

				// adding to Attend list
				attendList.add(attend);
			} while (c.moveToNext());
		}
		c.close();

		return attendList;
	}
	
	
	///////////////////////////////// table_hth 쿼리문 ////////////////////////////////////
	
	/**
     * [1] 기존 HTH 데이터 생성
     */
	public void createHth(NewHth hth) {
		// Replaces the match's head-to-head row: the existing row, if any, is deleted before the
		// new counts are inserted.
		Log.d("createHth", "!");
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put(MATCH_ID, hth.getMatchId());
        v.put(GOAL_FOR, hth.getGf());
        v.put(GOAL_AGAINST, hth.getGa());
        v.put(WIN, hth.getWin());
        v.put(DRAW, hth.getDraw());
        v.put(LOSE, hth.getLose());

        // one row a match: the newest counts replace the stored ones
        db.delete(TABLE_HTH, MATCH_ID + " = ?", new String[]{Integer.toString(hth.getMatchId())});
        // The insert runs after the delete, so only the counts just written remain for this match.
        db.insert(TABLE_HTH, null, v);        
	}
	
	/**
     * [3] 해당 매치의 HTH 데이터 불러오기
     */
    public NewHth getHth(int match_id) {
        // Returns a filled NewHth when a row exists, otherwise an empty NewHth rather than null.
        NewHth hth = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_HTH + " WHERE "
                + MATCH_ID + " = " + match_id;
        Cursor c = db.rawQuery(selectQuery, null);

        hth = new NewHth();
        if (c != null) {
            c.moveToFirst();
        }
        
        if (c.getCount() > 0) {
            int gf = c.getInt(c.getColumnIndex(GOAL_FOR));
            int ga = c.getInt(c.getColumnIndex(GOAL_AGAINST));
            int win = c.getInt(c.getColumnIndex(WIN));
            int draw = c.getInt(c.getColumnIndex(DRAW));
            int lose = c.getInt(c.getColumnIndex(LOSE));

            hth.setHth(match_id, gf, ga, win, draw, lose);
        }
        c.close();
        return hth;
    }
	
	
	///////////////////////////////// table_starting 쿼리문 ////////////////////////////////////
	
	/**
	 * [1] 기존 Starting(Lineup) 데이터 생성
	 */
	public void createStarting(NewLineUp starting) {
		// starting_id is omitted so SQLite assigns it; getStartingList later returns that id with
		// each entry.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues v = new ContentValues();
		
		v.put(MATCH_ID, starting.getMatchId());
		v.put(LOCATION, starting.getLocation());
		v.put(POSITION, starting.getPosition());
		v.put(BACK_NO, starting.getBackNo());
		v.put(MEMBER_ID, starting.getMemberId());
		v.put(MEMBER_NM, starting.getMemberName());
		v.put(PROFILE_PIC, starting.getProfilePic());
		
		// 데이터 추가.
		db.insert(TABLE_STARTING, null, v);
	}
	
	/**
	 * [1.1] Starting(Lineup) 데이터 DB에 업데이트 (기존 참가멤버리스트 제거 후 재업로드)
	 */
	public void createStartingList(int match_id, List<NewLineUp> startingList) {
		// 1. 해당 매치의 starting List 제거
		removeStartingList(match_id);
		
		// 2. 새로운 starting List 등록
		for (int i=0; i<startingList.size(); i++) {
			// Runs after removeStartingList wipes the match's lineup, so the stored lineup ends up
			// exactly matching the list passed in, and an empty list clears it.
			createStarting(startingList.get(i));
		}
	}
	
	/**
	 * [1.2] 해당 매치의 starting List 삭제
	 */
	public void removeStartingList(int match_id) {
		// Deletes every lineup row whose match_id matches; the int id keeps the clause numeric.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_STARTING, MATCH_ID + " = " + match_id, null);
	}
	
	/**
	 * [2] 멤버 Starting List 반환
	 */
	public List<NewLineUp> getStartingList(int match_id) {
		// Returns the lineup in table order with the SQLite-assigned starting_id of each row.
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + TABLE_STARTING + " WHERE "
				+ MATCH_ID + " = " + match_id;

		List<NewLineUp> startingList = new ArrayList<NewLineUp>();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				int starting_id = c.getInt(c.getColumnIndex(STARTING_ID)); 
				int location = c.getInt(c.getColumnIndex(LOCATION)); 
				int member_id = c.getInt(c.getColumnIndex(MEMBER_ID)); 
				String position = c.getString(c.getColumnIndex(POSITION)); 
				String back_no = c.getString(c.getColumnIndex(BACK_NO)); 
				String member_nm = c.getString(c.getColumnIndex(MEMBER_NM));
				String profile_pic = c.getString(c.getColumnIndex(PROFILE_PIC));

				NewLineUp starting = new NewLineUp();
				starting.setStarting(starting_id, match_id, location, member_id, position, back_no,
						member_nm, profile_pic);

				// adding to startingList
				startingList.add(starting);
			} while (c.moveToNext());
		}
		c.close();

		return startingList;
	}
	
	
	///////////////////////////////// table_substitution 쿼리문 ////////////////////////////////////
	
	/**
     * [1] 교체 정보 생성
     */
    public void createSubstitution(NewLineUp sub) {
        // sub_id is left to SQLite, so repeated calls add separate entries even for the same
        // players and time.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues v = new ContentValues();
        
        v.put(MATCH_ID, sub.getMatchId());
        v.put(LOCATION, sub.getLocation());
        v.put(IN_MEMBER_ID, sub.getInMemberId()); 
        v.put(IN_MEMBER_NM, sub.getInMemberName());
        v.put(OUT_MEMBER_ID, sub.getOutMemberId());
        v.put(OUT_MEMBER_NM, sub.getOutMemberName());
        v.put(SUB_TIME, sub.getSubTime());
        
        // 데이터 추가.
        db.insert(TABLE_SUBSTITUTION, null, v);
    }
	
	/**
     * [2] 교체 정보 삭제
     */
    public void removeSubstitution(int sub_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by the SQLite-assigned id returned from getSubstitutionList; an unknown id
        // deletes nothing.
        db.delete(TABLE_SUBSTITUTION, SUB_ID + " = " + sub_id, null);
    }
	
	/**
     * [3] 해당 매치 교체 리스트 불러오기
     */
    public List<NewLineUp> getSubstitutionList(int match_id) {
        // Returns the match's substitutions in table order; getEventList turns each into one
        // timeline event.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_SUBSTITUTION + " WHERE "
                + MATCH_ID + " = " + match_id;

        List<NewLineUp> subList = new ArrayList<NewLineUp>();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int sub_id = c.getInt(c.getColumnIndex(SUB_ID));
                int location = c.getInt(c.getColumnIndex(LOCATION));
                int in_member_id = c.getInt(c.getColumnIndex(IN_MEMBER_ID)); 
                String in_member_nm = c.getString(c.getColumnIndex(IN_MEMBER_NM));
                int out_member_id = c.getInt(c.getColumnIndex(OUT_MEMBER_ID)); 
                String out_member_nm = c.getString(c.getColumnIndex(OUT_MEMBER_NM));
                int sub_time = c.getInt(c.getColumnIndex(SUB_TIME));

                NewLineUp sub = new NewLineUp();
                sub.setSubstitution(sub_id, match_id, location,
                        in_member_id, in_member_nm,
                        out_member_id, out_member_nm, sub_time);

                // adding to subList
                subList.add(sub);
            } while (c.moveToNext());
        }
        c.close();

        return subList;
    }
	
	
	///////////////////////////////// table_card 쿼리문 ////////////////////////////////////
	
	/**
     * [1] 카드 정보 생성 (중복 카드 가능)
     */
    public void createCard(Card card) {
        // card_id is left to SQLite, so the same member can hold several cards in one match.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues v = new ContentValues();
        
        v.put(MATCH_ID, card.getMatchId());
        v.put(MEMBER_ID, card.getMemberId()); 
        v.put(MEMBER_NM, card.getMemberName());
        v.put(CARD_TYPE, card.getCardType());
        v.put(CARD_TIME, card.getCardTime());
        
        // 데이터 추가.
        db.insert(TABLE_CARD, null, v);
    }
	
	/**
     * [2] 카드 정보 삭제
     */
    public void removeCard(int card_id) {
        // Removes a single card by its SQLite-assigned id; an unknown id changes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CARD, CARD_ID + " = " + card_id, null);
    }
	
	/**
     * [3] 해당 매치 카드 리스트 불러오기
     */
    public List<Card> getCardList(int match_id) {
        // Returns the match's cards in table order, each carrying its card id for a later
        // removeCard.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_CARD + " WHERE "
                + MATCH_ID + " = " + match_id;

        List<Card> cardList = new ArrayList<Card>();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int card_id = c.getInt(c.getColumnIndex(CARD_ID)); 
                int member_id = c.getInt(c.getColumnIndex(MEMBER_ID)); 
                String member_nm = c.getString(c.getColumnIndex(MEMBER_NM)); 
                int card_type = c.getInt(c.getColumnIndex(CARD_TYPE));
                int card_time = c.getInt(c.getColumnIndex(CARD_TIME));
                

                Card card = new Card();
                card.setCard(card_id, match_id, member_id, member_nm,
                        card_type, card_time);

                // adding to cardList
                cardList.add(card);
            } while (c.moveToNext());
        }
        c.close();

        return cardList;
    }
	
	
	///////////////////////////////// table_comment 쿼리문 ////////////////////////////////////
	
	/**
     * [1] 코멘트 정보 생성 (중복 코멘트 가능)
     */
    public void createComment(Comment comment) {
        // comment_id is left to SQLite, so identical comments at the same time are stored as
        // separate rows.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues v = new ContentValues();
        
        v.put(MATCH_ID, comment.getMatchId());
        v.put(COMMENT, comment.getComment());
        v.put(COMMENT_TIME, comment.getCommentTime());
        
        // 데이터 추가.
        db.insert(TABLE_COMMENT, null, v);
    }
	
	/**
     * [2] 코멘트 정보 삭제
     */
    public void removeComment(int comment_id) {
        // Removes one comment by its SQLite-assigned id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_COMMENT, COMMENT_ID + " = " + comment_id, null);
    }
	
	/**
     * [3] 해당 매치 코멘트 리스트 불러오기
     */
    public List<Comment> getCommentList(int match_id) {
        // Returns the match's comments in table order; getEventList places them on the timeline by
        // comment_time.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_COMMENT + " WHERE "
                + MATCH_ID + " = " + match_id;

        List<Comment> commentList = new ArrayList<Comment>();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int comment_id = c.getInt(c.getColumnIndex(COMMENT_ID)); 
                String comment = c.getString(c.getColumnIndex(COMMENT)); 
                int comment_time = c.getInt(c.getColumnIndex(COMMENT_TIME));
                

                Comment co = new Comment();
                co.setComment(comment_id, match_id, comment, comment_time);

                // adding to commentList
                commentList.add(co);
            } while (c.moveToNext());
        }
        c.close();

        return commentList;
    }
	
	
	///////////////////////////////// table_photo 쿼리문 ////////////////////////////////////
	
	/**
     * [1] 사진 정보 생성 (중복 사진 가능)
     */
    public void createPhoto(Photo photo) {
        // The caller's photo id is written as the primary key, so reusing an existing id makes the
        // insert fail and return -1 instead of adding a row.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues v = new ContentValues();
        
        v.put(PHOTO_ID, photo.getPhotoId());
		v.put(MATCH_ID, photo.getMatchId());
        v.put(PHOTO_URL, photo.getPhotoUrl());
        v.put(PHOTO_TIME, photo.getPhotoTime());
        
        // 데이터 추가.
        db.insert(TABLE_PHOTO, null, v);
    }
	
	/**
     * [2] 사진 정보 삭제
     */
    public void removePhoto(int photo_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes one photo row by id; other photos of the match remain.
        db.delete(TABLE_PHOTO, PHOTO_ID + " = " + photo_id, null);
    }

    /**
     * [3] 해당 매치 사진 리스트 불러오기
     */
    public List<Photo> getPhotoList(int match_id) {
        // Returns the match's photos in table order, or an empty list.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_PHOTO + " WHERE "
                + MATCH_ID + " = " + match_id;

        List<Photo> photoList = new ArrayList<Photo>();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int photo_id = c.getInt(c.getColumnIndex(PHOTO_ID)); 
                String photo_url = c.getString(c.getColumnIndex(PHOTO_URL)); 
                int photo_time = c.getInt(c.getColumnIndex(PHOTO_TIME));

                Photo photo = new Photo();
                photo.setPhoto(photo_id, match_id, photo_url, photo_time);

                // adding to photoList
                photoList.add(photo);
            } while (c.moveToNext());
        }
        c.close();

        return photoList;
    }


	///////////////////////////////// 라이브 스코어 세부사항 쿼리문 ////////////////////////////////////
	
	public List<Event> getEventList(int match_id) {
        // Builds one timeline for a match from the round markers and the five event tables, then
        // sorts it by event time.
        List<Event> eventList = new ArrayList<Event>();
        
		// getMatch never returns null, so the round loop below can read round and time_per_round
		// without a null check.
		NewMatch match = getMatch(match_id);
		List<NewGoal> goalList = getGoalList(match_id);
		List<NewLineUp> subList = getSubstitutionList(match_id);
		List<Card> cardList = getCardList(match_id);
		List<Comment> commentList = getCommentList(match_id);
		List<Photo> photoList = getPhotoList(match_id);
		
		int i;
		// One marker per round, at the minute that round starts. For round 3 and time_per_round 25
		// the markers sit at 0, 25 and 50, labelled "1 round", "2 round" and "3 round".
		for (i=0; i<match.getRound(); i++) {
		    Event event = new Event();
		    event.setRound(match.getTimePerRound() * i, Event.TYPE_ROUND, (i+1) + " round");
		    eventList.add(event);
		}
		for (i=0; i<goalList.size(); i++) {
			NewGoal goal = goalList.get(i);
			
			Event event = new Event();
			int event_time = goal.getGoalTime();
			int event_type;
			int event_first_id;
			String event_first_name;
			int event_second_id;
			String event_second_name;
			
			// Type 1 is a goal scored, with scorer and assister; any other type is a goal
			// conceded, which carries the goal row's member and no second player.
			if (goal.getType() == 1) {
				event_type = Event.TYPE_GOAL_FOR;
				event_first_id = goal.getMemberId();
				event_first_name = goal.getGoalMemberName();
				event_second_id = goal.getAsMemberId();
				event_second_name = goal.getAsMemberName();
			} else {
				event_type = Event.TYPE_GOAL_AGAINST;
				// A conceded goal keeps its keeper as the goal's member.
				event_first_id = goal.getMemberId();
				event_first_name = goal.getGoalMemberName();
				event_second_id = 0;
				event_second_name = "";
			}
			
			event.setGoal(event_time, event_type, event_first_id,
					event_second_id, event_first_name, event_second_name);
			eventList.add(event);
		}
		for (i=0; i<subList.size(); i++) {
			NewLineUp sub = subList.get(i);
			
			Event event = new Event();
			int event_time = sub.getSubTime();
			int event_type = Event.TYPE_SUBSTITUTION;
			int event_first_id = sub.getInMemberId();
			int event_second_id = sub.getOutMemberId();
			String event_first_name = sub.getInMemberName();
			String event_second_name = sub.getOutMemberName();
			
			event.setSub(event_time, event_type, event_first_id,
					event_second_id, event_first_name, event_second_name);
			eventList.add(event);
		}
		for (i=0; i<cardList.size(); i++) {
			Card card = cardList.get(i);
			
			Event event = new Event();
			int event_time = card.getCardTime();
			// The stored card_type becomes the event type unchanged, so a card event takes its
			// type from the card row rather than from a fixed constant.
			int event_type = card.getCardType();
			// The first-id slot gets the card's own id, not the member id, and no second player is
			// set.
			int event_first_id = card.getCardId();
			String event_first_name = card.getMemberName();
			
			event.setCard(event_time, event_type, event_first_id, event_first_name);
			eventList.add(event);
		}
		for (i=0; i<commentList.size(); i++) {
		    Comment comment = commentList.get(i);
		    
		    Event event = new Event();
		    int event_time = comment.getCommentTime();
			int event_type = Event.TYPE_COMMENT;
			String content = comment.getComment();
			
			event.setComment(event_time, event_type, content);
			eventList.add(event);
		}
		// Photo events carry the URL as their content and are the last group added before sorting.
		for (i=0; i<photoList.size(); i++) {
		    Photo photo = photoList.get(i);
		    
		    Event event = new Event();
		    int event_time = photo.getPhotoTime();
			int event_type = Event.TYPE_PHOTO;
			String content = photo.getPhotoUrl();
			
			event.setPhoto(event_time, event_type, content);
			eventList.add(event);
		}
		
        // 아래 반환되는 리스트는 시간 순으로 리스트에 담김
        Collections.sort(eventList, new EventTimeAscCompare());
		
		// Collections.sort is stable, so events with equal times keep the order they were added:
		// round marker, goals, substitutions, cards, comments, then photos.
		return eventList;
	}
	
	// 시간 순서대로 정렬
	static class EventTimeAscCompare implements Comparator<Event> {  
        /**
         * Orders by event time ascending; explicit comparisons instead of subtracting the two
         * times avoid int overflow when the times are far apart.
         */
        @Override  
        public int compare(Event s1, Event s2) {  
            return s1.getEventTime() < s2.getEventTime() ? -1 : s1.getEventTime() > s2.getEventTime() ? 1:0;  
        }  
    }
	
	// 해당 라운드 이벤트 반환
	public List<Event> getEventListByRound(int match_id, int round, int time_per_round) {
		// Filters the full timeline down to one round, using the time_per_round passed in rather
		// than the match's stored value; round counts from 1.
		List<Event> eventList = getEventList(match_id);
		List<Event> returnList = new ArrayList<Event>();
		
		for (int i = 0; i < eventList.size(); i++) {
			Event event = eventList.get(i);
			int time = event.getEventTime();
			// Half-open window [(round-1)*tpr, round*tpr): with round 2 and tpr 25 it keeps times
			// 25 to 49, so the "2 round" marker at 25 is included and an event at 50 falls into
			// round 3.
			if (time >= (round-1) * time_per_round && time < round * time_per_round) {
				// 해당 라운드 event -> 반환 리스트에 추가
				returnList.add(event);
			}
		}
		
		return returnList;
	}
	
	
	//////////////////////////////// 현재 사용자 account 체크 관련 쿼리문
	
	/**
	 * 현재 auth 정보 저장
	 */
	public void setCurrentAuth(Auth auth) {
        // Five separate commits, one per field; onUpgrade calls this before dropping the tables.
        setCurrentTeamId(auth.getTeamId());
        setCurrentTeamName(auth.getTeamNm());
        setCurrentEmail(auth.getEmail());
        setCurrentLoginId(auth.getLoginId());
        setCurrentLoginPw(auth.getLoginPw());
    }

    public void setCurrentTeamId(String team_id) {
        editor.putString(TEAM_ID, team_id);
        editor.commit();
    }

    public void setCurrentTeamName(String team_name) {
        editor.putString(TEAM_NM, team_name);
        editor.commit();
    }

    public void setCurrentEmail(String email) {
        editor.putString(EMAIL, email);
        editor.commit();
    }

    public void setCurrentLoginId(String login_id) {
		editor.putString(LOGIN_ID, login_id);
        editor.commit();
	}

	public void setCurrentLoginPw(String login_pw) {
		editor.putString(LOGIN_PW, login_pw);
        editor.commit();
	}

    /**
     * Presence is decided by the login id alone; the other four fields are read as stored, even if
     * null.
     */
    public Auth getCurrentAuth() {
        String team_id = getCurrentTeamId();
        String team_nm = getCurrentTeamName();
        String login_id = getCurrentLoginId();
        String login_pw = getCurrentLoginPw();
        String email = getCurrentEmail();

        Auth auth = null;
        // After one successful read the login id is cleared, so the next call returns null until
        // setCurrentAuth writes it again; the other four keys stay stored.
        if (login_id != null) {
            // 별도 저장된 auth 존재
            auth = new Auth(team_id, team_nm, login_id, login_pw, email);

            // 중복, 방지 데이터 initialize
            setCurrentLoginId(null);
        }

        return auth;
    }
    
    public String getCurrentTeamId() {
    	// Each getCurrent* reader returns null when its key was never written or has been removed.
    	return pref.getString(TEAM_ID, null);
    }
    
    public String getCurrentTeamName() {
    	return pref.getString(TEAM_NM, null);
    }
    
    public String getCurrentEmail() {
    	return pref.getString(EMAIL, null);
    }
    
	public String getCurrentLoginId() {
		return pref.getString(LOGIN_ID, null);
	}
	
	public String getCurrentLoginPw() {
		return pref.getString(LOGIN_PW, null);
	}


    /**
     * 첫 매치 기록했을 경우 setting
	 */
	public void setFirstMatch() {
		// Once written, isFirstMatch returns false from then on, since nothing here writes true
		// back.
		editor.putBoolean(IS_FIRST_MATCH, false);
        editor.commit();
	}

	/**
	 * Reads true on a fresh install because the key is absent until setFirstMatch runs.
	 */
	public boolean isFirstMatch() {
		return pref.getBoolean(IS_FIRST_MATCH, true);
	}


    /**
     * 헤더 뷰가 처음 로딩되었을 때
     */
    public void setHeaderView() {
        // Same one-shot pattern: stores false so isHeaderView reports true only until this first
        // runs.
        editor.putBoolean(IS_HEADER_VIEW, false);
        editor.commit();
    }

    public boolean isHeaderView() {
        return pref.getBoolean(IS_HEADER_VIEW, true);
    }


	/**
	 * Stores false; isConnectNew returns true until this has run once.
	 */
	public void setConnectNew() {
		editor.putBoolean(IS_CONNECT_NEW, false);
		editor.commit();
	}

	public boolean isConnectNew() {
		return pref.getBoolean(IS_CONNECT_NEW, true);
	}


	/**
	 * Stores false; isJoinCodeTutorial returns true until this has run once.
	 */
	public void setJoinCodeTutorial() {
    	editor.putBoolean(IS_JOINCODE_TUT, false);
        editor.commit();
	}

    public boolean isJoinCodeTutorial() {
        return pref.getBoolean(IS_JOINCODE_TUT, true);
    }


	/**
	 * Preference key for a stored int; it sits apart from the database tables.
	 */
	private static final String DEVICE_WIDTH = "device_width";

	/**
	 * Overwrites any earlier stored width and commits at once.
	 */
	public void setDeviceWidth(int device_width) {
		editor.putInt(DEVICE_WIDTH, device_width);
		editor.commit();
	}

	/**
	 * Returns 0 until setDeviceWidth has stored a value, so callers get 0 rather than an exception
	 * when nothing was saved.
	 */
	public int getDeviceWidth() {
		return pref.getInt(DEVICE_WIDTH, 0);
	}

}
