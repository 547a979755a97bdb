/*
 * Builds and fills an .xls bill export with the jxl library. format() creates the shared static
 * fonts and cell formats. initExcel calls it, then creates or overwrites the file with a merged
 * title block and a column-name row at row 4. writeObjListToExcel and writeObjListToExcel1 then
 * reopen that same file, copy it into a writable workbook, add one row per bill from row 5 down,
 * write it back, and report the outcome through a Toast. Both write methods use arial12format
 * without calling format(), so initExcel must have run first in the process and created the file.
 * getValueByRef is a separate reflection helper that calls a getter built from a field name.
 */
package com.mitara.app.struck2.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mitara.app.struck2.bean.BusinessBillInfo;
import com.mitara.app.struck2.bean.MyBillInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelUtils {
	
	/**
	 * Fonts and formats are shared static state and stay null until format() fills them; each call
	 * to format() replaces all ten with new objects.
	 */
	public static WritableFont arial14font = null;

	public static WritableCellFormat arial14format = null;

	public static WritableFont arial10font = null;

	public static WritableCellFormat arial10format = null;

	public static WritableFont arial12font = null;

	public static WritableCellFormat arial12format = null;

	public static WritableFont arial20font = null;

	public static WritableCellFormat arial20format = null;

	public static WritableFont arial30font = null;

	public static WritableCellFormat arial30format = null;

	public final static String UTF8_ENCODING = "UTF-8";
	public final static String GBK_ENCODING = "GBK";

	/**
	 * Builds five font and format pairs, and every format centres its text and draws a thin border
	 * on all sides. A WriteException from any step is only printed, and the remaining steps are
	 * skipped, so later fields keep their previous values (null on a first call).
	 */
	public static void format() {
		try {
			arial14font = new WritableFont(WritableFont.ARIAL, 14,
					WritableFont.BOLD);
			arial14font.setColour(Colour.LIGHT_BLUE);
			arial14format = new WritableCellFormat(arial14font);
			arial14format.setAlignment(jxl.format.Alignment.CENTRE);
			arial14format.setBorder(Border.ALL, BorderLineStyle.THIN);
			// 用于模板标题,浅黄色背景
			arial14format.setBackground(Colour.VERY_LIGHT_YELLOW);
			// 用于表头
			arial10font = new WritableFont(WritableFont.ARIAL, 16);
			// arial10format wraps the 16-point font above and is the format initExcel gives each
			// column name in row 4.
			arial10format = new WritableCellFormat(arial10font);
			arial10format.setAlignment(jxl.format.Alignment.CENTRE);
			arial10format.setBorder(Border.ALL, BorderLineStyle.THIN);

			// 用于小字体
			arial12font = new WritableFont(WritableFont.ARIAL, 12);
			arial12format = new WritableCellFormat(arial12font);
			arial12format.setAlignment(jxl.format.Alignment.CENTRE);
			arial12format.setBorder(Border.ALL, BorderLineStyle.THIN);

			// 用于正常字体
			arial20font = new WritableFont(WritableFont.ARIAL, 20);
			arial20format = new WritableCellFormat(arial20font);
			arial20format.setAlignment(jxl.format.Alignment.CENTRE);
			arial20format.setBorder(Border.ALL, BorderLineStyle.THIN);

			// 用于正文标题
			arial30font = new WritableFont(WritableFont.ARIAL, 30,
					WritableFont.BOLD);
			arial30format = new WritableCellFormat(arial30font);
			arial30format.setAlignment(jxl.format.Alignment.CENTRE);
			arial30format.setBorder(Border.ALL, BorderLineStyle.THIN);

		} catch (WriteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化Excel.
	 * colName是要输出的栏目
	 * 注意,是List<String>
	 * @param fileName
	 * @param colName
	 * @param billname
	 */
	public static void initExcel(String fileName, List<String> colName,String billname) {
		// format() runs here so the shared formats exist both for this header and for any later
		// write call in the same process.
		format();
		WritableWorkbook workbook = null;
		try {
			// The file is created only when it is missing, but createWorkbook then writes a fresh
			// workbook over it either way, so an existing export is replaced, not extended.
			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			workbook = Workbook.createWorkbook(file);

			// The one sheet takes billname as its tab name and sits at index 0, which is the index
			// both write methods reopen.
			WritableSheet sheet = workbook.createSheet(billname, 0);
			sheet.addCell(new Label(0, 0, fileName, arial14format));
			/**
			 * 行高
			 */
			sheet.setRowView(0, 600);
			// Rows 1 to 3 get equal heights for the three merged text lines below, and row 4, the
			// column-name row, is the lowest.
			sheet.setRowView(1, 500);
			sheet.setRowView(2, 500);
			sheet.setRowView(3, 500);
			sheet.setRowView(4, 300);

			/**
			 * 合并单元格
			 */
			sheet.mergeCells(0, 0, 18, 0);
			// Each of rows 0 to 3 is merged from column 0 to column 18, so every title line spans
			// 19 columns no matter how many column names follow.
			sheet.mergeCells(0, 1, 18, 1);
			sheet.mergeCells(0, 2, 18, 2);
			sheet.mergeCells(0, 3, 18, 3);

			sheet.addCell(new Label(0, 0, "示例企业", arial30format));
			sheet.addCell(new Label(0, 1, "示例地址1号",
					arial20format));
			sheet.addCell(new Label(0, 2, " Tel: Fax:", arial20format));
			sheet.addCell(new Label(0, 3, billname, arial20format));

			// Column names fill row 4 from column 0 in list order, and data rows start at row 5,
			// so this order must match the column positions each write method uses.
			for (int i = 0; i < colName.size(); i++) {
				sheet.addCell(new Label(i, 4, colName.get(i), arial10format));
			}
			// Any exception, including one from write(), is only printed, so callers get no signal
			// that the header failed; close() in the finally block still runs.
			workbook.write();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (workbook != null) {
				try {
					workbook.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将数据写入Excel.
	 * 
	 * @param <T>
	 * @param objList
	 *            要写入的内容
	 * @param fileName
	 * 
	 */
	public static <T> void writeObjListToExcel(List<MyBillInfo> objList,
			String fileName, Context c,String roleId) {
		// A null or empty list returns at once without touching the file or showing a Toast.
		if (objList != null && objList.size() > 0) {
			WritableWorkbook writebook = null;
			InputStream in = null;
			try {
				WorkbookSettings setEncode = new WorkbookSettings();
				setEncode.setEncoding(UTF8_ENCODING);
				in = new FileInputStream(new File(fileName));
				Workbook workbook = Workbook.getWorkbook(in);
				// createWorkbook(file, workbook) copies the read workbook, including the header
				// from initExcel, into a writable one whose output is the same path.
				writebook = Workbook.createWorkbook(new File(fileName),
						workbook);
				WritableSheet sheet = writebook.getSheet(0);
				// Each list element j becomes sheet row j + 5, just under the column-name row; for
				// example the first element (j = 0) lands on row 5 with serial text "1" in column
				// 0.
				for (int j = 0; j < objList.size(); j++) {
					MyBillInfo list = objList.get(j);
					String item = list.getItem();
					String streamTypeId = list.getStreamTypeId();
					String payerAccountType = list.getPayerAccountType();
					String enterAccountType = list.getEnterAccountType();
					String leixing = "";

					// The branches are tested in order and the first match sets leixing. Item "1"
					// with streamTypeId "1" picks one of three labels by roleId ("hz", "cz", or
					// anything else). The item "3" with streamTypeId "3" cases are split by
					// payerAccountType "6", "3" or "2". Any combination not listed gets the last
					// label, and enterAccountType is read only by the item "2" branch.
					if (item.equals("1") && streamTypeId.equals("1")) {
						if (roleId.equals("hz")) {
							leixing = "下单业务";
						} else if (roleId.equals("cz")) {
							leixing = "接单业务";
						} else {
							leixing = "跑单业务";
						}
					} else if (item.equals("3") && streamTypeId.equals("3")
							&& payerAccountType.equals("6")) {
						leixing = "充值";
					} else if (item.equals("3") && streamTypeId.equals("3")
							&& payerAccountType.equals("3")) {
						leixing = "提现";
					} else if (item.equals("3") && streamTypeId.equals("3")
							&& payerAccountType.equals("2")) {
						leixing = "还款";
					} else if (item.equals("4") && streamTypeId.equals("6")) {
						leixing = "信用申请";
					} else if (item.equals("1") && streamTypeId.equals("3")) {
						leixing = "结算划出";
					} else if (item.equals("1") && streamTypeId.equals("2")) {
						leixing = "结算解冻";
					} else if (item.equals("2") && streamTypeId.equals("3")
							&& payerAccountType.equals("1")
							&& enterAccountType.equals("3")) {
						leixing = "平台信息费";
					} else {
						leixing = "其他";
					}
					Label xuhao = new Label(0, j + 5, String.valueOf(j + 1),
							arial12format);

					// Null, empty and the literal text "null" all become an empty cell, and the
					// same rule is repeated for the other text columns below.
					String orderId_s = list.getOrderId();
					if (TextUtils.isEmpty(orderId_s)) {
						orderId_s = "";
					} else if (orderId_s.equals("null")) {
						orderId_s = "";
					}
					Label orderNum = new Label(2, j + 5, orderId_s, arial12format);
					Label leix = new Label(3, j + 5, leixing, arial12format);

					String fangshi_s = list.getName();
					if (TextUtils.isEmpty(fangshi_s)) {
						fangshi_s = "";
					} else if (fangshi_s.equals("null")) {
						fangshi_s = "";
					}
					Label fangshi = new Label(4, j + 5, fangshi_s, arial12format);

					String money_s = list.getDataStr();
					if (TextUtils.isEmpty(money_s)) {
						money_s = "";
					} else if (money_s.equals("null")) {
						money_s = "";
					}

					Label money = new Label(5, j + 5, money_s, arial12format);

					String times = list.getArriveTime();
					String d;
					Label timed;
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm", Locale.CHINA);
					// An empty, null or "null" time leaves column 1 blank instead of being parsed.
					if (TextUtils.isEmpty(times)) {
						timed = new Label(1, j + 5, "", arial12format);
					} else if (times.equals("null")) {
						timed = new Label(1, j + 5, "", arial12format);
					} else {
						// The time text is parsed as epoch milliseconds and shown as "yyyy-MM-dd
						// HH:mm" in the device's default time zone; text that is not a whole
						// number throws NumberFormatException, which ends the whole export in the
						// catch block.
						Long time = new Long(times);
						d = format.format(time);
						timed = new Label(1, j + 5, d, arial12format);
					}

					// Each Label carries its own column and row, so the order of these adds does
					// not change where the cells land.
					sheet.addCell(xuhao);
					sheet.addCell(timed);
					sheet.addCell(orderNum);
					sheet.addCell(leix);
					sheet.addCell(fangshi);
					sheet.addCell(money);
				}
				// write() saves the whole copied workbook over the input file, and the success
				// Toast is shown only if nothing before it threw.
				writebook.write();
				Toast.makeText(c, "保存成功,请在手机存储目录Struck文件夹下查看",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("tttt", "ddddr=" + e.toString());
				Toast.makeText(c, "保存失败", Toast.LENGTH_SHORT).show();
			} finally {
				// The writable copy is closed before the input stream it was read from, and each
				// close has its own try, so a failure in one still lets the other run.
				if (writebook != null) {
					try {
						writebook.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 将数据写入Excel.
	 * 
	 * @param <T>
	 * @param objList
	 *            要写入的内容
	 * @param fileName
	 * 
	 */
	public static <T> void writeObjListToExcel1(
			List<BusinessBillInfo> objList, String fileName, Context c,
			String roleId) {
		// Follows the same open, copy, append and write steps as writeObjListToExcel, but for
		// BusinessBillInfo rows and without a derived type label.
		if (objList != null && objList.size() > 0) {
			WritableWorkbook writebook = null;
			InputStream in = null;
			try {
				WorkbookSettings setEncode = new WorkbookSettings();
				setEncode.setEncoding(UTF8_ENCODING);
				in = new FileInputStream(new File(fileName));
				Workbook workbook = Workbook.getWorkbook(in);
				writebook = Workbook.createWorkbook(new File(fileName),
						workbook);
				WritableSheet sheet = writebook.getSheet(0);
				for (int j = 0; j < objList.size(); j++) {
					BusinessBillInfo list = objList.get(j);
					// Column layout: 0 holds the serial number (j + 1), 1 the arrive time, and
					// columns 2 to 16 take the getters in order from getRealName to getRemarks,
					// which must match the column names passed to initExcel.
					Label xuhao = new Label(0, j + 5, String.valueOf(j + 1),
							arial12format);

					String RealName_s = list.getRealName();
					if (TextUtils.isEmpty(RealName_s)) {
						RealName_s = "";
					} else if (RealName_s.equals("null")) {
						RealName_s = "";
					}
					Label RealName = new Label(2, j + 5, RealName_s,
							arial12format);

					String SoNum_s = list.getSoNum();
					if (TextUtils.isEmpty(SoNum_s)) {
						SoNum_s = "";
					} else if (SoNum_s.equals("null")) {
						SoNum_s = "";
					}
					Label SoNum = new Label(3, j + 5, SoNum_s, arial12format);

					String containerNo_s = list.getContainerNo();
					if (TextUtils.isEmpty(containerNo_s)) {
						containerNo_s = "";
					} else if (containerNo_s.equals("null")) {
						containerNo_s = "";
					}
					Label containerNo = new Label(4, j + 5, containerNo_s,
							arial12format);

					String sealNo_s = list.getSealNo();
					if (TextUtils.isEmpty(sealNo_s)) {
						sealNo_s = "";
					} else if (sealNo_s.equals("null")) {
						sealNo_s = "";
					}
					Label sealNo = new Label(5, j + 5, sealNo_s,
							arial12format);

					String containerType_s = list.getContainerType();
					if (TextUtils.isEmpty(containerType_s)) {
						containerType_s = "";
					} else if (containerType_s.equals("null")) {
						containerType_s = "";
					}
					Label containerType = new Label(6, j + 5, containerType_s,
							arial12format);

					String carBrand_s = list.getCarBrand();
					if (TextUtils.isEmpty(carBrand_s)) {
						carBrand_s = "";
					} else if (carBrand_s.equals("null")) {
						carBrand_s = "";
					}
					Label carBrand = new Label(7, j + 5, carBrand_s,
							arial12format);

					String orderId_s = list.getOrderId();
					if (TextUtils.isEmpty(orderId_s)) {
						orderId_s = "";
					} else if (orderId_s.equals("null")) {
						orderId_s = "";
					}
					Label orderId = new Label(8, j + 5, orderId_s,
							arial12format);

					String loadingPlace_s = list.getLoadingPlace();
					if (TextUtils.isEmpty(loadingPlace_s)) {
						loadingPlace_s = "";
					} else if (loadingPlace_s.equals("null")) {
						loadingPlace_s = "";
					}
					Label loadingPlace = new Label(9, j + 5, loadingPlace_s,
							arial12format);

					String returnPlace_s = list.getReturnPlace();
					if (TextUtils.isEmpty(returnPlace_s)) {
						returnPlace_s = "";
					} else if (returnPlace_s.equals("null")) {
						returnPlace_s = "";
					}
					Label returnPlace = new Label(10, j + 5, returnPlace_s,
							arial12format);

					String baseMovePrice_s = list.getBaseMovePrice();
					if (TextUtils.isEmpty(baseMovePrice_s)) {
						baseMovePrice_s = "";
					} else if (baseMovePrice_s.equals("null")) {
						baseMovePrice_s = "";
					}
					Label baseMovePrice = new Label(11, j + 5, baseMovePrice_s,
							arial12format);

					String a18_s = list.getA18();
					if (TextUtils.isEmpty(a18_s)) {
						a18_s = "";
					} else if (a18_s.equals("null")) {
						a18_s = "";
					}
					Label a18 = new Label(12, j + 5, a18_s, arial12format);

					String a19a10_s = list.getA19a10();
					if (TextUtils.isEmpty(a19a10_s)) {
						a19a10_s = "";
					} else if (a19a10_s.equals("null")) {
						a19a10_s = "";
					}
					Label a19a10 = new Label(13, j + 5, a19a10_s, arial12format);

					String otherFee_s = list.getOtherFee();
					if (TextUtils.isEmpty(otherFee_s)) {
						otherFee_s = "";
					} else if (otherFee_s.equals("null")) {
						otherFee_s = "";
					}
					Label otherFee = new Label(14, j + 5, otherFee_s,
							arial12format);

					String totals_s = list.getTotals();
					if (TextUtils.isEmpty(totals_s)) {
						totals_s = "";
					} else if (totals_s.equals("null")) {
						totals_s = "";
					}
					Label totals = new Label(15, j + 5, totals_s, arial12format);

					String remark_s = list.getRemarks();
					if (TextUtils.isEmpty(remark_s)) {
						remark_s = "";
					} else if (remark_s.equals("null")) {
						remark_s = "";
					}
					Label remarks = new Label(16, j + 5, remark_s, arial12format);

					String times = list.getArriveTime();
					String d;
					Label timed;
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm", Locale.CHINA);
					if (TextUtils.isEmpty(times)) {
						timed = new Label(1, j + 5, "", arial12format);
					} else if (times.equals("null")) {
						timed = new Label(1, j + 5, "", arial12format);
					} else {
						// As in writeObjListToExcel, the time must be whole-number epoch
						// milliseconds, or the export fails into the catch block and shows the
						// failure Toast.
						Long time = new Long(times);
						d = format.format(time);
						timed = new Label(1, j + 5, d, arial12format);
					}

					sheet.addCell(xuhao);
					sheet.addCell(timed);
					sheet.addCell(RealName);
					sheet.addCell(SoNum);
					sheet.addCell(containerNo); // 柜号
					sheet.addCell(sealNo); // 铅封号
					sheet.addCell(containerType); // 柜型
					sheet.addCell(carBrand);
					sheet.addCell(orderId);
					sheet.addCell(loadingPlace);
					sheet.addCell(returnPlace);
					sheet.addCell(baseMovePrice);
					sheet.addCell(a18);
					sheet.addCell(a19a10);
					sheet.addCell(otherFee);
					sheet.addCell(totals);
					sheet.addCell(remarks);
				}
				writebook.write();
				Toast.makeText(c, "保存成功,请在手机存储目录Struck文件夹下查看",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("tttt", "ddddr=" + e.toString());
				Toast.makeText(c, "保存失败", Toast.LENGTH_SHORT).show();
			} finally {
				if (writebook != null) {
					try {
						writebook.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * 动态反射实体字段并且返回.
	 * 
	 * @param cls
	 *            要反射的实体
	 * @param fieldName
	 *            实体的字段的名称
	 * @return
	 */
	public static Object getValueByRef(java.lang.Class cls, String fieldName) {
		// Returns null when the getter is missing, is not public or throws, because every
		// exception in the try is printed and swallowed.
		Object value = null;
		// fieldName must be non-null and non-empty, because substring(0, 1) runs before the try,
		// so an empty name throws StringIndexOutOfBoundsException to the caller.
		String firstLetter = fieldName.substring(0, 1);
		// The first character is upper-cased to form the getter name, for example fieldName
		// "orderId" gives "OrderId" and then getMethodName "getOrderId".
		String restLetters = fieldName.replaceFirst(fieldName.substring(0, 1),
				firstLetter.toUpperCase());
		String getMethodName = "get" + restLetters;
		Method method;
		try {
			// getMethod finds only public methods with no parameters, inherited ones included, and
			// the found method is then invoked with cls itself as the receiver.
			method = cls.getMethod(getMethodName);
			value = method.invoke(cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
