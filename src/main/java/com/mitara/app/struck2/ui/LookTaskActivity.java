/*
 * Shows a read-only view of one recorded task step. initView reads the order and task identifiers
 * from the launching intent's extras and binds every section of the layout. initData then posts
 * those identifiers to the task datagrid endpoint. The response callback picks one section by
 * checking tasktitle first, then taskName, then tasktitle again, makes it visible and fills its
 * text fields and images from the first returned row. Image paths from the response are kept in
 * fields so that onClick can later hand them to ShowImageActivity, and a failed request shows the
 * same section with no data.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Activity whose layout holds several sections, one per kind of task. The string fields hold the
 * request identifiers and the image paths that link the network callback to the click handler.
 */
public class LookTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Identifiers copied from the intent extras in initView. pkId, orderId and carId become the
     * request parameters, while tasktitle and taskName decide which section is shown.
     */
    private String orderId = "";
    private String roleid = "";
    private String tasktype = "";
    private String tasktitle = "";
    private String pkId = "";
    private String carId = "";
    private String taskName = "";
    private String taskRemark = "";
    /**
     * Half the screen width and a quarter of its height in pixels, set in initView and passed to
     * KJBitmap as the display size for most images.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private TextView mTop_title;
    private LinearLayout top_left;
    //打单
    private LinearLayout mExecute_line;
    private EditText mExecute_remark;

    //外堆场提柜
    private LinearLayout mPhoto_line;
    /**
     * Made visible in place of the image when the response has no usable outsidepickup path.
     */
    private TextView wai_text;
    private ImageView mImage_photo;
    /**
     * Relative image path from the outsidepickup field of the response; onClick passes it
     * unchanged as the path extra.
     */
    private String outsidepickup;

    //预补料
    private LinearLayout mFeeding_line;
    private TextView mFeeding_name;
    private EditText mFeeding_control_no;
    private EditText mFeeding_seal;

    //柜号封号
    private LinearLayout mCabinets_line;
    private TextView mCabinets_name;
    private EditText mCabinets_control_no;
    private EditText mCabinets_seal;
    private ImageView mCabinets_image;
    private ImageView mSeal_image;
    /**
     * Relative paths of the container-number and seal-number images, filled by the 柜号封号 branch and
     * opened by clicks on cabinets_image and seal_image.
     */
    private String containerNoImage;
    private String sealNoImage;

    //派快递单
    private LinearLayout mExpress_line;
    private ImageView mExpress_entry;
    private TextView mExpress_name;
    private EditText mExpress_comp;
    private EditText mExpress_control_no;

    //关闵
    private LinearLayout mShut_line;
    private ImageView mShut_photo;

    //照片提交
    private LinearLayout mPhoto_entry_line;
    private ImageView mImage_photo_entry;
    /**
     * Relative image path shared by the 过空磅, 过重磅 and I1 to I10 branches; only one of them runs per
     * response, and clicks on image_photo_entry open the path it stored.
     */
    private String fileUrl;
    private TextView mPhoto_entry_name;
    private EditText mPhoto_entry_content;

    /**
     * The layout holds every task section at once; the response callback chooses which one to make
     * visible.
     */
    @Override
   public int getLayoutId() {
        return R.layout.activity_look_task;
    }

    /**
     * top_left closes the screen, and each image view opens ShowImageActivity with its stored path
     * as the path extra. The viewer gets the relative value without the StruckConfig host prefix,
     * and before the response has set a path field its extra is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.image_photo:
                Intent intent = new Intent(this,ShowImageActivity.class);
                intent.putExtra("path",outsidepickup);
                startActivity(intent);
                break;
            case R.id.image_photo_entry:
                Intent intent3 = new Intent(this, ShowImageActivity.class);
                intent3.putExtra("path", fileUrl);
                startActivity(intent3);
                break;
            case R.id.cabinets_image:
                Intent intent1 = new Intent(this, ShowImageActivity.class);
                intent1.putExtra("path", containerNoImage);
                startActivity(intent1);
                break;
            case R.id.seal_image:
                Intent intent2 = new Intent(this, ShowImageActivity.class);
                intent2.putExtra("path", sealNoImage);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void initView() {
        // getMetrics fills dm in place with the default display's size in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer arithmetic: on a 1080 by 1920 display, 1080 * 1 / 2 gives 540 and 1920 * 1 / 4
        // gives 480, the bounds later given to KJBitmap.
        mScreenWidth = dm.widthPixels * 1 / 2;
        mScreenHeight = dm.heightPixels * 1 / 4;
        // When the intent carries no extras, every identifier keeps its empty-string default and
        // taskStep stays 0.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            roleid = bundle.getString("roleid");
            tasktype = bundle.getString("tasktype");//总任务
            tasktitle = bundle.getString("tasktitle");//子任务
            taskStep = bundle.getInt("taskStep");
            pkId = bundle.getString("pkId");
            carId = bundle.getString("carId");
            taskName = bundle.getString("taskName");
            taskRemark = bundle.getString("taskRemark");
        }

        mTop_title = (TextView) findViewById(R.id.top_title);

        // Back area in the title bar; its click finishes the activity.
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_left.setOnClickListener(this);

        //执行
        mExecute_line = (LinearLayout) findViewById(R.id.execute_line);
        mExecute_remark = (EditText) findViewById(R.id.execute_remark);

        //是否外堆场提柜
        mPhoto_line = (LinearLayout) findViewById(R.id.photo_line);
        wai_text = (TextView) findViewById(R.id.wai_text);
        mImage_photo = (ImageView) findViewById(R.id.image_photo);
        mImage_photo.setOnClickListener(this);

        //预补料
        mFeeding_line = (LinearLayout) findViewById(R.id.feeding_line);
        mFeeding_name = (TextView) findViewById(R.id.feeding_name);
        mFeeding_control_no = (EditText) findViewById(R.id.feeding_control_no);
        mFeeding_seal = (EditText) findViewById(R.id.feeding_seal);

        //柜号封号
        mCabinets_line = (LinearLayout) findViewById(R.id.cabinets_line);
        mCabinets_name = (TextView) findViewById(R.id.cabinets_name);
        mCabinets_control_no = (EditText) findViewById(R.id.cabinets_control_no);
        mCabinets_image = (ImageView) findViewById(R.id.cabinets_image);
        mCabinets_seal = (EditText) findViewById(R.id.cabinets_seal);
        mSeal_image = (ImageView) findViewById(R.id.seal_image);
        mCabinets_image.setOnClickListener(this);
        mSeal_image.setOnClickListener(this);

        //派快递单
        mExpress_line = (LinearLayout) findViewById(R.id.express_line);
        mExpress_entry = (ImageView) findViewById(R.id.express_entry);
        mExpress_name = (TextView) findViewById(R.id.express_name);
        mExpress_comp = (EditText) findViewById(R.id.express_comp);
        mExpress_control_no = (EditText) findViewById(R.id.express_control_no);
        mExpress_entry.setOnClickListener(this);

        //关闵
        mShut_line = (LinearLayout) findViewById(R.id.shut_line);
        mShut_photo = (ImageView) findViewById(R.id.shut_photo);

        //照片提交
        mPhoto_entry_line = (LinearLayout) findViewById(R.id.photo_entry_line);
        mImage_photo_entry = (ImageView) findViewById(R.id.image_photo_entry);
        mPhoto_entry_name = (TextView) findViewById(R.id.photo_entry_name);
        mPhoto_entry_content = (EditText) findViewById(R.id.photo_entry_content);
        mImage_photo_entry.setOnClickListener(this);
        // The title bar shows the sub-task title taken from the extras.
        mTop_title.setText(tasktitle);
    }

    /**
     * The only data load. getOrderStep's callbacks write to the view fields bound in initView, so
     * those must be set before a response arrives.
     */
    @Override
    public void initData() {
        getOrderStep();
    }

    /**
     * Posts pkId, orderId and carId and fills the screen from the reply. The reply is read as a
     * JSON object with an integer total and a rows array, and only the first row is used.
     */
    private void getOrderStep() {
        String url = StruckConfig.getUrlHostPrefix() +
                "taskManageController/doNotNeedSession_datagrid.action";

        // Starts from the parameter set returned by ApiHttpClient and adds the three identifiers
        // to it.
        HttpParams params = ApiHttpClient.getParams();
        params.put("pkId", pkId);
        params.put("orderId", orderId);
        params.put("carId", carId);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // The wait dialog stays up until onFailure or onFinish hides it.
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(final String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // getInt throws JSONException when total is absent, and the catch below then
                    // leaves the screen as it is. With total 0 no section is made visible.
                    int total = json.getInt("total");
                    if (total > 0) {
                        JSONArray rows = json.getJSONArray("rows");
                        // rows[0] is the only record shown; any further rows are ignored.
                        JSONObject obj = rows.getJSONObject(0);
                        if (tasktitle.equals("打单")) {
                            mExecute_line.setVisibility(View.VISIBLE);
                            String taskRemark = obj.getString("taskRemark");
                            // org.json returns the text "null" for a JSON null, so both an empty
                            // string and that text count as no remark here and in the branches
                            // below.
                            if (!TextUtils.isEmpty(taskRemark) && !taskRemark.equals("null")) {
                                mExecute_remark.setText(taskRemark);
                            }else {
                                // Only this branch writes a placeholder; the other branches leave
                                // the field empty when no remark is present.
                                mExecute_remark.setText("无消息");
                            }
                        } else if (tasktitle.equals("过空磅")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            // getString throws if emptyweightbill is missing, which skips the rest
                            // of this branch after the section has already been made visible.
                            fileUrl = obj.getString("emptyweightbill");
                            String taskRemark = obj.getString("taskRemark");
                            if (!TextUtils.isEmpty(taskRemark) && !taskRemark.equals("null")) {
                                mPhoto_entry_content.setText(taskRemark);
                            }
                            mPhoto_entry_name.setText("金额");
                            KJBitmap kjb = new KJBitmap();
                            // Unlike the other images, this one is requested at a fixed 400 by 400
                            // rather than the screen-derived size; the stored relative path is
                            // prefixed with the host before loading.
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, 400, 400);
                        } else if (tasktitle.equals("过重磅")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            fileUrl = obj.getString("fullweightbill");
                            String taskRemark = obj.getString("taskRemark");
                            mPhoto_entry_name.setText("金额");
                            if (!TextUtils.isEmpty(taskRemark) && !taskRemark.equals("null")) {
                                mPhoto_entry_content.setText(taskRemark);
                            }
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        } else if (taskName.equals("外堆场提柜")) {
                            mPhoto_line.setVisibility(View.VISIBLE);
                            outsidepickup = obj.getString("outsidepickup");
                            // The image is loaded only when the path is present and is not the
                            // text "null"; otherwise the image view is hidden and wai_text is
                            // shown.
                            if (!TextUtils.isEmpty(outsidepickup) && !outsidepickup.equals("null")) {
                                mImage_photo.setVisibility(View.VISIBLE);
                                KJBitmap kjb = new KJBitmap();
                                kjb.display(mImage_photo, StruckConfig.getUrlHost() + outsidepickup, mScreenWidth, mScreenHeight);
                            } else {
                                wai_text.setVisibility(View.VISIBLE);
                                mImage_photo.setVisibility(View.GONE);
                                if (taskName.contains("外堆场")){
                                    wai_text.setText("本单码头提柜");
                                }else {
                                    wai_text.setText("本单码头提柜.");
                                }

                            }
                        } else if (taskName.equals("I1")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            String remark = obj.getString("i1mark");
                            if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
                                mPhoto_entry_content.setText(remark);
                            }
                            fileUrl = obj.getString("i1file");
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        } else if (taskName.equals("I2")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            String remark = obj.getString("i2mark");
                            if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
                                mPhoto_entry_content.setText(remark);
                            }
                            fileUrl = obj.getString("i2file");
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        } else if (taskName.equals("I3")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            String remark = obj.getString("i3mark");
                            if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
                                mPhoto_entry_content.setText(remark);
                            }
                            fileUrl = obj.getString("i3file");
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        } else if (taskName.equals("I4")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            String remark = obj.getString("i4mark");
                            if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
                                mPhoto_entry_content.setText(remark);
                            }
                            fileUrl = obj.getString("i4file");
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        } else if (taskName.equals("I5")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            String remark = obj.getString("i5mark");
                            if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
                                mPhoto_entry_content.setText(remark);
                            }
                            fileUrl = obj.getString("i5file");
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        } else if (taskName.equals("I6")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            String remark = obj.getString("i6mark");
                            if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
                                mPhoto_entry_content.setText(remark);
                            }
                            fileUrl = obj.getString("i6file");
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        } else if (taskName.equals("I7")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            String remark = obj.getString("i7mark");
                            if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
                                mPhoto_entry_content.setText(remark);
                            }
                            fileUrl = obj.getString("i7file");
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        }  else if (taskName.equals("I8")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            String remark = obj.getString("i8mark");
                            if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
                                mPhoto_entry_content.setText(remark);
                            }
                            fileUrl = obj.getString("i8file");
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        }  else if (taskName.equals("I9")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            String remark = obj.getString("i9mark");
                            if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
                                mPhoto_entry_content.setText(remark);
                            }
                            fileUrl = obj.getString("i9file");
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        }  else if (taskName.equals("I10")) {
                            mPhoto_entry_line.setVisibility(View.VISIBLE);
                            String remark = obj.getString("i10mark");
                            if (!TextUtils.isEmpty(remark) && !remark.equals("null")) {
                                mPhoto_entry_content.setText(remark);
                            }
                            fileUrl = obj.getString("i10file");
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage_photo_entry, StruckConfig.getUrlHost() + fileUrl, mScreenWidth, mScreenHeight);
                        }else if (tasktitle.equals("预补料")) {
                            mFeeding_line.setVisibility(View.VISIBLE);
                            String containerNo = obj.getString("containerNo");
                            String sealNo = obj.getString("sealNo");
                            mFeeding_control_no.setText(containerNo);
                            mFeeding_seal.setText(sealNo);
                        } else if (tasktitle.contains("柜号封号")) {
                            mCabinets_line.setVisibility(View.VISIBLE);
                            // optString gives an empty string for a missing number, but the two
                            // image paths use getString and throw if they are absent, which leaves
                            // the section visible and only partly filled.
                            String containerNo = obj.optString("containerNo", "");//柜号
                            containerNoImage = obj.getString("containerNoImage");
                            String sealNo = obj.optString("sealNo", "");//封号
                            sealNoImage = obj.getString("sealNoImage");
                            mCabinets_control_no.setText(containerNo);
                            // One KJBitmap instance loads both images, each from the host-prefixed
                            // path at the half-width, quarter-height bounds.
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mCabinets_image, StruckConfig.getUrlHost() + containerNoImage, mScreenWidth, mScreenHeight);
                            mCabinets_seal.setText(sealNo);
                            kjb.display(mSeal_image, StruckConfig.getUrlHost() + sealNoImage, mScreenWidth, mScreenHeight);
                        } else {
                            String taskRemark = obj.getString("taskRemark");
                            mExecute_line.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(taskRemark) && !taskRemark.equals("null")) {
                                mExecute_remark.setText(taskRemark);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // For errorNo 404 and strMsg "Not Found", the message reads errorNo:404, a
                // newline, then Not Found. It is only logged, together with the URL.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                if (tasktitle.equals("打单")) {
                    mExecute_line.setVisibility(View.VISIBLE);
                } else if (tasktitle.equals("过空磅")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (tasktitle.equals("过重磅")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (taskName.equals("外堆场提柜")) {
                    mPhoto_line.setVisibility(View.VISIBLE);
                } else if (taskName.equals("I1")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (taskName.equals("I2")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (taskName.equals("I3")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (taskName.equals("I4")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (taskName.equals("I5")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (taskName.equals("I6")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (taskName.equals("I7")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (taskName.equals("I8")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (taskName.equals("I9")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                }  else if (taskName.equals("I10")) {
                    mPhoto_entry_line.setVisibility(View.VISIBLE);
                } else if (tasktitle.equals("预补料")) {
                    mFeeding_line.setVisibility(View.VISIBLE);
                }else if (tasktitle.contains("柜号封号")) {
                    mCabinets_line.setVisibility(View.VISIBLE);
                } else {
                    mExecute_line.setVisibility(View.VISIBLE);
                }
                // Hides the dialog opened in onPreStart; onFinish hides it as well.
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }
    /**
     * Step number read from the extras in initView; Bundle.getInt yields 0 when the key is absent.
     */
    int taskStep;
}
