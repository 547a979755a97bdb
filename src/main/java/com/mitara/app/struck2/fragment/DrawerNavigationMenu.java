/*
 * Builds the navigation drawer: a header with the user's name, photo, an API address and a role
 * label, above a RecyclerView of five fixed menu entries. A tap on an entry goes from the
 * adapter's row listener to recyleItemListener and then to the host activity's DrawerMenuCallBack,
 * which receives the entry's type id and title. initView registers the fragment on the default
 * EventBus, and onDestroy unregisters it; in between, type 108 events rewrite the role label. The
 * role label is taken from the comma-separated role names in StruckConfig, and a review-status
 * suffix is added for the 车主 and 司机 roles.
 */
package com.mitara.app.struck2.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.interf.DrawerMenuCallBack;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.TLog;
import com.mitara.app.struck2.widget.CircleImageView;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * Fragment for the drawer. It implements View.OnClickListener so that user_liner can register it
 * as the header's click handler.
 */
public class DrawerNavigationMenu extends Fragment implements View.OnClickListener{
	/**
	 * Layout manager, adapter and the backing list, all created in initView. datas is the same
	 * list object that mAdapter holds.
	 */
	RecViewLinearLayoutManager layoutManager;
	private RecyclerView recyclerview;
	StRecycleAdapter mAdapter;
	List<RecycleItem> datas;
	private DrawerMenuCallBack mCallBack;// activity添加的监听器
	/**
	 * Bridges the adapter to the activity. The adapter passes the RecycleItem as the Object
	 * argument, so the cast holds for every click it raises. Clicks that arrive after onDetach are
	 * logged and then dropped.
	 */
	private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
		@Override
		public void onItemClick(View v, int position, Object object) {
			RecycleItem bean = (RecycleItem) object;
			TLog.log(bean.type + bean.title);
			if (mCallBack != null) {
				mCallBack.onItemClick(v, bean.type, bean.title);
			}
		}
	};
	/**
	 * Empty public constructor, so the framework can recreate the fragment by reflection.
	 */
	public DrawerNavigationMenu() {
	}

	/**
	 * Takes no arguments and puts nothing in a Bundle; all of the drawer's content is read from
	 * StruckConfig and AppContext at view time.
	 */
	public static DrawerNavigationMenu newInstance() {
		DrawerNavigationMenu fragment = new DrawerNavigationMenu();
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 当本Fragment被添加到Activity时调用
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof DrawerMenuCallBack) { // 检查activity是否实现了监听器接口
			mCallBack = (DrawerMenuCallBack) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallBack = null; // 当fragment被删除时，自动完成对监听器的解绑
	}
	@Override
	public void onClick(View v) {
		// No view ids are handled, so a click on the user header returns without doing anything.
		switch (v.getId()) {
			default:
				return;
		}
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null root, so the layout parameters of its top element are
		// not resolved against the container.
		android.view.View view = inflater.inflate(R.layout.activity_main_drawer_menu, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}




	/**
	 * Looks up the header views, fills the menu list, wires the adapter to recyleItemListener and
	 * then fills the header with initData. It runs from onViewCreated, so it runs again whenever
	 * the view is recreated.
	 */
	private void initView(View view) {
		// The fragment can still be registered from an earlier view, and EventBus throws if the
		// same subscriber is registered twice, so registration is guarded.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		userPhoto = (CircleImageView) view.findViewById(R.id.userPhoto);
		user_liner = (LinearLayout)view.findViewById(R.id.user_liner);
		linearLayout_text = (LinearLayout)view.findViewById(R.id.linearLayout_text);
		user_liner.setOnClickListener(this);
		textView_role = (TextView)view.findViewById(R.id.textView_role);
		textView_name = (TextView)view.findViewById(R.id.textView_name);
		textView_title = (TextView)view.findViewById(R.id.textView_title);
		recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
		// The first constructor argument is the type id that DrawerMenuCallBack receives, from 1
		// to 5 in display order.
		datas = new ArrayList<>();
		datas.add(new RecycleItem(1, R.drawable.dr_wallet,"我的钱包"));
		datas.add(new RecycleItem(2,R.drawable.dr_share,"推荐有奖"));
		datas.add(new RecycleItem(3,R.drawable.dr_praise,"给货豹好评"));
		datas.add(new RecycleItem(4,R.drawable.dr_setting,"设置"));
		datas.add(new RecycleItem(5,R.drawable.dr_exit,"退出登陆"));
		layoutManager = new RecViewLinearLayoutManager(getActivity());
		recyclerview.setLayoutManager(layoutManager);
		mAdapter = new StRecycleAdapter(datas);
		mAdapter.setOnItemClickListener(recyleItemListener);
		recyclerview.setAdapter(mAdapter);
		initData();
	}
    private TextView textView_role,textView_name,textView_title;
	private CircleImageView userPhoto;
	private LinearLayout user_liner,linearLayout_text;
	/**
	 * Fills the header from the current login and config state. It must run after initView,
	 * because it writes to the views that initView looks up.
	 */
	public void initData(){
		textView_title.setText(StruckConfig.getApiUrl());
		// The linearLayout_text block is always hidden here.
		linearLayout_text.setVisibility(View.GONE);
		String roll = "";
//		根据角色显示不同信息
		if (AppContext.loginUser != null) {
			String rName = AppContext.loginUser.getRealName();
			roll = StruckConfig.getUserName();
			textView_name.setText(roll);
			// The photo URL is the host from StruckConfig joined with the user's relative image
			// path. It loads only when a path is present; otherwise the photo view keeps its
			// layout default.
			if(AppContext.loginUser.getUserImage() != null){
				KJBitmap kjb = new KJBitmap();
				kjb.display(userPhoto, StruckConfig.getUrlHost()+AppContext.loginUser.getUserImage(), 0, 0);
			}
		} else {
			textView_name.setText(StruckConfig.getUserName());
		}
		String title="";
//		 车主或司机状态
		int flag_chezhu = StruckConfig.getChezhuFlag();
		String flag_chezhu_title="";
		if(flag_chezhu ==0){
			flag_chezhu_title = "(车主信息待审核)";
		}else if(flag_chezhu ==2){
			flag_chezhu_title = "(车主信息审核未通过)";
		}else if(flag_chezhu ==3){
			flag_chezhu_title = "(未提交车主信息)";
		}else if(flag_chezhu ==1){
			flag_chezhu_title = "";
		}
		int flag_siji = StruckConfig.getSijiFlag();
		String flag_siji_title="";
		if(flag_siji ==0){
			flag_siji_title = "(司机信息待审核)";
		}else if(flag_siji ==2){
			flag_siji_title = "(司机信息审核未通过)";
		}else if(flag_siji ==3){
			flag_siji_title = "(未提交司机信息)";
		}else if(flag_chezhu ==1){
			flag_chezhu_title = "";
		}
		// Each role name is one comma-separated entry. For example, "货主,车主" gives two entries.
		String rn = StruckConfig.getRollName();
		String[] rolls = rn.split(",");
		// getCurrentRoll picks the label: 0 is the 货主/子账号 entry, 1 is 车主 and 2 is 司机. Any other
		// value falls back to the getis* flags below.
		int nowRoll = StruckConfig.getCurrentRoll();
		if(nowRoll==0){
			// This loop has no break, so the last entry that contains 子账号 or 货主 wins. For "货主,车主"
			// the label becomes "货主".
			for (int i = 0 ; i<rolls.length;i++){
				if(rolls[i].indexOf("子账号")>-1){
					title = rolls[i];
					textView_role.setText(title);
				}else{
					if(rolls[i].indexOf("子账号")<0){
						if(rolls[i].indexOf("货主")>-1){
							title = rolls[i];
							textView_role.setText(title);
						}
					}
				}
			}
		}else if(nowRoll == 1){
			// The first entry containing 车主 is used. For "货主,车主" with flag 0, the label becomes
			// "车主(车主信息待审核)".
			for (int i = 0 ; i<rolls.length;i++){
				if(rolls[i].indexOf("车主")>-1){
					title = rolls[i];
					title+= flag_chezhu_title;
					textView_role.setText(title);
					break;
				}
			}
		}else if(nowRoll == 2){
			for (int i = 0 ; i<rolls.length;i++){
				if(rolls[i].indexOf("司机")>-1){
					title = rolls[i];
					title+= flag_siji_title;
					textView_role.setText(title);
					break;
				}
			}
		}else{
			if (StruckConfig.getisHuozhu()) {
				for (int i = 0 ; i<rolls.length;i++){
					if(rolls[i].indexOf("子账号")>-1){
						title = rolls[i];
						textView_role.setText(title);
					}else{
						if(rolls[i].indexOf("子账号")<0){
							if(rolls[i].indexOf("货主")>-1){
								title = rolls[i];
								textView_role.setText(title);
							}
						}
					}
				}
			} else if(StruckConfig.getisChezhu()){
				for (int i = 0 ; i<rolls.length;i++){
					if(rolls[i].indexOf("车主")>-1){
						title = rolls[i];
						title+= flag_chezhu_title;
						textView_role.setText(title);
						break;
					}
				}
			}else if(StruckConfig.getisSiji()){
				for (int i = 0 ; i<rolls.length;i++){
					if(rolls[i].indexOf("司机")>-1){
						title = rolls[i];
						title+= flag_siji_title;
						textView_role.setText(title);
						break;
					}
				}
			}
		}
	}

	/**
	 * EventBus calls this on the main thread for every posted BaseEvent, so the view updates here
	 * need no extra thread switch. Only type 108 is handled: msg "0", "1" or "2" picks the role to
	 * show, in the same way as initData. msg must not be null for a type 108 event.
	 */
	public void onEventMainThread(final BaseEvent event) {
		String title="";
		String[] rolls = StruckConfig.getRollName().split(",");
		final int type = event.getType();
		final String msg = event.getMsg();
		if(type==108){
			int flag_chezhu = StruckConfig.getChezhuFlag();
			String flag_chezhu_title="";
			if(flag_chezhu ==0){
				flag_chezhu_title = "(车主信息待审核)";
			}else if(flag_chezhu ==2){
				flag_chezhu_title = "(车主信息审核未通过)";
			}else if(flag_chezhu ==3){
				flag_chezhu_title = "(未提交车主信息)";
			}else if(flag_chezhu ==1){
				flag_chezhu_title = "";
			}
			int flag_siji = StruckConfig.getSijiFlag();
			String flag_siji_title="";
			if(flag_siji ==0){
				flag_siji_title = "(司机信息待审核)";
			}else if(flag_siji ==2){
				flag_siji_title = "(司机信息审核未通过)";
			}else if(flag_siji ==3){
				flag_siji_title = "(未提交司机信息)";
			}else if(flag_chezhu ==1){
				flag_chezhu_title = "";
			}
			// Each branch also requires the matching getis* flag. When the flag is false, or no
			// entry matches, the label is left unchanged.
			if(msg.equals("0")){
				if (StruckConfig.getisHuozhu()) {
					for (int i = 0 ; i<rolls.length;i++){
						if(rolls[i].indexOf("子账号")>-1){
							title = rolls[i];
							textView_role.setText(title);
						}else{
							if(rolls[i].indexOf("子账号")<0){
								if(rolls[i].indexOf("货主")>-1){
									title = rolls[i];
									textView_role.setText(title);
								}
							}
						}
					}
				}
			}else if(msg.equals("1")){
				if(StruckConfig.getisChezhu()){
					for (int i = 0 ; i<rolls.length;i++){
						if(rolls[i].indexOf("车主")>-1){
							title = rolls[i];
							title += flag_chezhu_title;
							textView_role.setText(title);
							break;
						}
					}
				}
			}else if(msg.equals("2")){
				if(StruckConfig.getisSiji()){
					for (int i = 0 ; i<rolls.length;i++){
						if(rolls[i].indexOf("司机")>-1){
							title = rolls[i];
							title+= flag_siji_title;
							textView_role.setText(title);
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in initView. The fragment stays subscribed while its
		// view is destroyed and recreated, until the fragment itself is destroyed.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * One menu entry. This is an inner, non-static class, so it can only be created from a
	 * DrawerNavigationMenu instance. The three-argument constructor sets bg_drawableid to 0.
	 */
	public class RecycleItem {
		public int type;
		public int drawableId;
		public int bg_drawableid;
		public String title;
		private RecycleItem(int _type, int _drawableId,int _bg_drawableid,String _title) {
			this.type = _type;
			this.drawableId = _drawableId;
			this.bg_drawableid = _bg_drawableid;
			this.title = _title;
		}
		public RecycleItem(int _type,int _drawableId,String _text) {
			this(_type, _drawableId, 0 ,_text);
		}
	}
	/**
	 * Adapter over a list it does not copy. Changes made to datas appear only after a notify call
	 * such as the one in setList.
	 */
	public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
		private List<RecycleItem> list;
		private int selectedIndex = 0;
		public StRecycleAdapter(List<RecycleItem> list) {
			this.list = list;
		}
		public void setList(List<RecycleItem> list) {
			this.list = list;
			notifyDataSetChanged();
		}
		/**
		 * Stores the index and rebinds every row with notifyDataSetChanged.
		 */
		public void setSelectedIndex(int index) {
			if (index > getItemCount() - 1 || index < 0) {
				String msg = String.format("index value error, only in(0-%s)",getItemCount() - 1);
				new IndexOutOfBoundsException(msg);
			}
			selectedIndex = index;
			notifyDataSetChanged();
		}
		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {

			final RecycleItem bean = list.get(position);
			holder.imageView_icon.setImageResource(bean.drawableId);
			holder.textView_title.setText(bean.title);
			View.OnClickListener view_listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(v, position, bean);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener);
		}
		private OnRecycleViewItemClickListener listener;

		public void setOnItemClickListener(
				OnRecycleViewItemClickListener listener) {
			this.listener = listener;
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup,
											 int position) {
			View view = LayoutInflater
					.from(viewGroup.getContext())
					.inflate(R.layout.view_drawer_menu_item,
							viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}
		/**
		 * Holds the row's child views, which are looked up once per inflated row, so binding does
		 * no findViewById calls.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public LinearLayout linearLayout_c;
			public ImageView imageView_icon;
			public TextView textView_title;
			public ViewHolder(View itemView) {
				super(itemView);
				linearLayout_c = (LinearLayout)itemView.findViewById(R.id.linearLayout_c);
				imageView_icon = (ImageView)itemView.findViewById(R.id.imageView_icon);
				textView_title = (TextView)itemView.findViewById(R.id.textView_title);
			}
		}
	}
}
