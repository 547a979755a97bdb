package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.AddressCode;
import com.mitara.app.struck2.bean.remote.gen.CabType;
import com.mitara.app.struck2.bean.remote.gen.fapiao;
import com.mitara.app.struck2.bean.remote.gen.kuaidiGongsi;
import com.mitara.app.struck2.util.DebugLog;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class HuozuXiadanActivity extends BaseActivity {

	private TextView editText_pickUpPlace;
	private TextView editText_returnPlace;

	private EditText editText_useCarNum;
	private TextView textView_comingDate;
	private TextView textView_zhuanghuoquyu;

	private TextView textView_xiangxidizhi;

	private TextView txt_baoGuanModel;
	private EditText editText_goodWeight, editText_loadingTime,textView_loadingUnit,editText_loadingContactMan,editText_loadingContactTel1;
    private TextView txt_shipCompanyId, txt_containerType,txt_shiftGuanChangQuYuNum;
    private EditText txt_customsdeliverContact, txt_customsdeliverAddress;
    private EditText edit_a14;
    private EditText edit_A16;
    private EditText edit_takeBillTele;
    private TextView txt_emptyPound;//是否需要空柜预约
    private TextView txt_overPound;//是否需要满柜过磅
    private TextView txt_containerPosition;
    private TextView txt_highSpeed;
    private CheckBox checkBox_buliao;
    private EditText editText_xiangxi;

	private  EditText  editText_so ;// SO
	private TextView txt_cvCutOff;// 截关时间
	private TextView txt_cyOpen;// 还柜时间始
	private TextView txt_cyClose;// 还柜时间止
	private TextView txt_siCutOff;// 截提单时间
    private CheckBox checkBox_yubuliao;

	private TextView txt_returnCabine;
	private TextView txt_sendCar;
	private EditText edit_diSanFangEmail1;

	private TextView txt_WDC;
	private TextView txt_printBill;
	private TextView txt_carLevel;
	private TextView txt_xunZheng;


	private EditText editText_i1Title, editText_i2Title,editText_i3Title,editText_i4Title,editText_i5Title,editText_i6Title,editText_i7Title,editText_i8Title,editText_i9Title,editText_i10Title;
	private TextView txt_shiftSituation;
	private TextView txt_i1HandleCode1, txt_i2HandleCode2,txt_i3HandleCode3,txt_i4HandleCode4,txt_i5HandleCode5,txt_i6HandleCode6,txt_i7HandleCode7,txt_i8HandleCode8,txt_i9HandleCode9,txt_i10HandleCode10;
	private EditText txt_i1mark1, txt_i2mark2,txt_i3mark3,txt_i4mark4,txt_i5mark5,txt_i6mark6,txt_i7mark7,txt_i8mark8,txt_i9mark9,txt_i10mark10;
	private TextView txt_GuDing1, txt_GuDing2,txt_GuDing3,txt_GuDing4,txt_GuDing5,txt_GuDing6,txt_GuDing7,txt_GuDing8,txt_GuDing9,txt_GuDing10;

    private EditText txt_qddz ;

	private EditText  editText_f1_fjwj_mcc; //1发票
	private EditText  editText_f2_fjwj_mcc; //2箱封
	private EditText  editText_f3_fjwj_mcc; //3报关单
	private EditText  editText_f4_fjwj_mcc;//4品名详细
	private EditText  editText_f5_fjwj_mcc; //5车辆特征
	private EditText  editText_f6_fjwj_mcc; //6空柜照片
	private EditText  editText_f7_fjwj_mcc; //7外包装照
	private EditText  editText_f8_fjwj_mcc; //8液压铅封
	private EditText  editText_f9_fjwj_mcc; //9电子铅封
	private EditText  editText_f10_fjwj_mcc; //10数量确认

    private TextView   txt_IFileNum; //运单附件份数


	private TextView txt_invoice;

	/**
	 * 0 posts the order for pricing, and 1 forwards the existing order id and stored prices
	 * without a request.
	 */
	private int xxxx_action;
	private String xxxx_orderId;

	/**
	 * These prices are forwarded only when xxxx_action is 1.
	 */
	double baseMoveCost;
	double refertotalMoney;
	double referMoney;

	private String mm_danhao;
	private String shiftGuanChangQuYuNum;//转关区域号

	/**
	 * Holds uploaded file references. Only the "soImage" key is read in the order build.
	 */
	private HashMap<String,String> mapFile;




    /**
     * Builds the order twice: a JSONObject handed on to the next screen as "jsonStr", and the
     * HttpParams sent to the server. With xxxx_action 0 the params are posted and the pricing
     * comes back from the server. With 1 nothing is posted, and the stored order id and prices are
     * forwarded instead.
     */
    private void xunJiaXiaDan()
    {
        String useCarNum = editText_useCarNum.getText().toString().trim();
        String comingDate = textView_comingDate.getText().toString().trim();
        String zhuanghuoquyu = textView_zhuanghuoquyu.getText().toString().trim();
        String  xiangxidizhi = textView_xiangxidizhi.getText().toString().trim();
        String goodWeight = editText_goodWeight.getText().toString().trim();
        String loadingTime = editText_loadingTime.getText().toString().trim();

        String  loadingUnit = textView_loadingUnit.getText().toString().trim();
        String loadingContactMan = editText_loadingContactMan.getText().toString().trim();
        String loadingContactTel1 = editText_loadingContactTel1.getText().toString().trim();
        String  baoGuanModel = txt_baoGuanModel.getText().toString().trim();


        String so = editText_so.getText().toString().trim();


        //退柜
        String returnPlace = editText_returnPlace.getText().toString().trim();
        String returnPlaceAddrsCode = "";
        String pickUpPlace = editText_pickUpPlace.getText().toString().trim();

        // Address tags hold an AddressCode serialized as JSON text. With no tag the code stays "",
        // and an empty code is later left out of the params.
        Object returnPlaceIdTag = editText_returnPlace.getTag();
        if (returnPlaceIdTag != null )
        {
            AddressCode xxBean = AppContext.getGson().fromJson(returnPlaceIdTag.toString(), AddressCode.class);
            returnPlaceAddrsCode = xxBean.getAddrsCode();
        }
        Logger.d("returnPlaceAddrsCode=" + returnPlaceAddrsCode);

        String pickUpPlaceAddrsCode = "";
        Object pickUpPlaceIdTag = editText_pickUpPlace.getTag();
        if (pickUpPlaceIdTag != null )
        {
            AddressCode xxBean = AppContext.getGson().fromJson(pickUpPlaceIdTag.toString(), AddressCode.class);
            pickUpPlaceAddrsCode = xxBean.getAddrsCode();
        }
        Logger.d("pickUpPlaceAddrsCode=" + pickUpPlaceAddrsCode);

        String shiftGuanChangQuYuNumCode = "";
        Object shiftGuanChangQuYuNumTag = txt_shiftGuanChangQuYuNum.getTag();
        if (shiftGuanChangQuYuNumTag != null )
        {
            AddressCode xxBean = AppContext.getGson().fromJson(shiftGuanChangQuYuNumTag.toString(), AddressCode.class);
            shiftGuanChangQuYuNumCode = xxBean.getAddrsCode();
        }
        Logger.d("shiftGuanChangQuYuNumCode=" + shiftGuanChangQuYuNumCode);

        String xiangxi = editText_xiangxi.getText().toString().trim();

        //柜位
        String  containerPosition  =  txt_containerPosition.getText().toString().trim();

        txt_shipCompanyId.getText().toString().trim();
        // -100 marks "no company chosen". Only a positive id is ever put into params.
        int shipCompanyId = -100;
        Object shipCompanyIdTag = txt_shipCompanyId.getTag();
        if (shipCompanyIdTag != null )
        {
            kuaidiGongsi shipBean  = AppContext.getGson().fromJson(shipCompanyIdTag.toString(), kuaidiGongsi.class);
            shipCompanyId = shipBean.getShipCompanyId();
        }
        Logger.d("shipCompanyId=" + shipCompanyId);

        // Defaults to 1 when no container type was chosen. shortValue narrows the id to 16 bits,
        // so an id of 40000 would arrive here as -25536.
        int containerTypeId = 1;
        Object containerTypeTag = txt_containerType.getTag();
        if (containerTypeTag != null )
        {
            CabType cabBean = AppContext.getGson().fromJson(containerTypeTag.toString(), CabType.class);
            containerTypeId = cabBean.getId().shortValue();
        }
        Logger.d("containerTypeId=" + containerTypeId);

        String  cyOpen  =  txt_cyOpen.getText().toString().trim();
        String  cyClose  =  txt_cyClose.getText().toString().trim();
        String	cvCutOff	=	txt_cvCutOff.getText().toString().trim();
        String  siCutOff = txt_siCutOff.getText().toString().trim();


        String		WDC		=	txt_WDC.getText().toString().trim();
        String		printBill		=	txt_printBill.getText().toString().trim();
        txt_carLevel.getText().toString().trim();

        String  yuyueKonggui = txt_emptyPound.getText().toString().trim();
        String  guoGuirequire = txt_overPound.getText().toString().trim();





        String	xunZheng	=	 txt_xunZheng.getText().toString().trim();
        String		highSpeed		=	txt_highSpeed.getText().toString().trim();
        String a14=	edit_a14.getText().toString().trim();
        String 	A16	=	edit_A16.getText().toString().trim();


        String  IFileNum	=	txt_IFileNum.getText().toString().trim();
        String		shiftSituation		=	txt_shiftSituation.getText().toString().trim();
        String		customsdeliverAddress		=	txt_customsdeliverAddress.getText().toString().trim();
        String	customsdeliverContact 		=	txt_customsdeliverContact.getText().toString().trim();

        JSONObject jsonBean = new JSONObject();
        try {

            jsonBean.put("orderId", mm_danhao);
            jsonBean.put("buzType",1);
            jsonBean.put("subbuzType",1);
            jsonBean.put("carType",1);
            // Pickers give minutes only, so seconds are appended: "10:30" becomes "10:30:00". In
            // this JSON copy the suffix is added even to an empty picker, which gives ":00".
            jsonBean.put("cvCutOff", cvCutOff + ":00");//cvCutOff
            jsonBean.put("cyOpen", cyOpen + ":00");//cyOpen
            jsonBean.put("cyClose", cyClose + ":00");//cyClose
            jsonBean.put("siCutOff", siCutOff + ":00");//siCutOff
            jsonBean.put("arriveTime", comingDate  + ":00" );
            if ( shipCompanyId > 0)
            {
                jsonBean.put("shipCompanyId", shipCompanyId);
            }

            jsonBean.put("shipCompanyId", -1);
            // The label text "选择地址" counts as no detailed address, the same as empty. The loading
            // area text is used then.
            if (TextUtils.isEmpty(xiangxidizhi) || xiangxidizhi.equals("选择地址")) {
                jsonBean.put("loadingPlace", zhuanghuoquyu);
            } else {
                jsonBean.put("loadingPlace", xiangxidizhi);
            }
            jsonBean.put("goodWeight", goodWeight);
            jsonBean.put("soNum", so);

            jsonBean.put("returnPlace", returnPlace);
            jsonBean.put("pickUpPlace", pickUpPlace);

            jsonBean.put("zhdz", zhuanghuoquyu);

            jsonBean.put("useCarNum", useCarNum);

            // Only the exact text "清关" gives 0. Any other text, including empty, gives 1.
            jsonBean.put("baoGuanModel", baoGuanModel.equals("清关") ? 0 : 1);


            if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")) {
                if(!TextUtils.isEmpty(customsdeliverContact)){
                    jsonBean.put("customsdeliverContact", customsdeliverContact);
                }
                if(!TextUtils.isEmpty(customsdeliverAddress)){
                    jsonBean.put("customsdeliverAddress", customsdeliverAddress);
                }
            } else if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")) {
                jsonBean.put("shiftGuanChangQuYuNum", shiftGuanChangQuYuNum);
                // For "转关", the customs delivery contact and address go into the JSON only when
                // the shift situation is "货主自理", and only if they are non-empty.
                if (txt_shiftSituation.getText().toString().equalsIgnoreCase("货主自理")) {


                    jsonBean.put("shiftSituation", 1);

                    if(!TextUtils.isEmpty(customsdeliverContact)){
                        jsonBean.put("customsdeliverContact", customsdeliverContact);
                    }
                    if(!TextUtils.isEmpty(customsdeliverAddress)){
                        jsonBean.put("customsdeliverAddress", customsdeliverAddress);
                    }
                } else {
                    jsonBean.put("shiftSituation", 0);


                }
            }






            // This string is only logged. The copy sent on is taken again after the try block.
            String json = jsonBean.toString();
            Logger.d("json=" + json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Captured as final for use inside the callback. If a put above threw, this holds only the
        // keys added before the exception.
        final String jsonBeanStr = jsonBean.toString();

        final String url =  StruckConfig.getUrlHostPrefix()+"orderInfoController/doNotNeedSession_xunJiaXiaDan.action";
        HttpParams params = ApiHttpClient.getParams();

        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("userId", userid);
        // The order id comes from mm_danhao for action 0 and from xxxx_orderId for action 1. Any
        // other action value sends no orderId.
        if (xxxx_action == 0)
        {
            params.put("orderId", mm_danhao);
        }
        else if (xxxx_action == 1)
        {
            params.put("orderId",xxxx_orderId);
        }

        params.put("buzType",1);
        params.put("subbuzType",1);
        params.put("carType",1);
        // Unlike the JSON copy, each time is sent only when it was picked, so an empty picker is
        // left out rather than sent as ":00".
        if (!TextUtils.isEmpty(cvCutOff)) {
            params.put("cvCutOff", cvCutOff + ":00");//cvCutOff
        }
        if (!TextUtils.isEmpty(cyOpen)) {
            params.put("cyOpen", cyOpen + ":00");//cyOpen
        }
        if (!TextUtils.isEmpty(cyClose)) {
            params.put("cyClose", cyClose + ":00");//cyClose
        }
        if (!TextUtils.isEmpty(siCutOff)) {
            params.put("siCutOff", siCutOff + ":00");//siCutOff
        }
        if (!TextUtils.isEmpty(comingDate)) {
            params.put("arriveTime", comingDate  + ":00");//arriveTime
        }
        if ( shipCompanyId > 0)
        {
            params.put("shipCompanyId", shipCompanyId);
        }



        Logger.d("shiftGuanChangQuYuNum=" + shiftGuanChangQuYuNum);
        // Sends the code parsed from the tag, not the shiftGuanChangQuYuNum field that is logged
        // above.
        if (!TextUtils.isEmpty(shiftGuanChangQuYuNumCode) ) {
            params.put("shiftGuanChangQuYuNum", shiftGuanChangQuYuNumCode);
        }

        // Bill printing maps to 1 or 2. Any other text sends no printBill.
        if (printBill.equals("车主打单"))
        {
            params.put("printBill",1);
        }
        else if (printBill.equals("货主打单"))
        {
            params.put("printBill",2);
        }

        // Unlike the address tags, this tag is sent as its toString without JSON parsing.
        Object zhuanghuoquyu_obj =  textView_zhuanghuoquyu.getTag();
        if (zhuanghuoquyu_obj != null)
        {
            params.put("loadingCode", zhuanghuoquyu_obj.toString());
        }


        if (TextUtils.isEmpty(xiangxidizhi) || xiangxidizhi.equals("选择地址"))
        {
            params.put("loadingPlace", zhuanghuoquyu);
        }
        else
        {
            params.put("loadingPlace", xiangxidizhi);
        }


        params.put("goodWeight", goodWeight);
        params.put("soNum", so);

        if (!TextUtils.isEmpty(returnPlaceAddrsCode)) {
            params.put("returnCode", returnPlaceAddrsCode);
        }
        if (!TextUtils.isEmpty(pickUpPlaceAddrsCode)) {
            params.put("pickUpCode", pickUpPlaceAddrsCode);
        }

        // When no detail is entered, pickUpPlace falls back to the untrimmed pick-up text. The
        // returnPlace sent here is untrimmed as well.
        if (TextUtils.isEmpty(xiangxi)) {
            xiangxi = editText_pickUpPlace.getText().toString();
        }
        params.put("pickUpPlace", xiangxi);
        params.put("returnPlace", editText_returnPlace.getText().toString());

        params.put("useCarNum", useCarNum);
        params.put("loadingTime", loadingTime);


        // Highway use maps to 0 to 3. Any other text leaves highSpeed out.
        if (highSpeed.equals("非高速"))
        {
            params.put("highSpeed",0);
        }
        else if (highSpeed.equals("去程"))
        {
            params.put("highSpeed",1);
        }
        else if (highSpeed.equals("回程"))
        {
            params.put("highSpeed",2);
        }
        else if (highSpeed.equals("双程"))
        {
            params.put("highSpeed",3);
        }


        // The server receives these flags as the strings "true" and "false". Anything other than
        // "是" counts as false.
        params.put("EmptyWeight",yuyueKonggui.equals("是") ? "true" : "false");
        params.put("FullWeight",guoGuirequire.equals("是") ? "true" : "false");

        String containerType_xx = txt_containerType.getText().toString().trim();
        // The container position is sent only when the type text starts with "20".
        if (containerType_xx.startsWith("20"))
        {
            params.put("containerPosition",containerPosition);
        }


        params.put("takeBillTele", edit_takeBillTele.getText().toString().trim());


        params.put("loadingContactMan",loadingContactMan);
        params.put("loadingContactTel1",loadingContactTel1);
        params.put("loadingUnit",loadingUnit);


        params.put("baoGuanModel",baoGuanModel.equals("清关") ? 0 : 1);
        params.put("containerType",containerTypeId);


        // The shift situation maps to 1 or 0. Any other text, including empty, leaves it out.
        if(shiftSituation.equals("车主代办"))
        {
            params.put("shiftSituation",1);
        }
        else if(shiftSituation.equals("货主自理"))
        {
            params.put("shiftSituation",0);
        }

        params.put("A14", a14);
        params.put("A16", A16);
        params.put("Fumigation", xunZheng.equals("是") ? "true" : "false");
        params.put("customsdeliverAddress", customsdeliverAddress);
        params.put("customsdeliverContact", customsdeliverContact);


        params.put("countWayID", 3);
        params.put("publishWay", 0);
        params.put("chooseCarWay", 0);

        params.put("countWayID", 3); //设置 计算运费方式

        params.put("si", checkBox_buliao.isChecked() ? "true" : "false"); //错报时是否进行补料

        params.put("preSi", checkBox_yubuliao.isChecked() ? "true" : "false"); //预配是否进行补料

        // Only "货主自理" gives 0. Every other value, including empty, gives 1.
        params.put("outsidepickuphandle", WDC.equals("货主自理") ? 0 : 1);


        params.put("takeBillPlace", txt_qddz.getText().toString().trim()); //取单地址

        // The return-bill and send-car choices travel in the view tags. Without a tag the key is
        // omitted.
        if (txt_returnCabine.getTag() != null)
        {
            params.put("ReturnBillFile",txt_returnCabine.getTag().toString()); //回单
        }

        if (txt_sendCar.getTag() != null)
        {
            params.put("BookingSource",txt_sendCar.getTag().toString()); //送车
        }


        if (!TextUtils.isEmpty(IFileNum) )
        {
            params.put("ifileNum", IFileNum); //运单附件份数
        }
        // The SO image is sent only after an upload has stored it under "soImage".
        if (mapFile.containsKey("soImage"))
        {
            String soImage = mapFile.get("soImage");
            Logger.d("soImage=" + soImage);
            params.put("sofile", soImage);  //SO图片
        }


        params.put("diSanFangEmail", edit_diSanFangEmail1.getText().toString().trim());



        // Number of attachment slots to send. It is parsed from the attachment-count text as shown
        // on screen.
        int sl  = Integer.parseInt(IFileNum);


        // These checks are independent ifs, not an else chain, so each count sends every slot at
        // or below it. For example, sl = 3 sends slots 3, 2 and 1. Any count above 10 still sends
        // only slots 1 to 10, and zero or less sends none. Each slot uses distinct keys, so the
        // descending order does not matter.
        if (sl >= 10)
        {


            params.put("i10title",editText_i10Title.getText().toString().trim());
            params.put("i10mark",txt_i10mark10.getText().toString().trim());
            params.put("i10file",editText_f10_fjwj_mcc.getText().toString().trim());

            if (txt_i10HandleCode10.getTag() != null)
            {
                params.put("i10handleCode", txt_i10HandleCode10.getTag().toString());
            }
            if (txt_GuDing10.getTag() != null)
            {
                params.put("i10source",txt_GuDing10.getTag().toString());
            }
        }
        if (sl >= 9)
        {


            params.put("i9title",editText_i9Title.getText().toString().trim());
            params.put("i9mark",txt_i9mark9.getText().toString().trim());
            params.put("i9file",editText_f9_fjwj_mcc.getText().toString().trim());

            if (txt_i9HandleCode9.getTag() != null)
            {
                params.put("i9handleCode",txt_i9HandleCode9.getTag().toString());
            }

            if (txt_GuDing9.getTag() != null)
            {
                params.put("i9source",txt_GuDing9.getTag().toString());
            }

        }
        if (sl >= 8)
        {


            params.put("i8title",editText_i8Title.getText().toString().trim());
            params.put("i8mark",txt_i8mark8.getText().toString().trim());
            params.put("i8file",editText_f8_fjwj_mcc.getText().toString().trim());
            if (txt_i8HandleCode8.getTag() != null)
            {
                params.put("i8handleCode",txt_i8HandleCode8.getTag().toString());
            }
            if (txt_GuDing8.getTag() != null)
            {
                params.put("i8source",txt_GuDing8.getTag().toString());
            }

        }
        if (sl >= 7)
        {

            params.put("i7title",editText_i7Title.getText().toString().trim());

            params.put("i7mark",txt_i7mark7.getText().toString().trim());

            params.put("i7file",editText_f7_fjwj_mcc.getText().toString().trim());

            if (txt_i7HandleCode7.getTag() != null)
            {
                params.put("i7handleCode",txt_i7HandleCode7.getTag().toString());
            }
            if (txt_GuDing7.getTag() != null)
            {
                params.put("i7source",txt_GuDing7.getTag().toString());
            }

        }
        if (sl >= 6)
        {
            params.put("i6title",editText_i6Title.getText().toString().trim());
            params.put("i6mark",txt_i6mark6.getText().toString().trim());

            params.put("i6file",editText_f6_fjwj_mcc.getText().toString().trim());

            if (txt_i6HandleCode6.getTag() != null)
            {
                params.put("i6handleCode",txt_i6HandleCode6.getTag().toString());
            }
            if (txt_GuDing6.getTag() != null)
            {
                params.put("i6source",txt_GuDing6.getTag().toString());
            }
        }
        if (sl >= 5)
        {
            params.put("i5title",editText_i5Title.getText().toString().trim());
            params.put("i5mark",txt_i5mark5.getText().toString().trim());

            params.put("i5file",editText_f5_fjwj_mcc.getText().toString().trim());

            if (txt_i5HandleCode5.getTag() != null)
            {
                params.put("i5handleCode",txt_i5HandleCode5.getTag().toString());
            }
            if (txt_GuDing5.getTag() != null)
            {
                params.put("i5source",txt_GuDing5.getTag().toString());
            }
        }
        if (sl >= 4)
        {
            params.put("i4title",editText_i4Title.getText().toString().trim());
            params.put("i4mark",txt_i4mark4.getText().toString().trim());
            params.put("i4file",editText_f4_fjwj_mcc.getText().toString().trim());
            if (txt_i4HandleCode4.getTag() != null) {
                params.put("i4handleCode", txt_i4HandleCode4.getTag().toString());
            }
            if (txt_GuDing4.getTag() != null)
            {
                params.put("i4source",txt_GuDing4.getTag().toString());
            }
        }
        if (sl >= 3)
        {
            params.put("i3title",editText_i3Title.getText().toString().trim());
            params.put("i3mark",txt_i3mark3.getText().toString().trim());
            params.put("i3file",editText_f3_fjwj_mcc.getText().toString().trim());
            if (txt_i3HandleCode3.getTag() != null)
            {
                params.put("i3handleCode",txt_i3HandleCode3.getTag().toString());
            }
            if (txt_GuDing3.getTag() != null)
            {
                params.put("i3source",txt_GuDing3.getTag().toString());
            }
        }
        if (sl >= 2)
        {
            params.put("i2title",editText_i2Title.getText().toString().trim());
            params.put("i2mark",txt_i2mark2.getText().toString().trim());
            params.put("i2file",editText_f2_fjwj_mcc.getText().toString().trim());
            if (txt_i2HandleCode2.getTag() != null)
            {
                params.put("i2handleCode",txt_i2HandleCode2.getTag().toString());
            }
            if (txt_GuDing2.getTag() != null)
            {
                params.put("i2source",txt_GuDing2.getTag().toString());
            }
        }
        if (sl >= 1)
        {
            params.put("i1title",editText_i1Title.getText().toString().trim());
            params.put("i1mark",txt_i1mark1.getText().toString().trim());
            params.put("i1file",editText_f1_fjwj_mcc.getText().toString().trim());
            if (txt_i1HandleCode1.getTag() != null)
            {
                params.put("i1handleCode",txt_i1HandleCode1.getTag().toString());
            }
            if (txt_GuDing1.getTag() != null)
            {
                params.put("i1source",txt_GuDing1.getTag().toString());
            }
        }


        //发票
        Object invoiceTag = txt_invoice.getTag();
        // The invoice tag holds a serialized fapiao. An empty tag string is skipped, so no invoice
        // fields are sent.
        if (invoiceTag != null)
        {
            String InvoiceStr = invoiceTag.toString();

            if (!TextUtils.isEmpty(InvoiceStr))
            {
                fapiao xxxBean = AppContext.getGson().fromJson(InvoiceStr, fapiao.class);
                params.put("invoiceType", xxxBean.getInvoiceTypeId());
                params.put("invoiceId", xxxBean.getIdInvoice());
            }
        }


        //保险和车龄
        Object carLevelTag = txt_carLevel.getTag();
        // The car-level tag holds JSON whose keys differ from the server's parameter names (for
        // example "logisticInsure" is sent as "wuLiuDutyInsure"). getString throws when a key is
        // absent. In that case the fields already put stay in params and the ones after it are
        // skipped, so keep this order in mind when adding keys.
        if (carLevelTag != null)
        {
            String CarLevelStr = carLevelTag.toString();

            if (!TextUtils.isEmpty(CarLevelStr))
            {
                try {
                    JSONObject json = new JSONObject(CarLevelStr);

                    params.put("carAge", json.getString("age"));
                    params.put("thirdInsurance", json.getString("thirdinsurance"));
                    params.put("wuLiuDutyInsure", json.getString("logisticInsure"));
                    params.put("ontimeRate", json.getString("ontimeRate"));
                    params.put("guakaocompCapital", json.getString("guakaocompCapital"));
                    params.put("guakaocompInsure", json.getString("guakaocompInsure"));
                    params.put("delayInsure", json.getString("delayInsure"));
                    params.put("carOwnerIdcheck", json.getString("carowneridCheck"));
                    params.put("driverIdcheck", json.getString("driverIdcheck"));
                    params.put("carOwnerScore", json.getString("carownerscore"));
                    params.put("driverScore", json.getString("driverScore"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // The same params object is kept in AppContext.params_xiadan once every field is set. It
        // is stored before the post, so it is there whatever the request outcome.
        AppContext.params_xiadan = params;

        if (xxxx_action == 0)
        {
            // Only action 0 talks to the server. The order id and prices in the reply replace the
            // local ones.
            ApiHttpClient.post(url, params, new HttpCallBack() {

                @Override
                public void onPreStart() {
                    showWaitDialog("...loading...");
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    DebugLog.show(String.format("url:%s\nt:%s", url, t));



                    try {
                        JSONObject json = new JSONObject(t);

                        // A reply without "success" or "obj" throws here. The catch below then
                        // only prints it, and nothing is shown to the user.
                        boolean success =  json.getBoolean("success");
                        if (success) {
                            JSONObject obj = json.getJSONObject("obj");

                            Intent intent = new Intent(HuozuXiadanActivity.this, HuozuXiadan2Activity.class);
                            intent.putExtra("orderId",obj.getString("orderId"));
                            intent.putExtra("baseMoveCost",obj.getDouble("baseMoveCost"));
                            intent.putExtra("jsonStr",jsonBeanStr);

                            intent.putExtra("refertotalMoney",obj.getDouble("refertotalMoney"));
                            intent.putExtra("referMoney",obj.getDouble("referMoney"));
                            intent.putExtra("action",xxxx_action);

                            startActivity(intent);
                        }
                        else
                        {
                            // A failed reply is shown as the raw response text.
                            showConfirmInformation(t);



                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }





                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    strMsg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                    Logger.d(String.format("url:%s\nt:%s", url, strMsg));
                    showShortToast(strMsg);


                    // onFinish also dismisses the dialog, so it closes after a success as well.
                    dismissDialog();
                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }


            });


        }
        else if (xxxx_action == 1)
        {
            Intent intent = new Intent(HuozuXiadanActivity.this, HuozuXiadan2Activity.class);
            intent.putExtra("orderId",xxxx_orderId);
            intent.putExtra("jsonStr",jsonBeanStr);
            intent.putExtra("baseMoveCost",baseMoveCost);
            intent.putExtra("refertotalMoney",refertotalMoney);
            intent.putExtra("referMoney",referMoney);
            intent.putExtra("action",xxxx_action);
            startActivity(intent);

        }

    }


}
