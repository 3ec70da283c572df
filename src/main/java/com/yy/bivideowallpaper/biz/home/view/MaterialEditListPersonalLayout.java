/*
 * Shows the author row of a comment list item: avatar, nickname with an optional medal icon, time,
 * a like toggle with its count, and a genius badge. Every constructor chains to the three-argument
 * one, which inflates the layout and looks up each child view, so the setters can rely on those
 * views existing. Callers fill the row through the setters and attach their own click listeners
 * for avatar, nickname and like.
 */
package com.yy.bivideowallpaper.biz.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duowan.openshare.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.view.ScaleFavorView;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.ViewHelper;

/**
 * 评论列表中的个人相关信息
 */
public class MaterialEditListPersonalLayout extends RelativeLayout {
    private SimpleDraweeView avatar;
    private TextView nickname;
    private TextView time;
    private ScaleFavorView favorView;
    private TextView favorCount;
    private View geniusMedal;

    public MaterialEditListPersonalLayout(Context context) {
        this(context, null);
    }
    /**
     * A null name shows as empty text. The drawable to the right of the name is updated only when
     * the name is non-empty; a medalId of 0 or less clears it. The 5dp padding is set only when
     * there is a medal and is not reset otherwise.
     */
    public void setNickname(String nn,int medalId ) {
        nickname.setText(nn == null ? "" : nn);
        if (!TextUtils.isEmpty(nn)){
            nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, medalId <= 0 ? null : getResources().getDrawable(medalId), null);
            if (medalId>0)
            nickname.setCompoundDrawablePadding(ScreenUtils.dpToPx(5.0F));
        }
    }
     public ScaleFavorView getFavorView(){
        return favorView;
    }
    /**
     * 头像和昵称的点击监听
     */
    public void setAvatarClickListener(OnClickListener clickListener) {
        avatar.setOnClickListener(clickListener);
        nickname.setOnClickListener(clickListener);
    }

    /**
     * A null or empty url leaves whatever image the avatar already shows.
     */
    public void setAvatarUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            FrescoImageLoader.loadImage(avatar, url);
        }
    }

    public void setFavorClickListener(OnClickListener clickListener) {
        favorView.setOnClickListener(clickListener);
    }

    public void setFavorCount(String count) {
        // Null shows a single space rather than empty text.
        favorCount.setText(count == null ? " " : count);
    }

    /**
     * Only flag 1 shows the badge. Any other value sets it to GONE, so it takes no space in the
     * row.
     */
    public void setGenuisMedal(int flag) {
        if (flag == 1){
            geniusMedal.setVisibility(VISIBLE);
        }else {
            geniusMedal.setVisibility(GONE);
        }
    }

    /**
     * An empty or null time leaves the previous text in place.
     */
    public void setTime(String commentTime) {
        if (!TextUtils.isEmpty(commentTime)) {
            time.setText(commentTime);
        }
    }

    public MaterialEditListPersonalLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialEditListPersonalLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as parent, so the layout's children attach directly to this
        // RelativeLayout before the lookups below.
        inflate(context, R.layout.material_edit_list_personal_layout, this);
        avatar = findViewById(R.id.avatar_sdv);
        nickname = findViewById(R.id.nickname_tv);
        time = findViewById(R.id.time_tv);
        favorView = findViewById(R.id.favor_iv);
        favorCount = findViewById(R.id.favor_count_tv);
        geniusMedal=findViewById(R.id.genius_medal_iv);
        // Registers the liked and unliked drawables that the favor view shows.
        favorView.setFavorResId(R.drawable.ic_comment_likes_on);
        favorView.setUnFavorResId(R.drawable.ic_comment_likes_off);
        // Enlarges the like icon's touch target by 20 on each side beyond its drawn bounds.
        ViewHelper.expandTouchArea(favorView,20,20,20,20);
    }
}
