/*
 * Binds the sorted contacts to rows showing avatar, name, number and a selection toggle, and
 * supplies first-letter headers for the sticky decoration. recordMap, parsed from preferences
 * JSON, maps each phone number to the ParamContact assigned to it. Toggling a row adds the current
 * param to the map or removes the number from it. save() writes the map back, then counts how many
 * contacts each video id has, reports those counts and stores them.
 */
package com.yy.bivideowallpaper.biz.contactlist.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.contactlist.ParamContact;
import com.yy.bivideowallpaper.biz.contactlist.cn.CNPinyin;
import com.yy.bivideowallpaper.biz.contactlist.search.Contact;
import com.yy.bivideowallpaper.biz.contactlist.stickyheader.StickyHeaderAdapter;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdapter extends RecyclerView.Adapter<ContactHolder> implements StickyHeaderAdapter<HeaderHolder> {
    /**
     * Null when nothing is stored or parsing failed; updateSelection creates it on first use.
     */
    private HashMap<String,ParamContact> recordMap = null;
    /**
     * The same list instance the activity fills after construction.
     */
    private final List<CNPinyin<Contact>> contacts;

    /**
     * May be null; ticking a row then stores a null value for that number.
     */
    private ParamContact param;

    public ContactAdapter(List<CNPinyin<Contact>> contacts,ParamContact paramContact) {
        this.contacts = contacts;
        this.param = paramContact;
        loadRecords();
    }

    /**
     * Corrupt stored JSON is cleared and the map falls back to null.
     */
    private void loadRecords(){
        try{
            String jsonString = PreferenceUtils.getStringRes(R.string.pref_key_contact_coming_show_record_new,null);
            recordMap = new Gson().fromJson(jsonString,
                    new TypeToken<HashMap<String,ParamContact>>(){}.getType());
        }catch (Exception e){
            PreferenceUtils.putStringRes(R.string.pref_key_contact_coming_show_record_new,null);
            recordMap = null;
        }
    }

    /**
     * 统计每个视频被设置给的联系人数量，上报并保存
     */
    private void saveCheckCounts(){
        // Stays null when there are no records, so the JSON "null" is stored.
        HashMap<Long,Integer> checkedMap = null;

        if(recordMap != null && recordMap.size() > 0){
            checkedMap = new HashMap<>();
            // Counts the records per mMomId. For example, three numbers mapped to video 7 and one
            // mapped to video 9 give {7=3, 9=1}.
            for(ParamContact paramContact:recordMap.values()){
                if(checkedMap.containsKey(paramContact.mMomId)){
                    int count = checkedMap.get(paramContact.mMomId);
                    checkedMap.put(paramContact.mMomId,count+1);
                }else{
                    checkedMap.put(paramContact.mMomId,1);
                }
            }
        }

        reportCounts(checkedMap);
        PreferenceUtils.putStringRes(R.string.pref_key_contact_coming_show_each_checknum,
                new Gson().toJson(checkedMap));
    }

    /**
     * Only ever set to true; once set it stays true for the adapter's lifetime.
     */
    private boolean changed;
    private void saveRecords(){
        // 当前视频已设置给联系人时记为已更改
        if(this.param != null && recordMap != null && recordMap.containsValue(this.param)){
            changed = true;
        }
        // A null map is written as "null", which parses back to a null map on the next load.
        PreferenceUtils.putStringRes(R.string.pref_key_contact_coming_show_record_new,new Gson().toJson(
                recordMap));
    }

    /**
     * 保存联系人设置记录和每个视频的联系人数量
     */
    public void save(){
        // Both steps read recordMap; records are written first, and that step also sets the
        // changed flag.
        saveRecords();
        saveCheckCounts();
    }

    @Override
    public long getHeaderId(int position) {
        // The character code serves as the header id, so adjacent rows share a header only while
        // the list stays sorted.
        return contacts.get(position).getFirstChar();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item_header,
                parent, false));
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactHolder holder, final int position) {
        final Contact contact = contacts.get(position).data;
        if (!TextUtils.isEmpty(contact.imgUrl)) {
            FrescoImageLoader.loadImage(holder.avatarView, contact.imgUrl);
        } else {
            FrescoImageLoader.loadResImage(holder.avatarView, R.drawable.coming_show_default_photo);
        }
        holder.nameView.setText(contact.name);

        // The in-memory flag set by tapping takes precedence. Otherwise the row shows as selected
        // only when its stored record equals the current param.
        if(contact.isSelected){
            holder.selectedView.setSelected(true);
        }else{
            if(recordMap != null && recordMap.get(contact.phoneNum) != null){
                if(param != null){
                    if(param.equals(recordMap.get(contact.phoneNum))){
                        holder.selectedView.setSelected(true);
                    }else{
                        holder.selectedView.setSelected(false);
                    }
                }else{
                    holder.selectedView.setSelected(false);
                }
            }else{
                holder.selectedView.setSelected(false);
            }
        }

        holder.numberView.setText(contact.phoneNum);
        // The listener uses the position from bind time. Each tap flips the view, the contact's
        // flag and the map entry together.
        holder.selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.selectedView.isSelected()){
                    holder.selectedView.setSelected(false);
                    contacts.get(position).data.isSelected = false;
                    updateSelection(false,contacts.get(position).data.phoneNum);
                }else{
                    holder.selectedView.setSelected(true);
                    contacts.get(position).data.isSelected = true;
                    updateSelection(true,contacts.get(position).data.phoneNum);
                }
            }
        });
    }

    /**
     * Ticking overwrites any video already stored for the number; for example, a number mapped to
     * video 7 and then ticked for video 9 now maps to 9. Unticking removes the entry whichever
     * video it held. Contacts whose number became empty all share the key "".
     */
    private void updateSelection(boolean checked,String phone){
        if(recordMap == null){
            recordMap = new HashMap<>();
        }

        if(checked){
            recordMap.put(phone,this.param);
        }else{
            if(recordMap.size() > 0){
                recordMap.remove(phone);
            }
        }
    }

    public boolean hasChanged(){
        return  this.changed;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder headerHolder, int position) {
        // The header shows the same first character that getHeaderId groups by.
        headerHolder.titleView.setText(String.valueOf(contacts.get(position).getFirstChar()));
    }


    /**
     * 上报每个视频设置的联系人数量
     * @param checkCounts 视频 id 到联系人数量的映射
     */
    private void reportCounts(HashMap<Long,Integer> checkCounts){
        // Sends one event per video id, each carrying a single-entry map from that id to its
        // contact count.
        if(checkCounts != null){
            for(Map.Entry<Long,Integer> longIntegerEntry:checkCounts.entrySet()){
                HashMap<String,String> map = new HashMap<>();
                map.put(String.valueOf(longIntegerEntry.getKey()),
                        String.valueOf(longIntegerEntry.getValue()));
                StatisticsManager.logEventWithMap("ComingShowSettingContactCount",map);
            }
        }
    }
}
