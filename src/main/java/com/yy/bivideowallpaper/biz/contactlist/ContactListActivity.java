/*
 * Shows the device's phone contacts in a sorted list, with sticky letter headers and a side letter
 * index, and lets the user tick which contacts get the video described by the ParamContact passed
 * in the intent. validateArguments sets up the views and builds the adapter from that extra.
 * initData loads and sorts the contacts into the list the adapter shares, and onDataReady attaches
 * the layout manager and the index listener. Leaving by either back path makes the adapter save
 * its records, posts a ShareEvent and logs a statistics event when the adapter reports a change.
 */
package com.yy.bivideowallpaper.biz.contactlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.contactlist.adapter.ContactAdapter;
import com.yy.bivideowallpaper.biz.contactlist.cn.CNPinyin;
import com.yy.bivideowallpaper.biz.contactlist.cn.ContactPinyinHelper;
import com.yy.bivideowallpaper.biz.contactlist.search.CharIndexView;
import com.yy.bivideowallpaper.biz.contactlist.search.Contact;
import com.yy.bivideowallpaper.biz.contactlist.stickyheader.StickyHeaderDecoration;
import com.yy.bivideowallpaper.ebevent.ShareEvent;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系人选择页
 */
public class ContactListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CharIndexView charIndexView;
    private TextView indexTextView;
    /**
     * The adapter holds this same list instance, so appending to it and then notifying the adapter
     * is enough to show new rows.
     */
    private final ArrayList<CNPinyin<Contact>> contacts = new ArrayList<>();
    private ContactAdapter adapter;

    /**
     * Null when the extra is absent; the adapter accepts a null param.
     */
    private ParamContact paramContact;

    @Override
    public boolean validateArguments(Bundle savedInstanceState) {
        setContentView(R.layout.contact_list_activity);
        setTitleText(getString(R.string.choose_contact));

        applyStatusBar(true, true);
        recyclerView = findViewById(R.id.rv_main);
        charIndexView = findViewById(R.id.iv_main);
        indexTextView = findViewById(R.id.tv_index);

        Intent intent = getIntent();
        if (intent != null) {
            // The key must match the one written in start(); a missing extra casts to null.
            paramContact = (ParamContact) intent.getSerializableExtra("ext_coming_show_video_param");

            adapter = new ContactAdapter(contacts,paramContact);
            recyclerView.setAdapter(adapter);
            // The decoration takes header ids from the adapter, which groups rows by their first
            // character.
            recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
            return true;
        }

        // Reached only when there is no intent; no adapter is created in that case.
        ToastHelper.showWarningRes(R.string.param_error);
        return false;
    }

    @Override
    protected void onBackClicked() {
        // The adapter is null when argument validation failed, so nothing is saved.
        if(adapter != null){
            adapter.save();
            EventBus.getDefault().post(new ShareEvent());
            // hasChanged is set only inside save(), so this check must come after save().
            if(adapter.hasChanged()){
                StatisticsManager.logEventWithContent("SettingComingShowEvent","contact");
            }
        }

        super.onBackClicked();
    }

    @Override
    public void onBackPressed() {
        // Mirrors onBackClicked, so that the system back key and the title-bar back button save
        // and report in the same way.
        if(adapter != null){
            adapter.save();
            EventBus.getDefault().post(new ShareEvent());
            if(adapter.hasChanged()){
                StatisticsManager.logEventWithContent("SettingComingShowEvent","contact");
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onDataReady(Bundle savedInstanceState) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        charIndexView.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onCharIndexSelected(String charIndex) {
                // A null index hides the floating letter; any other value shows it.
                if (charIndex == null) {
                    indexTextView.setVisibility(View.INVISIBLE);
                } else {
                    indexTextView.setVisibility(View.VISIBLE);
                    indexTextView.setText(charIndex);
                }
            }

            @Override
            public void onCharIndexChanged(char charIndex) {
                // A linear scan stops at the first contact with the chosen letter. Because the
                // list was sorted in initData, that contact is the top of the letter's group. If
                // no contact has the letter, the list does not scroll.
                for (int i = 0; i < contacts.size(); i++) {
                    if (charIndex == contacts.get(i).getFirstChar()) {
                        // An offset of 0 puts the matched row flush with the top of the list.
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindClickListeners();
    }

    /**
     * Despite its name, this method queries and sorts the contacts synchronously on the calling
     * thread, with the progress view shown around the work.
     */
    private void bindClickListeners() {
        showProgressView();
        List<Contact> contactList = ContactUtil.queryContacts(this);
        List<CNPinyin<Contact>> cnPinyins = ContactPinyinHelper.createPinyinList(contactList);

        // A null result leaves the list empty and the progress view is still hidden.
        if (cnPinyins != null) {
            // The natural ordering of CNPinyin is used here, and the header ids and the index
            // scroll both rely on it keeping same-letter contacts adjacent.
            Collections.sort(cnPinyins);
            // addAll appends, so a second call would duplicate every row.
            this.contacts.addAll(cnPinyins);
            // 初始化通信录列表
            adapter.notifyDataSetChanged();
        }
        hideProgressView();
    }

    public static void start(Context context,ParamContact paramContact){
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra("ext_coming_show_video_param",paramContact);
        context.startActivity(intent);
    }


}
