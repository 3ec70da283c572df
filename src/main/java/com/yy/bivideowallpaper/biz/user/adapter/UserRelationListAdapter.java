/*
 * Lists UserProfile rows for UserRelationListActivity in a BaseAdapter. Each row shows an avatar,
 * a nickname, a follow button and an optional description. updateList appends to the backing list
 * or replaces it, then notifies the view, and getView binds rows through a holder stored as the
 * view tag. A row tap opens that user's page. A follow-button tap goes to the activity's
 * toggleFollow when logged in, or to the login screen otherwise. The follow button is hidden on
 * the current user's own row.
 */
package com.yy.bivideowallpaper.biz.user.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.FollowButtonStyler;
import com.yy.bivideowallpaper.biz.user.UserActivity;
import com.yy.bivideowallpaper.biz.user.UserRelationListActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.wup.VZM.UserBase;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

import java.util.ArrayList;

public class UserRelationListAdapter extends BaseAdapter {
    /**
     * The owning activity serves as the inflation context and also handles follow toggles.
     */
    private UserRelationListActivity activity;
    private boolean showDesc;
    /**
     * Owned list that updateList changes. getUsers returns this same instance, so changes made
     * through it need notifyDataSetChanged to show.
     */
    private ArrayList<UserProfile> users = new ArrayList<>();

    public UserRelationListAdapter(UserRelationListActivity activity) {
        this.activity = activity;
        LoginCache.getCurrentUid();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RelationViewHolder holder;
        // Child views are looked up only when a row is first inflated, then cached in the tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.user_relation_list_item,
                    viewGroup, false);
            holder = new RelationViewHolder();
            holder.avatar = view.findViewById(R.id.sdv_user_icon);
            holder.nameView = view.findViewById(R.id.tv_user_name);
            holder.relationView = view.findViewById(R.id.tv_relation_type);
            holder.descView = view.findViewById(R.id.fans_desc);
            view.setTag(holder);
        } else {
            holder = (RelationViewHolder) view.getTag();
        }

        final UserProfile profile = getItem(i);
        // Profiles with a null tBase are left unbound.
        if (profile != null && profile.tBase != null) {
            UserBase user = profile.tBase;
            // sIcon must be non-null, because Uri.parse rejects null.
            holder.avatar.setImageURI(Uri.parse(user.sIcon));
            holder.nameView.setText(user.sNickname);
            // The follow button's look comes from iRelation through FollowButtonStyler.
            FollowButtonStyler.applyFollowStyle(holder.relationView, profile.iRelation);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserActivity.launch(activity, profile.tBase.lUid);
                }
            });

            // The current uid is read on every bind, so the own-row check follows login changes.
            // Visibility is set both ways because views are reused.
            if (profile.tBase.lUid == LoginCache.getCurrentUid()) {
                holder.relationView.setVisibility(View.GONE);
            } else {
                holder.relationView.setVisibility(View.VISIBLE);
            }

            // The tapped button is captured so toggleFollow can restyle that exact view along with
            // its profile.
            final TextView relation = holder.relationView;
            relation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked at tap time, not at bind time.
                    if (LoginCache.isLoggedIn()) {
                        activity.toggleFollow(profile, relation);
                    } else {
                        DeepLinkRouter.openLogin(activity);
                    }
                }
            });

            if (showDesc) {
                holder.descView.setVisibility(View.VISIBLE);
            } else {
                holder.descView.setVisibility(View.GONE);
            }
        }
        return view;
    }


    /**
     * null counts as empty, so a refresh with null clears the list. Without refresh, 20 users plus
     * 10 new gives 30, with duplicates kept.
     */
    public void updateList(ArrayList<UserProfile> l, boolean isRefresh) {
        if (l == null) {
            l = new ArrayList<>();
        }

        if (isRefresh) {
            users.clear();
        }

        users.addAll(l);
        notifyDataSetChanged();
    }

    @Override
    public UserProfile getItem(int position) {
        return users.get(position);
    }

    public ArrayList<UserProfile> getUsers() {
        return users;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }

    /**
     * The position itself serves as the id, so ids are not stable across list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Non-static inner class holding the four child views of one row.
     */
    class RelationViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameView;
        public TextView relationView ;
        public TextView descView;
    }
}
