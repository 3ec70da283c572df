/*
 * Base activity for a share panel with QQ friend, QZone, WeChat friend and WeChat Moments share
 * views. onCreate builds the views through initViews, then registers the activity with the
 * ShareManager singleton, which onDestroy undoes; activity results are forwarded to that manager.
 * Every share view reports item clicks through one shared callback to onItemClick, which
 * subclasses override along with onShareResult.
 */
package com.duowan.openshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sydero.share.ShareManager;
import com.sydero.share.ShareUIListener;
import com.sydero.share.entity.ShareEntity;
import com.sydero.share.entity.ShareResult;
import com.sydero.share.ui.view.BaseShareView;
import com.duowan.openshare.view.QQFriendShareView;
import com.duowan.openshare.view.QZoneShareView;
import com.duowan.openshare.view.WXMomentShareView;
import com.duowan.openshare.view.WxFriendShareView;

public abstract class AbsShareActivity extends Activity implements View.OnClickListener, ShareUIListener {

	private View spaceView;
	private LinearLayout rootLayout;
	protected View facebookView;
	protected QQFriendShareView qqShareView;
	public QZoneShareView qzoneShareView;
	protected WxFriendShareView wxShareView;
	public WXMomentShareView momentShareView;
	
	/**
	 * Backs the isDestroyed override and is set in onDestroy before super runs.
	 */
	private boolean isDestroyed = false;
	
	/**
	 * A subclass layout must contain root_layout and the four share view ids, which initViews uses
	 * without null checks; the Facebook and space views may be absent.
	 */
	public int getLayoutId() {
		return R.layout.share_activity;
	}

	protected void initViews() {
		setContentView(getLayoutId());
		
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		spaceView = findViewById(R.id.space_v);
		
		qqShareView = (QQFriendShareView) rootLayout.findViewById(R.id.share_qq);
		qzoneShareView = (QZoneShareView) rootLayout.findViewById(R.id.share_qzone);
		wxShareView = (WxFriendShareView) rootLayout.findViewById(R.id.share_wx);
		momentShareView = (WXMomentShareView) rootLayout.findViewById(R.id.share_moment);
		
		facebookView = findViewById(R.id.share_facebook);
		
		if(facebookView != null) {
			facebookView.setOnClickListener(this);
		}
		if(spaceView != null) {
			spaceView.setOnClickListener(this);
		}
		
		qzoneShareView.setOnShareItemClickCallback(shareItemCallback);
		wxShareView.setOnShareItemClickCallback(shareItemCallback);
		momentShareView.setOnShareItemClickCallback(shareItemCallback);
		qqShareView.setOnShareItemClickCallback(shareItemCallback);		
	}
	
	/**
	 * These entity setters need initViews to have run, so they work only from onCreate onward.
	 */
	public void setWxShareEntity(ShareEntity wxEntity) {
		wxShareView.setShareEntity(wxEntity);
	}
	
	public void setMomentShareEntity(ShareEntity wxMomentEntity) {
		momentShareView.setShareEntity(wxMomentEntity);
	}
	
	
	@Override
	public boolean isDestroyed() {
		return isDestroyed;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		System.out.println("requestCode|resultCode|data ====>" + requestCode + "|" + resultCode + "|" + data);
		super.onActivityResult(requestCode, resultCode, data);
		// Results from launched share apps reach the ShareManager only through this call.
		ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onClick(View v) {
		
		// Only the space view closes the panel; a Facebook view click does nothing here.
		if(v == spaceView) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		
		ShareManager.getInstance().registerListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate, so the manager stops holding this activity as a
		// listener.
		ShareManager.getInstance().unregisterListener(this);
		isDestroyed = true;
		super.onDestroy();
	}
	
	@Override
	public void onShareResult(ShareEntity entity, ShareResult result) {
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	public void setQqShareEntity(ShareEntity qqShareEntity) {
		this.qqShareView.setShareEntity(qqShareEntity);
		
	}
	
	public void setQzoneShareEntity(ShareEntity qzoneShareEntity) {
		this.qzoneShareView.setShareEntity(qzoneShareEntity);
		
	}
	
	/**
	 * As a field initializer it exists before onCreate calls initViews, which attaches it to all
	 * four share views.
	 */
	private BaseShareView.OnShareItemClickCallback shareItemCallback = new BaseShareView.OnShareItemClickCallback() {
		
		@Override
		public boolean onItemClickCallback(boolean selected, ShareEntity entity) {
			return AbsShareActivity.this.onItemClick(selected, entity);
		}
	};
	
	/**
	 * The default returns true for every click, and the share views receive that value through the
	 * callback.
	 */
	protected boolean onItemClick(boolean selected, ShareEntity entity) {
		return true;
	}
	
}
