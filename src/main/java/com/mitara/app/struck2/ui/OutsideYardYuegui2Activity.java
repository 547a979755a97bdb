/*
 * Shows the fee screen for one order task and lets the user pay the fee, dispute it, or confirm a
 * container appointment. The type of fee comes from payType: A18 is the outside-yard container
 * appointment, A19 the empty weighing and A20 the full weighing. initView copies the intent extras
 * into fields and into the shared ZhaFeiOrder, and sets the dispute labels from feesConflict.
 * initData then posts appendOrderStepsPay and sets which views are visible from role, type and
 * task. The response handler loads the bill image, sets paymoney and sets the same views again, so
 * its choices replace those made in initData.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.parcelable.ZhaFeiOrder;
import com.mitara.app.struck2.dialog.UploadPhotoDialog;
import com.mitara.app.struck2.util.StruckUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class OutsideYardYuegui2Activity extends BaseActivity {

	 private FrameLayout frameLayout_bar;
	    private LinearLayout linearLayout_l,linearLayout_yy;
	    private LinearLayout linearLayout_r;
	    private LinearLayout linearLayout_msg;
	    private ImageView imageview_l;
	    private TextView textView_title;
	    private TextView textView_r;
	    private ImageView imageView_p1;//扫描的图片
	    private TextView textView_t1,textView_t2;
	    private TextView textView_msg;//消息
	    private TextView tv_show;
	    private Button button_paymoney;
	    private Button button_back;
	private TextView textView_shensu;
    /**
     * Amount to pay. It stays 0 until the response gives a numeric a18, a19 or a20 value, and it
     * is passed to PaymentActivity2 as bingoMoney.
     */
    double paymoney = 0f;//要支付的金额
    UploadPhotoDialog dialog = null;
    private String orderId = "";//orderID
    private String carid = "";//car编号
    private String tasktitle = "";
    private String roleid = "";//角色id
    private String tasktype = "";//类型
    private String pkId = "";//ID
    private String taskName = "";//名称
    private String chezhuId = "";//车主
    /**
     * Chooses the screen title, which response keys are read for the image and the amount, and the
     * copeType sent by appendOrderSteps_wcyg.
     */
    private String payType = "";//支付类型(A18=外堆场约柜,A19=过空磅,A20=过重磅)
    /**
     * "0", "1" and "2" are the dispute states handled in initView. Any other value, including the
     * empty default, means no dispute has been filed yet.
     */
    private String feesConflict = "";
	/**
	 * 0 (the default when the extra is absent) hides the A18 pay button in initData. 1 shows it.
	 */
	int outsidePickUpHappen;
    
    /**
     * Must run before any field below is used, because every view field stays null until this
     * method assigns it. initView calls it first.
     */
    private void bindViews(){
    	frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		linearLayout_yy = (LinearLayout) findViewById(R.id.linearLayout_yy);
		linearLayout_msg = (LinearLayout) findViewById(R.id.linearLayout_msg);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		

		imageView_p1 = (ImageView) findViewById(R.id.imageView_p1);
		textView_t1 = (TextView) findViewById(R.id.textView_t1);
		textView_t2 = (TextView) findViewById(R.id.textView_t2);//单据类型
		textView_msg = (TextView) findViewById(R.id.textView_msg);
		textView_shensu = (TextView) findViewById(R.id.textView_shensu);
		button_paymoney = (Button) findViewById(R.id.button_paymoney);
		button_back = (Button) findViewById(R.id.button_back);
		tv_show = (TextView) findViewById(R.id.tv_show);
    }
    
    /**
     * These three fields are also filled from the extras. finishstatus goes to the server as 1 or
     * 0, and taskStep and taskRemark are forwarded to the payment screen.
     */
    private boolean finishstatus;
    private String taskRemark;
    private int taskStep;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_outsideyard_yg2;
    }
	/**
	 * Nothing happens here. initView registers view_listener on the six clickable views, so their
	 * clicks go there instead.
	 */
	@Override
	public void onClick(View v) {
		
	}
	//外仓场约柜二
    View.OnClickListener view_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

            int viewid = v.getId();

            switch (viewid) {
            
            // The back area of the title bar and the back button both just close the screen.
            case R.id.linearLayout_l:
    			case R.id.button_back://返回
    				finish();
    				break;
    				
			// Opens MainActivity with isReg set to true.
			case R.id.linearLayout_r:
                Intent intentd = new Intent(OutsideYardYuegui2Activity.this, MainActivity.class);
                intentd.putExtra("isReg", true);
                startActivity(intentd);
				break;
			case R.id.button_paymoney:// 支付金额
				// The tag is "wcyg" only when initData or the response handler has turned this
				// button into the appointment-confirm button. In that case the click posts the
				// step. Any other click opens PaymentActivity2.
				Object tag = v.getTag();
				if (!StruckUtils.isEmpty(tag) && tag.toString().equals("wcyg")) {
					appendOrderSteps_wcyg();
				}else{
					//支付界面
	                Intent intent = new Intent(OutsideYardYuegui2Activity.this, PaymentActivity2.class);
	                intent.putExtra("orderId", orderId);
	                intent.putExtra("bingoMoney", paymoney);
	                intent.putExtra("carId", carid);
	                // The extras "item" and "payType" both carry payType.
	                intent.putExtra("item", payType);
	                intent.putExtra("cezuid", chezhuId);
	                intent.putExtra("payType", payType);
	                intent.putExtra("taskStep", taskStep);
	                intent.putExtra("taskName", taskName);
	                intent.putExtra("taskRemark", taskRemark);
	                intent.putExtra("pkId", pkId);
	                startActivity(intent);
				}
				

				break;
			case R.id.imageView_p1:
				// 查看原图
				Object path = v.getTag();
				if (path != null) {
	                Intent intent = new Intent(OutsideYardYuegui2Activity.this, ShowImageActivity.class);
	                intent.putExtra("path", path.toString());
	                startActivity(intent);
				}
				break;
			case R.id.textView_shensu:
				// With an existing dispute ("0", "1" or "2") the order opens in
				// DissentViewActivity to show its status. With no dispute it opens in
				// DissentActivity so one can be filed.
				if (feesConflict.equals("0") || feesConflict.equals("1") || feesConflict.equals("2")) {
	                Intent intent0 = new Intent(OutsideYardYuegui2Activity.this,
	                        DissentViewActivity.class);
	                Bundle bundle = new Bundle();
	                // order holds the car id, order id, ourstream and money set in initView.
	                bundle.putParcelable("bean", order);
	                intent0.putExtras(bundle);
	                startActivity(intent0);
				}else{
					Intent intent0 = new Intent(OutsideYardYuegui2Activity.this, DissentActivity.class);
	                Bundle bundle = new Bundle();
	                bundle.putParcelable("bean", order);
	                intent0.putExtras(bundle);
	                startActivity(intent0);
				}

				break;

			default:
				break;
			}
            
        }
	};
	
	
    @Override
    public void initView() {

        Log.d("dongsclass", "outsideyard.class");
        bindViews();
        
        // With no extras, every string field keeps its "" default and the order keeps its initial
        // values.
        Bundle bundle = getIntent().getExtras();
		if (null != bundle) {

            orderId = bundle.getString("orderId");
            carid = bundle.getString("carId");
            tasktitle = bundle.getString("tasktitle");
            textView_msg.setText(tasktitle);
            roleid = bundle.getString("roleid");
            tasktype = bundle.getString("tasktype");
            taskStep = bundle.getInt("taskStep");
            finishstatus = bundle.getBoolean("finishstatus");
            pkId = bundle.getString("pkId");
            taskName = bundle.getString("taskName");
            payType = bundle.getString("payType");
            taskRemark = bundle.getString("taskRemark");
            chezhuId = bundle.getString("chezhuId");
            
            // A missing extra gives 0 for outsidePickUpHappen and "" for feesConflict, so both
            // later checks take the no-pickup and no-dispute paths.
            outsidePickUpHappen = bundle.getInt("outsidePickUpHappen", 0);
            feesConflict = bundle.getString("feesConflict", "");
            
            order.carId = carid;
            order.orderId = orderId;
            order.ourstream =  bundle.getString("ourstream")==null? "" : bundle.getString("ourstream");
            // The receivable string is parsed as a double. A missing value becomes "0", so money
            // is 0.0, and "120.5" gives 120.5.
            order.money = Double.valueOf(bundle.getString("receivable") == null? "0" : bundle.getString("receivable"));
            Log.d("dongsfeesConflict", feesConflict);
            // For example, feesConflict "1" sets the prompt text and the link text to the success
            // wording. The link then opens the view screen and not the filing screen.
            if (feesConflict.equals("0")) {//申述中
				tv_show.setText("已提交异议，");
				textView_shensu.setText("查看进度");
			}else if (feesConflict.equals("1")) {//申述成功
				tv_show.setText("申请通过，");
				textView_shensu.setText("查看结果");
			}else if (feesConflict.equals("2")) {//申述失败
				tv_show.setText("申请驳回，");
				textView_shensu.setText("查看结果");
			}else{
				tv_show.setText("对金额有异议?");
				textView_shensu.setText("提交申诉");
			}
            
		}
        
        // One listener serves all six views and tells them apart by view id.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        button_paymoney.setOnClickListener(view_listener);
        textView_shensu.setOnClickListener(view_listener);
        button_back.setOnClickListener(view_listener);
        imageView_p1.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {

        // The request is posted first. Its handler later sets button_paymoney, linearLayout_msg
        // and linearLayout_yy again, so the state shown after the response is what that handler
        // decides.
        appendOrderStepsPay();
        
        // At first only role "hz" sees the pay button. The checks below can hide it again.
        if(roleid.equals("hz")){//货主支付
        	button_paymoney.setVisibility(View.VISIBLE);
    	}else{
    		button_paymoney.setVisibility(View.GONE);
    	}

        // For A18 the pickup flag replaces the role decision above. For example, role "hz" with
        // outsidePickUpHappen 0 still ends up with the button hidden.
        if(payType.equals("A18")){//外仓场约柜
        	textView_title.setText("外堆场约柜");
        	if (outsidePickUpHappen == 0) {//未发生外堆场提柜
        		button_paymoney.setVisibility(View.GONE);
			}else if (outsidePickUpHappen == 1) {//已发生外堆场提柜
				button_paymoney.setVisibility(View.VISIBLE);
			}
        	linearLayout_yy.setVisibility(View.GONE);
        }else if(payType.equals("A19")){//过空磅
        	textView_title.setText("过空磅");
        	textView_t2.setText("过磅单");
        	textView_msg.setText(tasktitle);
        	linearLayout_yy.setVisibility(View.VISIBLE);
        }else if(payType.equals("A20")){//过重磅
        	textView_title.setText("过重磅");
        	textView_t2.setText("过磅单");
        	linearLayout_yy.setVisibility(View.VISIBLE);
        }else{

        	linearLayout_yy.setVisibility(View.GONE);
        }
        // This check comes after the payType chain and replaces every linearLayout_yy setting made
        // in it. Only role "hz" with A19 or A20 leaves it visible.
        if(roleid.equals("hz") && 
        		(payType.equals("A19") || payType.equals("A20"))){//货主支付
        	linearLayout_yy.setVisibility(View.VISIBLE);
    	}else{
    		linearLayout_yy.setVisibility(View.GONE);
    	}
        //外仓场约柜问题
        if (taskName.equals("外堆场提柜")&& tasktype.equals("1") && roleid.equals("hz") && outsidePickUpHappen == 0 ) {
			if (tasktitle.contains("货主完成约柜")) {
				button_paymoney.setVisibility(View.GONE);
				linearLayout_yy.setVisibility(View.GONE);
			}else{
				button_paymoney.setText("完成约柜");
	        	button_paymoney.setTag("wcyg");
	        	button_back.setVisibility(View.GONE);
	        	linearLayout_yy.setVisibility(View.GONE);
			}
		}
        //外仓场约柜问题
        if (taskName.equals("外堆场提柜")&& tasktype.equals("2") && finishstatus) {
        	button_paymoney.setVisibility(View.GONE);
        	linearLayout_yy.setVisibility(View.GONE);
		}
    }
    /**
     * Filled in initView and passed as a Parcelable to both dispute screens.
     */
    ZhaFeiOrder order = new ZhaFeiOrder();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled through ApiHttpClient when the screen is destroyed.
        ApiHttpClient.cancelAll();
    }
//-----------------------------------------------------------------事件处理
	
	  @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onEventMainThread(BaseEvent event) {
	        event.getType();
	    }
	  /**
	     * 外堆场提柜(已完成约柜)
	     */
	    private void appendOrderSteps_wcyg() {
	        String url =  StruckConfig.getUrlHostPrefix()
	                +"ordersteps/doNotNeedSession_appendOrderSteps.action";
	        final HttpParams params = ApiHttpClient.getParams();
	        params.put("userId", StruckConfig.getUserUid());
	        params.put("orderId",orderId);
	        params.put("roleId",roleid);
	        params.put("carId",carid);
	        params.put("taskStep",taskStep);
	        params.put("taskName", taskName);
	        // type, innerStepId and conflict are fixed values. finishstatus is sent as 1 or 0.
	        params.put("type","1");
	        params.put("finishstatus", finishstatus ? 1 : 0);//任务完成状态
	        params.put("taskType", tasktype);
	        params.put("pkId", pkId);
	        // copeType starts as "1" and is replaced only for the weighing types. For example, A20
	        // sends "3" and A18 keeps "1". An empty payType sends neither payType nor a changed
	        // copeType.
	        params.put("copeType", "1");
			if (!TextUtils.isEmpty(payType)) {// A18=外仓场约柜,A19=过空磅,A20=过重磅
				params.put("payType", payType);
				if (payType.equals("A19")) {
					params.put("copeType", "2");//2==过空磅
				}else if(payType.equals("A20")){
					params.put("copeType", "3");//3==过重磅
				}
			}
	        params.put("innerStepId", "2");
	        params.put("conflict", "1");

			
	        ApiHttpClient.post(url, params, new HttpCallBack(){
	            @Override
	            public void onPreStart() {
	                showWaitDialog("...loading...");
	            }

	            @Override
	            public void onSuccess(String t) {
	                super.onSuccess(t);

	                Logger.d(url);
	                Logger.json(t);

	                JSONObject json = null;
	                try {

	                    json = new JSONObject(t);
	                    // On success, event type 109 is posted on the default EventBus before the
	                    // result is set and the screen finishes.
	                    boolean success = json.getBoolean("success");
	                    String msg = json.getString("msg");
	                    if(success){
	                        JSONObject obj = json.getJSONObject("obj");

	                        BaseEvent event = new BaseEvent(109,null);
	                        EventBus.getDefault().post(event);
	                        
	                        setResult(RESULT_OK);
	                        showLongToast("保存成功");
	                        finish();

	                    }else{
	                        // When success is false, the server's msg is shown as a toast.
	                        showShortToast(msg);
	                    }


	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }



	            }

	            @Override
	            public void onFailure(int errorNo, String strMsg) {
	                super.onFailure(errorNo, strMsg);

	                // errorNo -1 shows the connection-failure text. Any other code shows the
	                // library message, for example "timeout(error=500)".
	                String msg = String.format("%s(error=%s)",
	                        errorNo == -1 ?  "与服务器连接失败,请稍后再试..." : strMsg,errorNo);

	                Logger.d(String.format("url:%s\nt:%s", url, msg));

	                showShortToast(msg);

	                dismissDialog();
	            }

	            @Override
	            public void onFinish() {

	                dismissDialog();
	            }
	        });
	    }
	    
	    
	    /**
	     * Fetches the fee details for this order and fee type, then updates the image, amount,
	     * messages and buttons from the "obj" part of the response.
	     */
	    private void appendOrderStepsPay() {
	        String url =  StruckConfig.getUrlHostPrefix()
	                +"ordersteps/doNotNeedSession_appendOrderStepsPay.action";
	        final HttpParams params = ApiHttpClient.getParams();
	        params.put("userId", StruckConfig.getUserUid());
	        params.put("orderId",orderId);
	        params.put("carId",carid);
			// The server returns the amount and paid flag under a key that matches this type, such
			// as a19 and a19Paid for A19.
			params.put("payType",payType);//A18=外仓场约柜,A19=过空磅,A20=过重磅
			

	        ApiHttpClient.post(url, params, new HttpCallBack(){
	            @Override
	            public void onPreStart() {
	                showWaitDialog("...loading...");
	            }

	            @Override
	            public void onSuccess(String t) {
	                super.onSuccess(t);

	                Logger.d(url);
	                Logger.json(t);

	                JSONObject json = null;
	                try {

	                    json = new JSONObject(t);
	                    boolean success = json.getBoolean("success");
	                    String msg = json.getString("msg");
	                    if(success){
	                        JSONObject obj = json.getJSONObject("obj");

	                        // A18 reads its image from outsidepickup and A19 from emptyweightbill.
	                        // A20 loads no image. The literal "null" is skipped as well as empty
	                        // text, so a JSON null does not become a URL.
	                        if (payType.equalsIgnoreCase("A18")) {
	                        	String outsidepickup = obj.optString("outsidepickup");
	    						if (!TextUtils.isEmpty(outsidepickup) && !outsidepickup.equals("null")) {
	    							KJBitmap kjb = new KJBitmap();
	    							// The tag keeps the relative path, which is what the image
	    							// click forwards. The host prefix is added only for display.
	    							imageView_p1.setTag(outsidepickup);// 设置机图片路径
	    							kjb.display(imageView_p1, StruckConfig.getUrlHost() + outsidepickup);
	    						}
	    					}
	    					if (payType.equalsIgnoreCase("A19")) {
	    						String emptyweightbill = obj.optString("emptyweightbill");
	    						if (!TextUtils.isEmpty(emptyweightbill) && !emptyweightbill.equals("null")) {
	    							KJBitmap kjb = new KJBitmap();
	    							imageView_p1.setTag(emptyweightbill);// 设置机图片路径
	    							kjb.display(imageView_p1, StruckConfig.getUrlHost() + emptyweightbill);
	    						}
	    					}
	    					
	    					// Each type follows the same pattern. A numeric amount sets paymoney.
	    					// The paid flag then chooses between showing the paid text with the
	    					// button hidden, or showing the hint with the button shown only to
	    					// role "hz". If the amount is missing, paymoney and the views stay as
	    					// they were.
	    					if (payType.equalsIgnoreCase("A18")) {
	    						String a18 = obj.optString("a18");
								if (!TextUtils.isEmpty(a18) && !a18.equals("null")) {
									paymoney = Double.parseDouble(a18);
									boolean a18Paid = obj.optBoolean("a18Paid");
									if (a18Paid) {//已经支付
										String text = String.format("已支付外堆场约柜费金额:%s", a18);
										textView_t1.setText(text);
										linearLayout_msg.setVisibility(View.GONE);
										textView_t1.setVisibility(View.VISIBLE);
										button_paymoney.setVisibility(View.GONE);
										// Only A18 shows linearLayout_yy in its paid state. A19
										// and A20 leave it unchanged.
										linearLayout_yy.setVisibility(View.VISIBLE);
									}else{//未支付
										String text = String.format("需支付外堆场约柜费金额:%s", a18);
	        							linearLayout_msg.setVisibility(View.VISIBLE);//提示
	        							// In the unpaid case the amount text is still filled in,
	        							// but the view stays hidden behind the hint layout.
	        							textView_t1.setVisibility(View.GONE);//支付金额显示
										textView_t1.setText(text);
				                        if(roleid.equals("hz")){//货主支付
				                        	button_paymoney.setVisibility(View.VISIBLE);
				                    	}else{
				                    		button_paymoney.setVisibility(View.GONE);
				                    	}
									}
								}
							}else if (payType.equalsIgnoreCase("A19")) {
	    						String a19 = obj.optString("a19");
								if (!TextUtils.isEmpty(a19) && !a19.equals("null")) {
									paymoney = Double.parseDouble(a19);
									boolean a19Paid = obj.optBoolean("a19Paid");
									if (a19Paid) {//已经支付
										String text = String.format("已支付过空磅费:%s", a19);
										textView_t1.setText(text);
										linearLayout_msg.setVisibility(View.GONE);
										textView_t1.setVisibility(View.VISIBLE);
										button_paymoney.setVisibility(View.GONE);
									}else{//未支付
										String text = String.format("需支付过空磅费:%s", a19);
	        							linearLayout_msg.setVisibility(View.VISIBLE);//提示
	        							textView_t1.setVisibility(View.GONE);//支付金额显示
										textView_t1.setText(text);
				                        if(roleid.equals("hz")){//货主支付
				                        	button_paymoney.setVisibility(View.VISIBLE);
				                    	}else{
				                    		button_paymoney.setVisibility(View.GONE);
				                    	}
									}
								}
							}else if (payType.equalsIgnoreCase("A20")) {
								String a20 = obj.optString("a20");
								if (!TextUtils.isEmpty(a20) && !a20.equals("null")) {
									paymoney = Double.parseDouble(a20);
									boolean a20Paid = obj.optBoolean("a20Paid");
									if (a20Paid) {//已经支付
										String text = String.format("已支付过重磅费:%s", a20);
										textView_t1.setText(text);
										linearLayout_msg.setVisibility(View.GONE);
										textView_t1.setVisibility(View.VISIBLE);
										button_paymoney.setVisibility(View.GONE);
									}else{//未支付
										String text = String.format("需支付过重磅费:%s", a20);
	        							linearLayout_msg.setVisibility(View.VISIBLE);//提示
	        							textView_t1.setVisibility(View.GONE);//支付金额显示
										textView_t1.setText(text);
				                        if(roleid.equals("hz")){//货主支付
				                        	button_paymoney.setVisibility(View.VISIBLE);
				                    	}else{
				                    		button_paymoney.setVisibility(View.GONE);
				                    	}
									}
								}
							}
	                        
	                        
	    					//外仓场约柜问题
	    			        if (taskName.equals("外堆场提柜")&& tasktype.equals("1") && roleid.equals("hz") && outsidePickUpHappen == 0) {
	    						if (tasktitle.contains("货主完成约柜")) {
	    							button_paymoney.setVisibility(View.GONE);
	    							linearLayout_yy.setVisibility(View.GONE);
	    						}else{
	    							button_paymoney.setText("完成约柜");
	    				        	button_paymoney.setTag("wcyg");
	    				        	linearLayout_yy.setVisibility(View.GONE);
	    				        	button_back.setVisibility(View.GONE);
	    						}
	    					}
	    			        //外仓场约柜问题
	    			        if (taskName.equals("外堆场提柜")&& tasktype.equals("2") && finishstatus) {
	    			        	button_paymoney.setVisibility(View.GONE);
	    			        	linearLayout_yy.setVisibility(View.GONE);
	    					}
	                    }else{
	                        showShortToast(msg);
	                    }

	                } catch (JSONException e) {
	                    // As in the other request, a parse error leaves the views as initData set
	                    // them.
	                    e.printStackTrace();
	                }
	            }

	            @Override
	            public void onFailure(int errorNo, String strMsg) {
	                super.onFailure(errorNo, strMsg);

	                // This builds the same message format as in appendOrderSteps_wcyg.
	                String msg = String.format("%s(error=%s)",
	                        errorNo == -1 ?  "与服务器连接失败,请稍后再试..." : strMsg,errorNo);

	                Logger.d(String.format("url:%s\nt:%s", url, msg));

	                showShortToast(msg);

	                dismissDialog();
	            }

	            @Override
	            public void onFinish() {

	                dismissDialog();
	            }
	        });
	    }
}
