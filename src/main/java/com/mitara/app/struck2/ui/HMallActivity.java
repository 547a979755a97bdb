/*
 * Runs a shop screen that shows a three-column grid of goods from the server, plus the user's
 * name, photo, credit points and a cart-count badge. initData fires three separate POST requests.
 * Goods rows are kept as raw JSON strings in RecycleItem entries in the shared datas list, and
 * StRecycleAdapter parses each one into goodsTrade when its cell is bound. Tapping a cell opens
 * the details screen. Its add control posts to the cart and, on success, fetches the cart count
 * again. Each request shows the wait dialog when it starts and dismisses it when it finishes or
 * fails.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.gen.goodsTrade;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.AttachUtil;
import com.mitara.app.struck2.widget.CircleImageView;
import com.mitara.app.struck2.widget.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class HMallActivity extends BaseActivity{
	@Override
	protected int getLayoutId() {
		return R.layout.activity_h_mall;
	}
	private LinearLayout linearLayout_l,linearLayout_r,linearLayout_congzhi,linearLayout_shenqing_xyed;
	private TextView textView_title,textView_realname,textView_jifen,textView_cart;
	private CircleImageView userPhoto;
	private RecyclerView recyclerview;
    private DragTopLayout dragLayout;
	/**
	 * Declared as LinearLayoutManager but assigned a GridLayoutManager in initView, which compiles
	 * because GridLayoutManager extends LinearLayoutManager.
	 */
	LinearLayoutManager layoutManager ;
	StRecycleAdapter mAdapter;
	/**
	 * mAdapter holds this same list object, so getGoodsTradeList refills it in place and then
	 * notifies. Putting a new list here would leave the adapter on the old one unless setList is
	 * called.
	 */
	List<RecycleItem> datas;
	
	
	

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Shared by the header views registered in initView, and it picks the action by the clicked
	 * view's id: the left view closes the screen and the right one opens the cart.
	 */
	OnClickListener view_listener=new OnClickListener() {			
		@Override
		public void onClick(View v) {
			int viewid=v.getId();
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			case R.id.linearLayout_r:
				Intent intent = new Intent(HMallActivity.this, HMallCartActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	  /**
	   * The adapter passes the bound RecycleItem as object, so this cast holds. The item is only
	   * logged, and the details screen is started without any extras.
	   */
	  private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
	      @Override
	      public void onItemClick(View v, int position, Object object) {
	          RecycleItem bean = (RecycleItem) object;
	          Logger.d(bean.type + bean.dataStr);
				Intent intent = new Intent(HMallActivity.this, HMallDetailsActivity.class);
				startActivity(intent);
	      }
	  };
	@Override
	public void initView() {
		linearLayout_l=(LinearLayout)findViewById(R.id.linearLayout_l);
		linearLayout_r=(LinearLayout)findViewById(R.id.linearLayout_r);
		linearLayout_congzhi=(LinearLayout)findViewById(R.id.linearLayout_congzhi);
		linearLayout_shenqing_xyed=(LinearLayout)findViewById(R.id.linearLayout_shenqing_xyed);
		textView_title=(TextView)findViewById(R.id.textView_title);
		textView_realname=(TextView)findViewById(R.id.textView_realname);
		textView_jifen=(TextView)findViewById(R.id.textView_jifen);
		textView_cart=(TextView)findViewById(R.id.textView_cart);
		recyclerview=(RecyclerView)findViewById(R.id.recyclerview);
        dragLayout = (DragTopLayout)findViewById(R.id.drag_layout);
        userPhoto=(CircleImageView)findViewById(R.id.userPhoto);
		datas=new ArrayList<RecycleItem>();
		// Three cells per row. The adapter has a single view type, so every item takes one span.
		layoutManager = new GridLayoutManager(this, 3);			
		recyclerview.setLayoutManager(layoutManager);
		mAdapter = new StRecycleAdapter(datas);
        mAdapter.setOnItemClickListener(recyleItemListener);
		recyclerview.setAdapter(mAdapter);
		recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
 
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll event, so DragTopLayout's touch mode keeps following the
                // grid's current scroll position as AttachUtil judges it.
                dragLayout.setTouchMode(AttachUtil.isRecyclerViewAttach(recyclerView));
            }
        });

		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		linearLayout_congzhi.setOnClickListener(view_listener);
		linearLayout_shenqing_xyed.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {
		String realName=StruckConfig.getUserRealName();
		textView_realname.setText(realName);
		if(AppContext.loginUser!=null&&AppContext.loginUser.getUserImage()!=null){
			KJBitmap kjb=new KJBitmap();
			kjb.display(userPhoto, StruckConfig.getUrlHost()+AppContext.loginUser.getUserImage(), 0, 0);
		}
		// The three requests do not wait for each other, and their callbacks can arrive in any
		// order. Each one touches different views, except the shared wait dialog.
		getGoodsTradeList();
		calculateBalance();
		getCartList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}





	

	/**
	 * Posts mainAccount and expects an object with an integer total and a rows array. For example,
	 * two rows become RecycleItem(0, row0Json) and RecycleItem(1, row1Json), with the row index
	 * stored as type.
	 */
	private void getGoodsTradeList(){
		final String url=StruckConfig.getUrlHostPrefix()+"goodsTradeController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid=StruckConfig.getUserUid();
		// fall back to a default account when no user id is stored
		if(StringUtils.isEmpty(userid)){
			userid="00000000-0000-0000-0000-000000000000";
		}
		Logger.d("userid="+userid);
		params.put("mainAccount", userid);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Logger.d(url);
				Logger.json(result);
				try {
					// The list is cleared before parsing. A malformed reply can therefore leave
					// the grid empty or partly filled, which is why the catch block also notifies
					// the adapter.
					if(datas!=null){
						datas.clear();
					}
					JSONObject json=new JSONObject(result);
					// The value is discarded, but a missing or non-integer total throws here and
					// skips the rest of the parsing.
					json.getInt("total");
					JSONArray rows=json.getJSONArray("rows");
					// When rows is empty, nothing is added and the grid shows no cells after the
					// notify below.
					if(rows.length()>0){
						int len=rows.length();
						for(int i=0;i<len;i++){
							JSONObject obj=rows.getJSONObject(i);
							String objStr=obj.toString();
							Logger.d(i+"/"+len+"-json="+objStr);					
							if(datas!=null){
								datas.add(new RecycleItem(i, objStr));
							}
						}
					}		
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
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
	 * Posts userId with no fallback for an empty id and expects success plus obj.credit. For
	 * example, a credit of 120 is shown as "我的积分 120". When success is false, or a key is missing,
	 * the label is left unchanged.
	 */
	private void calculateBalance(){
		final String url=StruckConfig.getUrlHostPrefix()+"calculateBalanceController/doNotNeedSession_getCalculate.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid=StruckConfig.getUserUid();
		Logger.d("userid="+userid);
		params.put("userId", userid);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Logger.d(url);
				Logger.json(result);
				try {
					JSONObject json=new JSONObject(result);
					boolean success=json.getBoolean("success");
					if(success){
						JSONObject obj=json.getJSONObject("obj");
						if(obj!=null){
							int credit=obj.getInt("credit");
							textView_jifen.setText(String.format("我的积分 %s", credit));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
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
	 * Called from a cell's add control with that goods id. On success it shows a toast and
	 * refreshes the badge through getCartList. Otherwise the raw response text is shown through
	 * showConfirmInformation.
	 */
	private void addCart(String goodsId){
		final String url=StruckConfig.getUrlHostPrefix()+"cartController/doNotNeedSession_add.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid=StruckConfig.getUserUid();
		Logger.d("userid="+userid);
		params.put("userId", userid);
		params.put("goodsId", goodsId);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Logger.d(url);
				Logger.json(result);
				try {
					JSONObject json=new JSONObject(result);
					boolean success=json.getBoolean("success");
					if(success){
						showShortToast("添加成功");
						getCartList();
					}else{
						showConfirmInformation(result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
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
	 * Only total is read from the reply. For example, a total of 3 shows the badge with "3", while
	 * 0 or a negative number hides it as INVISIBLE, so its layout space is kept.
	 */
	private void getCartList(){
		final String url=StruckConfig.getUrlHostPrefix()+"cartController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid=StruckConfig.getUserUid();
		Logger.d("userid="+userid);
		params.put("userId", userid);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Logger.d(url);
				Logger.json(result);
				try {
					JSONObject json=new JSONObject(result);
					int total=json.getInt("total");
					if(total>0){
						textView_cart.setVisibility(View.VISIBLE);
						textView_cart.setText(String.valueOf(total));
					}else{
						textView_cart.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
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
	 * Non-static inner class, so bind-time listeners can call the activity's addCart and
	 * showShortToast directly. The list must be non-null because getItemCount reads its size.
	 */
	public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
	    private OnRecycleViewItemClickListener listener;
	    private List<RecycleItem> list;

	    public StRecycleAdapter(List<RecycleItem> list) {
	        this.list = list;
	    }
	    /**
	     * Swaps the backing list and redraws every cell. The activity's datas field is not updated
	     * by this.
	     */
	    public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

	    @Override
	    public int getItemCount() {
	        return list.size();
	    }

	    @Override
	    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
	    	// The row JSON is parsed again with Gson on every bind, including when cells are
	    	// recycled while scrolling.
	    	final RecycleItem bean = list.get(position);
	    	final goodsTrade dataJson=AppContext.getGson().fromJson(bean.dataStr, goodsTrade.class);
	    	viewHolder.textView_title.setText(dataJson.getName());
	    	viewHolder.textView_money.setText(String.format("￥%s", dataJson.getPrice()));
	    	KJBitmap kjb=new KJBitmap();
	    	// the host ends with a slash that the photo path already carries
	    	String photourl=StruckConfig.getUrlHost().substring(0, StruckConfig.getUrlHost().length()-1)+dataJson.getPhoto();
	    	Logger.d(photourl);
	    	kjb.display(viewHolder.imageView_icon, photourl, 0, 0);
	    	// A new listener is made per bind, capturing that bind's position and bean. It
	    	// forwards to the activity's listener only when one has been set.
	    	OnClickListener view_listener=new OnClickListener() {			
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(v, position, bean);
	                }
				}
	    	};
	    	viewHolder.itemView.setOnClickListener(view_listener);
	    	// Overwrites the listener from the cell's previous binding, so a recycled cell always
	    	// adds the goods it currently shows.
	    	viewHolder.textView_add.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					showShortToast("添加到购物车");
					addCart(dataJson.getId());
				}
	    	});
	    }

	    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
	        this.listener = listener;
	    }

	    /**
	     * The second parameter is the view type despite its name. Every cell inflates the same
	     * layout, with attachToRoot false so the RecyclerView adds the view itself.
	     */
	    @Override
	    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
	        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_hmall_item, viewGroup, false);
	        ViewHolder holder = new ViewHolder(view);
	        return holder;
	    }

	    /**
	     * Looks up the cell's child views once per inflated layout so that binding can reuse them.
	     */
	    public class ViewHolder extends RecyclerView.ViewHolder {
	    	public LinearLayout linearLayout_c;
	        public ImageView imageView_icon;
	        public TextView textView_title,textView_time,textView_money,textView_add;
	        public ViewHolder(View itemView) {
	            super(itemView);
	            linearLayout_c=(LinearLayout)itemView.findViewById(R.id.linearLayout_c);
	            imageView_icon=(ImageView)itemView.findViewById(R.id.imageView_icon);
	            textView_title=(TextView)itemView.findViewById(R.id.textView_title);
	            textView_time=(TextView)itemView.findViewById(R.id.textView_time);
	            textView_money=(TextView)itemView.findViewById(R.id.textView_money);
	            textView_add=(TextView)itemView.findViewById(R.id.textView_add);
	        }

	    }
	}

	/**
	 * Pairs the row's index within the last goods response, stored as type, with its raw JSON
	 * text. The adapter decodes the text when binding.
	 */
	public class RecycleItem {
	    public RecycleItem(int _type, String _dataStr) {
	        super();
	        type = _type;
	        dataStr = _dataStr;
	    }
	    public int type;
	    public String dataStr;
	}
}
