/*
 * Defines an Android SQLiteOpenHelper for the database file struck_info.db, which holds ten
 * tables. The schema is written as SQL strings by private builder methods. The framework calls
 * onCreate when it first opens the file, and onCreate hands off to initDb, which runs the ten
 * CREATE TABLE statements inside a single transaction. When VERSION is higher than the stored
 * version, onUpgrade calls dropTables to remove those same ten tables, then runs initDb again. The
 * table names therefore appear in two places, initDb and dropTables, and the two lists must agree.
 * Callers normally get the shared object from getInstance.
 */
package com.mitara.app.struck2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {


	/**
	 * Shared helper returned by getInstance. It is created on the first call and then kept in this
	 * static field, so later calls return the same object.
	 */
	private static DbHelper instance;
	
	/**
	 * The file name handed to SQLiteOpenHelper. If it changes, the app opens a new, empty database
	 * instead of migrating the old file.
	 */
	private static final String DBNAME = "struck_info.db";
	/**
	 * Raising this value makes the next open call onUpgrade, which drops every table and all rows
	 * in it.
	 */
	private static final int VERSION = 1;	

    private Context cx;
    
    /**
     * Every constructor chain ends here. The public constructor passes DBNAME and VERSION, and the
     * three-argument constructor passes a null cursor factory.
     */
    private DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		cx = context;
	}
    
	private DbHelper(Context context, String name, int version) {
		this(context, name, null, version);
		
	}
	
	public DbHelper(Context context) {		
		this(context, DBNAME, VERSION);
	}
	
	
	/**
	 * Wraps the argument in its application context, so the shared helper does not hold on to the
	 * context it was called with.
	 */
	public static DbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		initDb(db);
	}
	
	/**
	 * initDb is called from both onCreate and onUpgrade. On the upgrade path, none of these table
	 * names may still exist, or the first CREATE TABLE for an existing name throws.
	 */
	private void initDb(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			// The statements run in this order. If any one fails, the rest are skipped and the
			// transaction is not marked successful.
			db.execSQL(order_marker());
			db.execSQL(makeSqlfor___business_type());			
	 		db.execSQL(makeSqlfor___local_file());
	 		db.execSQL(creatAddress_Coding());
	 		db.execSQL(creatSend_car());
	 		db.execSQL(createCar_model());
	 		db.execSQL(makeSqlfor_creatTable_TaskStep());
	 		db.execSQL(makeSqlfor_creatTable_TaskList());
	 		db.execSQL(order_roll());
	 		db.execSQL(chat_info());
			// This line is reached only after all ten CREATE statements succeed, so only then does
			// endTransaction commit them.
			db.setTransactionSuccessful();
			System.out.println("create db ok.");
		}
		catch (Exception ex) {			
			// The exception is printed and not rethrown, so the caller of initDb is not told that
			// table creation failed.
			System.out.println(ex.toString());
		}
		finally {
			// Runs on every path. It commits when setTransactionSuccessful was called, and
			// otherwise rolls back the statements made inside this transaction.
			db.endTransaction();
		}
	}
	
	private String makeSqlFor___createTable_role_table() {
		StringBuilder sql = new StringBuilder();		
		sql.append("CREATE TABLE [role_table] (");
		sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");		
		sql.append("[roleID1] INTEGER NULL,");
		sql.append("[roleName1] INTEGER NULL,");
		sql.append("[roleID2] INTEGER NULL,");
		sql.append("[roleName2] INTEGER NULL,");
		sql.append("[roleID3] INTEGER NULL,");
		sql.append("[roleName3] INTEGER NULL,");
		sql.append("[tokenId] NVARCHAR(50) NULL,");
		sql.append("[touxiangFN] NVARCHAR(20) NULL,");
		sql.append("[roleID] INTEGER NULL,");		
		sql.append("[userID] INTEGER NULL,");
		sql.append("[userName] NVARCHAR(20) NULL,");
		sql.append("[contentJson] NVARCHAR(200) NULL,");
		sql.append("[updateTime] NVARCHAR(20) NULL,");
		sql.append("[addTime] NVARCHAR(20) NULL);");
		return sql.toString();
	}

	private String makeSqlfor___createTable_documents() {
		StringBuilder sql = new StringBuilder();		
		sql.append("CREATE TABLE [documents] (");
		sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");		
		sql.append("[userId] NVARCHAR(20) NULL,");
		sql.append("[roleId] NVARCHAR(20) NULL,");
		sql.append("[orderId] NVARCHAR(30) NULL,");
		sql.append("[carId] NVARCHAR(30) NULL,");
		sql.append("[filePath] NVARCHAR(30) NULL,");
		sql.append("[photoPath] NVARCHAR(30) NULL);");
		return sql.toString();
	}
	
    /**
     * Builds the taskstep table. Its orderId, carId and userId columns are plain text, with no
     * foreign keys to the other tables.
     */
    private String makeSqlfor_creatTable_TaskStep() {
		StringBuilder sql = new StringBuilder();		
		sql.append("CREATE TABLE [taskstep] (");
		sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");		
		sql.append("[userId] NVARCHAR(20) NULL,");
		sql.append("[roleId] NVARCHAR(20) NULL,");
		sql.append("[orderId] NVARCHAR(30) NULL,");
		sql.append("[carId] NVARCHAR(30) NULL,");
		// SQLite ignores the size in INTEGER(30) and NVARCHAR(30) and assigns the INTEGER or TEXT
		// type affinity, so values longer than 30 characters are still stored.
		sql.append("[nowTask] INTEGER(30) NULL,");
		sql.append("[tasktype] NVARCHAR(30) NULL,");
		sql.append("[tasktitle] NVARCHAR(30) NULL,");
		sql.append("[taskStep] NVARCHAR(30) NULL,");
		sql.append("[begintime] NVARCHAR(30) NULL,");
		sql.append("[mustfinish] NVARCHAR(30) NULL,");
		sql.append("[finishtime] NVARCHAR(30) NULL,");
		sql.append("[finishstatus] INTEGER(30) NULL);");
		
		return sql.toString();	
	}
    
    
     /**
      * Builds the tasklist table. Apart from _id, it shares the userId, nowTask, carId, roleId and
      * orderId column names with taskstep.
      */
     private String makeSqlfor_creatTable_TaskList() {
		StringBuilder sql = new StringBuilder();		
		sql.append("CREATE TABLE [tasklist] (");
		sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");		
		sql.append("[userId] NVARCHAR(20) NULL,");
		sql.append("[nowTask] INTEGER(30) NULL,");
		sql.append("[carId] NVARCHAR(30) NULL,");		
		sql.append("[roleId] NVARCHAR(20) NULL,");
		// group is an SQL keyword. The square brackets let SQLite accept it as a column name, and
		// any SQL that names this column must quote it the same way.
		sql.append("[group] NVARCHAR(20) NULL,");
		sql.append("[orderId] NVARCHAR(30) NULL,");
		sql.append("[loadingPlace] NVARCHAR(30) NULL,");
		sql.append("[returnPlace] NVARCHAR(30) NULL,");
		sql.append("[useCarNum] NVARCHAR(30) NULL,");
		sql.append("[cname] NVARCHAR(30) NULL,");
		sql.append("[carBrand] NVARCHAR(30) NULL,");
		sql.append("[arriveTime] NVARCHAR(30) NULL);");
		return sql.toString();	
	}
		
	/**
	 * 业务类别
	 * @return
	 */

	private String makeSqlfor___business_type() {
		StringBuilder sql = new StringBuilder();		
		sql.append("CREATE TABLE [businesstype] (");
		sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");		
		sql.append("[userId] NVARCHAR(50) NULL,");
		sql.append("[pId] NVARCHAR(20) NULL,");
		sql.append("[name] NVARCHAR(20) NULL,");
		sql.append("[subName] NVARCHAR(30) NULL,");
		sql.append("[subId] NVARCHAR(30) NULL,");
		sql.append("[remark] NVARCHAR(30) NULL);");
		return sql.toString();
	}
	
	/**
	 * Builds localfile, one of the two tables created here that has no userId column. The other is
	 * addresscode.
	 */
	private String makeSqlfor___local_file() {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE [localfile] (");
		sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");		
		sql.append("[filename] NVARCHAR(50) NULL,");
		sql.append("[source] NVARCHAR(50) NULL,");
		sql.append("[filepath] NVARCHAR(30) NULL);");
		return sql.toString();
	}
	
	 private String creatAddress_Coding(){		 
		 StringBuilder sql = new StringBuilder();
		 sql.append("CREATE TABLE [addresscode] (");
		 sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");		
		 sql.append("[addrsCode] NVARCHAR(50) NULL,");
		 sql.append("[codeLevel] NVARCHAR(50) NULL,");
		 sql.append("[addrsName] NVARCHAR(50) NULL,");
		 sql.append("[addrsCanUse] INTEGER(30) NULL);");
		 return sql.toString();
	 }
	 
	 private String creatSend_car(){
		 StringBuilder sql = new StringBuilder();
		 // The table created by creatSend_car is called handleName, and dropTables has to use that
		 // exact name.
		 sql.append("CREATE TABLE [handleName] (");
		 sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
		 sql.append("[userId] NVARCHAR(50) NULL,");
		 sql.append("[billHandleName] NVARCHAR(50) NULL,");
		 sql.append("[billHandleCode] INTEGER(30) NULL);");
		 return sql.toString();
	 }
	 
	 private String createCar_model(){
		 StringBuilder sql = new StringBuilder();
		 sql.append("CREATE TABLE [carmodel](");
		 sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
		 sql.append("[userId] NVARCHAR(50) NULL,");
		 sql.append("[carName] NVARCHAR(50) NULL,");
		 sql.append("[carCode] INTEGER(30) NULL);");
		 return sql.toString();
	 }
	 
	 private String order_marker(){
		 StringBuilder sql = new StringBuilder();
		 sql.append("CREATE TABLE [ordermarker](");
		 sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
		 sql.append("[userId] NVARCHAR(50) NULL,");
		 sql.append("[roleId] NVARCHAR(50) NULL,");
		 sql.append("[messageType] NVARCHAR(50) NULL,");
		 sql.append("[isInfo] INTEGER(30) NULL);");
		 return sql.toString();
	 }
	 
	 private String order_roll(){	 
		 StringBuilder sql = new StringBuilder();
		 // The table is named rollorder even though the method is order_roll. dropTables lists it
		 // as rollorder.
		 sql.append("CREATE TABLE [rollorder](");
		 sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
		 sql.append("[orderTime] NVARCHAR(50) NULL,");
		 sql.append("[loadingPlace] NVARCHAR(50) NULL,");
		 sql.append("[returnPlace] NVARCHAR(50) NULL,");
		 sql.append("[name] NVARCHAR(50) NULL,");
		 sql.append("[createtime] NVARCHAR(50) NULL,");
		 sql.append("[price] NVARCHAR(30) NULL);");
		 return sql.toString();
	 }
	 
	 private String chat_info(){
		 StringBuilder sql = new StringBuilder();
		 sql.append("CREATE TABLE [chatinfo](");
		 sql.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
		 sql.append("[orderId] NVARCHAR(50) NULL,");
		 sql.append("[roleId] NVARCHAR(50) NULL,");
		 sql.append("[chatContext] NVARCHAR(50) NULL,");
		 sql.append("[userId] NVARCHAR(50) NULL,");
		 sql.append("[talkTime] NVARCHAR(50) NULL,");
		 sql.append("[carBrand] NVARCHAR(50) NULL,");
		 sql.append("[carId] NVARCHAR(50) NULL,");
		 sql.append("[chatRange] NVARCHAR(50) NULL,");
		 sql.append("[photoPath] NVARCHAR(50) NULL,");
		 sql.append("[nickName] NVARCHAR(30) NULL);");
		 return sql.toString();
	 }
	/**
	 * Drops the ten tables that initDb creates. The name list must be updated whenever initDb
	 * gains or loses a table; otherwise the CREATE for a table left undropped fails during
	 * onUpgrade.
	 */
	private boolean dropTables(SQLiteDatabase db) {
		String[] tables = {"ordermarker", "businesstype", "localfile", "addresscode", "handleName",
				"carmodel", "taskstep", "tasklist", "rollorder", "chatinfo"};
		for (String t : tables) {
			// IF EXISTS means a table that is already missing does not raise an error, so the loop
			// can run again on a partly created schema.
			db.execSQL("DROP TABLE IF EXISTS [" + t + "]");
		}
		// The method always returns true. A DROP that fails throws from execSQL instead of
		// returning false.
		return true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("update Database");
		// drop every table on this connection, then create the tables again
		boolean isOk = dropTables(db);
		
		// isOk is always true when this line runs, because dropTables either returns true or
		// throws.
		System.out.println("delete db:" + isOk);		
		// Rebuilds the schema with empty tables, so rows saved before the upgrade are lost.
		initDb(db);
		// For example, going from VERSION 1 to 2 prints "db 1->2====delete db and create
		// table====".
		System.out.println(String.format("db %s->%s====delete db and create table====", oldVersion, newVersion));
	}	
	
}
