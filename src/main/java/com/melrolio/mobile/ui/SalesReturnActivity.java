/*
 * Collects a return or exchange request for one ordered product and hands it to
 * SalesReturnPresenter for submission. start packs the order, product, bought quantity and contact
 * details into the Intent, and onCreate binds the views, reads those extras and resets four photo
 * slots. All clicks pass through onClick: choosing a service type, stepping the quantity between 1
 * and the bought count, and picking a reason. They also fill or clear photo slots through a dialog
 * that launches the camera or a document picker, whose results come back in onActivityResult. The
 * slot being filled is kept in currentImageIndex and saved across recreation, and submit sends
 * only the slots flagged in imageSelected.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrolio.mobile.LoginActivity;
import com.melrolio.mobile.MemberCenterH5Activity;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.presenter.SalesReturnPresenter;
import com.melrolio.mobile.utils.DialogUtils;
import com.melrolio.mobile.utils.FileUtils;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.utils.StringUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SalesReturnActivity extends BasePresenterActivity implements SalesReturnPresenter.SalesReturnView {

    // 图片路径数组
    private static final File[] photoFiles = new File[4];
    /**
     * Each bound field is set by ButterKnife from the id in its annotation and is read throughout
     * onClick and the image methods.
     */
    @Bind(R.id.title_text)
    TextView commonTitleText;
    @Bind(R.id.type1_icon)
    ImageView type1Icon;
    @Bind(R.id.type1_txt)
    TextView type1Txt;
    @Bind(R.id.services_type1)
    AutoLinearLayout servicesType1;
    @Bind(R.id.type2_icon)
    ImageView type2Icon;
    @Bind(R.id.type2_txt)
    TextView type2Txt;
    @Bind(R.id.services_type2)
    AutoLinearLayout servicesType2;
    @Bind(R.id.product_et_num)
    TextView productEtNum;
    @Bind(R.id.detail_message_edt)
    EditText detailMessageEdt;
    @Bind(R.id.img_0_layout)
    View img0Layout;
    @Bind(R.id.img_1_layout)
    View img1Layout;
    @Bind(R.id.img_2_layout)
    View img2Layout;
    @Bind(R.id.img_3_layout)
    View img3Layout;
    @Bind(R.id.img_0)
    ImageView img0;
    @Bind(R.id.delete_img_0)
    ImageView deleteImg0;
    @Bind(R.id.img_1)
    ImageView img1;
    @Bind(R.id.delete_img_1)
    ImageView deleteImg1;
    @Bind(R.id.img_2)
    ImageView img2;
    @Bind(R.id.delete_img_2)
    ImageView deleteImg2;
    @Bind(R.id.img_3)
    ImageView img3;
    @Bind(R.id.delete_img_3)
    ImageView deleteImg3;
    @Bind(R.id.add_picture_img)
    View addPictureImg;
    @Bind(R.id.name_edt)
    EditText nameEdt;
    @Bind(R.id.phone_edt)
    EditText phoneEdt;
    @Bind(R.id.select_reason_txt)
    TextView reasonTxt;
    @Bind(R.id.tv_right)
    TextView tvRight;
    /**
     * The order, sub-order and product identifiers and the bought quantity come only from the
     * launching Intent. Submit refuses to proceed when orderId or productId is empty.
     */
    private String orderId;
    private String subOrderSn;
    private String productId;
    private int buyCount;
    private String contactName;
    private String contactPhone;
    /**
     * Created on the first tap on the reason text, then reused.
     */
    private com.bigkoo.pickerview.OptionsPickerView<String> reasonPicker;
    private View takePictureBtn;
    private View selectAlbumBtn;
    private Dialog photoDialog;

    /**
     * Prefix for camera output files; for slot 2 the file name becomes SR_img2goodsImg.jpg.
     */
    public final String imageFilePrefix = "SR_img";
    /**
     * True at key i when photo slot i shows a picture. onCreate seeds keys 0 to 3 with false, and
     * submit decides what to send from these flags rather than from photoFiles.
     */
    private SparseBooleanArray imageSelected = new SparseBooleanArray();
    private ImageView[] imageViews;
    /**
     * The slot that the next camera or album result will fill; -1 means no slot is free. It is
     * saved in onSaveInstanceState so a result arriving after recreation lands in the right slot.
     */
    private int currentImageIndex = -1;

    /**
     * Scans the keys in order and returns the first unfilled slot. For example, with slots 0 and 1
     * filled and slot 2 empty it returns 2. With all four filled, or before onCreate has seeded
     * the flags (size 0), it returns -1. get(i) reads by key, so this relies on the keys being
     * exactly 0 to size-1.
     */
    public int findFirstEmptyImageIndex() {
        for (int i = 0; i < imageSelected.size(); i++) {
            if (!imageSelected.get(i)) return i;
        }

        return -1;
    }

    // 选择原因数据源
    private final String[] returnReasons = {"无理由退货", "与描述不符", "商品质量问题", "商品错发漏发", "收到破损商品", "其他",};

    /**
     * Stays -1 until a service type is tapped, then becomes 1 or 2; it is sent to the presenter as
     * a string.
     */
    private int serviceType = -1;
    ArrayList<String> reasonList = new ArrayList<>();

    protected SalesReturnPresenter newSalesReturnPresenter() {
        return new SalesReturnPresenter(this);
    }


    /**
     * Builds the photo source dialog once and reuses it. Before each show, both buttons are tagged
     * with the slot index, which PhotoSourceListener reads back to learn which slot to fill.
     */
    private void showPhotoDialog(int index) {
        if (photoDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.dialog_select_img, null, false);
            PhotoSourceListener listener = new PhotoSourceListener();
            takePictureBtn = content.findViewById(R.id.take_picture);
            takePictureBtn.setOnClickListener(listener);
            selectAlbumBtn = content.findViewById(R.id.select_on_album);
            selectAlbumBtn.setOnClickListener(listener);
            photoDialog = DialogUtils.createDialog(this, content, 0.9, 0.3);
        }
        takePictureBtn.setTag(index);
        selectAlbumBtn.setTag(index);
        photoDialog.show();
    }

    /**
     * The key strings written here must match the ones readIntentExtras reads.
     */
    public static void start(Activity activity, String orderId, String subOrderSn, String productId, int productNum, String contactName, String phone) {
        Intent intent = new Intent(activity, SalesReturnActivity.class);
        intent.putExtra("o", orderId);
        intent.putExtra("subOrderSb", subOrderSn);
        intent.putExtra("p", productId);
        intent.putExtra("c", productNum);
        intent.putExtra("name", contactName);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    /**
     * Styles one service option as selected or not by switching its border drawable, showing or
     * removing its icon, and setting its text color. onClick calls this for both options, so only
     * one appears selected at a time.
     */
    private void updateServiceTypeStyle(boolean isOn, LinearLayout l, ImageView iv, TextView tv) {
        l.setBackgroundResource(isOn ? R.drawable.shape_round_btn_black_stroke : R.drawable.shape_round_btn_gray_stroke);
        iv.setVisibility(isOn ? View.VISIBLE : View.GONE);
        int black = ContextCompat.getColor(this, R.color.black);
        tv.setTextColor(isOn ? black : getResources().getColor(R.color.text_color));
    }

    /**
     * Hides the slot and clears its flag but leaves photoFiles[index] in place; submit skips that
     * file because the flag is false. Since this slot is now free, the add button is shown again.
     */
    private void removeImage(int index) {
        imageLayouts[index].setVisibility(View.GONE);
        imageSelected.put(index, false);
        if (findFirstEmptyImageIndex() != -1) addPictureImg.setVisibility(View.VISIBLE);
    }

    private void readIntentExtras() {
        Intent it = getIntent();
        orderId = it.getStringExtra("o");
        subOrderSn = it.getStringExtra("subOrderSb");
        productId = it.getStringExtra("p");
        // Defaults to 1 when the extra is missing, which also caps the quantity stepper at 1.
        buyCount = it.getIntExtra("c", 1);
        contactName = it.getStringExtra("name");
        contactPhone = it.getStringExtra("phone");
        nameEdt.setText(contactName);
        phoneEdt.setText(contactPhone);
    }

    /**
     * Fills reasonList from returnReasons and sets up a single-column, non-cyclic picker. onClick
     * calls this only while reasonPicker is null, so the list is filled once.
     */
    private void initReasonPicker() {
        reasonPicker = new com.bigkoo.pickerview.OptionsPickerView<>(this);
        reasonPicker.setTitle("选择类型退货原因");

        for (String reason : Arrays.asList(returnReasons)) {
            reasonList.add(reason);
        }

        reasonPicker.setPicker(reasonList);

        reasonPicker.setCyclic(false);

        reasonPicker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                reasonTxt.setTextColor(ContextCompat.getColor(SalesReturnActivity.this, R.color.black));
                // Only the first column index is used. Writing a reason here replaces the
                // placeholder text that submit checks for.
                reasonTxt.setText(reasonList.get(options1));
            }
        });
    }

    /**
     * Integer.valueOf throws NumberFormatException if the text is not an integer; both stepper
     * buttons read the quantity through this method.
     */
    private int getProductNum() {
        return Integer.valueOf(productEtNum.getText().toString());
    }

    @Override
    protected BasePresenter createPresenter() {
        return newSalesReturnPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 3 and 5 are the ones PhotoSourceListener uses to start the camera and the
        // album; results that are not RESULT_OK leave the slot untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The camera wrote to cameraImageFile via EXTRA_OUTPUT, so that file becomes
                    // the slot's image directly. After recreation, both the file and
                    // currentImageIndex come from the saved state.
                    photoFiles[currentImageIndex] = new File(cameraImageFile.getPath());
                    refreshImageView();
                    // A screen recreated while the camera or album was open has no dialog.
                    if (photoDialog != null) photoDialog.dismiss();
                    break;
                // An album pick returns a content Uri. FileUtils turns it into a File, and the
                // presenter receives the file together with the slot index instead of the slot
                // being updated here.
                case 5:
                    Uri selectImg = data.getData();
                    if (selectImg != null) {
                        File file = FileUtils.getFileFromUri(selectImg, this);
                        if (file == null) {
                            showToast("获取图片失败");
                            break;
                        }
                        ((SalesReturnPresenter) presenter).processImage(file, this, currentImageIndex);
                    } else {
                        showToast("无法获取图片");
                    }
                    if (photoDialog != null) photoDialog.dismiss();
                    break;
            }
        }
    }

    @Override
    public void refreshImageView() {
        // Returns early for the -1 "no free slot" index and for any index past the four layouts.
        if (currentImageIndex < 0 || currentImageIndex >= imageLayouts.length) return;
        imageLayouts[currentImageIndex].setVisibility(View.VISIBLE);
        // Loads the slot's file with no disk caching; camera files reuse one name per slot, e.g.
        // SR_img0goodsImg.jpg on every retake of slot 0.
        ImageLoader.getInstance().loadImage(this, photoFiles[currentImageIndex].getPath(), imageViews[currentImageIndex], DiskCacheStrategy.NONE, false, R.mipmap.default_bg, R.mipmap.default_bg);
        // The slot is flagged after loading so it counts as filled; once no slot is empty, the add
        // button is hidden.
        imageSelected.put(currentImageIndex, true);
        // 如果达到4张图片,隐藏"+"
        int idx = findFirstEmptyImageIndex();
        if (idx == -1) addPictureImg.setVisibility(View.GONE);
    }

    @Override
    public void setImageFile(int index, File file) {
        photoFiles[index] = file;
    }

    @Override
    public void onSubmitSuccess(String sn) {
        ExchangeProgressActivity.start(this, sn, 0);
        finish();
    }

    @Override
    public void onErrorCode(int code) {
        // Code 32 starts the login screen; any other code is ignored here.
        if (code == 32) {
            LoginActivity.startLogin(this);
        }
    }

    @OnClick({R.id.title_back, R.id.tv_right, R.id.services_type1, R.id.services_type2, R.id.product_num_reduce, R.id.product_num_add, R.id.select_reason_txt, R.id.img_0, R.id.delete_img_0, R.id.img_1, R.id.delete_img_1, R.id.img_2, R.id.delete_img_2, R.id.img_3, R.id.delete_img_3, R.id.add_picture_img, R.id.return_info_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_right:
                // Checks run in order: identifiers, service type, reason, name, phone presence and
                // phone format. The first failure shows a toast and stops the submit.
                if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(productId)) {
                    showToast("未获取到商品信息");
                    break;
                }
                if (serviceType == -1) {
                    showToast("请选择服务类型");
                    return;
                }

                String returnReason = reasonTxt.getText().toString();
                // If the reason text still equals its placeholder, no reason was picked.
                if ("选择退货原因".equals(returnReason)) {
                    showToast("请选择退货原因");
                    return;
                }

                String returnNum = getProductNum() + "";
                String returnDesc = detailMessageEdt.getText().toString();

                String name = nameEdt.getText().toString();
                String phone = phoneEdt.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    showToast("请填写联系人姓名");
                    return;
                }
                if (StringUtils.isEmpty(phone)) {
                    showToast("请填写联系人手机号码");
                    return;
                }
                if (!PhoneUtils.isMobileNumber(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // Only flagged slots are sent, in slot order. For example, if slots 0 and 2 are
                // flagged, the list holds two files even when photoFiles[1] still holds a removed
                // image.
                List<File> list = new ArrayList<>();
                for (int i = 0; i < photoFiles.length; i++) {
                    if (imageSelected.get(i)) list.add(photoFiles[i]);
                }

                ((SalesReturnPresenter) presenter).submitReturn(orderId, subOrderSn, productId, returnNum, returnDesc, returnReason, name, phone, list, serviceType + "");

                break;

            case R.id.services_type1:
                updateServiceTypeStyle(true, servicesType1, type1Icon, type1Txt);
                updateServiceTypeStyle(false, servicesType2, type2Icon, type2Txt);
                serviceType = 1;
                break;

            case R.id.services_type2:
                updateServiceTypeStyle(false, servicesType1, type1Icon, type1Txt);
                updateServiceTypeStyle(true, servicesType2, type2Icon, type2Txt);
                serviceType = 2;
                break;

            /**
             * 最少就是1件商品
             */
            case R.id.product_num_reduce:
                // Keeps the quantity between 1 and buyCount. Reducing from 1 computes 0, shows a
                // toast and leaves the text unchanged. With buyCount 3, adding from 3 computes 4
                // and is refused the same way.
                int num = getProductNum();
                num--;
                if (num <= 0) {
                    showToast("最少需要一件商品");
                    break;
                }
                productEtNum.setText(num + "");
                break;

            case R.id.product_num_add:
                num = getProductNum();
                num++;
                if (num > buyCount) {
                    showToast("退货商品数量不能大于购买数量");
                    break;
                }
                productEtNum.setText(num + "");
                break;

            // 弹出选择器
            case R.id.select_reason_txt:
                if (reasonPicker == null) initReasonPicker();
                reasonPicker.show();
                break;

            case R.id.img_0:
                showPhotoDialog(0);
                break;
            case R.id.delete_img_0:
                removeImage(0);
                break;

            case R.id.img_1:
                showPhotoDialog(1);
                break;
            case R.id.delete_img_1:
                removeImage(1);
                break;

            case R.id.img_2:
                showPhotoDialog(2);
                break;
            case R.id.delete_img_2:
                removeImage(2);
                break;

            case R.id.img_3:
                showPhotoDialog(3);
                break;
            case R.id.delete_img_3:
                removeImage(3);
                break;

            case R.id.add_picture_img:
                // When every slot is filled this passes -1, and PhotoSourceListener then shows the
                // four-image toast instead of launching anything.
                int index = findFirstEmptyImageIndex();
                showPhotoDialog(index);
                break;
            case R.id.return_info_txt:
                MemberCenterH5Activity.start(this, "退货政策", "/member/return_agree.html");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slot and camera file of a photo still being taken or picked outlive a recreation.
        if (savedInstanceState != null) {
            // Restored before setContentView, so a camera or album result delivered after
            // recreation knows its slot and file.
            currentImageIndex = savedInstanceState.getInt("imageIndex", -1);
            cameraImageFile = (File) savedInstanceState.getSerializable("cameraImageFile");
        }

        setContentView(R.layout.activity_sales_return);

        readIntentExtras();

        commonTitleText.setText("填写退换货信息");
        tvRight.setText("提交");
        tvRight.setVisibility(View.VISIBLE);

        // photoFiles is static, so this clears any files left by an earlier instance; every slot
        // starts unflagged.
        for (int i = 0; i < photoFiles.length; i++) {
            photoFiles[i] = null;
            imageSelected.put(i, false);
        }

        // These arrays map a slot index to its views. They must be filled before any image result
        // or delete click, because removeImage and refreshImageView index into them.
        imageLayouts = new View[]{img0Layout, img1Layout, img2Layout, img3Layout};
        imageViews = new ImageView[]{img0, img1, img2, img3};
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageIndex", currentImageIndex);
        outState.putSerializable("cameraImageFile", cameraImageFile);
    }

    private class PhotoSourceListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag set in showPhotoDialog tells which slot this choice fills.
            currentImageIndex = (int) v.getTag();
            switch (v.getId()) {
                case R.id.take_picture:
                    if (!FileUtils.hasExternalStorage()) {
                        showToast("未测到手机存储");
                        break;
                    }
                    Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (currentImageIndex == -1) {
                        showToast("你只能选择4张图片");
                        break;
                    }
                    // Camera output goes to a file named for the slot, and its Uri is passed so
                    // the camera writes there; onActivityResult reads it back through
                    // cameraImageFile.
                    cameraImageFile = FileUtils.createFile(imageFilePrefix + currentImageIndex + "goodsImg.jpg");
                    it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                    startActivityForResult(it, 3);
                    break;

                case R.id.select_on_album:
                    if (currentImageIndex == -1) {
                        showToast("你只能选择4张图片");
                        break;
                    }
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    // From KitKat on, ACTION_OPEN_DOCUMENT is used, otherwise ACTION_GET_CONTENT;
                    // both are limited to openable images and shown through a chooser.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    } else {
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                    }
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, "请选择图片"), 5);
                    break;
            }
        }
    }

    private View[] imageLayouts;
    /**
     * The file the camera was told to write to; it stays null until the first camera launch unless
     * restored from saved state.
     */
    private File cameraImageFile = null;
}
