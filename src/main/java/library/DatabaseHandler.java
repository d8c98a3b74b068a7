/*
 * Keeps the signed-in user's record in a local SQLite database, so other code can read that user's
 * name, email, group and password without a server call. The helper creates the users and login
 * tables on first open and rebuilds them when the version changes. Each public query opens the
 * database, runs one statement, reads at most the first row and then calls closeDB. An empty users
 * table means nobody is signed in, and resetTables returns the database to that state.
 */
package library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {
 
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which erases any
     * stored user, so the app then sees nobody signed in.
     */
    private static final int DATABASE_VERSION = 8;
    private static final String DATABASE_NAME = "android_api";
    private static final String TABLE_LOGIN = "login";
    private static final String TABLE_USERS = "users";
    /**
     * Shared by every query method: each call overwrites both fields, and closeDB closes whatever
     * they last held.
     */
    SQLiteDatabase database = null;
    Cursor cursor = null;
 
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }
    
    /**
     * Column order matters because getUserDetails reads by position: id is index 0, first_name
     * through group_name are 1 to 6, and password is 7.
     */
    public void createTables(SQLiteDatabase db){
    	String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN
                + "(id INTEGER PRIMARY KEY,name TEXT,email TEXT UNIQUE,uid TEXT,created_at TEXT)";
        db.execSQL(CREATE_LOGIN_TABLE);
        
        String CREATE_USERS_TABLE = "CREATE TABLE " + TABLE_USERS
                + "(id INTEGER PRIMARY KEY, first_name TEXT, last_name TEXT, email TEXT UNIQUE, gid TEXT,mobile TEXT, group_name TEXT, password TEXT )";
        db.execSQL(CREATE_USERS_TABLE);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// The tables are dropped rather than migrated, and oldVersion and newVersion are not
    	// consulted, so any version change leaves both tables empty.
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        onCreate(db);
    }
    
    /**
     * id is left out so SQLite assigns it. email is UNIQUE, so a second row with an email that is
     * already stored is not added, and the outcome of insert is not passed back to the caller.
     */
    public void addUser(String gid, String first_name, String last_name,  String mobile, String email, String group_name, String password) {
    	database   = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put("first_name", first_name);
        values.put("last_name", last_name);
        values.put("email", email);
        values.put("gid", gid);
        values.put("mobile", mobile);
        values.put("group_name", group_name);
        values.put("password", password);
        
        // Inserting Row
        database.insert(TABLE_USERS, null, values);
        closeDB();
    }
    
    /**
     * Reads only the first row and leaves out id and password; an empty table yields an empty map,
     * not null.
     */
    public HashMap<String, String> getUserDetails(){
        HashMap<String,String> user = new HashMap<String,String>();
        String selectQuery = "SELECT * FROM " + TABLE_USERS;
        database = this.getReadableDatabase();
        cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();       
        if(cursor.getCount() > 0){
	        user.put("first_name", cursor.getString(1));
	        user.put("last_name", cursor.getString(2));
	        user.put("email", cursor.getString(3));
	        user.put("gid", cursor.getString(4));
	        user.put("mobile", cursor.getString(5));
	        user.put("group_name", cursor.getString(6));
        }
        closeDB();
        return user;
    }
    
    public int getRowCount() {
		
		// Counts by fetching every row and asking the cursor for its size; one stored user gives
		// 1, which UserFunctions.isUserLoggedIn treats as signed in.
		String countQuery = "SELECT * FROM " + TABLE_USERS;
	    database = this.getReadableDatabase();
	    cursor = database.rawQuery(countQuery, null);

        int rowCount = cursor.getCount();

        closeDB();
        return rowCount;
    }
 
	public void resetTables(){
		database = this.getWritableDatabase();
        database.delete(TABLE_LOGIN, null, null);
        database.delete(TABLE_USERS, null, null);
        closeDB();
    }
	
	/**
	 * Returns the email column of the first row, or an empty string when no user is stored.
	 */
	public String getLoggedinUserId(){
		String emailQuery = "SELECT email FROM "+ TABLE_USERS;
	    database = this.getReadableDatabase();
	    cursor = database.rawQuery(emailQuery, null);
	    String userId = "";
	    if(cursor != null && cursor.getCount() > 0){
	    	cursor.moveToFirst();
	        userId = cursor.getString(0);
	    }
	    closeDB();
	    return userId;
	}
	
	public String getLoggedinUserGroup(){
		String groupQuery = "SELECT group_name FROM "+ TABLE_USERS;
	    database = this.getReadableDatabase();
	    cursor = database.rawQuery(groupQuery, null);
	    String groupname = "";
	    if(cursor != null && cursor.getCount() > 0){
	    	cursor.moveToFirst();
	        groupname = cursor.getString(0);
	    }
	    closeDB();
	    return groupname;
	}
	
	public String getStudentId(){
		// group_name must equal 'Student' exactly, including case. id is INTEGER, but getString
		// returns its text form, so 12 becomes "12".
		String idQuery = "SELECT id FROM "+ TABLE_USERS +" WHERE group_name = 'Student'";
	    database = this.getReadableDatabase();
	    cursor = database.rawQuery(idQuery, null);
	    String studentId = "";
	    if(cursor != null && cursor.getCount() > 0){
	    	cursor.moveToFirst();
	        studentId = cursor.getString(0);
	    }
	    closeDB();
	    return studentId;
	}
	
	public String getUserPassword(){
		String passwordQuery = "SELECT password FROM "+ TABLE_USERS;
	    database = this.getReadableDatabase();
	    cursor = database.rawQuery(passwordQuery, null);
	    String passwd = "";
	    if(cursor != null && cursor.getCount() > 0){
	    	cursor.moveToFirst();
	        passwd = cursor.getString(0);
	    }
	    closeDB();
	    return passwd;
	}
	
	public String getUserFirstName(){
		String firstNameQuery = "SELECT first_name FROM "+ TABLE_USERS;
	    database = this.getReadableDatabase();
	    cursor = database.rawQuery(firstNameQuery, null);
	    String firstName = "";
	    if(cursor != null && cursor.getCount() > 0){
	    	cursor.moveToFirst();
	        firstName = cursor.getString(0);
	    }
	    closeDB();
	    return firstName;
	}
 
	
	public void closeDB() { 
        if (database != null)
        	database.close();
        if (cursor != null)
        	cursor.close();
    }
 
}
