/*
 * Hosts a page of wallpaper and call-show feature panels. createContentView inflates the layout
 * and hands each panel the activity and one shared, lazily built reward object. It also pairs most
 * panels with a switch callback that shows or hides a companion footer or list. The fragment
 * registers with EventBus while building the view and unregisters in onDestroy, and each
 * subscribed event drives one feature's views. Visibility changes flow through
 * dispatchLazyVisibility to start or pause panel animations, and initViews sends a benefit-list
 * request whose reply sets a flag on the camera panel.
 */
package com.yy.bivideowallpaper.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupResponse;
import com.gyf.barlibrary.ImmersionBar;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.biz.datetime.view.DateTimeCardFooterLayout;
import com.yy.bivideowallpaper.biz.datetime.view.DateTimeWallpaperPanelLayout;
import com.yy.bivideowallpaper.biz.liquid.view.LiquidCardFooterLayout;
import com.yy.bivideowallpaper.biz.liquid.view.LiquidWallpaperPanelLayout;
import com.yy.bivideowallpaper.biz.magicfluids.view.FluidsCardFooterLayout;
import com.yy.bivideowallpaper.biz.magicfluids.view.FluidsWallpaperPanelLayout;
import com.yy.bivideowallpaper.biz.parallax.view.ParallaxCardFooterLayout;
import com.yy.bivideowallpaper.biz.parallax.view.ParallaxWallpaperPanelLayout;
import com.yy.bivideowallpaper.biz.pet.view.PetHorizontalListPanelLayout;
import com.yy.bivideowallpaper.biz.pet.view.PetPanelLayout;
import com.yy.bivideowallpaper.biz.skin.SkinShowCardFooterLayout;
import com.yy.bivideowallpaper.biz.skin.SkinShowPanelLayout;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowCardFooterLayout;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowPanelLayout;
import com.yy.bivideowallpaper.biz.view.CameraWallpaperPanelLayout;
import com.yy.bivideowallpaper.comingshow.ComingShowHorizontalListPanelLayout;
import com.yy.bivideowallpaper.comingshow.ComingShowPanelLayout;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.common.CommSwitchCallback;
import com.yy.bivideowallpaper.ebevent.BooleanEvent;
import com.yy.bivideowallpaper.ebevent.CancelEvent;
import com.yy.bivideowallpaper.ebevent.ExitEvent;
import com.yy.bivideowallpaper.ebevent.ReloadEvent;
import com.yy.bivideowallpaper.ebevent.SplashCategoryEvent;
import com.yy.bivideowallpaper.ebevent.TimedStringEvent;
import com.yy.bivideowallpaper.request.BenefitListRequest;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.wup.VZM.BenefitListRsp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashFragment extends BaseFragment {
    private ComingShowPanelLayout comingShowPanel;
    private ComingShowHorizontalListPanelLayout comingShowHorizontalList;

    private TranslucentShowPanelLayout translucentShowPanel;
    private TranslucentShowCardFooterLayout translucentShowCardFooter;

    private SplashPanelLayout splashPanel;

    private ParallaxWallpaperPanelLayout parallaxWallpaperPanel;
    private ParallaxCardFooterLayout parallaxCardFooter;

    private PetPanelLayout petPanel;
    private PetHorizontalListPanelLayout petHorizontalList;

    private LiquidWallpaperPanelLayout liquidWallpaperPanel;
    private LiquidCardFooterLayout liquidCardFooter;

    private DateTimeWallpaperPanelLayout dateTimeWallpaperPanel;
    private DateTimeCardFooterLayout dateTimeCardFooter;

    private SkinShowPanelLayout skinShowPanel;
    private SkinShowCardFooterLayout skinShowCardFooter;

    private FluidsWallpaperPanelLayout fluidsWallpaperPanel;
    private FluidsCardFooterLayout fluidsCardFooter;

    private CameraWallpaperPanelLayout cameraWallpaperPanel;

    /**
     * Built on first use by getAdReward and then shared, so every panel that takes a reward object
     * receives this same instance.
     */
    private BiuAdReward adReward = null;

    /**
     * Every switch callback below has this form: close=true shows the companion view and
     * close=false hides it. The companion field is dereferenced without a null check.
     */
    private CommSwitchCallback comingShowCallback = new CommSwitchCallback() {
        @Override
        public void onToggle(boolean close, Object... data) {
            if (close) {
                comingShowHorizontalList.setVisibility(View.VISIBLE);
            } else {
                comingShowHorizontalList.setVisibility(View.GONE);
            }
        }
    };

    private CommSwitchCallback petCallback = new CommSwitchCallback() {
        @Override
        public void onToggle(boolean close, Object... data) {
            if (close) {
                petHorizontalList.setVisibility(View.VISIBLE);
            } else {
                petHorizontalList.setVisibility(View.GONE);
            }
        }
    };

    private CommSwitchCallback translucentCallback = new CommSwitchCallback() {
        @Override
        public void onToggle(boolean close, Object... data) {
            if (close) {
                translucentShowCardFooter.setVisibility(View.VISIBLE);
            } else {
                translucentShowCardFooter.setVisibility(View.GONE);
            }
        }
    };

    private CommSwitchCallback parallaxCallback = new CommSwitchCallback() {
        @Override
        public void onToggle(boolean close, Object... data) {
            if (close) {
                parallaxCardFooter.setVisibility(View.VISIBLE);
            } else {
                parallaxCardFooter.setVisibility(View.GONE);
            }
        }
    };

    private CommSwitchCallback liquidCallback = new CommSwitchCallback() {
        @Override
        public void onToggle(boolean close, Object... data) {
            if (close) {
                liquidCardFooter.setVisibility(View.VISIBLE);
            } else {
                liquidCardFooter.setVisibility(View.GONE);
            }
        }
    };

    private CommSwitchCallback dateTimeCallback = new CommSwitchCallback() {
        @Override
        public void onToggle(boolean close, Object... data) {
            if (close) {
                dateTimeCardFooter.setVisibility(View.VISIBLE);
            } else {
                dateTimeCardFooter.setVisibility(View.GONE);
            }
        }
    };

    private CommSwitchCallback skinCallback = new CommSwitchCallback() {
        @Override
        public void onToggle(boolean close, Object... data) {
            if (close) {
                skinShowCardFooter.setVisibility(View.VISIBLE);
            } else {
                skinShowCardFooter.setVisibility(View.GONE);
            }
        }
    };

    private CommSwitchCallback fluidsCallback = new CommSwitchCallback() {
        @Override
        public void onToggle(boolean close, Object... data) {
            if (close) {
                fluidsCardFooter.setVisibility(View.VISIBLE);
            } else {
                fluidsCardFooter.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Starts an ACTION_MAIN intent with CATEGORY_HOME, which brings up the home screen without
     * finishing this activity.
     */
    private void goHome() {
        final Intent homeIntent = new Intent();
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setAction(Intent.ACTION_MAIN);
        startActivity(homeIntent);
    }

    /**
     * Creates the reward object on the first call using the current activity. That first call
     * happens in createContentView, so getActivity must already return the host there.
     */
    private BiuAdReward getAdReward() {
        if (adReward == null) {
            adReward = new BiuAdReward(getActivity(), BiuAdReward.BiuAdRewardType.MORE);
        }
        return adReward;
    }

    /**
     * Sets a dark-font status bar on the activity background colour and turns off
     * fitsSystemWindows and keyboard handling. The built manager is kept in the inherited
     * statusBarManager field.
     */
    @Override
    protected void initStatusBar() {
        statusBarManager = ImmersionBar.with(this);
        statusBarManager
                .statusBarColor(R.color.colorActivityBackground)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .navigationBarEnable(true)
                .keyboardEnable(false)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled, and OK and CANCELED take the same path: re-sync the
        // camera panel toggle, then go to the home screen. Any other result code is ignored.
        // cameraWallpaperPanel is used without a null check, so the view must already exist.
        if (requestCode == 2 && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            cameraWallpaperPanel.syncToggle();
            goHome();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in createContentView; after this no subscribed handler
        // receives events.
        EventBus.getDefault().unregister(this);

        // The pet list keeps its own bus registration, released here. The null check covers a
        // fragment destroyed before its view was built.
        if (petHorizontalList != null) {
            petHorizontalList.unregisterEventBus();
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread despite the method
     * name. The view calls below need that thread to be the main one.
     */
    @Subscribe
    public void onEventMainThread(TimedStringEvent event) {
        // Nothing happens unless ComingShowUtil.checkShowPrerequisites allows it. If the main toggle preference is off,
        // the panel is reset and its list is shown before any new text is applied.
        if (event != null && ComingShowUtil.checkShowPrerequisites(getContext())) {
            // A missing preference counts as off. While the preference stays off, every qualifying
            // event runs the toggle again.
            boolean comingShowSwitch = PreferenceUtils.getBooleanRes(
                    R.string.pref_key_coming_show_toggle_main, false);
            if (!comingShowSwitch) {
                if (comingShowPanel != null && comingShowHorizontalList != null) {
                    comingShowPanel.toggle();
                    comingShowHorizontalList.setVisibility(View.VISIBLE);
                }
            }
            // The list is updated only for enabled events carrying non-null text. A disabled event
            // still runs the reset above.
            if (event.enabled) {
                if (comingShowHorizontalList != null) {
                    String contentJsonStr = event.text;
                    if (contentJsonStr != null) {
                        comingShowHorizontalList.updateItem(contentJsonStr);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTurnOnSkinToggle(CancelEvent event) {
        // The event's content is not read: any CancelEvent asks the skin panel to refresh if its
        // own check permits.
        if (skinShowPanel != null) {
            skinShowPanel.refreshIfPermitted();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTurnOnTransToggle(ExitEvent event) {
        // Any ExitEvent asks the translucent panel to toggle if permitted; the event is used only
        // as a signal.
        if (translucentShowPanel != null) {
            translucentShowPanel.toggleIfPermitted();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();

        // Pauses the animations that dispatchLazyVisibility controls when the fragment leaves
        // view.
        dispatchLazyVisibility(false);
    }

    /**
     * Re-reads state for the camera, liquid, parallax and date-time panels first, then resumes
     * animations. Each panel is null-checked, so a call before the view exists does nothing for
     * that panel.
     */
    @Override
    protected void onVisible() {
        super.onVisible();

        if (cameraWallpaperPanel != null) {
            cameraWallpaperPanel.syncToggle();
        }

        if (liquidWallpaperPanel != null) {
            liquidWallpaperPanel.refresh();
        }

        if (parallaxWallpaperPanel != null) {
            parallaxWallpaperPanel.refreshToggleState();
        }

        if (dateTimeWallpaperPanel != null) {
            dateTimeWallpaperPanel.refresh();
        }

        dispatchLazyVisibility(true);
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so layout params on the root tag are not resolved against a
        // container.
        View rootView = inflater.inflate(R.layout.splash_fragment, null);

        // Registration comes before any panel field is set. The handlers null-check the panels
        // they touch, so an event arriving in between reaches nothing.
        EventBus.getDefault().register(this);

        // The camera panel gets no switch callback and no refresh here. Its toggle is synced in
        // onVisible and onActivityResult.
        cameraWallpaperPanel = (CameraWallpaperPanelLayout) rootView.findViewById(R.id.camera_wallpaper_panel_layout);
        cameraWallpaperPanel.setActivity(getActivity());
        cameraWallpaperPanel.setAdReward(getAdReward());

        // Each panel gets the activity, the shared ad reward and its switch callback. Its footer
        // is then looked up before the panel's refresh call, so the callback never finds a null
        // footer if it fires during that call.
        translucentShowPanel = (TranslucentShowPanelLayout) rootView.findViewById(R.id.translucent_show_panel_layout);
        translucentShowPanel.setActivity(getActivity());
        translucentShowPanel.setAdReward(getAdReward());
        translucentShowPanel.setCommSwitchCallback(translucentCallback);

        translucentShowCardFooter = (TranslucentShowCardFooterLayout) rootView.findViewById(R.id.translucent_show_horizontal_list_panel_layout);
        translucentShowCardFooter.setActivity(getActivity());

        translucentShowPanel.refreshToggle();

        // Unlike its neighbours, the coming-show panel gets no refresh call here. Its list
        // visibility changes through the switch callback and the TimedStringEvent handler.
        comingShowPanel = (ComingShowPanelLayout) rootView.findViewById(R.id.coming_show_panel_layout);
        comingShowPanel.setActivity(getActivity());
        comingShowPanel.setAdReward(getAdReward());
        comingShowPanel.setCommSwitchCallback(comingShowCallback);

        comingShowHorizontalList = (ComingShowHorizontalListPanelLayout) rootView.findViewById(R.id.coming_show_horizontal_list_panel_layout);
        comingShowHorizontalList.setActivity(getActivity());

        // The splash panel gets no callback. Its adapter is built later in initViews, and it
        // receives the ReloadEvent and SplashCategoryEvent handlers' calls.
        splashPanel = (SplashPanelLayout) rootView.findViewById(R.id.splash_panel_layout);
        splashPanel.setActivity(getActivity());
        splashPanel.setAdReward(getAdReward());

        parallaxWallpaperPanel = (ParallaxWallpaperPanelLayout) rootView.findViewById(R.id.parallax_wallpaper_panel_layout);
        parallaxWallpaperPanel.setActivity(getActivity());
        parallaxWallpaperPanel.setAdReward(getAdReward());
        parallaxWallpaperPanel.setCommSwitchCallback(parallaxCallback);

        parallaxCardFooter = (ParallaxCardFooterLayout) rootView.findViewById(R.id.parallax_horizontal_list_panel_layout);
        parallaxCardFooter.setActivity(getActivity());

        parallaxWallpaperPanel.refreshToggleState();

        petPanel = (PetPanelLayout) rootView.findViewById(R.id.pet_panel_layout);
        petPanel.setActivity(getActivity());
        petPanel.setAdReward(getAdReward());
        // petCallback uses petHorizontalList, which is assigned just below, and no refresh call is
        // made on petPanel here.
        petPanel.setCommSwitchCallback(petCallback);

        petHorizontalList = (PetHorizontalListPanelLayout) rootView.findViewById(R.id.pet_horizontal_list_panel_layout);
        petHorizontalList.setActivity(getActivity());

        liquidWallpaperPanel = (LiquidWallpaperPanelLayout) rootView.findViewById(R.id.liquid_wallpaper_panel_layout);
        liquidWallpaperPanel.setActivity(getActivity());
        liquidWallpaperPanel.setAdReward(getAdReward());
        liquidWallpaperPanel.setCommSwitchCallback(liquidCallback);

        liquidCardFooter = (LiquidCardFooterLayout) rootView.findViewById(R.id.liquid_card_footer_layout);
        liquidCardFooter.setActivity(getActivity());

        liquidWallpaperPanel.refreshToggleState();

        dateTimeWallpaperPanel = (DateTimeWallpaperPanelLayout) rootView.findViewById(R.id.datetime_wallpaper_panel_layout);
        dateTimeWallpaperPanel.setActivity(getActivity());
        dateTimeWallpaperPanel.setAdReward(getAdReward());
        dateTimeWallpaperPanel.setCommSwitchCallback(dateTimeCallback);

        dateTimeCardFooter = (DateTimeCardFooterLayout) rootView.findViewById(R.id.datetime_card_footer_layout);
        dateTimeCardFooter.setActivity(getActivity());

        // The date-time panel uses updateToggleState at creation but refresh in onVisible.
        dateTimeWallpaperPanel.updateToggleState();

        skinShowPanel = (SkinShowPanelLayout) rootView.findViewById(R.id.skin_show_panel_layout);
        skinShowPanel.setActivity(getActivity());
        skinShowPanel.setAdReward(getAdReward());
        skinShowPanel.setCommSwitchCallback(skinCallback);

        skinShowCardFooter = (SkinShowCardFooterLayout) rootView.findViewById(R.id.skin_show_card_footer_layout);
        skinShowCardFooter.setActivity(getActivity());

        skinShowPanel.refreshToggle();

        fluidsWallpaperPanel = (FluidsWallpaperPanelLayout) rootView.findViewById(R.id.fluids_panel_layout);
        fluidsWallpaperPanel.setActivity(getActivity());
        fluidsWallpaperPanel.setAdReward(getAdReward());
        fluidsWallpaperPanel.setCommSwitchCallback(fluidsCallback);

        fluidsCardFooter = (FluidsCardFooterLayout) rootView.findViewById(R.id.fluids_card_footer_layout);
        fluidsCardFooter.setActivity(getActivity());

        // The fluids panel is refreshed only here: onVisible does not re-read it and
        // dispatchLazyVisibility leaves it out.
        fluidsWallpaperPanel.refreshState();

        return rootView;
    }

    /**
     * Nothing is wired here; panel callbacks are attached in createContentView.
     */
    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        // Starts the benefit request, then builds the splash panel's adapter if that panel exists.
        requestBenefitList();

        if (splashPanel != null) {
            splashPanel.initAdapter();
        }
    }

    public void requestBenefitList() {
        // Passes CachePolicy.ONLY_NET with a new BenefitListRequest. The callback writes to
        // cameraWallpaperPanel without a null check, so it relies on the view still existing when
        // the reply arrives.
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // A negative index skips the update below, as do a null result, a null vWraps or
                // an empty list. In each of those cases the camera panel keeps its previous flag.
                int index = response.b(BenefitListRequest.class);
                BenefitListRsp result = (BenefitListRsp) response.getResponse(BenefitListRequest.class);

                // The first benefit with a goods id marks the camera wallpaper as used by a VIP
                if (index >= 0 && result != null && result.vWraps != null && result.vWraps.size() > 0) {
                    // Only the first wrap is read. lGoodsId 0 sets false, a positive id such as 15
                    // sets true, and a negative id also sets false.
                    cameraWallpaperPanel.setVipUsed(result.vWraps.get(0).lGoodsId > 0L);
                }
            }
        }, CachePolicy.ONLY_NET, new BenefitListRequest());
    }

    @Subscribe
    public void onEventMainThread(ReloadEvent event) {
        // Default thread mode again, so this is delivered on the posting thread. The panel checks
        // its permission before toggling.
        if (splashPanel != null) {
            splashPanel.checkPermissionAndToggle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanEvent event) {
        // Runs on the main thread. The event's value is ignored, and the pet panel restores its
        // toggle.
        if (petPanel != null) {
            petPanel.restoreToggle();
        }
    }

    @Subscribe
    public void onEventMainThread(SplashCategoryEvent event) {
        if (splashPanel != null) {
            // Forwards the whole event so the splash panel reads the changed category itself.
            splashPanel.onCategoryChanged(event);
        }
    }

    /**
     * Called with true from onVisible and with false from onInvisible. Seven panels get the flag
     * as an animation switch, and the skin panel gets it through onAdStateChanged. The camera and
     * fluids panels and all footers are left out, and panels not yet assigned are skipped.
     */
    public void dispatchLazyVisibility(boolean isVisible) {
        if (splashPanel != null) {
            splashPanel.setAnimationPlaying(isVisible);
        }

        if (comingShowPanel != null) {
            comingShowPanel.setEffectAnimating(isVisible);
        }

        if (translucentShowPanel != null) {
            translucentShowPanel.setEffectPlaying(isVisible);
        }

        if (parallaxWallpaperPanel != null) {
            parallaxWallpaperPanel.setAnimPlaying(isVisible);
        }

        if (petPanel != null) {
            petPanel.setAnimationRunning(isVisible);
        }

        if (liquidWallpaperPanel != null) {
            liquidWallpaperPanel.setAnimating(isVisible);
        }

        if (dateTimeWallpaperPanel != null) {
            dateTimeWallpaperPanel.setAnimationPlaying(isVisible);
        }

        if (skinShowPanel != null) {
            skinShowPanel.onAdStateChanged(isVisible);
        }
    }
}
