package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class HuozuXiadanActivity extends BaseActivity
{

	private TextView textView_title;

	private ScrollView scrollView_c;

	private HashMap<String, String> mapFile;
	private int taskCount;

	// 用于保存调用相机拍照后所生成的文件
	private String protraitPath_soImage;
	private File protraitFile_soImage;
	// 相机拍照或从相册选择后，所在的路径
	private Uri origUri_soImage;
	// 裁剪后所在的路径
	private Uri cropUri_soImage;

	private LinearLayout linearLayout_f1;

	private LinearLayout linearLayout_f2;

	private LinearLayout linearLayout_f3;

	private LinearLayout linearLayout_f4;

	private LinearLayout linearLayout_f5;

	private LinearLayout linearLayout_f6;

	private LinearLayout linearLayout_f7;

	private LinearLayout linearLayout_f8;

	private LinearLayout linearLayout_f9;

	private LinearLayout linearLayout_f10;

	View.OnClickListener view_listener;

	/**
	 * Posts one local file to the plupload endpoint. On a true status the returned fileUrl is
	 * stored in mapFile under actionKey.
	 */
	private void uploadFile(String actionKey, String uploadFile)
	{
		final String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();

		File file = new File(uploadFile);
		String fileName = file.getName();
		params.put("filename", fileName);
		params.put("file1", new File(uploadFile));

		ApiHttpClient.post(url, params, new HttpCallBack()
		{
			@Override
			public void onPreStart()
			{
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t)
			{
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);

				try
				{
					JSONObject result = new JSONObject(t);

					boolean status = result.getBoolean("status");
					if (status)
					{
						String fileUrl = result.getString("fileUrl");
						mapFile.put(actionKey, fileUrl);

						// pp is only logged. It is the host prefix followed by the relative
						// fileUrl.
						String pp = StruckConfig.getUrlHostPrefix();
						pp = pp + fileUrl;
						Logger.d("pp=" + pp);

						// Entries are keyed by actionKey, so uploading again under the same key
						// replaces the URL without growing the map. taskCount drops to 0 once
						// every expected key has a URL.
						if (mapFile.size() == taskCount)
						{
							taskCount = 0;
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg)
			{
				super.onFailure(errorNo, strMsg);
				String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, t));

				// One failed upload discards all URLs already collected for the batch and resets
				// the counter.
				mapFile.clear();
				taskCount = 0;
				showShortToast(t);
				// onFinish also calls dismissDialog, so the waiting dialog is closed on every
				// path.
				dismissDialog();
			}

			@Override
			public void onFinish()
			{
				dismissDialog();
			}
		});

	}

	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();

	private void startActionCamera_soImage()
	{
		String state = Environment.getExternalStorageState();
		// If storage is not mounted, only a toast is shown. The capture still starts with the same
		// target path.
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists())
			{
				savedir.mkdirs();
			}
		} else
		{
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		// 照片的命名，目标文件
		String mFileName = "photo_celiang_soImage.jpg";
		// FILE_SAVEPATH is joined directly to the name, so it must end with a separator. The fixed
		// name means each new photo overwrites the previous one.
		protraitPath_soImage = FILE_SAVEPATH + mFileName;
		protraitFile_soImage = new File(protraitPath_soImage);

		cropUri_soImage = Uri.fromFile(protraitFile_soImage);
		// The camera output and the crop source are the same file, so the photo from request 100
		// can be passed on to cropping through origUri.
		this.origUri_soImage = this.cropUri_soImage;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cropUri_soImage);
		startActivityForResult(intent, 100);
	}

	private void startImagePick_soImage()
	{
		// Below API 19 a generic content picker is used. From 19 on, the pick targets the shared
		// image store. Both return under request code 110.
		if (android.os.Build.VERSION.SDK_INT < 19)
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 110);
		} else
		{
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, 110);
		}
	}

	private void startActionCrop_soImage(Uri data)
	{
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists())
			{
				savedir.mkdirs();
			}
		} else
		{
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		// 照片的命名，目标文件
		String mFileName = "crop__photo_celiang_soImage.jpg";

		// Crop output goes to a different fixed file, so it does not overwrite the source image
		// being read.
		protraitPath_soImage = FILE_SAVEPATH + mFileName;
		protraitFile_soImage = new File(protraitPath_soImage);

		cropUri_soImage = Uri.fromFile(protraitFile_soImage);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", this.cropUri_soImage);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 120);
	}

	private void showFileFjView(int fileCount)
	{
		linearLayout_f1.setVisibility(View.GONE);
		linearLayout_f2.setVisibility(View.GONE);
		linearLayout_f3.setVisibility(View.GONE);
		linearLayout_f4.setVisibility(View.GONE);
		linearLayout_f5.setVisibility(View.GONE);
		linearLayout_f6.setVisibility(View.GONE);
		linearLayout_f7.setVisibility(View.GONE);
		linearLayout_f8.setVisibility(View.GONE);
		linearLayout_f9.setVisibility(View.GONE);
		linearLayout_f10.setVisibility(View.GONE);

		// All ten rows are hidden first, then the first fileCount rows are shown. 3 shows f1 to
		// f3, 0 or less shows none, and anything above 10 shows all ten.
		if (fileCount >= 10)
		{
			linearLayout_f10.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 9)
		{
			linearLayout_f9.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 8)
		{
			linearLayout_f8.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 7)
		{
			linearLayout_f7.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 6)
		{
			linearLayout_f6.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 5)
		{
			linearLayout_f5.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 4)
		{
			linearLayout_f4.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 3)
		{
			linearLayout_f3.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 2)
		{
			linearLayout_f2.setVisibility(View.VISIBLE);
		}
		if (fileCount >= 1)
		{
			linearLayout_f1.setVisibility(View.VISIBLE);
		}

	}

	private String getChuliFangfa(String chuliFangfaDm)
	{

		// A null or empty code gives an empty label. An unrecognised code falls back to the same
		// label as "1".
		if (TextUtils.isEmpty(chuliFangfaDm))
		{
			return "";
		}

		if (chuliFangfaDm.equalsIgnoreCase("1"))
		{
			return "不需操作";
		}
		if (chuliFangfaDm.equalsIgnoreCase("2"))
		{
			return "需要拍照";
		}
		if (chuliFangfaDm.equalsIgnoreCase("3"))
		{
			return "送报关行";
		}
		if (chuliFangfaDm.equalsIgnoreCase("4"))
		{
			return "原件送指定地址";
		}
		if (chuliFangfaDm.equalsIgnoreCase("5"))
		{
			return "快递(到付)";
		}

		return "不需操作";
	}

	private String getFujiaLaiyuan(String fujianLaiyuanDm)
	{

		// A null or empty code gives an empty label. An unrecognised code falls back to the same
		// label as "2".
		if (TextUtils.isEmpty(fujianLaiyuanDm))
		{
			return "";
		}

		if (fujianLaiyuanDm.equalsIgnoreCase("1"))
		{
			return "每次上传";
		}
		if (fujianLaiyuanDm.equalsIgnoreCase("2"))
		{
			return "固定文件";
		}
		if (fujianLaiyuanDm.equalsIgnoreCase("3"))
		{
			return "我的模板";
		}
		if (fujianLaiyuanDm.equalsIgnoreCase("4"))
		{
			return "公共模板";
		}

		return "固定文件";
	}

	private String getBillHandle(String billHandleDm)
	{

		// Only "1" and "3" have a label. Every other code, including null and empty, gives an
		// empty string.
		if (TextUtils.isEmpty(billHandleDm))
		{
			return "";
		}

		if (billHandleDm.equalsIgnoreCase("1"))
		{
			return "模板";
		}
		if (billHandleDm.equalsIgnoreCase("2"))
		{
			return "";
		}
		if (billHandleDm.equalsIgnoreCase("3"))
		{
			return "每次上传";
		}
		if (billHandleDm.equalsIgnoreCase("4"))
		{
			return "";
		}
		if (billHandleDm.equalsIgnoreCase("5"))
		{
			return "";
		}

		return "";
	}

	// 下拉recycleView用到适配器
	public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder>
	{

		private List<String> list; // 传递过来的数据

		public StRecycleAdapter(List<String> list)
		{
			this.list = list;
		}

		public List<String> getList()
		{
			return list;
		}

		public void setList(List<String> list)
		{
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount()
		{
			// list must not be null. Neither the constructor nor setList replaces a null with an
			// empty list.
			return list.size();
		}

		@Override
		public void onBindViewHolder(StRecycleAdapter.ViewHolder holder, int position)
		{
			String dataStr = list.get(position);

			holder.imageView_icon.setImageResource(R.drawable.icon_xiadan_ttt);
			holder.textView_title.setText(dataStr);

			View.OnClickListener view_listener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 首项滚到顶部，末项滚到底部，其余按位置估算偏移
					if (position == 0)
					{
						scrollView_c.fullScroll(ScrollView.FOCUS_UP);
					} else if (position == list.size() - 1)
					{
						scrollView_c.fullScroll(ScrollView.FOCUS_DOWN);
					} else
					{
						// This assumes about 400 px per section, so position 3 scrolls to y =
						// 1200.
						int v1 = position * 400;
						scrollView_c.scrollTo(0, v1);
					}
				}
			};
			holder.itemView.setOnClickListener(view_listener);

		}

		@Override
		public StRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{

			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_huozu_xiadan_item, viewGroup, false);
			StRecycleAdapter.ViewHolder viewHolder = new StRecycleAdapter.ViewHolder(view);
			return viewHolder;
		}

		public class ViewHolder extends RecyclerView.ViewHolder
		{

			public LinearLayout linearLayout_c;
			public ImageView imageView_icon;
			public TextView textView_title;

			public ViewHolder(View itemView)
			{
				super(itemView);
				linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
				imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
				textView_title = (TextView) itemView.findViewById(R.id.textView_title);
			}
		}
	}
}
