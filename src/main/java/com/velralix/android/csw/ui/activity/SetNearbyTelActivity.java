/*
 * Edits one slot, chosen by the "order" extra, of the watch's ten-slot contact data: a name, a
 * phone number with an optional "=spn" suffix, a face or avatar key, and a short-number entry that
 * marks the slot as enabled. onCreate loads strings, reads the watch parameters into four parallel
 * arrays, binds views and listeners, then fills the form. originInfor keeps a snapshot of the
 * starting values, so hasChanges can decide whether leaving needs a confirm dialog. save checks
 * the form, writes the edited slot back into all four arrays and sends the whole set through
 * BusinessManager.sendFamilyAndSos. Listener classes reach the private methods through the static
 * call helpers.
 */
package com.velralix.android.csw.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.api.BusinessManager;
import com.velralix.android.csw.comm.types.NearbyTel;
import com.velralix.android.csw.comm.types.UserInfor;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.BitmapUtils;
import com.velralix.android.csw.others.utils.ClickThrottle;
import com.velralix.android.csw.others.utils.ImageLoader;
import com.velralix.android.csw.others.utils.ResultHandler;
import com.velralix.android.csw.others.utils.StringUtils;
import com.velralix.android.csw.others.utils.TipUtil;
import com.velralix.android.csw.ui.config.AppConfig;
import com.velralix.android.csw.ui.dialog.AvatarSourceDialog;
import com.velralix.android.csw.ui.dialog.LoadingDialogs;
import com.velralix.android.csw.ui.dialog.PicPickDialog;
import com.velralix.android.csw.ui.dialog.StatusDialog;

import java.io.File;

public class SetNearbyTelActivity extends BaseActivity implements View.OnClickListener{

    private String tag = AppConfig.TAG_PREFIX + SetNearbyTelActivity.class.getSimpleName();
    private LinearLayout titleLeft;
    private LinearLayout titleRight;
    private TextView titleCenter;
    EditText nameEdit;
    private EditText numberEdit;
    private EditText spnInput;
    private CheckBox enabledCheck;
    private CheckBox option1Check;
    private CheckBox option2Check;
    private CheckBox option3Check;
    private CheckBox option4Check;
    ImageView avatarView;
    private CheckBox middleLine;
    private LinearLayout middleBottomLayout;
    /**
     * Filled by bindViews with the four preset checkboxes; optionTags holds the matching checked
     * flags, and after any of the set or clear helpers below at most one flag is true.
     */
    private CheckBox[] optionChecks = new CheckBox[4];
    private Boolean[] optionTags = {false, false, false, false};
    /**
     * Starting snapshot compared by hasChanges: 0 is the enabled flag as "true" or "false", 1 the
     * name, 2 the number without its spn, 3 the face key, 4 the spn.
     */
    String[] originInfor = new String[5];
    private NearbyTel[] nearbyTellist = new NearbyTel[10];
    String prompt;
    private String customName;
    private String defaultCustomName0;
    private String defaultCustomName1;
    private String defaultCustomName2;
    private String defaultCustomName3;
    private String defaultCustomName4;
    private String defaultCustomName5;
    private String prompt0;
    private String prompt1;
    private String prompt2;
    Context appContext;
    boolean skip = false;

    String uploadPhotoNameKey;
    /**
     * Slot being edited, read from the "order" extra; it is the position used in all four arrays.
     */
    int index;
    /**
     * True when the slot has a short-number entry; only slots below 5 can start enabled.
     */
    boolean fogControl;
    Dialog progressDialog;
    /**
     * When set, hasChanges always reports a change and the right title button uploads the avatar
     * file instead of saving.
     */
    public boolean isSelf = false;
    public Bitmap avatarBitmap;
    SetNearbyTelTextWatcher tw;
    private WatchParam watchParam;


    /**
     * Each array has ten slots indexed like index; loadWatchParam fills them from the watch
     * parameters, and save writes back slot index before sending all four.
     */
    private String[] mPhoneList = new String[10];
    private String[] mNameList = new String[10];
    String contactName;
    String contactNumber;
    String spn;

    private String[] mCameraFaceList = new String[10];

    String uploadPhotoNameFile = BitmapUtils.getSdCardPath()+"/csw/uploadImage";
    private String uploadCameraPhotoName = BitmapUtils.getSdCardPath()+"/csw/cameraImage";
    String photoKeyValue = "uploadImage";
    private String cameraPhotoKeyValue = "cameraImage";

    private String[] mShortnumberList = new String[10];

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.top_id_left_linearlayout:
                if(!ClickThrottle.isThrottled()){
                    this.onBackRequested();
                }
                break;
            case R.id.top_id_right_linearlayout:
                if(!ClickThrottle.isThrottled()){
                    if(isSelf) { // 直接上传头像图片
                        UserInfor userInfor = BusinessManager.getCurrentUser();


                        uploadPhoto(uploadPhotoNameFile+"/"+photoKeyValue+".png", userInfor);

                    }
                    else {
                        save();
                    }
                }
                break;
            case R.id.avatarView:
                if(!ClickThrottle.isThrottled()){


                    updataPhotoOption();
                }
                break;
            default:break;
        }

    }

    /**
     * Crops the centre square to the setting_icon_size dimension, then makes it round; every
     * avatar put into avatarView goes through this.
     */
    private Bitmap cropAvatar(Bitmap bitmap) {
        int size = (int) getResources().getDimension(R.dimen.setting_icon_size);
        Bitmap resultBitmap = BitmapUtils.cropCenterSquare(bitmap, size, size);
        resultBitmap = BitmapUtils.toCircle(resultBitmap);

        return resultBitmap;
    }

    /**
     * These static helpers let other classes in the package call the activity's private methods.
     */
    static Bitmap callCropAvatar(SetNearbyTelActivity activity, Bitmap bitmap) {
        return activity.cropAvatar(bitmap);
    }

    /**
     * Works like a radio group: only the given checkbox can stay checked. Checking one also puts
     * its preset title in the name field with the cursor at the end, and that text change reaches
     * the name field's TextWatcher.
     */
    private void setOptionChecked(int index, boolean value){
        for(int i = 0 ; i<optionChecks.length; ++i){
            if(i==index){
                optionTags[i]=value;
                optionChecks[i].setChecked(value);
                if(value){
                    String preid = getPresetTitle(index);
                    nameEdit.setText(preid);
                    nameEdit.setSelection(preid.length());
                }
            }
            else{
                optionTags[i]=false;
                optionChecks[i].setChecked(false);
            }


        }
    }


    /**
     * Splits each ';'-separated list into slots from 0 onward; slots past the list's length keep
     * their current value, which is null at start. Because String.split drops trailing empty
     * strings, "a;b;;" fills only slots 0 and 1, while "a;;c" stores "" in slot 1.
     */
    private void loadWatchParam(WatchParam param){
        if (param != null) {
            if(param.fpnNames != null){
                String[] tnames = param.fpnNames.split(";");
                for(int i = 0 ; i < tnames.length; ++i)
                    mNameList[i] = tnames[i];
            }
            if (param.fpnList != null){
                String[] tlist = param.fpnList.split(";");
                for(int i = 0 ; i < tlist.length; ++i)
                    mPhoneList[i] = tlist[i];
            }
            if (param.faceList != null){
                String[] plist = param.faceList.split(";");
                for(int i = 0 ; i < plist.length; ++i)
                    mCameraFaceList[i] = plist[i];

            }
            if(param.sosList != null){
                String[] tlist = param.sosList.split(";");
                for(int i = 0 ; i < tlist.length; ++i)
                    mShortnumberList[i] = tlist[i];
            }

        }
    }

    static void callSetOptionChecked(SetNearbyTelActivity activity, int index, boolean value) {
        activity.setOptionChecked(index, value);
    }

    static void callSyncOptionChecks(SetNearbyTelActivity activity, String title) {
        activity.syncOptionChecks(title);
    }

    static void callUploadPhoto(SetNearbyTelActivity activity, String path, UserInfor userInfor) {
        activity.uploadPhoto(path, userInfor);
    }

    /**
     * 名称不是预设名称时清除选项，否则选中对应的选项
     * @param title
     */
    private void syncOptionChecks(String title){
        // Six defaults count as preset names here, but checkSelectedOption only maps four of them,
        // so a title equal to default 4 or 5 leaves the checkboxes as they are.
        if(!title.equals(defaultCustomName0) && !title.equals(defaultCustomName2) && !title.equals(defaultCustomName4)
                && !title.equals(defaultCustomName1) && !title.equals(defaultCustomName3) && !title.equals(defaultCustomName5)){
            clearOptionChecks();
        }else{
            checkSelectedOption(title);
        }
    }

    /**
     * Builds a new loading dialog on each call and stores it in progressDialog, which save reuses
     * when isSelf is set; the upload result goes to SetNearbyTelCaptureListener.
     */
    private void uploadPhoto(String path, UserInfor userInfor){
        progressDialog = LoadingDialogs.createLoadingDialog(this);
        progressDialog.show();
        BusinessManager.uploadUserAvatar(userInfor.ID, path, new SetNearbyTelCaptureListener(this));
    }

    /**
     * 弹出选择头像的对话框
     */
    private void updataPhotoOption(){

        AvatarSourceDialog dialog = new AvatarSourceDialog(SetNearbyTelActivity.this, 1);

        dialog.show();
        dialog.setListener(new SetNearbyTelOptionListener(this));
    }

    /**
     * Same radio-style update as setOptionChecked, but it leaves the name field alone, so syncing
     * the checks from the name does not rewrite the name.
     */
    private void setOnlyOptionChecked(int index, boolean value){

        for(int i = 0 ; i<optionChecks.length; ++i){
            if(i==index){
                optionTags[i]=value;
                optionChecks[i].setChecked(value);
            }
            else{
                optionTags[i]=false;
                optionChecks[i].setChecked(false);
            }
        }
    }

    /***
     * 根据名称选中对应的预设选项
     * @param title
     */
    private void checkSelectedOption(String title){

        if(title.equals(defaultCustomName0)){
            setOnlyOptionChecked(0, true);
        }else if(title.equals(defaultCustomName2)){
            setOnlyOptionChecked(2, true);
        }else if(title.equals(defaultCustomName1)){
            setOnlyOptionChecked(1, true);
        }else if(title.equals(defaultCustomName3)){
            setOnlyOptionChecked(3, true);

        }

    }

    /**
     * Indexes 0 to 3 map to the first four defaults; any other index gives "".
     */
    private String getPresetTitle(int index){
        if(index==0)
            return defaultCustomName0;
        else if(index==1)
            return defaultCustomName1;
        else if(index==2)
            return defaultCustomName2;
        else if(index==3)
            return defaultCustomName3;
        else
            return "";
    }

    private void loadStrings(){
        prompt = appContext.getResources().getString(R.string.nearbytel_detail_prompt);
        defaultCustomName0 = appContext.getResources().getString(R.string.nearbytel_default_0);
        defaultCustomName2 = appContext.getResources().getString(R.string.nearbytel_default_2);
        defaultCustomName4 = appContext.getResources().getString(R.string.nearbytel_default_4);

        defaultCustomName1 = appContext.getResources().getString(R.string.nearbytel_default_1);
        defaultCustomName3 = appContext.getResources().getString(R.string.nearbytel_default_3);
        defaultCustomName5 = appContext.getResources().getString(R.string.nearbytel_default_5);

        customName = appContext.getResources().getString(R.string.nearbytel_custom_name);

        prompt0 = appContext.getResources().getString(R.string.nearbytel_prompt_name);
        prompt1 = appContext.getResources().getString(R.string.nearbytel_prompt_number);
        prompt2 = appContext.getResources().getString(R.string.nearbytel_prompt_3to20);
    }

    private void loadIntentExtras(){
        Intent intent = getIntent();
        // The slot is -1 when the extra is missing.
        index = intent.getIntExtra("order", -1);
        spn = intent.getStringExtra("spn");
        // A blank spn is stored as "" rather than null, so hasChanges can call equals on it.
        if(!StringUtils.isBlank(spn)) {

            originInfor[4] = spn;
        }
        else{
            originInfor[4] = "";
        }

        watchParam = BusinessManager.getWatchParamCopy(BusinessManager.getSelectedBabyId());
        loadWatchParam(watchParam);
        // Example: index 2 with sosList "111;;333" reads slot 2 as "333", so the switch starts on;
        // index 1 would read "" and start off.
        if (index < 5) {
            if (index < mShortnumberList.length && !StringUtils.isBlank(mShortnumberList[index]))
                fogControl = true;
            else
                fogControl = false;
        }else{

            fogControl = false;
        }
        // Stored as text, for example "true", because hasChanges compares it with fogControl + "".
        originInfor[0] = fogControl+"";

            //通话名称
            if (index < mNameList.length)
                contactName = mNameList[index];
            else
                contactName = "";
            originInfor[1] = contactName;

            // The number is read only when the slot has a name; an entry "12345=678" yields
            // "12345", the part before '='.
            if (index < mPhoneList.length ){
                if(!StringUtils.isBlank(mNameList[index])) {
                String checkPhoneInformation = mPhoneList[index];
                String[] arry = checkPhoneInformation.split("=");
                    contactNumber = arry[0];


                }
                else{
                    contactNumber = "";
                }
            }
            else{
                contactNumber = "";
            }
            originInfor[2] = contactNumber;

        // This can store null when the face list had no entry for this slot, which is why
        // hasChanges compares it with TextUtils.equals, a method that accepts null.
        if(index<mCameraFaceList.length){
            uploadPhotoNameKey = mCameraFaceList[index];
        }else{
            uploadPhotoNameKey = "";
        }
        originInfor[3] = uploadPhotoNameKey;


    }

    private void bindViews(){
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        spnInput = (EditText) findViewById(R.id.spn);
        titleLeft = (LinearLayout) findViewById(R.id.top_id_left_linearlayout);
        titleCenter = (TextView) findViewById(R.id.set_location_top_id_title);
        titleRight = (LinearLayout) findViewById(R.id.top_id_right_linearlayout);
        nameEdit = (EditText) findViewById(R.id.set_locationll_name);
        tw = new SetNearbyTelTextWatcher(this);
        avatarView = (ImageView) findViewById(R.id.avatarView);
        // The watcher is attached before populateViews, so the setText calls made there already
        // reach it.
        nameEdit.addTextChangedListener(tw);
        numberEdit = (EditText) findViewById(R.id.set_locationll_number);
        middleBottomLayout = (LinearLayout) findViewById(R.id.middlebottom);
        enabledCheck = (CheckBox) findViewById(R.id.enable);
        middleLine = (CheckBox) findViewById(R.id.middleline);
        option1Check = (CheckBox) findViewById(R.id.custom_option_1);
        optionChecks[0] = option1Check;
        option2Check = (CheckBox) findViewById(R.id.custom_option_2);
        optionChecks[1] = option2Check;
        option3Check = (CheckBox) findViewById(R.id.custom_option_3);
        optionChecks[2] = option3Check;
        option4Check = (CheckBox) findViewById(R.id.custom_option_4);
        optionChecks[3] = option4Check;

    }

    private void setupListeners(){
        for(int i = 0 ; i<optionChecks.length; ++i){
            optionChecks[i].setOnClickListener(new SetNearbyTelClickListener(this));
        }
        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // The switch gets its starting state before its change listener is attached, so loading
        // fogControl does not fire SetNearbyTelCheckListener.
        enabledCheck.setChecked(fogControl);
        setupDefaults();

        /**
         * 监听电话开关
         */
        enabledCheck.setOnCheckedChangeListener(new SetNearbyTelCheckListener(this));
        middleLine.setOnCheckedChangeListener(new SetNearbyTelSwitchListener(this));



    }

    private void clearOptionChecks(){
        for(int i = 0 ; i<optionChecks.length; ++i){
            optionTags[i]=false;
            optionChecks[i].setChecked(false);
        }
    }

    private void setupDefaults(){
    }
    private void populateViews(){
        titleCenter.setText(customName);
        // A slot with no name starts on the first preset; originInfor[1] is updated too, so that
        // default does not count as a change.
        if(!StringUtils.isBlank(contactName)){
            nameEdit.setText(contactName);
        }
        else{
            optionTags[0]=true;
            optionChecks[0].setChecked(true);
            nameEdit.setText(defaultCustomName0);
            originInfor[1] = defaultCustomName0;
        }

        if(!StringUtils.isBlank(contactNumber)){
            numberEdit.setText(contactNumber);
            spnInput.setText(spn);
        }

        // Slots 5 to 9 always start with fogControl false, and for them the middle-bottom section
        // is hidden.
        if(index>4)
            middleBottomLayout.setVisibility(View.GONE);
        // Setting the same value again does not fire the change listener.
        enabledCheck.setChecked(fogControl);

        nameEdit.setSelection(nameEdit.getText().length());
        numberEdit.setSelection(numberEdit.getText().length());

        // The face key must be numeric because it is parsed as an int. Keys above 1000 name a PNG
        // in the app's files directory: key 1234 loads 1234.png there if the file exists. Smaller
        // keys look up a cached bitmap by number and fall back to the placeholder.
        if (!StringUtils.isBlank(originInfor[3])) {

            int q = Integer.parseInt(originInfor[3]);
            if (q > 1000) {
                File file = new File(getFilesDir().getPath() + "/" + originInfor[3] + ".png");
                if (file.exists()) {
                    com.velralix.android.csw.others.utils.ImageLoader.loadFileImage(getApplicationContext(), file, avatarView);
                }
            } else {
                Resources res;
                // The cached or placeholder avatar is shown only when the slot has a number.
                if (!StringUtils.isBlank(originInfor[2])) {

                    avatarBitmap = CswDataFacade.getCachedBitmap(q);
                    if (avatarBitmap == null) {
                        res = getResources();
                        Drawable drawable = res.getDrawable(R.drawable.avatar_placeholder_circle);
                        avatarBitmap = BitmapUtils.drawableToBitmap(drawable);
                    }

                    avatarBitmap = cropAvatar(avatarBitmap);

                    avatarView.setImageBitmap(avatarBitmap);
                }
            }
        } else {
            // A slot with a number but no face key shows the round placeholder.
            if (!StringUtils.isBlank(originInfor[2])) {
                // use default avatar
                Resources res = getResources();
                Drawable drawable = res.getDrawable(R.drawable.avatar_placeholder_circle);
                avatarBitmap = BitmapUtils.drawableToBitmap(drawable);
                avatarBitmap = cropAvatar(avatarBitmap);

                avatarView.setImageBitmap(avatarBitmap);
            }
        }





    }


    /**
     * 切完界面先判断是否有改动
     * 1.有就判断
     * 2.无，就直接关闭界面
     */
    private void onBackRequested(){
        // In the changed branch this method does not close the screen; what happens next is left
        // to the dialog's result and finish listeners, which receive this activity.
        if(hasChanges()) {
            StatusDialog dialog = new StatusDialog(SetNearbyTelActivity.this, 5);
            dialog.show();
            dialog.setCallback(new SetNearbyTelResultCallback(this));
            dialog.setListener(new SetNearbyTelFinishListener(this));
        }else
            finish();

    }

    private boolean hasChanges(){
        // Fields are trimmed before comparing, so added leading or trailing spaces alone do not
        // count as a change.
        if (isSelf || !originInfor[0].equals(fogControl + "")
                || !originInfor[1].equals(nameEdit.getText().toString().trim())
                || !originInfor[2].equals(numberEdit.getText().toString().trim())
                || !TextUtils.equals(originInfor[3], uploadPhotoNameKey)
                || !originInfor[4].equals(spnInput.getText().toString().trim())
                ){

            return true;
        }else
            return false;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_location_detail);
        appContext = this;
        // Order matters: populateViews needs the strings, the extras and the bound views, and
        // setupListeners needs the checkbox array that bindViews fills.
        loadStrings();
        loadIntentExtras();
        bindViews();
        setupListeners();
        populateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it goes through the same unsaved-changes check as the title's
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackRequested();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     *  判断是重复的号码
     */
    private boolean hasDuplicateNumber() {
        // Compares only the number part before '=' in each filled slot and ignores the slot being
        // edited. Example: editing index 1 with "12345" while slot 3 holds "12345=9" returns true.
        String number = numberEdit.getText().toString().trim();
        boolean theNumberRepeat = false;

        for(int i = 0; i < mPhoneList.length; i++){
            if(StringUtils.isBlank(mPhoneList[i])) {
                continue;
            }
            String[] arr = mPhoneList[i].split("=");
            if(arr[0].equals(number)){
                if(i != index){
                    theNumberRepeat = true;
                }
            }
        }

        return theNumberRepeat;
    }

    /**
     * Opens the picture picker; SetNearbyTelFaceListener handles what is chosen.
     */
    final void mAlbumLaunch(){
        PicPickDialog picDialog = new PicPickDialog(SetNearbyTelActivity.this);
        picDialog.show();
        picDialog.setCallback(new SetNearbyTelFaceListener(this));
    }


    final void save(){
        contactName = nameEdit.getText().toString().trim();
        contactNumber = numberEdit.getText().toString().trim();
        spn = spnInput.getText().toString().trim();
        String prompt = "";






        // skip bypasses every check below. Otherwise the checks run in this order: name, number,
        // number length of at least 3, then duplicate number. The first failure shows its toast
        // and returns without sending anything.
        if(!skip) {
            if (StringUtils.isBlank(contactName)){
                prompt = prompt0;
                TipUtil.showToast(appContext, prompt, 2);
                return;
            }
            if (StringUtils.isBlank(contactNumber)) {
                prompt = prompt1;
                TipUtil.showToast(appContext, prompt, 2);
                return;
            }

            if (contactNumber.length() < 3) {
                prompt = prompt2;
                TipUtil.showToast(appContext, prompt, 2);
                return;
            }

            if(hasDuplicateNumber()){
                TipUtil.showToast(appContext, getString(R.string.no_repeat_number), 2);
                return;
            }


        }
        // The slot becomes "number" or "number=spn"; "12345" with spn "678" gives "12345=678", the
        // same form that loadIntentExtras splits.
        if(StringUtils.isBlank(spnInput.getText().toString().trim())){
            mPhoneList[index] = numberEdit.getText().toString().trim();
        }else {
            mPhoneList[index] = numberEdit.getText().toString().trim()+"="+spnInput.getText().toString().trim();

        }

        mNameList[index] = nameEdit.getText().toString().trim();
        // The short-number slot holds the number only while the switch is on; "" leaves it off,
        // matching how fogControl is read back.
        if(enabledCheck.isChecked()) {
            mShortnumberList[index] = numberEdit.getText().toString().trim();

        }else {

            mShortnumberList[index] = "";
        }
        mCameraFaceList[index] = uploadPhotoNameKey;

        // With isSelf set, the dialog created in uploadPhoto is reused instead of making another
        // one.
        if(!isSelf){
            progressDialog = LoadingDialogs.createLoadingDialog(this);
            progressDialog.show();
        }
        // Sends all four arrays, not just the edited slot, together with index; the call's return
        // value and the loading dialog go to ResultHandler.handleResult.
        ResultHandler.handleResult(this, appContext, progressDialog,
                BusinessManager.sendFamilyAndSos(new SetNearbyTelHandler(this), BusinessManager.getSelectedBabyId(), mPhoneList, mNameList, mCameraFaceList, mShortnumberList, index));
    }
}
