/*
 * Builds a comment composer made of a text field, a toggleable row of attached pictures and
 * videos, and a post button. Tapping the add tile starts ResourceSelectorAPI with request code
 * 1783. The host activity must forward its result to handleSelectedResult, which converts the
 * picks and replaces the row. Posting requires text or an attachment, then login, then a
 * verification check, before the text and attachments reach OnCommentInputListener. The host
 * should also call setActRootLayout before outside touches arrive and route back presses through
 * handleBackPressed.
 */
package com.yy.bivideowallpaper.biz.socialutil.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.android.KeyboardUtils;
import com.dralavo.imageselector.ResourceSelectorAPI;
import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.filter.TotalFileLengthSelectableFilter;
import com.dralavo.imageselector.loader.LocalResource;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.respreview.ImageViewerActivity;
import com.yy.bivideowallpaper.biz.respreview.bean.ImageBean;
import com.yy.bivideowallpaper.biz.respreview.bean.VideoBean;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.DialogUtils;
import com.yy.bivideowallpaper.util.PermissionUtils;
import com.yy.bivideowallpaper.util.imageselector.FrescoImageSelectorLoader;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.util.ArrayList;

/**
 * Comment-Input layout,節合了添加圖片頁面
 */
public class CommentInputLayout extends LinearLayout implements View.OnClickListener {

    private View addPicButton;
    private View postButton;
    private View clearButton;

    /**
     * A touch area outside the input, used to dismiss the attachment row or the keyboard.
     */
    private View outsideView;
    private TextView selectedNumText;
    private EditText inputEdit;
    private CommentAddResourceLayout addResourceLayout;
    /**
     * The limit applies to trimmed text and is enforced by InputTextWatcher.
     */
    private int maxLength = 200;
    private OnCommentInputListener listener;
    /**
     * Passed to KeyboardUtils.isKeyboardShown. It stays null until setActRootLayout is called.
     */
    private View rootLayout;
    /**
     * Cleared by disableInput. While it is false, handleBackPressed skips the discard prompt.
     */
    private boolean inputEnabled = true;
    private String defaultHint;

    public CommentInputLayout(Context context) {
        this(context, null);
    }

    /**
     * 发表按钮是否可点击：文字或图片不为空则可点击；文字和图片都为空则不可点击
     */
    private void updatePostButtonState() {
        // The text is not trimmed here, so spaces alone enable the button. A click then still
        // shows the warning toast when there are no attachments.
        if (TextUtils.isEmpty(inputEdit.getText().toString()) && !addResourceLayout.hasSelectedResources()) {
            postButton.setEnabled(false);
        } else {
            postButton.setEnabled(true);
        }
    }

    /**
     * 显示已选资源数量
     */
    private void setSelectedNum(int num) {

        // The text shows the row's own count, while visibility follows num. Every caller passes
        // that same count, or 0 right after reset.
        selectedNumText.setText(String.valueOf(addResourceLayout.getSelectedResPath().size()));
        if (num == 0) {
            selectedNumText.setVisibility(GONE);
        } else {
            selectedNumText.setVisibility(VISIBLE);
        }
    }

    /**
     * 获取输入框当前的内容
     */
    public String getCurrInput() {
        return inputEdit.getText().toString().trim();
    }

    /**
     * 获取已经选择的图片列表
     */
    public ArrayList<SelectedResource> getSelectedResPath() {
        return addResourceLayout.getSelectedResPath();
    }

    /**
     * 显示输入框hint
     */
    public void updateHint() {
        inputEdit.setHint(defaultHint);
    }

    /**
     * Tells the listener to cancel only when the attachment row is hidden and there is neither
     * trimmed text nor an attachment.
     */
    public void checkCancelComment() {
        if (addResourceLayout.getVisibility() != VISIBLE && !hasContent()) {
            if (listener != null) {
                listener.cancelComment();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_pic_handle:
                KeyboardUtils.hideSoftInput(getContext(), inputEdit);
                if (addResourceLayout.getVisibility() == VISIBLE) {
                    addResourceLayout.setVisibility(GONE);
                } else {
                    // Clearing focus means the next tap into the text field fires a focus gain,
                    // whose listener hides this row again.
                    addResourceLayout.setVisibility(VISIBLE);
                    inputEdit.clearFocus();
                }
                break;
            case R.id.btn_post_comment:
                final String content = inputEdit.getText().toString().trim();
                // Empty text is allowed only when at least one attachment is present.
                if (TextUtils.isEmpty(content) || content.trim().equals("")) {
                    if (!addResourceLayout.hasSelectedResources()) {
                        ToastHelper.showWarning("请输入点东西吧~");
                        return;
                    }
                }
                // Login comes first, then the verification gate. The listener receives the post
                // only when isLoggedIn and isPhoneVerificationNeeded both return true.
                if (!LoginCache.isLoggedIn()) {
                    DeepLinkRouter.openLogin(getContext());
                    KeyboardUtils.hideSoftInput(getContext(), this);
                } else if (!LoginCache.isPhoneVerificationNeeded()) {
                    PhoneVerificationActivity.start(getContext());
                } else {
                    if (listener != null) {
                        listener.commentPostClickListener(content, addResourceLayout.getSelectedResPath());
                    }
                }
                break;
            case R.id.btn_clear_input_iv:
                // setText triggers InputTextWatcher, which hides the clear button and disables the
                // post button when there are no attachments.
                setCurrInput("");
                break;
        }
    }

    public void setActRootLayout(View root) {
        rootLayout = root;
    }

    public void setCurrInput(String input) {
        inputEdit.setText(input);
    }

    public void setDefaultHint(String defaultHint) {
        this.defaultHint = defaultHint;
    }

    /**
     * 设置输入框的hint
     */
    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    public void setOnCommentInputListener(OnCommentInputListener l) {
        listener = l;
    }

    public void setResourceList(ArrayList<SelectedResource> resLods) {
        // The row appends an add tile to resLods itself. The counter and post button are refreshed
        // afterwards from the row's filtered list.
        addResourceLayout.setRessourceList(resLods);
        setSelectedNum(addResourceLayout.getSelectedResPath().size());
        updatePostButtonState();
    }

    public CommentInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void requestInputFocus() {
        // Gaining focus also hides the attachment row through the focus listener set in initView.
        inputEdit.requestFocus();
        KeyboardUtils.showSoftInput(getContext(), this);
    }

    public void enableInput() {
        inputEnabled = true;
        addPicButton.setEnabled(true);
        // The post button is enabled whatever the content is. The next text or attachment change
        // recalculates it.
        postButton.setEnabled(true);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
    }

    public boolean hasContent() {
        // Trims the text, unlike updatePostButtonState and handleBackPressed.
        return !(TextUtils.isEmpty(inputEdit.getText().toString().trim())) || getSelectedResPath().size() != 0;
    }

    public void hideAddResourceLayout() {
        addResourceLayout.setVisibility(GONE);
    }

    /**
     * 输入框回退时候的处理, 方法已经处理对应业务逻辑，只需要调用方法就OK
     */
    public boolean handleBackPressed() {
        // Returns true when the press is consumed. The first press closes an open attachment row.
        // Otherwise, while input is enabled and there is untrimmed text or an attachment, the
        // discard dialog is shown. False lets the caller handle the back press normally.
        if (addResourceLayout.getVisibility() == VISIBLE) {
            addResourceLayout.setVisibility(GONE);
            return true;
        }
        if (inputEnabled) {
            if (!TextUtils.isEmpty(inputEdit.getText().toString()) || addResourceLayout.hasSelectedResources()) {
                DialogUtils.showDialog((Activity) getContext(), null, getContext().getString(R.string.str_are_you_sure_give_up_comment), getContext().getString(R.string.str_give_up_comment), getContext().getString(R.string.str_continue_edit));
                return true;
            }
        }
        return false;
    }

    /**
     * 有输入内容时询问是否放弃评论
     *
     * @return true 表示已弹出询问
     */
    public boolean confirmDiscard() {
        // Uses the same test as handleBackPressed, but ignores whether the row is open and whether
        // input is enabled.
        if (TextUtils.isEmpty(inputEdit.getText().toString()) && !addResourceLayout.hasSelectedResources()) {
            return false;
        } else {
            DialogUtils.showDialog((Activity) getContext(), null, getContext().getString(R.string.str_are_you_sure_give_up_comment), getContext().getString(R.string.str_give_up_comment), getContext().getString(R.string.str_continue_edit));
            return true;
        }
    }

    /**
     * 清空所有数据
     */
    public void clearInput() {
        // setText runs while the old attachments are still present, so the watcher's post-button
        // update happens before reset clears them.
        inputEdit.setText("");
        inputEdit.setHint(defaultHint);
        addResourceLayout.reset();
        setSelectedNum(0);
    }

    private void initView(Context context) {

        // Attaches the inflated layout to this view, so the findViewById calls below can run only
        // after it.
        inflate(getContext(), R.layout.comment_input_layout, this);
        defaultHint = context.getString(R.string.str_please_input_comment);
        addPicButton = findViewById(R.id.btn_add_pic_handle);
        postButton = findViewById(R.id.btn_post_comment);
        clearButton = findViewById(R.id.btn_clear_input_iv);

        selectedNumText = (TextView) findViewById(R.id.added_pic_num_tv);
        inputEdit = (EditText) findViewById(R.id.comment_input_et);
        addResourceLayout = (CommentAddResourceLayout) findViewById(R.id.comment_add_pic_view);

        outsideView = findViewById(R.id.comment_input_outside);

        inputEdit.setHint(defaultHint);
        addPicButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(new InputTextWatcher());

        addResourceLayout.setOnItemOperateListener(new CommentAddResourceLayout.OnItemOperateListener() {
            @Override
            public void itemClick(int index) {
                // The type-0 tile opens the picker. Any other tile opens the viewer at the same
                // position.
                if (addResourceLayout.getResource(index).type == 0) {
                    StatisticsManager.onEvent("CommentAddResBtnClick");

                    // The selector is started only when this returns true. The current attachments
                    // are passed back in as LocalResource, and the 1783 given here is the code
                    // handleSelectedResult checks.
                    if (PermissionUtils.requestWriteStoragePermission((Activity) getContext(), 10087)) {
                        // 這個啟動圖片選擇
                        ResourceSelectorAPI.a((Activity) getContext())
                                .a(FrescoImageSelectorLoader.class)
                                .c(3)
                                .a(true)
                                .a(9)
                                .a(toLocalResources(addResourceLayout.getSelectedResPath()))
                                .a(new SelectableFilter[]{new TotalFileLengthSelectableFilter(10485760L)})
                                .b(1783)
                                .a();
                    }
                } else {
                    // 查看图片
                    ArrayList<ImageBean> imageBeanList = new ArrayList<>();
                    // The add tile is always last and the filtered list keeps the order, so index
                    // points at the same item here. For example, with [picture, video, add],
                    // tapping index 1 opens the video.
                    ArrayList<SelectedResource> selectedResPath = addResourceLayout.getSelectedResPath();
                    for (int i = 0; i < selectedResPath.size(); i++) {
                        SelectedResource selectedResource = selectedResPath.get(i);
                        ImageBean imageBean = new ImageBean();
                        imageBean.setPath(selectedResource.path);
                        if (selectedResource.type == 2) {
                            imageBean.setVideo(new VideoBean(null, selectedResource.path));
                        }
                        imageBeanList.add(imageBean);
                    }
                    ImageViewerActivity.LaunchOption option = new ImageViewerActivity.LaunchOption();
                    option.showBottomOperateBtn = false;
                    DeepLinkRouter.openImageViewer(getContext(), imageBeanList, index, option);
                }

            }

            @Override
            public void itemDel(int index) {
                // The counter and post button are updated after each delete so they match the row.
                addResourceLayout.removeResource(index);
                setSelectedNum(addResourceLayout.getSelectedResPath().size());
                updatePostButtonState();
            }
        });
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideAddResourceLayout();
                }
            }
        });
        // The first outside tap closes an open row and cancels if nothing was entered. Otherwise a
        // shown keyboard is hidden. Returning true consumes the touch, while false lets it pass
        // through.
        outsideView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (addResourceLayout.getVisibility() == VISIBLE) {
                    hideAddResourceLayout();
                    if (!hasContent()) {
                        if (listener != null) {
                            listener.cancelComment();
                        }
                    }
                    return true;
                }

                if (KeyboardUtils.isKeyboardShown(rootLayout)) {
                    KeyboardUtils.hideSoftInput(getContext(), outsideView);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Also closes the row and keyboard, so nothing stays open while input is blocked.
     */
    public void disableInput() {
        inputEnabled = false;
        addPicButton.setEnabled(false);
        postButton.setEnabled(false);
        addResourceLayout.setVisibility(GONE);
        inputEdit.setFocusable(false);
        inputEdit.setFocusableInTouchMode(false);
        KeyboardUtils.hideSoftInput(getContext(), this);
    }

    public void handleSelectedResult(int reqCode, int resultCode, Intent intent) {
        final ArrayList<LocalResource> selectedList;
        // Acts only on 1783 and a non-empty result. A cancelled or empty pick leaves the current
        // attachments as they are.
        if (reqCode == 1783) {
            selectedList = ResourceSelectorAPI.a(resultCode, intent);
            if (selectedList != null && selectedList.size() > 0) {
                final ArrayList<SelectedResource> selectionList = new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    selectionList.add(new SelectedResource(selectedList.get(i)));
                }
                // Replaces the whole row with the returned picks rather than adding to it.
                setResourceList(selectionList);
            }
        }
    }
    /**
     * The reverse of SelectedResource(LocalResource). Types other than 1 and 2 keep
     * LocalResource's default type.
     */
    private ArrayList<LocalResource> toLocalResources(ArrayList<SelectedResource> selectedList) {
        final ArrayList<LocalResource> localResources = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            LocalResource r = new LocalResource();
            r.path = selectedList.get(i).path;
            switch (selectedList.get(i).type) {
                case 1:
                    r.type = 1;
                    break;
                case 2:
                    r.type = 2;
                    break;
            }
            localResources.add(r);
        }
        return localResources;
    }

    /**
     * Trims the text and cuts it to maxLength. The setText inside afterTextChanged fires the
     * watcher again, but the second pass is within the limit and does not loop. For example,
     * pasting 250 characters keeps 200, moves the cursor to the end and shows the warning. Text
     * within the limit is left untrimmed.
     */
    public class InputTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            updatePostButtonState();
            String inputStr = s.toString().trim();
            if (inputStr.length() > maxLength) {
                inputStr = inputStr.substring(0, maxLength);
                inputEdit.setText(inputStr);
                inputEdit.setSelection(inputStr.length());
                String warnning = getContext().getString(R.string.str_max_input_words_limit);
                warnning = String.format(warnning, maxLength);
                ToastHelper.showWarning(warnning);
            }

            // Visibility follows the untrimmed text, so spaces alone still show the clear button.
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(GONE);
            } else {
                clearButton.setVisibility(VISIBLE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    public interface OnCommentInputListener {
        /**
         * picPath holds only non-empty entries, taken from the row's filtered list.
         */
        void commentPostClickListener(String content, ArrayList<SelectedResource> picPath);

        void cancelComment();
    }
}
