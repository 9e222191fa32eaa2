/*
 * Shows the profile settings screen (sex, email, phone, location, status, birthday, avatar, photo
 * and password) and hands every user action to a SettingsPresenter, which calls back through the
 * SettingsInterface.View methods here to fill and restyle the widgets. onCreate binds the views,
 * attaches the presenter and sets up the password keys before asking the presenter to fill the
 * screen, and onDestroy detaches it again. Image picks and crop results come back through
 * onActivityResult and go to the presenter. Input dialogs for status, location, email, phone and
 * birthday collect text and pass it on. The screen closes through finish(int, Profile), which can
 * hand an updated profile back to the caller.
 */
package ru.galnozo.yaplakal.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.galnozo.yaplakal.GlideApp;
import ru.galnozo.yaplakal.R;
import ru.galnozo.yaplakal.interfaces.SettingsInterface;
import ru.galnozo.yaplakal.interfaces.base.BaseActivity;
import ru.galnozo.yaplakal.models.Profile;
import ru.galnozo.yaplakal.presenters.SettingsPresenter;
import ru.galnozo.yaplakal.utils.FileUtils;
import ru.galnozo.yaplakal.utils.HtmlTextParcer;
import ru.galnozo.yaplakal.utils.KeyboardUtil;
import ru.galnozo.yaplakal.utils.TimeUtil;
import ru.galnozo.yaplakal.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends BaseActivity implements SettingsInterface.View {
    @BindView(R.id.avatar) ImageView avatar;
    @BindView(R.id.photo) ImageView photo;
    @BindView(R.id.sexMale) TextView sexMale;
    @BindView(R.id.sexFemale) TextView sexFemale;
    @BindView(R.id.email) TextView email;
    @BindView(R.id.emailEdit) EditText emailEdit;
    @BindView(R.id.emailTitle) TextView emailTitle;
    @BindView(R.id.emailSend) TextView emailSend;
    @BindView(R.id.phone) TextView phone;
    @BindView(R.id.phoneEdit) EditText phoneEdit;
    @BindView(R.id.phoneTitle) TextView phoneTitle;
    @BindView(R.id.phoneSend) TextView phoneSend;
    @BindView(R.id.location) TextView location;
    @BindView(R.id.status) TextView status;
    @BindView(R.id.birthday) TextView birthday;
    @BindView(R.id.sexTitle) TextView sexTitle;
    @BindView(R.id.oldPasswordEdit) EditText oldPasswordEdit;
    @BindView(R.id.newPasswordEdit) EditText newPasswordEdit;
    @BindView(R.id.scroll) ScrollView scroll;
    @BindViews({R.id.dividerPhone1, R.id.dividerPhone2}) List<ImageView> dividerPhone;
    @BindViews({R.id.dividerEmail1, R.id.dividerEmail2}) List<ImageView> dividerEmail;

    /**
     * Check mark drawn at the end side of whichever sex option is selected. It is loaded in
     * onCreate before presenter.initView, so any setMaleActive or setFemaleActive call made while
     * the screen is being filled already has it.
     */
    Drawable acceptDrawable;

    /**
     * Created and attached in onCreate. onDestroy detaches it each time but clears this reference
     * only when the activity is finishing.
     */
    SettingsPresenter presenter;

    /**
     * Shared by showBirthdayAlert and dateListener. The picker opens on this date and the chosen
     * date is written back into it. It is created together with the dialog on the first birthday
     * alert.
     */
    private Calendar calendar;
    /**
     * Built once and reused. Its maximum date is fixed at the moment it is first created.
     */
    private DatePickerDialog dialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the layout is inflated so that Calligraphy can apply
        // its fonts to every view.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_layout);
        // Must follow setContentView, because ButterKnife looks the ids up in the inflated layout.
        // Until this call every @BindView field is null.
        ButterKnife.bind(this);

        if (presenter == null) {
            presenter = new SettingsPresenter();
            presenter.attachView(this);
        } else {
            presenter.attachView(this);
        }

        acceptDrawable = getResources().getDrawable(R.drawable.accept_blue);

        // The editor listeners are attached first, and then the presenter pushes the profile
        // values into the now-bound views.
        initView();
        presenter.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching on every destroy, including configuration changes, stops the presenter from
        // calling a dead view.
        presenter.detachView();
        if (this.isFinishing()) {
            presenter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 13, the returned Intent's data URI is turned into a file path by FileUtils.
        // If no path can be resolved, the user sees error_not_found instead of the crop screen.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            String path = FileUtils.getPath(this, data.getData());
            if (path != null) {
                presenter.openCropView(path);
            } else {
                Toast.makeText(this, R.string.error_not_found, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            // Request 12 carries no usable data here, so openCropView gets a null path and the
            // presenter decides which image to crop.
            presenter.openCropView(null);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before the result code is checked, so the success and error
            // branches share it. Any other result code, such as a cancel, does nothing.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                presenter.setUpPhoto(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // The superclass is always called after this activity's own handling, whichever branch
        // ran.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results go straight to the presenter. super.onRequestPermissionsResult is not
        // called.
        presenter.onPermissionResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        // The IME "next" key on the old password moves focus to the new password. Returning false
        // lets the default editor handling still run.
        oldPasswordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                newPasswordEdit.requestFocus();
            }
            return false;
        });

        // The IME "done" key on the new password only hides the keyboard. Saving happens only
        // through the changePassword button.
        newPasswordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtil.dismisKeyboard(this, newPasswordEdit);
            }
            return false;
        });
    }

    @OnClick(R.id.backString)
    void back() {
        // Without a profile, finish(int, Profile) sets RESULT_CANCELED with no result Intent.
        finish(Activity.RESULT_CANCELED, null);
    }

    @OnClick(R.id.save)
    void save() {
        presenter.saveData();
    }

    @OnClick(R.id.changePhoto)
    void changePhoto() {
        // The flag tells the presenter which image to replace: false for the photo, true for the
        // avatar.
        presenter.openPhotoChangeAlert(false);
    }

    @OnClick(R.id.changeAvatar)
    void changeAvatar() {
        presenter.openPhotoChangeAlert(true);
    }

    @OnClick({R.id.locationIcon, R.id.locationString})
    void locationView() {
        presenter.locationClick();
    }

    @OnClick({R.id.statusIcon, R.id.statusString})
    void statusView() {
        presenter.statusClick();
    }

    @OnClick(R.id.birthdayString)
    void birthdayView() {
        presenter.birthdayClick();
    }

    @OnClick(R.id.sexMale)
    void setSexMale() {
        // true selects male and false selects female. The check mark then moves through
        // setMaleActive or setFemaleActive.
        presenter.setSex(true);
    }

    @OnClick(R.id.sexFemale)
    void setSexFemale() {
        presenter.setSex(false);
    }

    @OnClick(R.id.oldPasswordString)
    void oldPasswordView() {
        oldPasswordEdit.requestFocus();
    }

    @OnClick(R.id.newPasswordString)
    void newPasswordView() {
        newPasswordEdit.requestFocusFromTouch();
    }

    @OnClick(R.id.changePassword)
    void changePassword() {
        // Both raw strings are passed unchecked. Validation is left to the presenter, which can
        // clear the fields through cleanChangePasswordFiled.
        presenter.changePassword(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
    }

    @OnClick(R.id.emailString)
    void emailView() {
        showEmailAlert();
    }

    @OnClick(R.id.phoneString)
    void phoneView() {
        showPhoneAlert();
    }

    @OnClick(R.id.emailSend)
    void emailSend() {
        presenter.approveEmail(emailEdit.getText().toString());
    }

    @OnClick(R.id.phoneSend)
    void phoneSend() {
        // Sends the typed confirmation code together with the phone number currently shown in the
        // phone label.
        presenter.approvePhone(phoneEdit.getText().toString(), phone.getText().toString());
    }

    @Override
    public void setSexTitle(int value) {
        sexTitle.setText(value);
    }

    @Override
    public void setEmailTitle(int title, int color) {
        emailTitle.setText(title);
        // color is a resource id, resolved here to an actual color value.
        emailTitle.setTextColor(getResources().getColor(color));
    }

    @Override
    public void setPhoneTitle(int title, int color) {
        phoneTitle.setText(title);
        phoneTitle.setTextColor(getResources().getColor(color));
    }

    @Override
    public void hideApprovePhoneBlock() {
        phoneEdit.setVisibility(View.GONE);
        // Index 0 and 1 follow the order of the ids in @BindViews, so both phone dividers are
        // hidden along with the field and the button.
        dividerPhone.get(0).setVisibility(View.GONE);
        dividerPhone.get(1).setVisibility(View.GONE);
        phoneSend.setVisibility(View.GONE);
        dismissKeyboard();
    }

    @Override
    public void hideApproveEmailBlock() {
        emailEdit.setVisibility(View.GONE);
        dividerEmail.get(0).setVisibility(View.GONE);
        dividerEmail.get(1).setVisibility(View.GONE);
        emailSend.setVisibility(View.GONE);
        dismissKeyboard();
    }

    @Override
    public void showApprovePhoneBlock() {
        phoneEdit.setVisibility(View.VISIBLE);
        dividerPhone.get(0).setVisibility(View.VISIBLE);
        dividerPhone.get(1).setVisibility(View.VISIBLE);
        phoneSend.setVisibility(View.VISIBLE);
        // This label matches the watcher's empty-field state, because the code field may start
        // empty.
        phoneSend.setText(R.string.send_code_again);

        // While the code field is empty the button reads "send again"; once anything is typed it
        // reads "confirm code".
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    phoneSend.setText(R.string.send_accepted);
                } else {
                    phoneSend.setText(R.string.send_code_again);
                }
            }
        });

        dismissKeyboard();
    }

    @Override
    public void scrollTop() {
        // Jumps straight to the top, with no animation.
        scroll.scrollTo(0, 0);
    }

    @Override
    public void showApproveEmailBlock() {
        emailEdit.setVisibility(View.VISIBLE);
        dividerEmail.get(0).setVisibility(View.VISIBLE);
        dividerEmail.get(1).setVisibility(View.VISIBLE);
        emailSend.setVisibility(View.VISIBLE);
        emailSend.setText(R.string.send_code_again);

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    emailSend.setText(R.string.send_accepted);
                } else {
                    emailSend.setText(R.string.send_code_again);
                }
            }
        });

        dismissKeyboard();
    }

    @Override
    public void setMaleActive() {
        // The relative end slot sits on the right in left-to-right layouts. Clearing the other
        // option's drawables leaves only one choice marked.
        sexMale.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, acceptDrawable, null);
        sexFemale.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setFemaleActive() {
        sexFemale.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, acceptDrawable, null);
        sexMale.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setLocation(String value) {
        // Goes through Utils.setTextViewHTML rather than setText, so the value is handled as
        // markup, not plain text.
        Utils.setTextViewHTML(location, value);
    }

    @Override
    public void setStatus(String value) {
        Utils.setTextViewHTML(status, value);
    }

    @Override
    public void setEmail(String value) {
        email.setText(value);
    }

    @Override
    public void setPhone(String value) {
        phone.setText(value);
    }

    @Override
    public void setBirthday(String value) {
        birthday.setText(value);
    }

    @Override
    public void setAvatar(String value) {
        // Both the disk cache and the memory cache are bypassed, so every call fetches the image
        // again even if the URL has not changed. The image is circle-cropped, and the placeholder
        // shows until it loads.
        GlideApp
                .with(this)
                .load(value)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .skipMemoryCache(true)
                .placeholder(R.drawable.user_placeholder)
                .into(avatar);
    }

    @Override
    public void setPhoto(String value) {
        // Loaded the same way as the avatar, with no caching and a circle crop, but into the photo
        // view.
        GlideApp
                .with(this)
                .load(value)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .skipMemoryCache(true)
                .placeholder(R.drawable.user_placeholder)
                .into(photo);
    }

    @Override
    public void showStatusAlert(String value) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.new_status);
        dialogBuilder.setCancelable(false);

        EditText input = new EditText(this);
        // The field is prefilled only with a real value. Null, empty or the not_presented text
        // leave it blank so the hint shows. The value is decoded from HTML first, so the user
        // edits plain text.
        if (value != null && !value.equals("") && !value.equals(getString(R.string.not_presented))) {
            input.setText(HtmlTextParcer.fromHtml(value));
        }

        input.setBackground(null);
        // Padding is given in raw pixels, not dp, so it looks different across screen densities.
        input.setPadding(100, 20, 100, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(0);
        layoutParams.setMarginEnd(0);
        input.setLayoutParams(layoutParams);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setSingleLine(true);
        input.setHint(R.string.status_string);
        dialogBuilder.setView(input);

        dialogBuilder.setPositiveButton(R.string.ok, (dialog, whichButton) -> {
            KeyboardUtil.dismisKeyboard(this, input);
            // Empty input is ignored, so this dialog can never clear the status. The keyboard is
            // dismissed either way.
            if (input.getText().length() > 0) {
                presenter.setStatus(input.getText().toString());
            }
        });

        dialogBuilder.setNegativeButton(R.string.close, (dialog, whichButton) -> {
            KeyboardUtil.dismisKeyboard(this, input);
        });

        AlertDialog existDialog = dialogBuilder.create();
        existDialog.setOnShowListener(Utils.listener);
        existDialog.show();
    }

    @Override
    public void showLocationAlert(String value) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.where_ary_you);
        dialogBuilder.setCancelable(false);

        EditText input = new EditText(this);
        // Same prefill rule as the status dialog: null, empty or not_presented leave the field
        // blank.
        if (value != null && !value.equals("") && !value.equals(getString(R.string.not_presented))) {
            input.setText(HtmlTextParcer.fromHtml(value));
        }

        input.setBackground(null);
        input.setPadding(100, 20, 100, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(0);
        layoutParams.setMarginEnd(0);
        input.setLayoutParams(layoutParams);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setSingleLine(true);
        input.setHint(R.string.location);
        dialogBuilder.setView(input);

        dialogBuilder.setPositiveButton(R.string.ok, (dialog, whichButton) -> {
            KeyboardUtil.dismisKeyboard(this, input);
            // An empty location is dropped without reaching the presenter, just like an empty
            // status.
            if (input.getText().length() > 0) {
                presenter.setLocation(input.getText().toString());
            }
        });

        dialogBuilder.setNegativeButton(R.string.close, (dialog, whichButton) -> {
            KeyboardUtil.dismisKeyboard(this, input);
        });

        AlertDialog existDialog = dialogBuilder.create();
        existDialog.setOnShowListener(Utils.listener);
        existDialog.show();
    }

    @Override
    public void showBirthdayAlert(String value) {
        // Made on first use with today's date. Setting the maximum date to the creation moment
        // keeps future birthdays from being picked.
        if (dialog == null) {
            calendar = Calendar.getInstance();

            // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no ±1
            // adjustment is needed.
            dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }

        if (value != null && !value.equals("") && !value.equals(getString(R.string.not_presented))) {
            // The stored value must be in yyyy-MM-dd form. It updates the shared calendar that
            // dateListener writes into, and the picker opens on it.
            Date stringData = TimeUtil.stringToDate(value, "yyyy-MM-dd");
            calendar.setTime(stringData);
            dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        // The dialog is shown again on each call. If there is no stored value, it keeps whatever
        // date it last showed.
        dialog.show();
    }

    /**
     * As a field initializer it is assigned before any method runs, so it is ready when
     * showBirthdayAlert builds the dialog.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only year, month and day are overwritten, and the time of day already in calendar is
            // kept. For example, picking 5 March 2001 arrives as year 2001, monthOfYear 2 and
            // dayOfMonth 5, which is MARCH in Calendar terms.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The date is formatted by TimeUtil.getDayWithArchivePattern before it reaches the
            // presenter.
            presenter.setBirthday(TimeUtil.getDayWithArchivePattern(calendar.getTime()));
        }
    };

    @Override
    public void cleanChangePasswordFiled() {
        // Each field is emptied and loses focus, so neither keeps the cursor and the keyboard can
        // be hidden.
        oldPasswordEdit.setText("");
        oldPasswordEdit.clearFocus();
        newPasswordEdit.setText("");
        newPasswordEdit.clearFocus();
        dismissKeyboard();
    }

    @Override
    public void showEmailAlert() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.input_new_email);
        dialogBuilder.setCancelable(false);

        EditText input = new EditText(this);
        input.setBackground(null);
        input.setPadding(100, 20, 100, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(0);
        layoutParams.setMarginEnd(0);
        input.setLayoutParams(layoutParams);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setSingleLine(true);
        input.setHint(R.string.e_mail);
        dialogBuilder.setView(input);

        // The button is given a null listener here and its real listener after show(). getButton
        // returns the button only once the dialog is shown, and a listener set directly on it
        // skips AlertDialog's automatic dismiss.
        dialogBuilder.setPositiveButton(R.string.send, null);

        dialogBuilder.setNegativeButton(R.string.cancel, (dialog, whichButton) -> {
            KeyboardUtil.dismisKeyboard(this, input);
        });

        AlertDialog existDialog = dialogBuilder.create();
        existDialog.setOnShowListener(Utils.listener);
        existDialog.show();

        //We don't close dialog every time
        existDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // With text, the keyboard is hidden and the dialog closed before the presenter is
            // called. With no text, the prompt is shown again as a toast and the dialog stays open
            // for another try.
            if (input.getText().length() > 0) {
                KeyboardUtil.dismisKeyboard(this, input);
                existDialog.dismiss();
                presenter.changeEmail(input.getText().toString());
            } else {
                Toast.makeText(this, R.string.input_new_email, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showPhoneAlert() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.input_new_phone);
        dialogBuilder.setCancelable(false);

        EditText input = new EditText(this);
        input.setBackground(null);
        input.setPadding(100, 20, 100, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(0);
        layoutParams.setMarginEnd(0);
        input.setLayoutParams(layoutParams);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setSingleLine(true);
        input.setHint(R.string.phone_current);
        // Keeps a '+' at the front of the number. Emptying the field puts back a lone '+' with the
        // cursor after it. Calling setText inside onTextChanged fires this callback again, but the
        // new text starts with '+', so the nested call changes nothing and the loop ends.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    input.setText("+" + s);
                    input.setSelection(s.length() + 1);
                } else {
                    if (s.charAt(0) != '+') {
                        // Text typed in front of the '+' is moved behind the rest. For example,
                        // "7+9" has index 1, so it becomes "+" + "9" + "7" = "+97", with the
                        // cursor placed at the end.
                        int index = s.toString().indexOf("+");
                        // The leading '+' may have been deleted entirely
                        String newString = index < 0
                                ? "+" + s
                                : "+" + s.toString().substring(index + 1, s.length()) + s.toString().substring(0, index);
                        input.setText(newString);
                        input.setSelection(newString.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher is already attached, so this setText passes through it. It starts with '+',
        // though, so it is left as is, and the cursor goes after the sign.
        input.setText("+");
        input.setSelection(1);
        dialogBuilder.setView(input);

        dialogBuilder.setPositiveButton(R.string.send, null);

        dialogBuilder.setNegativeButton(R.string.cancel, (dialog, whichButton) -> {
            KeyboardUtil.dismisKeyboard(this, input);
        });

        AlertDialog existDialog = dialogBuilder.create();
        existDialog.setOnShowListener(Utils.listener);
        existDialog.show();

        //We don't close dialog every time
        existDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Same non-closing pattern as the email dialog. On success the whole text, '+'
            // included, goes to presenter.changePhone.
            if (input.getText().length() > 0) {
                KeyboardUtil.dismisKeyboard(this, input);
                existDialog.dismiss();
                presenter.changePhone(input.getText().toString());
            } else {
                Toast.makeText(this, R.string.input_new_phone, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finish(int result, Profile profile) {
        // A profile, when given, goes back in the result Intent under the "profile" key. Otherwise
        // only the result code is set.
        if (profile != null) {
            Intent intent = new Intent();
            intent.putExtra("profile", profile);
            setResult(result, intent);
        } else {
            setResult(result);
        }

        finish();
    }

    @Override
    public void dismissKeyboard() {
        // Uses the overload that takes only the activity, unlike the dialog handlers, which pass
        // their own input field.
        KeyboardUtil.dismisKeyboard(this);
    }
}
