/*
 * Wraps one writable SQLite connection and keeps the app's local data in it: business types, local
 * files, address codes, handler names, car models, task steps, read markers, rolling order notices
 * and chat messages. Several tables follow the same pattern of a delete-all method, an insert
 * method and query methods that turn cursor rows into bean lists. Every method works on the
 * connection opened in the constructor, so an instance is usable only until something closes that
 * connection. Address rows can be written on a background thread by saveDress, which then signals
 * through a Handler that posts a sticky EventBus event. saveChatInfo posts its own event after
 * each new insert.
 */
package com.mitara.app.struck2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.BusinessTypeBean;
import com.mitara.app.struck2.bean.BusinessTypeBeans;
import com.mitara.app.struck2.bean.FileInfo;
import com.mitara.app.struck2.bean.MsgInfo;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.bean.RollInfo;
import com.mitara.app.struck2.bean.SendInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SqlDb {
	private Context c;
	private DbHelper dbHelper;
	/**
	 * The single connection every method uses; the local variables named db inside methods hold
	 * the same object returned by getDb.
	 */
	private SQLiteDatabase db;

	/**
	 * The database is opened here rather than lazily, so every instance holds an open connection
	 * from the moment it is built.
	 */
	private SqlDb(Context context) {
		this.c = context;
		dbHelper = new DbHelper(c);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Builds a new instance on every call instead of caching one, so each call runs the
	 * constructor again and opens the database anew.
	 */
	public static SqlDb get(Context context) {
		SqlDb sqlDb = new SqlDb(context);
		return sqlDb;
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * The isOpen check makes a second call, or a call after another method already closed the
	 * connection, do nothing.
	 */
	public synchronized void closeDb() {
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * 获取聊天消息条数
	 * 
	 * @param uid
	 * @return
	 */
	public int getMessageCount(String uid) {
		SQLiteDatabase db = getDb();
		int count = 0;
		// An aggregate count always yields exactly one row, even when no row matches, so a uid
		// with no messages returns 0.
		Cursor cursor = db.rawQuery("select count(_id) as c from kw_message where uid=? order by time desc",
				new String[] { uid });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getInt(cursor.getColumnIndex("c"));
		}
		cursor.close();
		return count;
	}

	/**
	 * 删除业务类型
	 * 
	 * @return
	 */
	public long deleteBusiness() {
		long result = 1;
		SQLiteDatabase db = getDb();

		result = db.delete("businesstype", null, null);

		return result;
	}

	/**
	 * 储存业务类型
	 * 
	 * @return
	 */
	public long setBusiness_type(String userid, String pId, String name, String subId, String subName, String remark) {
		long result = 1;

		SQLiteDatabase db = getDb();
		ContentValues values = new ContentValues();

		values.put("pId", pId);
		values.put("name", name);
		values.put("subId", subId);
		values.put("subName", subName);
		values.put("remark", remark);

		// insert returns the new row id, or -1 when SQLite rejects the row.
		result = db.insert("businesstype", null, values);
		return result;
	}

	/**
	 * 获取业务类型的name
	 * 
	 * @param id
	 * @return
	 */
	public String getBusiness(String id) {
		String business = null;
		SQLiteDatabase db = getDb();
		Cursor cursor = db.query("businesstype", new String[] { "name" }, "pId=?", new String[] { id }, null, null,
				null);
		// Each matching row overwrites business, so with several rows for one pId the name from
		// the last row in cursor order is returned; with no match the result stays null.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				business = cursor.getString(cursor.getColumnIndex("name"));
				cursor.moveToNext();
			}
		}

		cursor.close();
		return business;
	}

	/**
	 * 获取所有业务类型
	 * 
	 * @return
	 */
	public ArrayList<BusinessTypeBean> getBusinessList() {
		SQLiteDatabase db = getDb();
		String bId = null;
		String name = null;
		Cursor cursor = db.query("businesstype", new String[] { "pId", "name" }, null, null, null, null, null);
		ArrayList<BusinessTypeBean> l = new ArrayList<BusinessTypeBean>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int pIdIndex = cursor.getColumnIndex("pId");
				int nameIndex = cursor.getColumnIndex("name");
				bId = cursor.getString(pIdIndex);
				name = cursor.getString(nameIndex);
				// The bean constructor takes the name first and the pId second.
				l.add(new BusinessTypeBean(name, bId));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return l;
	}

	/**
	 * 获取业务类型集合
	 * 
	 * @param pid
	 * @return
	 */
	public ArrayList<BusinessTypeBeans> getBusinessType(String pid) {
		String name = null;
		String subId = null;
		SQLiteDatabase db = getDb();
		Cursor cursor = db.query("businesstype", new String[] { "subName", "subId" }, "pId=?", new String[] { pid },
				null, null, null);
		ArrayList<BusinessTypeBeans> l = new ArrayList<BusinessTypeBeans>();
		if (cursor.getCount() > 0) {
			// A fresh cursor sits before its first row, so moveToNext both advances and ends the
			// loop without a moveToFirst call.
			while (cursor.moveToNext()) {
				name = cursor.getString(cursor.getColumnIndex("subName"));
				subId = cursor.getString(cursor.getColumnIndex("subId"));
				l.add(new BusinessTypeBeans(name, subId));
			}
		}
		cursor.close();

		return l;
	}

	/**
	 * 删除本地图片与视频类型
	 * 
	 * @return
	 */
	public long deleteFileList() {
		long result = 1;
		SQLiteDatabase db = getDb();

		result = db.delete("localfile", null, null);

		return result;
	}

	/**
	 * 保存文件列表
	 * 
	 * @param filename
	 *            文件名称
	 * @param filepath
	 *            文件路径
	 * @param source
	 *            文件类型
	 * @return
	 */
	public long setFileList(String filename, String filepath, String source) {
		long result = 1;

		SQLiteDatabase db = getDb();
		ContentValues values = new ContentValues();

		values.put("source", source);
		values.put("filename", filename);
		values.put("filepath", filepath);

		result = db.insert("localfile", null, values);

		return result;
	}

	/**
	 * 获取图片或视频路径
	 * 
	 * @param source
	 * @return
	 */
	public ArrayList<FileInfo> getFileList(String source) {

		// Rows are filtered by the exact source value given to setFileList; a source with no rows
		// gives an empty list.
		Cursor cursor = db.query("localfile", new String[] { "filename", "filepath" }, "source=?",
				new String[] { source }, null, null, null);
		ArrayList<FileInfo> l = new ArrayList<FileInfo>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String filename = cursor.getString(cursor.getColumnIndex("filename"));
				String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
				l.add(new FileInfo(filename, filepath));
			}
		}
		cursor.close();

		return l;
	}

	/**
	 * 开启子线程保存地址
	 */
	public void saveDress(List<PickupInfo> list) {
		// Returns at once; the inserts run on a new thread and completion is reported through
		// handler, not through a return value.
		ThreadTest threadTest = new ThreadTest(list);
		new Thread(threadTest).start();
	}

	/**
	 * Runnable that inserts every PickupInfo of the list into addresscode, closes the connection,
	 * then sends a message with arg1 set to 1 to handler.
	 */
	class ThreadTest implements Runnable {
		List<PickupInfo> list;

		public ThreadTest(List<PickupInfo> list) {
			this.list = list;
		}

		public void run() {
			try {
				SQLiteDatabase db = getDb();
				// One ContentValues is reused; each iteration overwrites the same four keys, so
				// each insert carries only the current item's values.
				ContentValues values = new ContentValues();
				for (int i = 0; i < list.size(); i++) {
					values.put("addrsCode", list.get(i).getAddrsCode());
					values.put("codeLevel", list.get(i).getCodeLevel());
					values.put("addrsName", list.get(i).getAddrsName());
					values.put("addrsCanUse", list.get(i).getAddrsCanUse());
					// No transaction wraps these inserts, so each one is committed on its own and
					// a failure midway keeps the rows already written.
					db.insert("addresscode", null, values);
				}
			} catch (Exception ex) {
				System.out.println(ex.toString());
			} finally {
				// Closes this instance's connection whether or not the loop failed, so the SqlDb
				// cannot run further queries afterwards.
				db.close();
			}
			// The message is sent after the finally block, so the completion signal goes out even
			// when an insert threw.
			Message msgMessage = new Message();
			msgMessage.arg1 = 1;
			handler.sendMessage(msgMessage);
		}
	}

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread constructing
	 * the SqlDb and handleMessage runs on that thread; constructing on a thread without a Looper
	 * throws.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.arg1) {
			case 1:
				// arg1 1 is the completion signal from ThreadTest; the sticky post lets
				// subscribers that register later still receive event code 140.
				EventBus.getDefault().postSticky(new BaseEvent(140, null));

				break;
			default:
				break;
			}
		}

	};

	/**
	 * 保存地址
	 * 
	 * @param list
	 * @return
	 */
	public long saveAddressCode1(List<PickupInfo> list) {

		long result = 0;
		SQLiteDatabase db = getDb();
		// Batching all inserts in one transaction makes the list land as a whole or not at all.
		db.beginTransaction(); // 手动设置开始事务

		try {
			ContentValues values = new ContentValues();

			for (int i = 0; i < list.size(); i++) {

				values.put("addrsCode", list.get(i).getAddrsCode());
				values.put("codeLevel", list.get(i).getCodeLevel());
				values.put("addrsName", list.get(i).getAddrsName());
				values.put("addrsCanUse", list.get(i).getAddrsCanUse());

				// result holds the row id of the latest insert, so an empty list returns 0 and a
				// full batch returns the id of its final row.
				result = db.insert("addresscode", null, values);
			}
			// Reached only when every insert finished without throwing; if it is skipped,
			// endTransaction rolls back the whole batch.
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		} finally {
			db.endTransaction(); // 处理完成
		}
		return result;
	}

	public long saveAddressCode(String addrsCode, String codeLevel, String addrsName, String addrsCanUse) {
		long result = 1;

		SQLiteDatabase db = getDb();

		ContentValues values = new ContentValues();
		values.put("addrsCode", addrsCode);
		values.put("codeLevel", codeLevel);
		values.put("addrsName", addrsName);
		values.put("addrsCanUse", addrsCanUse);

		result = db.insert("addresscode", null, values);

		return result;
	}

	/**
	 * 地址数据数量
	 * 
	 * @return
	 */
	public long getcount() {
		long count = 0;
		// Counts rows by reading the size of a cursor over the addrsName column; an empty table
		// gives 0.
		Cursor cursor = db.query("addresscode", new String[] { "addrsName" }, null, null, null, null, null);
		if (cursor.getCount() > 0) {

			count = cursor.getCount();

		}
		cursor.close();
		return count;

	}

	/**
	 * 删除地址信息
	 * 
	 * @return
	 */
	public long deleteAddress() {
		long result = 1;
		SQLiteDatabase db = getDb();

		result = db.delete("addresscode", null, null);

		return result;
	}

	/**
	 * 获取地址
	 * 
	 * @return
	 */
	public ArrayList<PickupInfo> getaddress_code(String codeLevel) {
		String addrsName = null;
		String addrsCode = null;
		String addrsCanUse = null;
		SQLiteDatabase db = getDb();
		Cursor cursor = db.query("addresscode", new String[] { "addrsName", "addrsCode", "addrsCanUse" }, "codeLevel=?",
				new String[] { codeLevel }, null, null, null);
		ArrayList<PickupInfo> l = new ArrayList<PickupInfo>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				addrsCode = cursor.getString(cursor.getColumnIndex("addrsCode"));
				addrsName = cursor.getString(cursor.getColumnIndex("addrsName"));
				addrsCanUse = cursor.getString(cursor.getColumnIndex("addrsCanUse"));
				// codeLevel comes from the argument rather than the row, since every returned row
				// matched it.
				l.add(new PickupInfo(addrsName, addrsCode, codeLevel, addrsCanUse));
			}
		}
		cursor.close();

		return l;
	}

	/**
	 * 查询地址的名称
	 * 
	 * @return
	 */
	public String getName(String addrsCode) {
		String addrsName = "";
		SQLiteDatabase db = getDb();
		Cursor cursor = db.query("addresscode", new String[] { "addrsName" }, "addrsCode=?", new String[] { addrsCode },
				null, null, null);
		// With several rows for one code the last name in cursor order wins; with none the empty
		// string is returned.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				addrsName = cursor.getString(cursor.getColumnIndex("addrsName"));
			}

		}

		cursor.close();
		return addrsName;
	}

	/**
	 * 根据市自定义版单查询县
	 * 
	 * @param addrsCode
	 * @return
	 */
	public ArrayList<PickupInfo> selectGuan_code(String addrsCode, int index, String codeLevel) {

		// Builds an exclusive string range from addrsCode and returns the rows of the requested
		// level whose codes fall strictly inside it.
		String firstAddrsCode = null;
		String lastAddrsCode = null;
		StringBuffer mBuffer = new StringBuffer();
		StringBuffer mBuffer1 = new StringBuffer();
		// For level 5 with addrsCode 110105: the lower bound keeps the first four characters 1101
		// and adds 00, giving 110100; the upper bound keeps the first three, 110, then the fourth
		// digit 1 plus one and 00, giving 110200.
		if (codeLevel.equals("5")) {
			String[] codeChars = (" " + addrsCode).split(""); // [1..length] are the characters
			for (int i = 1; i < addrsCode.length() - 1; i++) {
				mBuffer.append(codeChars[i]);
			}
			for (int i = 1; i < addrsCode.length() - 2; i++) {
				mBuffer1.append(codeChars[i]);
			}
			// That character must be a digit or parseInt throws. A 9 becomes ':', the character
			// after '9', so the upper bound keeps its length.
			int a = Integer.parseInt(codeChars[addrsCode.length() - 2]) + 1;
			String upperTail = (char) ('0' + a) + "00";

			mBuffer.append("00");
			mBuffer1.append(upperTail);

			firstAddrsCode = mBuffer.toString().trim();
			lastAddrsCode = mBuffer1.toString().trim();
		} else {
			String[] codeChars = (" " + addrsCode).split(""); // [1..length] are the characters
			// Position index+3 must exist within the code and hold a digit, or the array access or
			// parseInt throws.
			int st = Integer.parseInt(codeChars[index + 3]) + 1;
			for (int i = 1; i <= addrsCode.length(); i++) {
				if (i == index + 3) {
					mBuffer.append(String.valueOf((char) ('0' + st)));
				} else if (i != index + 3) {
					mBuffer.append(codeChars[i]);
				}
			}

			firstAddrsCode = addrsCode;
			lastAddrsCode = mBuffer.toString().trim();
		}

		// Both comparisons are strict, so a row whose code equals a bound, such as addrsCode
		// itself in the second branch, is left out.
		Cursor cursor = db.query("addresscode", new String[] { "addrsName", "addrsCode", "codeLevel", "addrsCanUse" },
				"addrsCode>? and addrsCode<? and codeLevel=?",
				new String[] { firstAddrsCode, lastAddrsCode, codeLevel }, null, null, null);
		ArrayList<PickupInfo> l = new ArrayList<PickupInfo>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String code = cursor.getString(cursor.getColumnIndex("addrsCode"));
				String addrsName = cursor.getString(cursor.getColumnIndex("addrsName"));
				String addrsCanUse = cursor.getString(cursor.getColumnIndex("addrsCanUse"));
				String level = cursor.getString(cursor.getColumnIndex("codeLevel"));
				l.add(new PickupInfo(addrsName, code, level, addrsCanUse));
			}
		}
		cursor.close();

		return l;
	}

	/**
	 * Builds the same bounds and runs the same range query as selectGuan_code, step for step,
	 * including the level 5 and other-level branches.
	 */
	public ArrayList<PickupInfo> selectaddress_code(String addrsCode, int index, String codeLevel) {

		String firstAddrsCode = null;
		String lastAddrsCode = null;
		StringBuffer mBuffer = new StringBuffer();
		StringBuffer mBuffer1 = new StringBuffer();
		if (codeLevel.equals("5")) {
			String[] codeChars = (" " + addrsCode).split(""); // [1..length] are the characters
			for (int i = 1; i < addrsCode.length() - 1; i++) {
				mBuffer.append(codeChars[i]);
			}
			for (int i = 1; i < addrsCode.length() - 2; i++) {
				mBuffer1.append(codeChars[i]);
			}
			// Raises the character at position length-2, counted from 1; the worked bounds in
			// selectGuan_code apply unchanged.
			int a = Integer.parseInt(codeChars[addrsCode.length() - 2]) + 1;
			String upperTail = (char) ('0' + a) + "00";

			mBuffer.append("00");
			mBuffer1.append(upperTail);

			firstAddrsCode = mBuffer.toString().trim();
			lastAddrsCode = mBuffer1.toString().trim();
		} else {
			String[] codeChars = (" " + addrsCode).split(""); // [1..length] are the characters
			int st = Integer.parseInt(codeChars[index + 3]) + 1;
			for (int i = 1; i <= addrsCode.length(); i++) {
				if (i == index + 3) {
					mBuffer.append(String.valueOf((char) ('0' + st)));
				} else if (i != index + 3) {
					mBuffer.append(codeChars[i]);
				}
			}

			firstAddrsCode = addrsCode;
			lastAddrsCode = mBuffer.toString().trim();
		}
		Cursor cursor = db.query("addresscode", new String[] { "addrsName", "addrsCode", "codeLevel", "addrsCanUse" },
				"addrsCode>? and addrsCode<? and codeLevel=?",
				new String[] { firstAddrsCode, lastAddrsCode, codeLevel }, null, null, null);
		ArrayList<PickupInfo> l = new ArrayList<PickupInfo>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String code = cursor.getString(cursor.getColumnIndex("addrsCode"));
				String addrsName = cursor.getString(cursor.getColumnIndex("addrsName"));
				String addrsCanUse = cursor.getString(cursor.getColumnIndex("addrsCanUse"));
				String level = cursor.getString(cursor.getColumnIndex("codeLevel"));
				l.add(new PickupInfo(addrsName, code, level, addrsCanUse));
			}
		}
		cursor.close();

		return l;
	}

	/**
	 * 删除整单客户和业务经理信息
	 * 
	 * @return
	 */
	public long deleteSendHandle() {
		long result = 1;
		SQLiteDatabase db = getDb();

		// A null where clause removes every row of handleName.
		result = db.delete("handleName", null, null);

		return result;
	}

	/**
	 * 储存整单客户和经理住处
	 * 
	 * @return
	 */
	public long setHandleName(String billHandleName, String billHandleCode) {
		long result = 1;

		SQLiteDatabase db = getDb();
		ContentValues values = new ContentValues();

		values.put("billHandleName", billHandleName);
		values.put("billHandleCode", billHandleCode);

		result = db.insert("handleName", null, values);
		return result;
	}

	/**
	 * 获取整单客户和经理住处
	 * 
	 * @return
	 */
	public ArrayList<SendInfo> getHandleName() {
		SQLiteDatabase db = getDb();
		String billHandleName = null;
		String billHandleCode = null;
		Cursor cursor = db.query("handleName", new String[] { "billHandleName", "billHandleCode" }, null, null, null,
				null, null);
		ArrayList<SendInfo> l = new ArrayList<SendInfo>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				billHandleName = cursor.getString(cursor.getColumnIndex("billHandleName"));
				billHandleCode = cursor.getString(cursor.getColumnIndex("billHandleCode"));
				// SendInfo receives the name first and the code second.
				l.add(new SendInfo(billHandleName, billHandleCode));
			}
		}
		cursor.close();

		return l;
	}

	/**
	 * 获取名称
	 * 
	 * @return
	 */
	public String getcarModet(String code) {
		String carname = "";
		Cursor cursor = db.query("carmodel", new String[] { "carName" }, "carCode=?", new String[] { code }, null, null,
				null);
		// With several rows for one code the last car name in cursor order wins; with none the
		// empty string is returned.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				carname = cursor.getString(cursor.getColumnIndex("carName"));
			}
		}
		cursor.close();
		return carname;
	}

	/**
	 * 储存保存车型
	 * 
	 * @return
	 */
	public long setCarModel(String name, String code) {
		long result = 0;
		SQLiteDatabase db = getDb();
		Cursor cursor = db.query("carmodel", new String[] { "carName", "carCode" }, "carName=? and carCode=?",
				new String[] { name, code }, null, null, null);
		ContentValues values = new ContentValues();
		// Inserts only when no row has both this name and this code, so repeated calls keep a
		// single row; an existing pair returns 0, otherwise the insert result.
		if (cursor.getCount() <= 0) {

			values.put("carName", name);
			values.put("carCode", code);

			result = db.insert("carmodel", null, values);
		}
		cursor.close();
		return result;
	}

	public void saveTaskStep(String userId, String orderId, String carid, String roleId, String t) {
		ContentValues values = new ContentValues();
		try {
			// Expects a JSON object whose rows array holds one object per step; getInt and
			// getString throw when a key is missing or mistyped, which ends the loop through the
			// catch.
			JSONObject json = new JSONObject(t);
			JSONArray arr = json.getJSONArray("rows");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				int nowTask = obj.getInt("nowTask");
				String tasktype = obj.getString("tasktype");
				String tasktitle = obj.getString("tasktitle");
				String taskStep = obj.getString("taskStep");
				int finishstatus = obj.getInt("finishstatus");
				String begintime = obj.getString("begintime");
				String mustfinish = obj.getString("mustfinish");
				String finishtime = obj.getString("finishtime");
				// The same ContentValues is reused for every step, so the four identifying columns
				// repeat on each row while the step fields are overwritten.
				values.put("userId", userId);
				values.put("orderId", orderId);
				values.put("carid", carid);
				values.put("roleId", roleId);
				values.put("nowTask", nowTask);
				values.put("tasktype", tasktype);
				values.put("tasktitle", tasktitle);
				values.put("taskStep", taskStep);
				values.put("finishstatus", finishstatus);
				values.put("begintime", begintime);
				values.put("mustfinish", mustfinish);
				values.put("finishtime", finishtime);
				// No transaction is used, so steps inserted before a parse failure stay in the
				// table.
				db.insert("taskstep", null, values);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新最新消息标识
	 */
	public void updateOrdermarker(String userId, String messageType, String roleId, int isRead) {
		Cursor cursor = db.query("ordermarker", new String[] { "messageType", "userId", "roleId" },
				"messageType=? and userId=? and roleId=?", new String[] { messageType, userId, roleId }, null, null,
				null);
		ContentValues values = new ContentValues();
		// isInfo carries isRead in both branches: the update changes only that column, the insert
		// also writes the three key columns.
		values.put("isInfo", isRead);
		// Acts as an upsert on the messageType, userId and roleId triple: an existing row is
		// updated, otherwise one is created.
		if (cursor.getCount() > 0) {

			db.update("ordermarker", values, "userId=? and messageType=? and roleId=? ",
					new String[] { userId, messageType, roleId });
		} else {
			values.put("userId", userId);
			values.put("messageType", messageType);
			values.put("roleId", roleId);
			db.insert("ordermarker", null, values);
		}
		cursor.close();
	}

	public int getOrderRead(String userId, String messageType, String roleId) {

		// -1 means no marker row exists for this user, message type and role.
		int isRead = -1;
		Cursor cursor = db.query("ordermarker", new String[] { "isInfo" }, "userId=? and messageType=? and roleId=?",
				new String[] { userId, messageType, roleId }, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String isread = cursor.getString(cursor.getColumnIndex("isInfo"));
				// isInfo is read as text and parsed to int; with duplicate rows the last one in
				// cursor order decides the result.
				isRead = Integer.parseInt(isread);
			}

		}
		cursor.close();
		return isRead;
	}

	/**
	 * 获取消息
	 * 
	 * @return
	 */
	public ArrayList<RollInfo> getRollList() {

		Cursor cursor = db.query("rollorder",
				new String[] { "orderTime", "loadingPlace", "returnPlace", "name", "price" }, null, null, null, null,
				"createtime desc limit 3");
		ArrayList<RollInfo> l = new ArrayList<RollInfo>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String orderTime = cursor.getString(cursor.getColumnIndex("orderTime"));
				String loadingPlace = cursor.getString(cursor.getColumnIndex("loadingPlace"));
				String returnPlace = cursor.getString(cursor.getColumnIndex("returnPlace"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String price = cursor.getString(cursor.getColumnIndex("price"));

				// RollInfo takes name before returnPlace, unlike the order in which the columns
				// are read above.
				l.add(new RollInfo(orderTime, loadingPlace, name, returnPlace, price));
			}
		}
		cursor.close();

		return l;
	}

	/**
	 * 获取消息
	 * 
	 * @return
	 */
	public ArrayList<RollInfo> getRollList1() {

		Cursor cursor = db.query("rollorder",
				new String[] { "orderTime", "loadingPlace", "returnPlace", "name", "price" }, null, null, null, null,
				"createtime desc limit 100");
		ArrayList<RollInfo> l = new ArrayList<RollInfo>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String orderTime = cursor.getString(cursor.getColumnIndex("orderTime"));
				String loadingPlace = cursor.getString(cursor.getColumnIndex("loadingPlace"));
				String returnPlace = cursor.getString(cursor.getColumnIndex("returnPlace"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String price = cursor.getString(cursor.getColumnIndex("price"));

				l.add(new RollInfo(orderTime, loadingPlace, name, returnPlace, price));
			}
		}
		cursor.close();

		return l;
	}

	public void deleteRollInfo() {
		// The cutoff is now minus 12 hours: 1000*60*60*12 = 43,200,000 ms, which fits in int
		// before being added to the long.
		long time = System.currentTimeMillis() - 1000 * 60 * 60 * 12;
		String str = String.valueOf(time);
		Cursor cursor1 = db.query("rollorder", new String[] { "createtime" }, "createtime<?", new String[] { str }, null,
				null, null);
		if (cursor1.getCount() > 0) {
			while (cursor1.moveToNext()) {
				String createtimes = cursor1.getString(cursor1.getColumnIndex("createtime"));
				// Deletes by exact createtime value, so every row sharing that value goes at once;
				// a later delete for a value already removed affects no rows.
				db.delete("rollorder", "createtime=?", new String[] { createtimes });
			}

		}
		cursor1.close();

	}

	/**
	 * 保存消息
	 * 
	 * @param orderTime
	 * @param loadingPlace
	 * @param returnPlace
	 * @param name
	 * @param price
	 * @param createtime
	 */
	public void saveRollInfo(String orderTime, String loadingPlace, String returnPlace, String name, String price,
			String createtime) {

		ContentValues values = new ContentValues();

		// Runs the same 12-hour pruning as deleteRollInfo before each insert, so saving a notice
		// also trims old ones.
		long time = System.currentTimeMillis() - 1000 * 60 * 60 * 12;
		String str = String.valueOf(time);
		Cursor cursor1 = db.query("rollorder", new String[] { "createtime" }, "createtime<?", new String[] { str }, null,
				null, null);
		if (cursor1.getCount() > 0) {
			while (cursor1.moveToNext()) {
				String createtimes = cursor1.getString(cursor1.getColumnIndex("createtime"));
				db.delete("rollorder", "createtime=?", new String[] { createtimes });
			}

		}
		cursor1.close();

		values.put("orderTime", orderTime);
		values.put("loadingPlace", loadingPlace);
		values.put("returnPlace", returnPlace);
		values.put("name", name);
		values.put("price", price);
		// createtime is stored as given rather than stamped here; the pruning later compares it
		// against a millisecond cutoff.
		values.put("createtime", createtime);

		db.insert("rollorder", null, values);
	}

	/**
	 * 是否显示消息
	 * 
	 * @param userId
	 * @param orderId
	 * @param roleId
	 * @param nickName
	 * @param talkTime
	 * @param chatContext
	 * @param chatRange
	 * @param photoPath
	 */
	public boolean isShow(String userId, String orderId, String roleId, String nickName, String talkTime,
			String chatContext, String chatRange, String photoPath) {
		// Only userId, orderId, roleId and talkTime take part in the match; true means a stored
		// message already has those four values.
		Cursor cursor = db.query("chatinfo", new String[] { "userId", "orderId", "roleId", "talkTime", "chatRange" },
				"userId=? and orderId=? and roleId=? and talkTime=?",
				new String[] { userId, orderId, roleId, talkTime }, null, null, null);
		boolean shown = cursor.getCount() > 0 ? true : false;
		cursor.close();
		return shown;
	}

	/**
	 * 保存消息
	 * 
	 * @param userId
	 * @param orderId
	 * @param roleId
	 * @param nickName
	 * @param talkTime
	 * @param chatContext
	 * @param chatRange
	 * @param photoPath
	 */
	public void saveChatInfo(String userId, String orderId, String roleId, String nickName, String talkTime,
			String chatContext, String chatRange, String photoPath, String carBrand, String carId) {

		SQLiteDatabase db = getDb();
		ContentValues values = new ContentValues();
		Cursor cursor = db.query("chatinfo",
				new String[] { "userId", "orderId", "roleId", "talkTime", "chatRange", "carId" },
				"userId=? and orderId=? and roleId=? and talkTime=? and carId=?",
				new String[] { userId, orderId, roleId, talkTime, carId }, null, null, null);
		// Duplicate check on five fields including carId; the cursor is closed in both branches
		// before any insert.
		if (cursor.getCount() > 0) {
			cursor.close();
		} else {
			cursor.close();
			values.put("userId", userId);
			values.put("orderId", orderId);
			values.put("roleId", roleId);
			values.put("nickName", nickName);
			values.put("talkTime", talkTime);
			values.put("chatContext", chatContext);
			values.put("chatRange", chatRange);
			values.put("photoPath", photoPath);
			values.put("carBrand", carBrand);
			values.put("carId", carId);

			db.insert("chatinfo", null, values);
			BaseEvent event = new BaseEvent(123, "");
			// Event 123 is posted non-sticky only after a new row is inserted; a duplicate
			// produces no event.
			EventBus.getDefault().post(event);
			// Closes the connection after a new insert, so this instance is spent on that path;
			// the duplicate path leaves it open.
			db.close();

		}

	}

	/**
	 * 获取消息
	 * 
	 * @param chatRange
	 * @param orderId
	 * @return
	 */
	public ArrayList<MsgInfo> getChatList(String orderId, String roleids, String chatRange, String userId,
			String carId) {

		SQLiteDatabase db = getDb();
		Cursor cursor = null;
		// Range 1 ignores carId while any other range also filters by carId; trim on the stored
		// chatRange lets values with surrounding spaces still match.
		if (chatRange.equals("1")) {
			cursor = db.query("chatinfo",
					new String[] { "nickName", "chatContext", "roleId", "photoPath", "talkTime", "carBrand" },
					"orderId=? and trim(chatRange)=? and userId=?", new String[] { orderId, chatRange, userId }, null,
					null, "talkTime");
		} else {
			cursor = db.query("chatinfo",
					new String[] { "nickName", "chatContext", "roleId", "photoPath", "talkTime", "carBrand" },
					"orderId=? and trim(chatRange)=? and userId=? and carId=?",
					new String[] { orderId, chatRange, userId, carId }, null, null, "talkTime");
			Log.i("tttt", "carId=" + carId);
		}

		// Rows arrive ordered by talkTime ascending, so the list reads oldest message first.
		ArrayList<MsgInfo> l = new ArrayList<MsgInfo>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String chatContext = cursor.getString(cursor.getColumnIndex("chatContext"));
				String roleId = cursor.getString(cursor.getColumnIndex("roleId"));
				String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
				String photoPath = cursor.getString(cursor.getColumnIndex("photoPath"));
				String talkTime = cursor.getString(cursor.getColumnIndex("talkTime"));
				String carBrand = cursor.getString(cursor.getColumnIndex("carBrand"));
				// Flag 1 marks messages whose roleId equals roleids and 0 all others; the stored
				// roleId must not be null here or equals throws.
				if (roleId.equals(roleids)) {
					l.add(new MsgInfo(chatContext, roleId, nickName, 1, photoPath, talkTime, carBrand));
				} else {
					l.add(new MsgInfo(chatContext, roleId, nickName, 0, photoPath, talkTime, carBrand));
				}
			}
		}
		cursor.close();
		// Closes the connection after reading, so the instance cannot be queried again afterwards.
		db.close();
		return l;
	}

	/**
	 * 获取消息
	 * 
	 * @param chatRange
	 * @param orderId
	 * @return
	 */
	public ArrayList<MsgInfo> getChatList1(String orderId, String roleids, String chatRange, String userId,
			String carId) {
		Cursor cursor = null;

		if (chatRange.equals("1")) {
			cursor = db.query("chatinfo",
					new String[] { "nickName", "chatContext", "roleId", "photoPath", "talkTime", "carBrand" },
					"orderId=? and trim(chatRange)=? and userId=?", new String[] { orderId, chatRange, userId }, null,
					null, "talkTime limit 1");
		} else {
			cursor = db.query("chatinfo",
					new String[] { "nickName", "chatContext", "roleId", "photoPath", "talkTime", "carBrand" },
					"orderId=? and trim(chatRange)=? and userId=? and carId=?",
					new String[] { orderId, chatRange, userId, carId }, null, null, "talkTime limit 1");
			Log.i("tttt", "carId=" + carId);
		}

		ArrayList<MsgInfo> l = new ArrayList<MsgInfo>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String chatContext = cursor.getString(cursor.getColumnIndex("chatContext"));
				String roleId = cursor.getString(cursor.getColumnIndex("roleId"));
				String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
				String photoPath = cursor.getString(cursor.getColumnIndex("photoPath"));
				String talkTime = cursor.getString(cursor.getColumnIndex("talkTime"));
				String carBrand = cursor.getString(cursor.getColumnIndex("carBrand"));
				if (roleId.equals(roleids)) {
					l.add(new MsgInfo(chatContext, roleId, nickName, 1, photoPath, talkTime, carBrand));
				} else {
					l.add(new MsgInfo(chatContext, roleId, nickName, 0, photoPath, talkTime, carBrand));
				}
			}
		}

		// Unlike getChatList, the connection stays open after this call.
		cursor.close();
		return l;
	}

	/**
	 * 清空最新消息聊天记录
	 * 
	 * @return
	 */
	public long clercar_receiveInfo(String userId, String orderId) {
		long t = 0;
		SQLiteDatabase db = getDb();
		// The orderId argument is bound to the roleId column, so rows are removed for that userId
		// and roleId pair.
		t = db.delete("ordermarker", "userId=? and roleId=?", new String[] { userId, orderId });
		return t;
	}

	/**
	 * 清空车型
	 * 
	 * @return
	 */
	public long clercar_model() {
		long t = 0;
		t = getDb().delete("carmodel", null, null);
		return t;
	}

	/**
	 * 清空业务类型
	 * 
	 * @return
	 */
	public int clerbusiness_type() {
		int t = 0;
		t = getDb().delete("businesstype", null, null);
		return t;
	}

	public int clearTaskStep(String userId, String roleId, String orderId, String carId) {
		int t = 0;
		SQLiteDatabase db = getDb();
		// Removes only the steps matching all four keys; steps of other orders or cars remain.
		t = db.delete("taskstep", "userId=? and roleId=? and orderId=? and carId=?",
				new String[] { userId, roleId, orderId, carId });
		return t;
	}

	public int clearTaskList() {
		int t = 0;
		t = getDb().delete("tasklist", null, null);
		return t;
	}

	public void clearAll() {

		// Clears only the businesstype table through clerbusiness_type.
		clerbusiness_type();
	}
}
