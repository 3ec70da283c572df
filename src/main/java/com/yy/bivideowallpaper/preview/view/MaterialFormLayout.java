/*
 * Builds a vertical data-entry form from a list of FormItem entries, then validates it and hands
 * the collected values to a FormCheckListener. bindForm inflates one row per item and records the
 * view that holds each item's value in formViews, tagging it with its FormItem. Clicks are routed
 * through onClick by each view's material_form_type tag to the image-source menu, the date and
 * time pickers, the choice dialog or submission. Image picking finishes asynchronously, so the
 * host activity has to pass its activity results to onImageResult and its permission results to
 * onPermissionResult. On submit, each value view is validated in order and its value is copied
 * into formValues and imageValues, keyed by FormItem.id.
 */
package com.yy.bivideowallpaper.preview.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.duowan.bi.bibaselib.util.AppSettingsNavigator;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.duowan.bi.bibaselib.util.android.KeyboardUtils;
import com.duowan.openshare.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.TaskExecutor;
import com.github.jjobes.slidedatetimepicker.DateDialogFragment;
import com.github.jjobes.slidedatetimepicker.TimeDialogFragment;
import com.github.jjobes.slidedatetimepicker.DatePicker;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.github.jjobes.slidedatetimepicker.TimePicker;
import com.dralavo.imageselector.ResourceSelectorAPI;
import com.dralavo.imageselector.filter.DisplayFilter;
import com.dralavo.imageselector.filter.FileTypeDisplayFilter;
import com.dralavo.imageselector.loader.LocalResource;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.FormItem;
import com.yy.bivideowallpaper.entity.SelectChose;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.imageselector.FrescoImageSelectorLoader;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.BiMenuDialog;
import com.yy.bivideowallpaper.view.BiRadioDialog;
import com.yy.bivideowallpaper.view.CodeText;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MaterialFormLayout extends LinearLayout implements View.OnClickListener{

    /**
     * Type names compared with FormItem.type. They are also stored under the material_form_type
     * tag so onClick can tell which kind of view was tapped; SUBMIT appears only as that tag.
     */
    private static final String IMG = "img";
    private static final String SELECT = "select";
    private static final String INPUT = "input";
    private static final String DATE = "date";
    private static final String DAY = "day";
    private static final String TIME = "time";
    private static final String DATETIME = "datetime";
    private static final String SUBMIT = "submit";

    /**
     * Bundle key prefixes read by setSavedBundleInput, which appends the view's index in
     * formViews: the img view at index 2 is read from "FORM_TYPE_IMG->2".
     */
    private static final String FORM_TYPE = "FORM_TYPE_";
    private static final String FORM_TYPE_IMG = FORM_TYPE + "IMG->";
    private static final String FORM_TYPE_SELECT = FORM_TYPE + "SELECT->";
    private static final String FORM_TYPE_INPUT = FORM_TYPE + "INPUT->";

    /**
     * Static and reset by every constructor. showImageSourceMenu shows these labels and also
     * compares the picked entry's text against them to decide between album and camera.
     */
    private static String localAlbumLabel;
    private static String takePhotoLabel;

    /**
     * Request codes given to ResourceSelectorAPI and matched in onImageResult. Permission requests
     * use the separate literal codes 5 and 6.
     */
    private static final int REQUEST_RESULT_CHOSE_ALBUM= 7;
    private static final int REQUEST_RESULT_CHOSE_CAMERA= 3;

    /**
     * Set once by addSubmitButton; while it is non-null, later calls add no second button.
     */
    public TextView submitButton = null;
    private FragmentActivity activity;

    /**
     * The image view tapped most recently. Picked images and the crop ratio apply to it; while it
     * is null, image results are dropped.
     */
    private SimpleDraweeView currentImageView;

    private LayoutInflater inflater;

    /**
     * Value-holding views in item order: the EditText for input and select, the SimpleDraweeView
     * for img, and the value TextView for the date kinds. The row views themselves are not stored
     * here. The list index is part of the saved-bundle keys.
     */
    protected List<View> formViews;

    /**
     * Filled by collectItemValue during submitForm and never cleared, so values from an earlier
     * submit stay until the same id is written again.
     */
    protected HashMap<String, String> formValues;
    /**
     * Holds img items only, mapping id to local file path; the same pairs also go into formValues.
     */
    protected HashMap<String, String> imageValues;

    private View dropChooseButton;

    /**
     * Display format for date and datetime rows only; submitted values use the formats in
     * collectItemValue.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Crop ratio taken from the tapped image item's "w/h" ratio string by loadRatioFromTag; 0/0
     * means no ratio.
     */
    private int ratioWidth = 0;
    private int ratioHeight = 0;
    /**
     * The form id from bindForm, sent with the submit-click statistics event.
     */
    private String formName = null;

    protected FormCheckListener formCheckListener;
    private SelectChooseListener selectChooseListener;

    /**
     * onBeforeFormCheck acts as a gate: if it returns false, submitForm validates nothing.
     * onFormCheckFail receives the first item that fails. onFormCheckSuccess receives the two
     * value maps.
     */
    public interface FormCheckListener {
        void onFormCheckSuccess(HashMap<String, String> formValues, HashMap<String, String> imageValues);

        void onFormCheckFail(FormItem formItem);

        boolean onBeforeFormCheck();
    }

    /**
     * Called from the choice dialog only when the picked choice has a non-empty img URL.
     */
    public interface SelectChooseListener {
        void onPreViewUrlChoose(String previewUrl);
    }

    public void setFormCheckListener(FormCheckListener formCheckListener) {
        this.formCheckListener = formCheckListener;
    }

    /**
     * Restores img, select and input values by position: each view's index in formViews picks its
     * bundle key. Call it after bindForm, because formViews is empty before that. savedBundle is
     * read directly, so it must be non-null whenever the form has views. Date kinds are not
     * restored.
     */
    public void setSavedBundleInput(Bundle savedBundle) {
        if (formViews != null) {
            for (int i = 0; i < formViews.size(); i++) {
                View view = formViews.get(i);
                FormItem item = (FormItem) view.getTag(R.id.material_form_item);
                if (item != null) {
                    if (IMG.equals(item.type)) {
                        // The path is stored as the view's plain tag because hasFilledValue,
                        // validateItem and collectItemValue read the image value from there.
                        String path = savedBundle.getString(FORM_TYPE_IMG + i, null);
                        if (!TextUtils.isEmpty(path)) {
                            SimpleDraweeView mdv = (SimpleDraweeView) view;
                            mdv.setTag(path);
                            mdv.setImageURI(Uri.fromFile(new File(path)));
                        }
                        DebugLog.logObject(FORM_TYPE_IMG + i + path);
                    } else if (SELECT.equals(item.type)) {
                        String result = savedBundle.getString(FORM_TYPE_SELECT + i, null);
                        if (!TextUtils.isEmpty(result)) {
                            View chooseButton = (View) view.getTag(R.id.drop_choose_btn);
                            if (chooseButton != null) {
                                // The select button's tag is the choice row, and that row's tag is
                                // the free-text row. This chain is set up in createItemView.
                                LinearLayout viewGroup = (LinearLayout) chooseButton.getTag();
                                View other = (View) viewGroup.getTag();
                                // hasChoose becomes false on every non-matching choice and true on
                                // a match, which ends the loop. With choices [{text "A", value
                                // "a"}], the result "A" shows "A" in the choice row and puts "a"
                                // in the EditText, while "foo" switches to the free-text row
                                // containing "foo". If chose is null or empty, hasChoose stays
                                // true.
                                boolean hasChoose = true;
                                String chosenValue = result;
                                if (item.chose != null) {
                                    for (SelectChose selectChose : item.chose) {
                                        if (result.equals(selectChose.text)) {
                                            hasChoose = true;
                                            chosenValue = selectChose.value;
                                            break;
                                        }
                                        hasChoose = false;
                                    }
                                }
                                // For a select item, the view in formViews is the EditText of the
                                // free-text row; its text is what gets submitted.
                                EditText et = (EditText) view;
                                et.setTag(result);
                                if (!hasChoose) {
                                    viewGroup.setVisibility(GONE);
                                    other.setVisibility(VISIBLE);
                                    et.setText(result);
                                    et.setSelection(result.length());
                                } else {
                                    //设置选择结果
                                    viewGroup.setVisibility(VISIBLE);
                                    other.setVisibility(GONE);
                                    ((TextView) viewGroup.getChildAt(1)).setText(result);
                                    et.setText(chosenValue);
                                }
                            }
                        }
                        DebugLog.logObject(FORM_TYPE_SELECT + i + result);
                    } else if (INPUT.equals(item.type)) {
                        String input = savedBundle.getString(FORM_TYPE_INPUT + i, null);
                        if (!TextUtils.isEmpty(input)) {
                            EditText et = (EditText) view;
                            et.setTag(input);
                            et.setText(input);
                            et.setSelection(input.length());
                        }
                        DebugLog.logObject(FORM_TYPE_INPUT + i + input);
                    }
                }
            }
        }
    }

    public void setSelectChooseListener(SelectChooseListener selectChooseListener) {
        this.selectChooseListener = selectChooseListener;
    }

    public MaterialFormLayout(Context context) {
        this(context, null);
    }

    public MaterialFormLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The cast below needs a FragmentActivity, which the picker dialogs use for
        // getSupportFragmentManager.
        if (!(context instanceof FragmentActivity)) {
            throw new RuntimeException("Context must be Activity in MaterialFormLayout !!");
        }
        // Reloaded each time a layout is constructed, since the labels are shared by all
        // instances.
        localAlbumLabel = ResourceUtil.getString2(R.string.local_album);
        takePhotoLabel = ResourceUtil.getString2(R.string.take_photo);
        activity = (FragmentActivity) context;
        formViews = new ArrayList<>();
        formValues = new HashMap<>();

        //图片
        imageValues = new HashMap<>();

        inflater = LayoutInflater.from(context);

        // Fixed locale, so date text looks the same whatever the device language.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(itemParams);
        setOrientation(VERTICAL);
    }

    /**
     * 上传信息表单
     *
     * @param formId     表单id，用于埋点
     * @param itemList   表单元素列表
     * @param submitText 提交按钮文案
     */
    public void bindForm(String formId, List<FormItem> itemList, String submitText) {
        // Items are added before the submit button so the button stays at the bottom of this
        // vertical layout.
        formName = formId;
        addFormItems(itemList);
        addSubmitButton(submitText);
    }

    /**
     * Adds the button at most once. An empty submitText falls back to a string resource. The
     * button is 45dp tall with a 20dp bottom margin, and its SUBMIT tag routes taps to submit().
     */
    protected void addSubmitButton(String submitText) {
        if (submitButton != null) {
            return;
        }
        String submit = null;
        if (TextUtils.isEmpty(submitText)) {
            submit = ResourceUtil.getString2(R.string.edit_click);
        } else {
            submit = submitText;
        }
        submitButton = (TextView) inflater.inflate(R.layout.material_edit_btn_item, null);
        submitButton.setText(submit);
        submitButton.setTag(R.id.material_form_type, SUBMIT);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 45.0F));
        itemParams.bottomMargin = DensityUtil.dpToPx(activity, 20.0F);
        addView(submitButton, itemParams);
        submitButton.setOnClickListener(this);
    }

    /**
     * Ignored if the form already has value views, so a second bindForm adds no new items. Row
     * height depends on type: img is 65dp with a 12dp bottom margin, input is 57dp with no margin,
     * and every other type is 45dp with a 12dp bottom margin.
     */
    private void addFormItems(List<FormItem> formItemList) {
        if (formViews.size() > 0) {
            return;
        }
        if (formItemList != null && formItemList.size() > 0) {
            for (int i = 0; i < formItemList.size(); i++) {
                FormItem item = formItemList.get(i);
                LinearLayout.LayoutParams itemParams = null;
                if (IMG.equals(item.type)) {
                    //图片上传
                    itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(65.0F));
                    itemParams.bottomMargin = ScreenUtils.dpToPx(12.0F);
                } else if (INPUT.equals(item.type)) {
                    //编辑框目前写死57
                    itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(57.0F));
                } else {
                    itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(45.0F));
                    itemParams.bottomMargin = ScreenUtils.dpToPx(12.0F);
                }

                // Only the first item gets a 12dp top margin, which separates the form from
                // whatever is above it.
                if (i == 0) {
                    itemParams.topMargin = ScreenUtils.dpToPx(12.0F);
                }

                View formItemView = createItemView(item, itemParams);
                // createItemView returns null for unknown types and for select items without
                // choices; those items get no row.
                if (formItemView != null) {
                    TextView labelText = (TextView) formItemView.findViewById(R.id.label_tv);
                    // Input rows keep their label as inflated. Other rows hide an empty label, or
                    // show it followed by a full-width colon.
                    if (!INPUT.equals(item.type)) {
                        if (TextUtils.isEmpty(item.label)) {
                            labelText.setVisibility(GONE);
                        } else {
                            labelText.setVisibility(VISIBLE);
                            labelText.setText(item.label + "：");
                        }
                    }
                    addView(formItemView);
                }
            }
        }
    }

    /**
     * Inflates the row layout for the item's type and registers its value view in formViews,
     * tagged with the FormItem under material_form_item. Returns null if no row is made.
     */
    private View createItemView(FormItem item, LinearLayout.LayoutParams itemParams) {
        View formItemView = null;
        if (INPUT.equals(item.type)) {
            formItemView = inflater.inflate(R.layout.material_edit_input_item, null);
            final EditText itemText = (EditText) formItemView.findViewById(R.id.value_et);
            itemText.setHint(item.printhit);
            itemText.setTag(R.id.material_form_item, item);
            // Pre-fills the input with the first key's replace_value, if there is one, and puts
            // the cursor after it.
            if (item.keys != null && !item.keys.isEmpty() && !TextUtils.isEmpty(item.keys.get(0).replace_value)) {
                itemText.setText(item.keys.get(0).replace_value);
                itemText.setSelection(item.keys.get(0).replace_value.length());
            }
            formViews.add(itemText);
        } else if (IMG.equals(item.type)) {
            formItemView = inflater.inflate(R.layout.material_edit_img_item, null);
            SimpleDraweeView itemImgView = (SimpleDraweeView) formItemView.findViewById(R.id.icon_sdv);
            // The tap listener sits on the image view itself. Its plain tag stays unset until an
            // image is picked, which is how an empty image is detected.
            itemImgView.setTag(R.id.material_form_type, IMG);
            itemImgView.setOnClickListener(this);
            itemImgView.setTag(R.id.material_form_item, item);
            formViews.add(itemImgView);
        } else if (DATE.equals(item.type)) {
            formItemView = inflater.inflate(R.layout.material_edit_date_item, null);
            // The whole row takes the tap, and its click handler looks up value_tv inside it. The
            // value view is tagged with the current Date, so a date item always counts as filled
            // even if untouched.
            formItemView.setTag(R.id.material_form_type, DATE);
            formItemView.setOnClickListener(this);
            TextView timeValue = (TextView) formItemView.findViewById(R.id.value_tv);
            Date date = new Date();
            timeValue.setTag(date);
            timeValue.setText(dateFormat.format(date));
            timeValue.setTag(R.id.material_form_item, item);
            formViews.add(timeValue);
        } else if (DAY.equals(item.type) || TIME.equals(item.type) || DATETIME.equals(item.type)) {
            formItemView = inflater.inflate(R.layout.material_edit_date_item, null);
            formItemView.setTag(R.id.material_form_type, item.type);
            formItemView.setOnClickListener(this);
            TextView timeValue = (TextView) formItemView.findViewById(R.id.value_tv);
            // The Calendar in the tag is the value that the pickers later change in place. Display
            // text is not zero-padded: month index 2 (March), day 5 shows as "<year>-3-5", and
            // 9:07 shows as "9:7".
            Calendar calendar = Calendar.getInstance();
            timeValue.setTag(calendar);
            String shownText = "";
            if (DAY.equals(item.type)) {
                shownText = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            } else if (TIME.equals(item.type)) {
                shownText = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
            } else if (DATETIME.equals(item.type)) {
                shownText = dateFormat.format(calendar.getTime());
            }
            timeValue.setText(shownText);
            timeValue.setTag(R.id.material_form_item, item);
            formViews.add(timeValue);
        } else if (SELECT.equals(item.type)) {
            //选择框
            if (item.chose != null && item.chose.size() > 0) {
                formItemView = inflater.inflate(R.layout.material_edit_select_item, null);
                // The field keeps only the most recently created select button; each EditText
                // also keeps its own button, from which setSavedBundleInput reads the chain.
                dropChooseButton = formItemView.findViewById(R.id.drop_choose_btn);
                dropChooseButton.setOnClickListener(this);
                dropChooseButton.setTag(R.id.material_form_type, SELECT);
                // The hint shows in the choice row until a choice label is set there.
                TextView tv = (TextView) formItemView.findViewById(R.id.value_tv);
                tv.setHint(item.printhit);
                LinearLayout viewGroup = (LinearLayout) formItemView.findViewById(R.id.select_row1_ll);
                LinearLayout other = (LinearLayout) formItemView.findViewById(R.id.select_row2_ll);
                other.setVisibility(View.GONE);
                EditText et = (EditText) formItemView.findViewById(R.id.value_et);
                // The EditText starts with the first choice's text; hasFilledValue treats that
                // text as not yet filled.
                et.setText(item.chose.get(0).text);
                et.setTag(R.id.material_form_item, item);
                et.setTag(R.id.drop_choose_btn, dropChooseButton);
                formViews.add(et);
                // showSelectDialog follows these same tags from the tapped button to both rows.
                dropChooseButton.setTag(viewGroup);
                viewGroup.setTag(other);
            }
        }
        if (formItemView != null) {
            formItemView.setLayoutParams(itemParams);
        }
        return formItemView;
    }

    /**
     * Reports whether the user has entered anything for one item. A select counts only if its text
     * is non-empty and differs from the first choice's text. The date kinds always count, because
     * their tags are set when the row is created.
     */
    private boolean hasFilledValue(View view, FormItem item) {
        if (IMG.equals(item.type)) {
            String value = (String) view.getTag();
            if (!TextUtils.isEmpty(value)) {
                return true;
            }
        } else if (SELECT.equals(item.type)) {
            EditText edit = (EditText) view;
            String value = edit.getText().toString();
            if (item.chose != null && item.chose.size() > 0 && !TextUtils.isEmpty(
                    value)) {
                return !value.equals(item.chose.get(0).text);
            }
        } else if (INPUT.equals(item.type)) {
            EditText edit = (EditText) view;
            String value = edit.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                return true;
            }
        } else if (DATE.equals(item.type)) {
            Object valueObj = view.getTag();
            if (valueObj instanceof Date) {
                return true;
            }
        } else if (DAY.equals(item.type) || TIME.equals(item.type) || DATETIME.equals(item.type)) {
            Object valueObj = view.getTag();
            if (valueObj instanceof Calendar) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a two-entry menu, album and camera. On API 23 and higher, a missing storage or camera
     * permission is requested with code 5 or 6, and onPermissionResult opens the source once it is
     * granted. Otherwise the source opens directly. The menu is dismissed in every case.
     */
    protected void showImageSourceMenu() {
        String[] colors = new String[]{localAlbumLabel, takePhotoLabel};
        List<CodeText> popItems = new ArrayList<>();
        for (int i = 0; i < colors.length; ++i) {
            popItems.add(new CodeText(i, 0, colors[i]));
        }
        BiMenuDialog dialog = new BiMenuDialog(activity);
        dialog.setSelectListener(new BiMenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelect(BiMenuDialog dialog, CodeText selectedItem, Object showText) {
                if (selectedItem != null) {
                    String title = selectedItem.text;
                    if (!TextUtils.isEmpty(title)) {
                        if (localAlbumLabel.equals(title)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat
                                    .checkSelfPermission(
                                    activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                // 向用户申请授权，
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.
                                        permission
                                        .WRITE_EXTERNAL_STORAGE}, 5);
                            } else {
                                openLocalAlbum();
                            }
                        } else if (takePhotoLabel.equals(title)) {
                            if (Build.VERSION.SDK_INT >=
                                    23 && ContextCompat.checkSelfPermission(activity, Manifest
                                    .permission.CAMERA) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                // 申请授权。
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.
                                        permission
                                        .CAMERA}, 6);
                            } else {
                                openCamera();
                            }
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setItems(popItems).setTextGravity(Gravity.CENTER).show();
    }

    /**
     * Reads the crop ratio for currentImageView first, then starts the camera for a single image
     * without cropping. The result comes back through onImageResult with
     * REQUEST_RESULT_CHOSE_CAMERA.
     */
    private void openCamera() {
        loadRatioFromTag();
        ResourceSelectorAPI.from(activity)
               //fresco加载器
               .imageLoader(FrescoImageSelectorLoader.class)
               //选择图片数量
               .selectCount(1)
               //是否需要裁剪
               .needCrop(false)
               //裁剪框比例
               .cropRatio(ratioWidth, ratioHeight)
               //是否附加过滤gif选项
               .displayFilters(new DisplayFilter[]{new FileTypeDisplayFilter(2, "gif")})
               .requestCode(REQUEST_RESULT_CHOSE_CAMERA).startCamera();
    }

    /**
     * Same setup as openCamera, but opens the album picker. The result comes back with
     * REQUEST_RESULT_CHOSE_ALBUM.
     */
    private void openLocalAlbum() {
        loadRatioFromTag();
        ResourceSelectorAPI.from(activity)
               //fresco加载器
               .imageLoader(FrescoImageSelectorLoader.class)
               //选择图片数量
               .selectCount(1)
               //是否需要裁剪
               .needCrop(false)
               //裁剪框比例
               .cropRatio(ratioWidth, ratioHeight)
               //是否附加过滤gif选项
               .displayFilters(new DisplayFilter[]{new FileTypeDisplayFilter(2, "gif")})
               .requestCode(REQUEST_RESULT_CHOSE_ALBUM).start();
    }

    private void resetRatio() {
        ratioWidth = 0;
        ratioHeight = 0;
    }

    /**
     * Parses the tapped item's ratio as "w/h". For example, "16/9" gives 16 and 9. "4/0" resets to
     * 0/0 through the zero check. "abc" and "3" reset through the caught parse or index exception.
     * A missing view, item or ratio also resets.
     */
    private void loadRatioFromTag() {
        if (currentImageView != null) {
            Object object = currentImageView.getTag(R.id.material_form_item);
            if (object != null) {
                FormItem item = (FormItem) object;
                if (!TextUtils.isEmpty(item.ratio)) {
                    try {
                        String[] ratios = item.ratio.split("/");
                        ratioWidth = Integer.valueOf(ratios[0]);
                        ratioHeight = Integer.valueOf(ratios[1]);
                        if (ratioWidth == 0 || ratioHeight == 0) {
                            resetRatio();
                        }
                    } catch (Exception e) {
                        resetRatio();
                    }
                } else {
                    resetRatio();
                }
            } else {
                resetRatio();
            }
        } else {
            resetRatio();
        }

    }

    /**
     * Both request codes are handled the same way: the first result path is used only if the file
     * exists and an image view was tapped. The path goes into the view's plain tag for validation,
     * and the file is shown. Any other request code is ignored.
     */
    public void onImageResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RESULT_CHOSE_ALBUM) {
            //回调从相册选择
            ArrayList<LocalResource> resourceList = ResourceSelectorAPI.parseResult(resultCode, data);
            if (resourceList != null && resourceList.size() > 0) {
                String imagePath = resourceList.get(0).path;
                if (!TextUtils.isEmpty(imagePath)) {
                    File f = new File(imagePath);
                    if (f.exists() && currentImageView != null) {
                        Uri resultUri = Uri.fromFile(new File(imagePath));
                        currentImageView.setTag(imagePath);
                        currentImageView.setImageURI(resultUri);
                    }
                }
            }
        } else if (REQUEST_RESULT_CHOSE_CAMERA == requestCode) {
            //回调从相机取图片
            ArrayList<LocalResource> resourceList = ResourceSelectorAPI.parseResult(resultCode, data);
            if (resourceList != null && resourceList.size() > 0) {
                String imagePath = resourceList.get(0).path;
                if (!TextUtils.isEmpty(imagePath)) {
                    File f = new File(imagePath);
                    if (f.exists() && currentImageView != null) {
                        Uri resultUri = Uri.fromFile(new File(imagePath));
                        currentImageView.setTag(imagePath);
                        currentImageView.setImageURI(resultUri);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a type tag give null and fall through every branch, so nothing happens.
        String type = (String) v.getTag(R.id.material_form_type);
        if (IMG.equals(type)) {
            // Kept in a field because the picked image arrives later in onImageResult, after the
            // menu and possibly a permission request.
            currentImageView = (SimpleDraweeView) v;
            showImageSourceMenu();
        } else if (DATE.equals(type)) {
            showDatePicker(v);
        } else if (DAY.equals(type)) {
            showDayPicker(v);
        } else if (TIME.equals(type)) {
            showTimePicker(v);
        } else if (DATETIME.equals(type)) {
            showDateTimePicker(v);
        } else if (SELECT.equals(type)) {
            showSelectDialog(v);
        } else if (SUBMIT.equals(type)) {
            submit();
            // The event is logged after submit() returns, whether or not the form passed.
            StatisticsManager.logEventWithContent("EditMaterialClick", formName);
        }
    }

    /**
     * v is the choice button; its tag chain leads to the choice row and then to the free-text row.
     * The dialog preselects the choice whose text matches the row's current label, or index 0 if
     * none matches. Choice texts and values are gathered in the same order, so the picked index
     * selects both.
     */
    protected void showSelectDialog(View v) {
        final LinearLayout viewGroup = (LinearLayout) v.getTag();
        final LinearLayout other = (LinearLayout) viewGroup.getTag();
        final TextView valueTv = (TextView) viewGroup.findViewById(R.id.value_tv);
        final EditText valueEt = (EditText) other.findViewById(R.id.value_et);
        String value = valueTv.getText().toString();
        FormItem item = (FormItem) valueEt.getTag(R.id.material_form_item);
        int def = 0;
        final HashMap<String,String> imageMap = new HashMap<>();
        final List<String> selects = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        int size = item.chose.size();
        for (int i = 0; i < size; i++) {
            SelectChose selectChose = item.chose.get(i);
            if (selectChose != null) {
                String text = selectChose.text;
                if (text.equals(value)) {
                    def = i;
                }
                values.add(item.chose.get(i).value);
                selects.add(text);
                String previewUrl = item.chose.get(i).img;
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(previewUrl)) {
                    // Keyed by choice text, so if two choices share a text, the later preview URL
                    // wins.
                    imageMap.put(text, previewUrl);
                }

            }
        }
        BiRadioDialog dialog = new BiRadioDialog(activity);
        dialog.setItems(selects, def);
        dialog.setSelectListener(new BiRadioDialog.OnRadioSelectListener() {
            @Override
            public void onSelect(BiRadioDialog dlg, int selectIndex, List<String> items) {
                // The label goes to the choice row, while the EditText in formViews receives the
                // choice's value; the value is what gets submitted.
                String select = items.get(selectIndex);
                String value = values.get(selectIndex);
                valueTv.setText(select);
                String previewUrl = imageMap.get(select);
                if (selectChooseListener != null && !TextUtils.isEmpty(previewUrl)) {
                    selectChooseListener.onPreViewUrlChoose(previewUrl);
                }
                // A choice whose value equals either of the two custom-text strings switches to
                // the free-text row with an empty EditText. The keyboard is opened and focus
                // requested 500 ms later on the main handler.
                if (ResourceUtil.getString2(R.string.custom_txt_text).equals(value) || ResourceUtil
                        .getString2
                                (R.string.custom_text).equals(value)) {
                    other.setVisibility(View.VISIBLE);
                    viewGroup.setVisibility(View.GONE);
                    valueEt.setText("");
                    TaskExecutor.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showSoftInput(getContext(), valueEt);
                            valueEt.requestFocus();
                        }
                    }, 500L);
                } else {
                    other.setVisibility(View.GONE);
                    viewGroup.setVisibility(View.VISIBLE);
                    valueEt.setText(value);
                }
            }
        }).show();
    }

    /**
     * A real submit, so validation failures show warning toasts.
     */
    protected void submit() {
        submitForm(false);
    }

    /**
     * Stops at the first item that hasFilledValue accepts. Any date-kind item makes this return
     * true.
     */
    public boolean hasAnyValue() {
        boolean hasAny = false;
        for (View view : formViews) {
            FormItem item = (FormItem) view.getTag(R.id.material_form_item);
            if (item == null) {
                continue;
            }
            hasAny = hasFilledValue(view, item);
            if (hasAny) {
                break;
            }
        }
        return hasAny;
    }

    /**
     * Does nothing without a listener, or when onBeforeFormCheck returns false. Items are checked
     * in formViews order and each passing item's value is collected at once, so a failure on a
     * later item reports that item and leaves earlier values in the maps. onlyCheck suppresses the
     * empty-value toasts but not the length-limit toast.
     */
    public void submitForm(boolean onlyCheck) {
        if (formCheckListener != null && formCheckListener.onBeforeFormCheck()) {
            for (View view : formViews) {
                FormItem item = (FormItem) view.getTag(R.id.material_form_item);
                if (item == null) {
                    continue;
                }
                if (!validateItem(view, item, onlyCheck)) {
                    formCheckListener.onFormCheckFail(item);
                    return;
                } else {
                    //收集参数信息
                    collectItemValue(view, item);
                    continue;
                }
            }
            if (checkValueMaps(formValues, imageValues)) {
                formCheckListener.onFormCheckSuccess(formValues, imageValues);
            } else {
                ToastHelper.showWarning(ResourceUtil.getString2(R.string.material_error));
            }
        }
    }

    /**
     * Passes only if both maps are non-null and no key is empty. An item with a null or empty id
     * fails here. Empty maps pass.
     */
    protected boolean checkValueMaps(HashMap<String, String> formValues, HashMap<String, String>
            imageValues) {
        boolean hasFormValues = false;
        boolean hasImageValues = false;
        if (formValues != null && imageValues != null) {
            hasFormValues = true;
            for (String key : formValues.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    hasFormValues = false;
                    break;
                }
            }

            hasImageValues = true;
            for (String key : imageValues.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    hasImageValues = false;
                    break;
                }
            }

        } else {
            hasFormValues = false;
            hasImageValues = false;
        }
        return hasFormValues && hasImageValues;
    }

    /**
     * Turns the view's value into a string. DATE becomes epoch milliseconds. DAY becomes
     * zero-padded yyyyMMdd, so month index 2 and day 5 give "03" and "05". TIME becomes HHmmss, so
     * 9:07 gives "0907" plus the seconds left in the Calendar since its creation, because the time
     * picker sets only hour and minute. DATETIME becomes yyyyMMdd-HHmmss.
     */
    protected void collectItemValue(View view, FormItem item) {
        String value = null;
        if (IMG.equals(item.type)) {
            value = (String) view.getTag();
        } else if (SELECT.equals(item.type)) {
            EditText edit = (EditText) view;
            value = edit.getText().toString();
        } else if (INPUT.equals(item.type)) {
            EditText edit = (EditText) view;
            value = edit.getText().toString();
        } else if (DATE.equals(item.type)) {
            Date dateValue = (Date) view.getTag();
            value = dateValue.getTime() + "";
        } else if (DAY.equals(item.type)) {
            Calendar calendar = (Calendar) view.getTag();
            value = String.format("%04d", calendar.get(Calendar.YEAR));
            value += String.format("%02d", calendar.get(Calendar.MONTH) + 1);
            value += String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        } else if (TIME.equals(item.type)) {
            Calendar calendar = (Calendar) view.getTag();
            value = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
            value += String.format("%02d", calendar.get(Calendar.MINUTE));
            value += String.format("%02d", calendar.get(Calendar.SECOND));
        } else if (DATETIME.equals(item.type)) {
            Calendar calendar = (Calendar) view.getTag();
            value = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(calendar.getTime());
        }
        // Image paths are recorded in both maps; every other type goes into formValues only.
        if (IMG.equals(item.type)) {
            imageValues.put(item.id, value);
        }
        formValues.put(item.id, value);
    }

    /**
     * Returns false for the first rule broken. An img needs a path tag. Select and input need
     * non-empty text and, when item.length is positive, at most that many characters: with length
     * 10, an 11-character value fails. The date kinds need a tag of the right class. Unknown types
     * always pass.
     */
    private boolean validateItem(View view, FormItem item, boolean onlyCheck) {
        String label = null;
        // A missing label becomes "" so the warning text does not contain "null".
        if (TextUtils.isEmpty(item.label)) {
            label = "";
        } else {
            label = item.label;
        }
        if (IMG.equals(item.type)) {
            String value = (String) view.getTag();
            if (TextUtils.isEmpty(value)) {
                if (!onlyCheck) {
                    ToastHelper.showWarning(ResourceUtil.getString2(R.string.str_please_upload) +
                            label);
                }
                return false;
            }
        } else if (SELECT.equals(item.type) || INPUT.equals(item.type)) {
            EditText edit = (EditText) view;
            String value = edit.getText().toString();
            if (TextUtils.isEmpty(value)) {
                if (!onlyCheck) {
                    ToastHelper.showWarning(label + ResourceUtil.getString2(R.string
                            .edit_text_null));
                }
                return false;
            }
            if (item.length > 0) {
                boolean overflow = value.length() > item.length;
                if (overflow) {
                    ToastHelper.showWarning(label + ResourceUtil.getString2(R.string
                                    .edit_content_longest) + item.length + ResourceUtil.getString2(R.string.char_tone_text));
                    return false;
                }
            }
        } else if (DATE.equals(item.type)) {
            Object valueObj = view.getTag();
            if (!(valueObj instanceof Date)) {
                if (!onlyCheck) {
                    ToastHelper.showWarning(label + ResourceUtil.getString2(R.string
                            .edit_time_null));
                }
                return false;
            }
        } else if (DAY.equals(item.type) || TIME.equals(item.type) || DATETIME.equals(item.type)) {
            Object valueObj = view.getTag();
            if (!(valueObj instanceof Calendar)) {
                if (!onlyCheck) {
                    ToastHelper.showWarning(label + ResourceUtil.getString2(R.string
                            .edit_time_null));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * view is the tapped row, not the value TextView, so value_tv is looked up inside it. The
     * picked Date replaces the tag and the display text.
     */
    private void showDatePicker(View view) {
        final TextView timeValue = (TextView) view.findViewById(R.id.value_tv);
        Date date = (Date) timeValue.getTag();
        new SlideDateTimePicker.Builder(activity.getSupportFragmentManager())
                .setInitialDate(date).setListener(new SlideDateTimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                timeValue.setTag(date);
                timeValue.setText(dateFormat.format(date));
            }
        }).setIs24HourTime(true).setIndicatorColor(getResources().getColor(R.color.colorPrimary)).build().show();
    }

    /**
     * Changes the tagged Calendar in place, so the date part and the seconds stay as they were.
     * The display is not padded: 9:05 shows "9:5".
     */
    private void showTimePicker(View view) {
        final TextView timeValue = (TextView) view.findViewById(R.id.value_tv);
        final Calendar calendar = (Calendar) timeValue.getTag();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        new TimePicker.Builder(activity.getSupportFragmentManager()).setIs24HourTime(true).setHour(hour).setMinute(minute)
                .setListener(new TimeDialogFragment.TimeChangedListener() {
                    @Override
                    public void onTimeChanged(int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        timeValue.setTag(calendar);
                        timeValue.setText(hour + ":" + minute);
                    }
                }).build().show();
    }

    /**
     * The month stays 0-based between the Calendar and the picker; only the display text adds 1.
     */
    private void showDayPicker(View view) {
        final TextView timeValue = (TextView) view.findViewById(R.id.value_tv);
        final Calendar calendar = (Calendar) timeValue.getTag();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePicker.Builder(activity.getSupportFragmentManager()).setYear(year).setMonth(month).setDay(day)
                .setListener(new DateDialogFragment.DateChangedListener() {
                    @Override
                    public void onDateChanged(int year, int month, int day) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        timeValue.setTag(calendar);
                        timeValue.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }).build().show();
    }

    /**
     * Copies the picked Date into the existing Calendar, keeping the tag's type Calendar as
     * validateItem and collectItemValue expect.
     */
    private void showDateTimePicker(View view) {
        final TextView timeValue = (TextView) view.findViewById(R.id.value_tv);
        final Calendar calendar = (Calendar) timeValue.getTag();
        new SlideDateTimePicker.Builder(activity.getSupportFragmentManager()).setInitialDate(calendar.getTime()).setIs24HourTime
                (true).setListener(new SlideDateTimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                calendar.setTime(date);
                timeValue.setTag(calendar);
                timeValue.setText(dateFormat.format(date));
            }
        }).setIndicatorColor(getResources().getColor(R.color.colorPrimary)).build().show();
    }

    /**
     * The host activity has to pass its permission results here. Code 5 (storage) opens the album
     * and code 6 (camera) opens the camera. Only the first grant result is checked, and an empty
     * result counts as denied.
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openLocalAlbum();
            } else {
                showPermissionDeniedDialog(R.string.write_storage_permission_msg);
            }
        } else if (requestCode == 6) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showPermissionDeniedDialog(R.string.camera_permission_msg);
            }
        }
    }

    /**
     * Explains the denial and offers a button that opens this app's system settings page.
     */
    private void showPermissionDeniedDialog(int messageResId) {
        BiAlertDialog dlg = new BiAlertDialog(activity);
        dlg.setMessage(messageResId).setOkTextLegacy(R.string.to_setting).setCancelTextLegacy
                (R.string.cancel);
        dlg.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1 是"去设置"按钮
                if (which == 1) {
                    AppSettingsNavigator.openAppSettings(activity);
                }
            }
        });
        dlg.show();
    }
}
