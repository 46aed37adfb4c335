/*
 * Shows a form for creating or editing a delivery address and submits it to the server. If the
 * intent carries a serialized AddressModel under "key_addressInfo", the form edits it. Otherwise
 * it builds a new model with delivery id "0". One AddressModel holds the state for every part of
 * the screen: the area dialog writes province, city and region names and codes, the default switch
 * sets isDefault, ID photo uploads set the picture URLs, and saveAddress copies the typed fields
 * in before submitting. initData loads the area list that feeds the area dialog. Only cross-border
 * addresses show the ID-card section and set up photo capture.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.AddressModel;
import com.android.zalletix.model.ProvinceModel;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.util.SpecialCharFilter;
import com.android.zalletix.widget.PaddingDataCityChoose;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.common.picturetaker.PictureTakeDialog;
import com.sylarix.module.common.picturetaker.PictureTaker;
import com.sylarix.module.util.BitmapUtil;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.zalletix.api.EasySupportClient;

/**
 * 新增／编辑收货地址
 */
public class AddressDetailActivity extends RealBaseActivity implements View.OnClickListener {
    /**
     * picType takes one of these two values, recording which side of the ID card is being
     * captured. The upload callback uses it to pick which model field and preview to update.
     */
    private final static int POSITIVE = 1;//正面
    private final static int NEGATIVE = 0;//反面
    /**
     * Created the first time it is needed in showLoadingDialog and reused. Both upload callbacks
     * dismiss it.
     */
    private LoadingDialog loadingDialog;

    private EditText etTelNum, etReceiverName, etAddressDetail;
    private EditText etIdNumber, etRealname;
    private TextView tvArea, title;
    private TextView tvLocation, rightBtn;
    private ImageView ivDefaultSwitcher, ivIdCardPositive, ivIdCardNegative;
    /**
     * Starts empty and is replaced when the area list arrives. If the area dialog is opened before
     * then, it receives the empty list.
     */
    private List<ProvinceModel> provinceModels = new ArrayList<ProvinceModel>();
    /**
     * The only object sent by saveAddress. Every input on the screen is copied into it before
     * submission.
     */
    private AddressModel addressModel;
    private PictureTaker pictureTaker;
    private int picType;//1:表正面，0：表反面
    /**
     * Set in initView to the edit or create message and shown after a successful save.
     */
    private String saveTip;
    /**
     * Built the first time either ID image is tapped, using pictureTaker. Those taps are wired up
     * only in showCrossBorder, after initPicTakerConfig has created pictureTaker.
     */
    private PictureTakeDialog pictureTakeDialog;
    private ClickThrottle fastClickAvoider = new ClickThrottle();
    /**
     * In edit mode this comes from the stored address. In create mode it comes from the
     * "isCrossBorder" extra, which defaults to 0.
     */
    private int isCrossBorder;//0为普通地址，1为跨境

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_address_detail, R.layout.title_default);
    }

    @Override
    public void initView() {
        etReceiverName = (EditText) findViewById(R.id.et_receiver_name);
        // The special-character filter runs first, then the 15-character limit.
        etReceiverName.setFilters(new InputFilter[]{new SpecialCharFilter(), new InputFilter.LengthFilter(15)});
        etAddressDetail = (EditText) findViewById(R.id.et_address_detail);
        // Same special-character filter as the name field, with a 50-character limit.
        etAddressDetail.setFilters(new InputFilter[]{new SpecialCharFilter(), new InputFilter.LengthFilter(50)});
        tvArea = (TextView) findViewById(R.id.tv_area);
        etTelNum = (EditText) findViewById(R.id.et_tel_num);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        ivDefaultSwitcher = (ImageView) findViewById(R.id.iv_default_switcher);
        etRealname = (EditText) findViewById(R.id.et_real_name);
        etIdNumber = (EditText) findViewById(R.id.et_idnumber);
        ivIdCardPositive = (ImageView) findViewById(R.id.iv_idcard_positive);
        ivIdCardNegative = (ImageView) findViewById(R.id.iv_idcard_negative);

        ivDefaultSwitcher.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvLocation.setOnClickListener(this);

        // This must run before the branch below, which sets text on the title view that initTitle
        // looks up.
        initTitle();
        if (getIntent().getSerializableExtra("key_addressInfo") != null) {
            title.setText("编辑收货地址");
            saveTip = "修改成功!";
            addressModel = (AddressModel) getIntent().getSerializableExtra("key_addressInfo");
            etReceiverName.setText(addressModel.getReceiverName());
            etTelNum.setText(addressModel.getReceiverMobile());
            tvArea.setText(addressModel.getProvinceName() + " " + addressModel.getCityName() + " " + addressModel.getRegionName());
            etAddressDetail.setText(addressModel.getDetailAdress());
            // In edit mode the stored address decides the cross-border flag, and the
            // "isCrossBorder" extra is not read.
            isCrossBorder = addressModel.getIsCrossBorderBusiness();
            // getIsDefault is compared as an int, while the setters take the strings "0" and "1".
            if (addressModel.getIsDefault() == 0) {
                ivDefaultSwitcher.setSelected(false);
            } else {
                ivDefaultSwitcher.setSelected(true);
            }
        } else {
            title.setText("新增收货地址");
            saveTip = "保存成功!";
            addressModel = new AddressModel();
            isCrossBorder = getIntent().getIntExtra("isCrossBorder", 0);
            // A new address carries delivery id "0", which submitDeliveryDetail sends unchanged.
            addressModel.setDeliveryId("0");
            addressModel.setIsDefault("0");
            // The "addressDefault" extra set to "default" preselects the switch and marks the new
            // address as default.
            if ("default".equals(getIntent().getStringExtra("addressDefault"))) {
                ivDefaultSwitcher.setSelected(true);
                addressModel.setIsDefault("1");
            }
        }
        // Only cross-border addresses reveal the ID-card section, wire its taps and create the
        // picture taker.
        if (isCrossBorder == 1) {
            showCrossBorder();
        }
    }

    private void initTitle() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setTextSize(20);
        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);
        rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
        rightBtn.setText("保存");
        rightBtn.setTextSize(16);
        rightBtn.setTextColor(getResources().getColor(R.color.tab_press_color));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        EasySupportClient.getInstance().getAreaList(CustomerSession.getCustomerId(this), new ResponseCallback(this) {
            @Override
            public void onResult(ApiResponse response) throws Exception {
                // The result string is parsed as JSON, and "areaList" is read with optString,
                // which yields an empty string if the key is absent. JsonArrayParser then turns
                // that text into the province list.
                String response1 = response.getResult();
                String areaList = new JSONObject(response1).optString("areaList");
                JsonArrayParser<ProvinceModel> parser = new JsonArrayParser<ProvinceModel>();
                provinceModels = parser.parseList(areaList, ProvinceModel.class);
                stopLoading();
            }

            // Errors are ignored, so provinceModels keeps its earlier contents.
            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * 字母汉字特殊过滤代码
     */
    public static boolean filterChineseLetter(String name) {
        // Accepts one or more ASCII letters or CJK ideographs in the range U+4E00 to U+9FA5, and
        // nothing else. For example, "Li明" matches, "Li 明" fails because of the space, and an
        // empty string fails because of the +.
        Pattern pattern = Pattern.compile("^[A-Za-z\u4E00-\u9FA5]+$");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                // The throttle decides whether to skip the dialog, guarding against a second
                // dialog from a repeated tap.
                if (!fastClickAvoider.isFastClick()) {
                    showCityChooseDialog(provinceModels);
                }
                break;
            case R.id.tv_location:
                startActivity(new Intent(this, BasicMapActivity.class), false);
                break;
            case R.id.iv_idcard_positive://正面
                // The side is recorded before the picker opens, so the upload result can later be
                // assigned to that side.
                picType = POSITIVE;
                if (pictureTakeDialog == null) {
                    pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
                }
                pictureTakeDialog.show();
                break;
            case R.id.iv_idcard_negative://反面
                picType = NEGATIVE;
                if (pictureTakeDialog == null) {
                    pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
                }
                pictureTakeDialog.show();
                break;
            case R.id.iv_default_switcher:
                //设置为默认地址
                if (addressModel.getIsDefault() == 1) {
                    ivDefaultSwitcher.setSelected(false);
                    addressModel.setIsDefault("0");
                } else {
                    ivDefaultSwitcher.setSelected(true);
                    addressModel.setIsDefault("1");
                }
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                //保存收货地址
                saveAddress();
                break;
        }
    }

    /**
     * Checks run in a fixed order. The first one that fails shows a toast and returns before any
     * request is made. Only after all pass are the typed values copied into addressModel and
     * submitted.
     */
    private void saveAddress() {
        String telNum = etTelNum.getText().toString().trim();
        String receiverName = etReceiverName.getText().toString().trim();
        String area = tvArea.getText().toString();
        String detailAddress = etAddressDetail.getText().toString().trim();
        // The ID number is upper-cased before validation and storage. Unlike the name, phone and
        // detail fields, it is not trimmed.
        String idNumber = etIdNumber.getText().toString().toUpperCase();
        String realName = etRealname.getText().toString();

        if (StringUtils2.isBlank(receiverName.trim())) {
            ToastUtil.showToast(this, "请填写收货人信息！");
            return;
        } else if (!filterChineseLetter(receiverName.trim())) {
            ToastUtil.showToast(this, "收货人姓名只能输入中文和字母！");
            return;
        } else if (StringUtils2.isEmpty(telNum)) {
            ToastUtil.showToast(this, "请填写手机号码！");
            return;
        } else if (!StringUtils2.isMobileNumber(telNum)) {
            ToastUtil.showToast(this, "手机号码格式不正确！");
            return;
        } else if (StringUtils2.isBlank(area)) {
            ToastUtil.showToast(this, "请选择省市区！");
            return;
        } else if (StringUtils2.isBlank(detailAddress.trim())) {
            ToastUtil.showToast(this, "请填写详细地址！");
            return;
        } else {
            // For cross-border addresses the ID number is optional and is checked only when it is
            // not blank. The card number and real name are written even when blank.
            if (isCrossBorder == 1) {
                if (!StringUtils2.isBlank(idNumber)) {
                    if (!AppSettings.isValidIdCard(idNumber)) {
                        ToastUtil.showToast(this, "请填写正确的身份证号码！");
                        return;
                    }
                }
                addressModel.setCardNo(idNumber);
                addressModel.setRealName(realName);
            }
            // Area names and codes are not set here. They come from the area dialog or from the
            // address loaded in edit mode.
            addressModel.setReceiverMobile(telNum);
            addressModel.setReceiverName(receiverName);
            addressModel.setDetailAdress(detailAddress);
            Log.i(TAG, addressModel.toString());
            // Sends every model field, including the ID picture URLs recorded by earlier uploads,
            // which are null if nothing was uploaded for a new address.
            EasySupportClient.getInstance().submitDeliveryDetail(CustomerSession.getCustomerId(this), addressModel.getProvinceName(),
                    addressModel.getCityName(), addressModel.getRegionName(), addressModel.getProvinceCode(), addressModel.getCityCode(),
                    addressModel.getRegionCode(), addressModel.getDetailAdress(),
                    addressModel.getIsDefault(), addressModel.getDeliveryId(),
                    addressModel.getReceiverName(), addressModel.getReceiverMobile(), addressModel.getRealName(),
                    addressModel.getCardNo(), addressModel.getCardPositivePic(), addressModel.getCardNativePic(), new ResponseCallback(this) {
                        @Override
                        public void onResult(ApiResponse response) throws Exception {
                            // The "ACTION_REFRESH_DELIVERYLIST" broadcast is sent before this
                            // screen closes, so receivers of that action can reload the saved
                            // address.
                            sendBroadcast(new Intent("ACTION_REFRESH_DELIVERYLIST"));
                            ToastUtil.showToast(AddressDetailActivity.this, saveTip);
                            finishAnimation();
                        }

                        @Override
                        public void onError(ApiResponse response) {
                            // A server-side rejection is only logged. No toast is shown, and the
                            // screen stays open.
                            Log.i(BaseActivity.TAG, response.getMessage());
                        }

                        @Override
                        public void onError(int errorCode) {
                        }
                    }.setSafeBtn(rightBtn));
        }
    }

    /**
     * 显示城市选择框
     */
    private void showCityChooseDialog(List<ProvinceModel> array) {
        final PaddingDataCityChoose dialog = new PaddingDataCityChoose(this, R.style.FullScreenDialog, null, array);
        dialog.setCityChooseListener(new PaddingDataCityChoose.CityChooseListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(String provinceName, String cityName, String regionName, String provinceCode, String cityCode, String regionCode) {
                // The names are shown joined by spaces, and both names and codes go into the model
                // for submission.
                tvArea.setText(provinceName + " " + cityName + " " + regionName);
                addressModel.setCityName(cityName);
                addressModel.setCityCode(cityCode);
                addressModel.setProvinceName(provinceName);
                addressModel.setProvinceCode(provinceCode);
                addressModel.setRegionName(regionName);
                addressModel.setRegionCode(regionCode);
                dialog.dismiss();
            }
        });
        // Anchors the dialog to the bottom at full width with no decor padding and a popup
        // animation.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupAnimation);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wl);
        dialog.show();
    }

    private void showCrossBorder() {
        // Reveals the ID-card section and fills it from the model, so in edit mode the stored
        // name, number and images appear.
        findViewById(R.id.ll_crossborder).setVisibility(View.VISIBLE);
        ivIdCardPositive.setOnClickListener(this);
        ivIdCardNegative.setOnClickListener(this);
        initPicTakerConfig();
        etRealname.setText(addressModel.getRealName());
        etIdNumber.setText(addressModel.getCardNo());
        // Existing pictures are loaded by URL through Universal Image Loader. Blank URLs are
        // skipped.
        if (!StringUtils2.isBlank(addressModel.getCardPositivePic()))
            ImageLoader.getInstance().displayImage(addressModel.getCardPositivePic(), ivIdCardPositive);
        if (!StringUtils2.isBlank(addressModel.getCardNativePic()))
            ImageLoader.getInstance().displayImage(addressModel.getCardNativePic(), ivIdCardNegative);
    }

    /**
     * 初始化图片获取工具类
     */
    private void initPicTakerConfig() {
        pictureTaker = new PictureTaker(this, "/LDY");
        pictureTaker.setMaxSize(800);
        pictureTaker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {
            @Override
            public void onPictureTaked(Bitmap bitmap) {
                // A null bitmap is ignored, so nothing is uploaded for it.
                if (bitmap != null) {
                    postImage(bitmap);
                }
            }
        });
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /***
     * 上传图片
     */
    private void postImage(final Bitmap bitmap) {
        // The customer is reloaded because the file name below uses the customer's mobile number.
        // Earlier requests tagged with this activity are cancelled before the upload starts.
        CustomerSession.loadCustomer(AddressDetailActivity.this);
        EasySupportClient.getInstance().cancelRequests(AddressDetailActivity.this);
        String pictureName;
        if (picType == POSITIVE) {
            // File names combine mobile number, current milliseconds and side, for example
            // "<mobile>_<millis>_idCard_positivephoto.jpg".
            pictureName = CustomerSession.customer.getMobile() + "_" + (new Date()).getTime() + "_idCard_positivephoto" + ".jpg";
        } else if (picType == NEGATIVE) {
            pictureName = CustomerSession.customer.getMobile() + "_" + (new Date()).getTime() + "_idCard_negativephoto" + ".jpg";
        } else {
            pictureName = CustomerSession.customer.getMobile() + "_" + (new Date()).getTime() + "_idCard_photo" + ".jpg";
        }
        showLoadingDialog();
        // The bitmap is sent as Base64 text, with 70 passed to bitmapToBase64.
        EasySupportClient.getInstance().postEasyPostImageTwoUrl(BitmapUtil.bitmapToBase64(bitmap, 70), pictureName, new ApiCallback(this) {
            @Override
            public void onFailure(VolleyError error) {
                loadingDialog.dismiss();
                ToastUtil.showLongToast(AddressDetailActivity.this, "上传失败，请重试");
            }

            @Override
            public void onSuccess(JSONObject response2) {
                loadingDialog.dismiss();
                ApiResponse response = new ApiResponse(response2);
                Logger2.debug(AddressDetailActivity.TAG, "response:" + response2);
                if (response.isSuccess()) {
                    ToastUtil.showLongToast(AddressDetailActivity.this, "上传成功");
                    try {

                        // The "all" value from the response is stored as the picture URL for the
                        // side in picType. The preview shows the local bitmap, not a downloaded
                        // copy.
                        if (picType == POSITIVE) {
                            addressModel.setCardPositivePic(response.getString("all"));
                            ivIdCardPositive.setImageBitmap(bitmap);
                        } else if (picType == NEGATIVE) {
                            addressModel.setCardNativePic(response.getString("all"));
                            ivIdCardNegative.setImageBitmap(bitmap);
                        }
                        Log.i(BaseActivity.TAG, response.getString("all"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(AddressDetailActivity.this, "上传失败，请重试");
                }
            }
        });
    }

    /**
     * 转动图片
     */
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // postRotate turns the image about its origin. createBitmap then produces a new filtered
        // bitmap of the rotated bounds, so an angle of 90 swaps width and height.
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the picture taker with its request code, leaving it to pick
        // out its own capture results.
        pictureTaker.handleActivityResult(data, requestCode);
    }
}
