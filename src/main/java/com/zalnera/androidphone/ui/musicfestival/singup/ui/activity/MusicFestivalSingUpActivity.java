/*
 * Runs a four-step sign-up form: team name, avatar, slogan and area; up to five member names;
 * phone verification by SMS code; and an ID number. The activity implements SignUpFormView and
 * passes itself to the SignUpFormPresenter built in onCreate. onClick and the other listeners
 * forward trimmed field text and taps to the presenter, and the presenter answers through view
 * methods such as the show* step methods, showMessage and startCountDown. The shared field
 * currentStep is set only by the show* methods. It decides which submit call the next button makes
 * and what updateTitle shows. Avatar images come from the camera or the gallery through
 * startActivityForResult, are cropped to a square temp file and handed to the presenter for
 * upload.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zalnera.android.data.model.CategoryType;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.layout.BackButton;
import com.zalnera.androidphone.ui.BasePickViewActivity;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.musicfestival.singup.model.SignUpModel;
import com.zalnera.androidphone.ui.musicfestival.singup.model.api.SingUpApi;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.AvatarUploader;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.RegisterApi;
import com.zalnera.androidphone.ui.musicfestival.singup.model.request.SignUpRequester;
import com.zalnera.androidphone.ui.musicfestival.singup.presenter.SignUpFormPresenter;
import com.zalnera.androidphone.ui.musicfestival.singup.ui.view.SignUpFormView;
import com.zalnera.androidphone.ui.usercenter.PickerDialog;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 音乐节提交照片，上传信息等
 */
public class MusicFestivalSingUpActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SignUpFormView {

    EditText phoneNumInput;
    TextView checkNumGetText;
    TextView countDownText;
    private EditText checkNumInput;
    private EditText paperNumInput;
    private ToggleButton agreeToggle;
    private View goButton;
    /**
     * Only one of these four step containers is visible at a time; each show* method hides the
     * other three before showing its own.
     */
    private View stepOneLayout, stepTwoLayout, stepThreeLayout, stepFourLayout;
    private TextView titleText, nextText;
    private View progressLayout;
    private BackButton backButton;

    private EditText nameInput;
    private View avatarProgress;
    private View avatarLayout;
    private AsyncImageView avatarImage;
    private EditText sloganInput;
    TextView areaText;

    /**
     * A new timer is created on every startCountDown; stopCountDown cancels only the one held
     * here.
     */
    private CountDownTimer countDownTimer;

    private EditText memberName1;
    private EditText memberName2;
    private EditText memberName3;
    private EditText memberName4;
    private EditText memberName5;

    /**
     * Overlay added to the window's decor view on the first showPickWay and reused afterwards.
     * pickWayLayout is its sliding panel, and it also records whether the overlay has been
     * inflated yet.
     */
    FrameLayout pickWayView = null;
    View pickWayLayout = null;
    /**
     * Output target of the crop intent, or the file saved from the down-sampled bitmap in the
     * fallback path. onActivityResult uploads it once the crop result arrives.
     */
    private File tempFile;
    /**
     * Set when the crop activity could not be started, so a later crop result with no data does
     * not call presenter.showResultPage. showPickWay resets it at the start of each pick.
     */
    private boolean fallbackCrop = false;
    private InputMethodManager imm;
    private TextView hintText;
    private View phoneRegisterLayout;
    private View registerCompleteLayout;
    private View changePhoneView;
    /**
     * Holds one of step_one to step_four. onClick and updateTitle compare it by string equality,
     * so these literals must match exactly across all methods.
     */
    private String currentStep = "step_one";
    SignUpFormPresenter presenter;

    /**
     * Wires the presenter to this view and to a model built from four request helpers, each given
     * the application context rather than the activity. onCreate calls it, so every presenter call
     * below depends on onCreate having run first.
     */
    private void initPresenter() {
        presenter = new SignUpFormPresenter(this, new SignUpModel(
                new SingUpApi(),
                new AvatarUploader(getApplicationContext()),
                new RegisterApi(getApplicationContext()),
                new SignUpRequester(getApplicationContext())));
    }

    /**
     * Exposes currentStep to the presenter through the view interface.
     */
    @Override
    public String getCurrentStep() {
        return currentStep;
    }

    /**
     * Turns a numeric code from the presenter into a short toast. Codes outside 1 to 32 show
     * nothing. For example, code 10 reports a badly formatted phone number and code 14 reports a
     * second code request within 60 seconds.
     */
    @Override
    public void showMessage(int code) {
        switch (code) {
            case 1:
                Toast.makeText(MusicFestivalSingUpActivity.this, "没有检测到网络，请联网后再试!", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(MusicFestivalSingUpActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(MusicFestivalSingUpActivity.this, "您的口号至少需要10个字", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(MusicFestivalSingUpActivity.this, "请填写组合所在地", Toast.LENGTH_SHORT).show();
                break;
            case 9:
                Toast.makeText(MusicFestivalSingUpActivity.this, "请先输入手机号码", Toast.LENGTH_SHORT).show();
                break;
            case 10:
                Toast.makeText(MusicFestivalSingUpActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                break;
            case 11:
                Toast.makeText(MusicFestivalSingUpActivity.this, "验证码已发送,请查收短信", Toast.LENGTH_SHORT).show();
                break;
            case 12:
                Toast.makeText(MusicFestivalSingUpActivity.this, "手机验证成功,请您尽快完成报名", Toast.LENGTH_SHORT).show();
                break;
            case 13:
                Toast.makeText(MusicFestivalSingUpActivity.this, "该手机号已被使用", Toast.LENGTH_SHORT).show();
                break;
            case 14:
                Toast.makeText(MusicFestivalSingUpActivity.this, "60秒内不能重复发送", Toast.LENGTH_SHORT).show();
                break;
            case 15:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 16:
                Toast.makeText(MusicFestivalSingUpActivity.this, "验证码已过期，请重新获取", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 17:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
            case 18:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
            case 19:
                Toast.makeText(MusicFestivalSingUpActivity.this, "不能没有队长哦", Toast.LENGTH_SHORT).show();
                break;
            case 20:
                Toast.makeText(MusicFestivalSingUpActivity.this, "至少需要两名成员", Toast.LENGTH_SHORT).show();
                break;
            case 21:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
            case 22:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
            case 23:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
            case 24:
                Toast.makeText(MusicFestivalSingUpActivity.this, "真实的中文名不符合中文格式", Toast.LENGTH_SHORT).show();
                break;
            case 25:
                Toast.makeText(MusicFestivalSingUpActivity.this, "用户已报过名", Toast.LENGTH_SHORT).show();
                break;
            case 26:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT).show();
                break;
            case 27:
                Toast.makeText(MusicFestivalSingUpActivity.this, "证件号已报过名", Toast.LENGTH_SHORT).show();
                break;
            case 28:
                Toast.makeText(MusicFestivalSingUpActivity.this, "报名已经结束", Toast.LENGTH_SHORT).show();
                break;
            case 29:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 30:
                Toast.makeText(MusicFestivalSingUpActivity.this, "请填写成员的真实姓名", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 31:
                Toast.makeText(MusicFestivalSingUpActivity.this, "", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 32:
                Toast.makeText(MusicFestivalSingUpActivity.this, "请输入真实的成员和队长中文名称", Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the system crop activity for a 1:1, 300×300 JPEG written to a fresh temp file. The
     * result then comes back in onActivityResult under the crop request code.
     */
    @Override
    public void cropImage(Uri uri) {
        try {
            tempFile = BasePickViewActivity.getTempPhotoFile(true);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            // With return-data false and EXTRA_OUTPUT set, the cropper writes to tempFile instead
            // of putting a bitmap into the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("noFaceDetection", true);
            // request code of the crop result
            startActivityForResult(intent, 15658722);
        } catch (Exception e) {
            // no crop activity: scale the picture down and upload it directly
            LogUtils.error("com.android.camera.action.CROP error" + e, e);
            // This path handles the image itself, so the flag tells onActivityResult to ignore any
            // later empty crop result.
            fallbackCrop = true;
            Bitmap bitmap = null;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // An inSampleSize of 8 decodes at one eighth of the width and height, so a
                // 4000×3000 photo becomes 500×375. This keeps memory low when no crop step is
                // available.
                options.inSampleSize = 8;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                // The presenter writes the bitmap to a file, which is then uploaded with the same
                // call and empty second argument that the normal crop path uses.
                tempFile = presenter.saveBitmap(bitmap);
                presenter.uploadImage(tempFile, "");
            } catch (Exception e1) {
                LogUtils.error("bitmap null" + e, e);
                // On any failure while decoding, saving or uploading, the temp file is passed to
                // presenter.deleteFile.
                presenter.deleteFile(tempFile);
            } finally {
                // The bitmap is recycled in every case once the try block ends; after saving, only
                // the file on disk is used.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        LogUtils.error("close inputstream error" + e, e);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e3) {
                        LogUtils.error("save pic error" + e, e);
                    }
                }
            }
        }
    }

    @Override
    public void setAvatar(String avator) {
        avatarImage.setImageUrl(avator);
    }

    @Override
    public void setAvatarClickable(boolean clickable) {
        // Blocks or re-enables the avatar tap, which starts the image pick through
        // presenter.goNext.
        avatarLayout.setClickable(clickable);
    }

    /**
     * Binds every widget field and registers this activity as the click and toggle listener. All
     * other view methods dereference these fields, so this must run before any of them.
     */
    @Override
    public void initViews() {
        stepOneLayout = findViewById(R.id.sing_up_one);
        stepTwoLayout = findViewById(R.id.sing_up_two);
        stepThreeLayout = findViewById(R.id.sing_up_three);
        stepFourLayout = findViewById(R.id.sing_up_four);
        titleText = (TextView) findViewById(R.id.title_text);
        nextText = (TextView) findViewById(R.id.next_text);
        progressLayout = findViewById(R.id.progress_layout);
        backButton = (BackButton) findViewById(R.id.back_btn);

        nameInput = (EditText) findViewById(R.id.t_name);
        avatarProgress = findViewById(R.id.avater_pb);
        avatarLayout = findViewById(R.id.layout_avater);
        avatarImage = (AsyncImageView) findViewById(R.id.avater);
        sloganInput = (EditText) findViewById(R.id.slogan_text);
        areaText = (TextView) findViewById(R.id.diqu_text);

        memberName1 = (EditText) findViewById(R.id.edit_name1);
        memberName2 = (EditText) findViewById(R.id.edit_name2);
        memberName3 = (EditText) findViewById(R.id.edit_name3);
        memberName4 = (EditText) findViewById(R.id.edit_name4);
        memberName5 = (EditText) findViewById(R.id.edit_name5);

        phoneRegisterLayout = findViewById(R.id.phone_register);
        registerCompleteLayout = findViewById(R.id.register_complete);
        hintText = (TextView) findViewById(R.id.hint_text);
        changePhoneView = findViewById(R.id.change_phone);
        phoneNumInput = (EditText) findViewById(R.id.phone_num_input);
        checkNumGetText = (TextView) findViewById(R.id.check_num_get);
        countDownText = (TextView) findViewById(R.id.count_down);
        checkNumInput = (EditText) findViewById(R.id.check_num_input);
        paperNumInput = (EditText) findViewById(R.id.paper_num_input);
        agreeToggle = (ToggleButton) findViewById(R.id.agree_btn);
        goButton = findViewById(R.id.go);

        nextText.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        areaText.setOnClickListener(this);
        changePhoneView.setOnClickListener(this);
        checkNumGetText.setOnClickListener(this);
        goButton.setOnClickListener(this);

        // Toggle changes reach onCheckedChanged, which forwards the agreement state to the
        // presenter.
        agreeToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void setArea(String area) {
        areaText.setText(area);
    }

    /**
     * Each show* method hides the other step containers and records the matching currentStep.
     * Title text changes only when updateTitle is called.
     */
    @Override
    public void showStepOne() {
        stepTwoLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.GONE);
        stepFourLayout.setVisibility(View.GONE);
        stepOneLayout.setVisibility(View.VISIBLE);
        currentStep = "step_one";
    }

    @Override
    public void showMaskedPhone(String phone) {
        // Only an 11-character number is masked; any other value leaves the hint unchanged. For
        // 12345678901 the first three and last four characters stay, giving 123****8901.
        if (phone !=null && phone.length() == 11) {
            String frontNum = phone.substring(0, 3);
            String behindNum = phone.substring(7, 11);
            StringBuffer phoneBuffer = new StringBuffer();
            phoneBuffer.append(frontNum).append("****").append(behindNum);
            String hintMsg = "您的手机号码" + phoneBuffer + "";
            hintText.setText(hintMsg);
        }
    }

    @Override
    public void showStepTwo() {
        stepOneLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.GONE);
        stepFourLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.VISIBLE);
        currentStep = "step_two";
    }

    /**
     * Step three has two sub-views. This method shows the completed-registration panel in place of
     * the phone form, and showPhoneInput does the reverse. Both set step_three, so the next button
     * still calls submitPhoneCode.
     */
    @Override
    public void showStepThree() {
        stepOneLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);
        stepFourLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.VISIBLE);
        phoneRegisterLayout.setVisibility(View.GONE);
        registerCompleteLayout.setVisibility(View.VISIBLE);
        currentStep = "step_three";
    }

    @Override
    public void showPhoneInput() {
        stepOneLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);
        stepFourLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.VISIBLE);
        phoneRegisterLayout.setVisibility(View.VISIBLE);
        registerCompleteLayout.setVisibility(View.GONE);
        // Clears any earlier number and code so that changing the phone starts from empty fields.
        phoneNumInput.setText("");
        checkNumInput.setText("");
        currentStep = "step_three";
    }

    @Override
    public void showStepFour() {
        stepOneLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.GONE);
        stepFourLayout.setVisibility(View.VISIBLE);
        currentStep = "step_four";
    }

    @Override
    public void showAvatarLoading() {
        avatarProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAvatarLoading() {
        avatarProgress.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a camera-or-gallery sheet over the whole window. The sheet is inflated into the decor
     * view on the first call and made visible again on later calls. Each call replays a 300 ms
     * slide-up of the panel.
     */
    @Override
    public void showPickWay() {
        // A new pick means a new crop attempt, so the fallback flag left by an earlier attempt is
        // cleared.
        fallbackCrop = false;
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            if (decorView instanceof ViewGroup) {
                DeviceInfo.hideIme(this);
                // pickWayLayout is set only after the overlay has been inflated, so a non-null
                // value means pickWayView can be reused.
                if (pickWayLayout != null) {
                    pickWayView.setVisibility(View.VISIBLE);
                } else {
                    pickWayView = (FrameLayout) getLayoutInflater().inflate(
                            R.layout.photo_pick_way_layout, null);
                    ((ViewGroup) decorView).addView(pickWayView);
                    pickWayLayout = pickWayView.findViewById(R.id.photo_pick_layout);
                    pickWayView.setOnClickListener(new CancelClickListener(this));
                    pickWayView.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
                    pickWayView.findViewById(R.id.take_photo).setOnClickListener(new TakePhotoClickListener(this));
                    pickWayView.findViewById(R.id.select_photo).setOnClickListener(new SelectPhotoClickListener(this));
                }
                // The Y offset runs from 1.0 to 0.0 of the panel's own height, so the panel slides
                // up from one full height below into its final place.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                translateAnimation.setDuration(300);
                pickWayLayout.startAnimation(translateAnimation);
            }
        }
    }

    /**
     * Hides the overlay without removing it, so showPickWay can reuse it. Before the first
     * showPickWay, pickWayView is still null and nothing happens.
     */
    @Override
    public void dismissDialog() {
        if (pickWayView != null) {
            pickWayView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a PickerDialog whose selection goes to a PickerCallback bound to this activity.
     */
    @Override
    public void showPickerDialog() {
        PickerDialog pickerDialog = new PickerDialog(this);
        pickerDialog.setCallback(new PickerCallback(this));
        pickerDialog.show();
    }

    /**
     * The result comes back in onActivityResult, which passes the chosen Uri to
     * presenter.setPicUri.
     */
    @Override
    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // request code of the gallery result
        startActivityForResult(intent,
                15658720);
    }

    /**
     * The camera writes into the shared temp photo file. onActivityResult looks up that same file
     * again rather than reading the result intent.
     */
    @Override
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File picFile = BasePickViewActivity.getTempPhotoFile(false);
        // Any earlier photo at this path is deleted, and an empty file is created in its place
        // before the camera writes to it.
        if (picFile.exists()) {
            picFile.delete();
        }
        try {
            picFile.createNewFile();
        } catch (Exception localException) {
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        try {
            // request code of the camera result
            startActivityForResult(intent, 15658723);
        } catch (Throwable localThrowable) {
        }
    }

    /**
     * Handles three request codes. Gallery and camera results become a Uri for the presenter, and
     * crop results upload tempFile. Any result that is not RESULT_OK hides the avatar spinner and
     * re-enables the avatar tap, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            hideAvatarLoading();
            setAvatarClickable(true);
        } else if (requestCode == 15658720) {
            if (data !=null) {
                Uri clipUri = data.getData();
                presenter.setPicUri(clipUri);
            }
        } else if (requestCode == 15658722) {
            // An empty crop result leads to presenter.showResultPage unless the fallback path has
            // already taken over this image.
            if (data == null) {
                if (!fallbackCrop) {
                    presenter.showResultPage();
                }
            } else if (tempFile != null && tempFile.exists()) {
                presenter.uploadImage(tempFile, "");
            }
        } else if (requestCode == 15658723) {
            // The camera output is read from the known temp path, and the intent data is ignored.
            // A missing file shows a toast instead of passing a Uri on.
            File picFile = BasePickViewActivity.getTempPhotoFile(false);
            if (!picFile.exists()) {
                ToastUtil.showShortMsg(this, "");
            } else {
                Uri picUri = Uri.fromFile(picFile);
                presenter.setPicUri(picUri);
            }
        }
    }

    /**
     * Hides the keyboard, then asks the presenter to handle back. The activity closes only when
     * the presenter returns false.
     */
    @Override
    public void onBackPressed() {
        if (imm != null && backButton != null) {
            imm.hideSoftInputFromWindow(backButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        boolean backStep = presenter.navigateToCurrentStep();
        if (!backStep) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        presenter.setProtocolChecked(checked);
    }

    /**
     * Each control maps to one presenter call. The next button chooses its call from currentStep
     * and passes the trimmed text of that step's fields; an unknown step value makes it do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.next_text:
                //下一步
                if (imm != null) {
                    // The keyboard is hidden before submitting so that any message or step change
                    // is not covered by it.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if ("step_one".equals(currentStep)) {
                    presenter.submitTeamInfo(nameInput.getEditableText().toString().trim(),
                            sloganInput.getEditableText().toString().trim(),
                            areaText.getText().toString().trim());
                } else if ("step_two".equals(currentStep)) {
                    presenter.submitMembers(memberName1.getEditableText().toString().trim(),
                            memberName2.getEditableText().toString().trim(),
                            memberName3.getEditableText().toString().trim(),
                            memberName4.getEditableText().toString().trim(),
                            memberName5.getEditableText().toString().trim());
                } else if ("step_three".equals(currentStep)) {
                    presenter.submitPhoneCode(phoneNumInput.getEditableText().toString().trim(), checkNumInput.getEditableText().toString().trim());
                } else if ("step_four".equals(currentStep)) {
                    presenter.submitIdCard(paperNumInput.getEditableText().toString().trim());
                }
                break;
            case R.id.go:
                presenter.showUploadHint();
                break;
            case R.id.layout_avater:
                presenter.goNext();
                break;
            case R.id.diqu_text:
                presenter.showInitialStep();
                break;
            case R.id.check_num_get:
                //获取验证码
                presenter.sendVerifyCode(phoneNumInput.getEditableText().toString().trim());
                break;
            case R.id.change_phone:
                //更改手机号
                presenter.resetPhoneCheck();
                break;
            default:
                break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only sets the layout and builds the presenter. Widgets are bound later in initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_festival_sing_up);
        // onBackPressed and the next button use this to hide the keyboard, and both check it for
        // null first.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initPresenter();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The presenter restores its own saved state. This runs after onCreate, so the presenter
        // already exists.
        presenter.restoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes into outState before the superclass saves the view hierarchy state.
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Swaps the get-code link for the countdown text and locks the phone field while the code is
     * pending.
     */
    @Override
    public void startCountDown() {
        checkNumGetText.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
        phoneNumInput.setEnabled(false);
        // A 60000 ms timer ticking every 1000 ms gives 60 ticks. It receives this activity so it
        // can call back into the view.
        countDownTimer = new VerifyCountDownTimer(this, 60000, 1000);
        countDownTimer.start();
    }

    /**
     * Restores the get-code link and the editable phone field, and cancels the timer if one was
     * started.
     */
    @Override
    public void stopCountDown() {
        checkNumGetText.setVisibility(View.VISIBLE);
        countDownText.setVisibility(View.GONE);
        phoneNumInput.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Opens the agreement in CategoryWebActivity, passing a CategoryType under the _type extra.
     */
    @Override
    public void openAgreement() {
        CategoryType aboutCategory = new CategoryType();
        aboutCategory.url = "";
        Intent intent = new Intent(MusicFestivalSingUpActivity.this, CategoryWebActivity.class);
        intent.putExtra("_type", aboutCategory);
        startActivity(intent);
    }

    /**
     * Sets the title and next-button text from currentStep. It must be called after a show* method
     * for the new step to be reflected.
     */
    @Override
    public void updateTitle() {
        if ("step_one".equals(currentStep)) {
            titleText.setText("");
            nextText.setText("");
        } else if ("step_two".equals(currentStep)) {
            titleText.setText("填写成员信息(2/4)");
            nextText.setText("");
        } else if ("step_three".equals(currentStep)) {
            titleText.setText("手机号码认证(3/4)");
            nextText.setText("");
        } else if ("step_four".equals(currentStep)) {
            titleText.setText("");
            nextText.setText("");
        }
    }

    /**
     * finish removes this form from the back stack, so pressing back on the finish page does not
     * return to the form.
     */
    @Override
    public void openFinishPage() {
        Intent i = new Intent(this, MusicFestivalSingUpFinishActivity.class);
        startActivity(i);
        finish();
    }
}
