/*
 * Provides a form that creates or edits an invoice record and sends it to the server. initData
 * reads the "action" and "dataStr" extras from the launching intent. In edit mode it parses
 * dataStr as a fapiao and prefills every field. The type spinner's listener decides which of three
 * field groups is visible. Tapping the top-right bar calls saveInvoice, which checks the fields
 * the selected type needs, fills HttpParams and posts to the add or edit endpoint. On a successful
 * reply it sets result code 200 and finishes. The action and dataStr fields tie initData to
 * saveInvoice.
 */
package com.mitara.app.struck2.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.gen.fapiao;
import com.mitara.app.struck2.util.StruckUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * initData reads spinner_type and the edit fields, which are only assigned in bindViews (called
 * from initView), so initView must run before initData.
 */
public class NewInvoiceActivity extends BaseActivity {
	private Spinner spinner_type;
	private EditText edit_name;
	private EditText edit_number;
	private EditText edit_address;
	private EditText edit_phone;
	/**
	 * The labels come from getCacheListValue_Kaifuhang and the ids from getCacheListId_Kaifuhang,
	 * matched by position, so both lists must have the same order and length.
	 */
	private Spinner spinner_kaihu;
	private EditText edit_account;
	private EditText edit_shiji;
	private EditText edit_shijinashui;
	private EditText edit_shouhuo;
	private EditText edit_shouhuonashui;
	private EditText edit_fahuo;
	private EditText edit_fahuonashui;
	/**
	 * saveInvoice reads the name for types 1 to 3 from this field, not from edit_name, and
	 * initData writes the saved name back into it.
	 */
	private EditText edit_mincheng;
	
	private LinearLayout top_left;
	private LinearLayout top_r;
	private TextView top_title;
	private TextView top_right_text;
	/**
	 * linear_2, linear_3 and linear_4 are shown or hidden by the type spinner listener in
	 * initView.
	 */
	private LinearLayout linear_1;
	private TextView txt;
	private LinearLayout linear_2;
	private TextView txt_1;
	private TextView txt_2;
	private TextView txt_3;
	private TextView txt_4;
	private TextView txt_5;
	private TextView txt_6;
	private TextView txt_7;
	private LinearLayout linear_3;
	private TextView txt_shiji;
	private TextView txt_shijinashui;
	private TextView txt_shouhuo;
	private TextView txt_shouhuonashui;
	private TextView txt_fahuo;
	private TextView txt_fahuonashui;
	private LinearLayout linear_4;
	private TextView txt_mincheng;

	/**
	 * Any value other than 1 takes the create path in both saveInvoice and initData.
	 */
	private int action=0;//0:新建 1:更新
	/**
	 * Holds the fapiao JSON passed in by the caller; it is null when the intent has no "dataStr"
	 * extra.
	 */
	private String dataStr="";//更新作备用
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_invoice;
	}

	private void bindViews() {
		linear_1 = (LinearLayout)findViewById( R.id.linear_1 );
		txt = (TextView)findViewById( R.id.txt );
		spinner_type = (Spinner)findViewById( R.id.spinner_type );
		linear_2 = (LinearLayout)findViewById( R.id.linear_2 );
		txt_1 = (TextView)findViewById( R.id.txt_1 );
		edit_name = (EditText)findViewById( R.id.edit_name );
		txt_2 = (TextView)findViewById( R.id.txt_2 );
		edit_number = (EditText)findViewById( R.id.edit_number );
		txt_3 = (TextView)findViewById( R.id.txt_3 );
		edit_address = (EditText)findViewById( R.id.edit_address );
		txt_4 = (TextView)findViewById( R.id.txt_4 );
		edit_phone = (EditText)findViewById( R.id.edit_phone );
		txt_5 = (TextView)findViewById( R.id.txt_5 );
		spinner_kaihu = (Spinner)findViewById( R.id.spinner_kaihu );
		txt_6 = (TextView)findViewById( R.id.txt_6 );
		edit_account = (EditText)findViewById( R.id.edit_account );
		txt_7 = (TextView)findViewById( R.id.txt_7 );
		linear_3 = (LinearLayout)findViewById( R.id.linear_3 );
		txt_shiji = (TextView)findViewById( R.id.txt_shiji );
		edit_shiji = (EditText)findViewById( R.id.edit_shiji );
		txt_shijinashui = (TextView)findViewById( R.id.txt_shijinashui );
		edit_shijinashui = (EditText)findViewById( R.id.edit_shijinashui );
		txt_shouhuo = (TextView)findViewById( R.id.txt_shouhuo );
		edit_shouhuo = (EditText)findViewById( R.id.edit_shouhuo );
		txt_shouhuonashui = (TextView)findViewById( R.id.txt_shouhuonashui );
		edit_shouhuonashui = (EditText)findViewById( R.id.edit_shouhuonashui );
		txt_fahuo = (TextView)findViewById( R.id.txt_fahuo );
		edit_fahuo = (EditText)findViewById( R.id.edit_fahuo );
		txt_fahuonashui = (TextView)findViewById( R.id.txt_fahuonashui );
		edit_fahuonashui = (EditText)findViewById( R.id.edit_fahuonashui );
		linear_4 = (LinearLayout)findViewById( R.id.linear_4 );
		txt_mincheng = (TextView)findViewById( R.id.txt_mincheng );
		edit_mincheng = (EditText)findViewById( R.id.edit_mincheng );
		top_left = (LinearLayout) findViewById(R.id.top_left);
		top_r = (LinearLayout) findViewById(R.id.top_r);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		
		// Both top-bar areas go through view_listener, not the activity's own onClick.
		top_left.setOnClickListener(view_listener);
		top_r.setOnClickListener(view_listener);
		top_title.setText("发票管理");
		top_right_text.setText("提交");
		
		// Labels shown in the bank spinner; the matching ids are looked up again by position when
		// saving.
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, StruckUtils.getCacheListValue_Kaifuhang(this));
		// 设置下拉列表风格
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_kaihu.setAdapter(adapter1);
	}

	private void saveInvoice(){
		// Spinner position 0 to 3 maps to invoiceTypeId position + 1, so position 2 is sent as
		// type 3.
		int index = spinner_type.getSelectedItemPosition();
		spinner_type.getSelectedItem().toString();
		
		String name = edit_mincheng.getText().toString().trim();
		String code = edit_number.getText().toString().trim();
		String address = edit_address.getText().toString().trim();
		String mobile = edit_phone.getText().toString().trim();
		int bank = spinner_kaihu.getSelectedItemPosition();
		String account = edit_account.getText().toString().trim();
		
		String ticketsFact = edit_shiji.getText().toString().trim();
		String ticketsFactNum = edit_shijinashui.getText().toString().trim();
		String receiver = edit_shouhuo.getText().toString().trim();
		String receiverTaxpayerNum = edit_shouhuonashui.getText().toString().trim();
		String shipper = edit_fahuo.getText().toString().trim();
		String shipperTaxpayerNum = edit_fahuonashui.getText().toString().trim();
		
		// Kept final so the callbacks below can log it.
		final String url;
		if(action==1){
			url = StruckConfig.getUrlHostPrefix()+"ownerInvoiceController/doNotNeedSession_edit.action";
		}else{
			url = StruckConfig.getUrlHostPrefix()+"ownerInvoiceController/doNotNeedSession_add.action";
		}
	
		// Validated values are added to this parameter set branch by branch before the post.
		HttpParams params = ApiHttpClient.getParams();
		
		// Each branch checks its fields in order and returns at the first empty one, showing a
		// toast and sending nothing. Input is trimmed first, so a field of only spaces counts as
		// empty. A position outside 0 to 3 adds no fields or type, and the post still goes out.
		if(index ==0){
			//类型：1为个人，2为单位，3为增值税 4为实际受票方
			if( StringUtils.isEmpty(name) ){
				showLongToast("请输入姓名!");
				return;
			}else{
				params.put("name", name);
			}
			
			params.put("invoiceTypeId", 1);
			params.put("userId", StruckConfig.getUserUid());
		}else if(index ==1){
			//类型：1为个人，2为单位，3为增值税 4为实际受票方
			
			if( StringUtils.isEmpty(name) ){
				showLongToast("请输入姓名!");
				return;
			}else{
				params.put("name", name);
			}
			if( StringUtils.isEmpty(code) ){
				showLongToast("请输入纳税人识别号!");
				return;
			}else{
				params.put("code", code);
			}
			if( StringUtils.isEmpty(address) ){
				showLongToast("请输入地址!");
				return;
			}else{
				params.put("address", address);
			}
			if( StringUtils.isEmpty(mobile) ){
				showLongToast("请输入电话!");
				return;
			}else{
				params.put("mobile", mobile);
			}
			
			// Sends the bank id at the same position as the chosen label; for example, position 2
			// sends the third id in the cached list.
			params.put("bank", StruckUtils.getCacheListId_Kaifuhang(this).get(bank));
			
			if( StringUtils.isEmpty(account) ){
				showLongToast("请输入账号!");
				return;
			}else{
				params.put("account", account);
			}
			
			params.put("userId", StruckConfig.getUserUid());
			params.put("invoiceTypeId", 2);
		}else if(index ==2){
			//类型：1为个人，2为单位，3为增值税 4为实际受票方
			
			if( StringUtils.isEmpty(name) ){
				showLongToast("请输入姓名!");
				return;
			}else{
				params.put("name", name);
			}
			if( StringUtils.isEmpty(code) ){
				showLongToast("请输入纳税人识别号!");
				return;
			}else{
				params.put("code", code);
			}
			if( StringUtils.isEmpty(address) ){
				showLongToast("请输入地址!");
				return;
			}else{
				params.put("address", address);
			}
			if( StringUtils.isEmpty(mobile) ){
				showLongToast("请输入电话!");
				return;
			}else{
				params.put("mobile", mobile);
			}
			
			params.put("bank", StruckUtils.getCacheListId_Kaifuhang(this).get(bank));
			
			if( StringUtils.isEmpty(account) ){
				showLongToast("请输入账号!");
				return;
			}else{
				params.put("account", account);
			}
			
			params.put("userId", StruckConfig.getUserUid());
			params.put("invoiceTypeId", 3);
			
		}else if(index ==3){
			//类型：1为个人，2为单位，3为增值税 4为实际受票方
			
			if( StringUtils.isEmpty(ticketsFact) ){
				showLongToast("请输入实际受票方!");
				return;
			}else{
				params.put("ticketsFact", ticketsFact);
				params.put("name", ticketsFact);
			}
			if( StringUtils.isEmpty(ticketsFactNum) ){
				showLongToast("请输入受票方纳税人识别号!");
				return;
			}else{
				params.put("ticketsFactNum", ticketsFactNum);
			}
			if( StringUtils.isEmpty(receiver) ){
				showLongToast("请输入收货人!");
				return;
			}else{
				params.put("receiver", receiver);
			}
			if( StringUtils.isEmpty(receiverTaxpayerNum) ){
				showLongToast("请输入收货人纳税人识别号!");
				return;
			}else{
				params.put("receiverTaxpayerNum", receiverTaxpayerNum);
			}
			if( StringUtils.isEmpty(shipper) ){
				showLongToast("请输入发货人!");
				return;
			}else{
				params.put("shipper", shipper);
			}
			if( StringUtils.isEmpty(shipperTaxpayerNum) ){
				showLongToast("请输入发货人纳税人识别号!");
				return;
			}else{
				params.put("shipperTaxpayerNum", shipperTaxpayerNum);
			}
			params.put("userId", StruckConfig.getUserUid());
			params.put("invoiceTypeId", 4);
		}
		
		// Edit mode parses dataStr again only to read the invoice id the server needs in order to
		// update the existing record.
		if(action==1){
			//参数:fapiao对象的id
			fapiao fap = AppContext.getGson().fromJson(dataStr, fapiao.class);//只取id
			params.put("idInvoice", fap.getIdInvoice());
		}
		
		// onPreStart shows the wait dialog and onFinish dismisses it, around both success and
		// failure.
		ApiHttpClient.post(url, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				Logger.d(url);
				Logger.json(t);
				
				try {
					JSONObject json = new JSONObject(t);
					// The reply must contain a boolean "success", a string "msg" and, on success,
					// an object "obj". msg is toasted in both cases. A missing key throws
					// JSONException, which is only printed, and the activity stays open.
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					showShortToast(msg);
					if(success){
						JSONObject obj = json.getJSONObject("obj");//返回的对象只打印
						String objStr = obj.toString();
						Logger.d(objStr);
						
						// The caller can tell from result code 200 that the invoice was saved.
						setResult(200);
						finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				
				// Builds the toast text, for example "errorNo:500" followed by a newline and the
				// server message.
				String s = String.format("errorNo:%s\n%s",errorNo,strMsg);
				Logger.d(String.format("url:%s\nt:%s",url,s));
				showShortToast(s);
				dismissDialog();
			}
			
			@Override
			public void onFinish() {
				dismissDialog();
			}
			
		});
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the new_invoice menu items to the action bar.
		getMenuInflater().inflate(R.menu.new_invoice, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed without doing anything.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Routes top-bar clicks: the left area closes the form unsaved, and the right area starts
	 * saveInvoice.
	 */
	View.OnClickListener view_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.top_left:
				finish();
				break;
			case R.id.top_r:
				saveInvoice();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void initView() {
		bindViews();
		
		// Position 0 and positions 1 and 2 show linear_4, and 1 and 2 also show linear_2. Position
		// 3 shows only linear_3. This matches the fields each branch of saveInvoice reads.
		spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if(position==0){//个人
					linear_2.setVisibility(View.GONE);
					linear_3.setVisibility(View.GONE);
					linear_4.setVisibility(View.VISIBLE);
				}else if(position==1){//单位
					linear_3.setVisibility(View.GONE);
					linear_4.setVisibility(View.VISIBLE);
					linear_2.setVisibility(View.VISIBLE);
				}else if(position==2){//增值税
					linear_3.setVisibility(View.GONE);
					linear_4.setVisibility(View.VISIBLE);
					linear_2.setVisibility(View.VISIBLE);
				}else if(position==3){//实际受票方
					linear_2.setVisibility(View.GONE);
					linear_4.setVisibility(View.GONE);
					linear_3.setVisibility(View.VISIBLE);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}

	@Override
	public void initData() {
		// Defaults to 0, so a plain launch opens the form in create mode.
		action = getIntent().getIntExtra("action", 0);
		dataStr = getIntent().getStringExtra("dataStr");
		Logger.d(dataStr==null?"null":dataStr);
		
		if(action==1){
			//modify
			fapiao fap = AppContext.getGson().fromJson(dataStr, fapiao.class);
			//类型：1为个人，2为单位，3为增值税 4为实际受票方
			int id = fap.getInvoiceTypeId();
			// invoiceTypeId runs from 1 to 4 and spinner positions from 0 to 3, so type 3 selects
			// position 2.
			spinner_type.setSelection(id-1);
			
			edit_mincheng.setText(fap.getName());
			
			edit_number.setText(fap.getCode());
			edit_address.setText(fap.getAddress());
			edit_phone.setText(fap.getMobile());
			
			// Finds the position whose cached id equals the saved bank. If none matches, the
			// spinner keeps its current selection.
			List<Integer> shenList = StruckUtils.getCacheListId_Kaifuhang(this);
			int len = shenList.size();
			for(int i=0;i<len;i++){
				if(shenList.get(i).equals(fap.getBank())){
					spinner_kaihu.setSelection(i);
					break;
				}
			}
			
			edit_account.setText(fap.getAccount());
			
			// Every field is filled whatever the type, but saveInvoice reads only the fields for
			// the type selected at submit time.
			edit_shiji.setText(fap.getTicketsFact());
			edit_shijinashui.setText(fap.getTicketsFactNum());
			edit_shouhuo.setText(fap.getReceiver());
			edit_shouhuonashui.setText(fap.getReceiverTaxpayerNum());
			edit_fahuo.setText(fap.getShipper());
			edit_fahuonashui.setText(fap.getShipperTaxpayerNum());
		}
	}

}
