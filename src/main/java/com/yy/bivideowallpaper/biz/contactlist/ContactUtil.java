/*
 * Reads phone contacts from the Android contacts provider. It also looks up the video path saved
 * for a phone number in the JSON map kept in preferences, the same map that ContactAdapter writes.
 */
package com.yy.bivideowallpaper.biz.contactlist;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.contactlist.search.Contact;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactUtil {

    public static List<Contact> queryContacts(Context context) {
        List<Contact> contacts = new ArrayList<>();
        // A null context yields an empty list rather than an exception.
        if (context == null) return contacts;

        String phoneNum;
        Cursor cursor = null;
        // 读取的列名
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,  // 联系人的名字
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,  // 联系人头像
                ContactsContract.CommonDataKinds.Phone.NUMBER,  // 联系人手机号码
        };
        try {
            ContentResolver resolver = context.getContentResolver();
            // The projection passed is null, so all columns are fetched; the projection array only
            // supplies the column names read below.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            // Each phone row becomes one Contact, so a person with two numbers appears twice.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(projection[0]));
                    String photoUri = cursor.getString(cursor.getColumnIndex(projection[1]));
                    // Spaces are stripped from the number. A null number throws, and the catch
                    // below then returns the contacts read so far.
                    phoneNum = cursor.getString(cursor.getColumnIndex(projection[2])).replace(" ", "");

                    // A number containing any non-digit is stored as empty; for example "+86 138"
                    // becomes "+86138", which fails the check and becomes "".
                    if (!TextUtils.isDigitsOnly(phoneNum)) {
                        phoneNum = "";
                    }
                    DebugLog.logObject("name = " + name + ",photo = " + photoUri + ",number = " + phoneNum);
                    contacts.add(new Contact(name, photoUri, phoneNum));
                }
            }
            if (cursor != null) cursor.close();
            return contacts;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) cursor.close();
        }
        return contacts;
    }

    /**
     * 根据电话号码加载视频路径
     * @param phoneNum 电话号码
     * @return 视频路径，没有记录时为 null
     */
    public static String loadVideoPath(String phoneNum){
        // An empty or null number skips the lookup and returns null.
        if(!TextUtils.isEmpty(phoneNum)){
            try {
                String jsonString = PreferenceUtils.getStringRes(R.string.pref_key_contact_coming_show_record_new,null);
                // A missing preference gives null JSON, for which Gson returns a null map and the
                // method returns null.
                HashMap<String, ParamContact> parambeans = new Gson().fromJson(jsonString,
                        new TypeToken<HashMap<String,ParamContact>>(){}.getType());

                if(parambeans != null ){
                    if(parambeans.get(phoneNum) != null){
                        return parambeans.get(phoneNum).mVideoPath;
                    }
                }
            } catch (Exception e) {
                // Unparseable JSON is cleared, so later reads do not fail on it again.
                PreferenceUtils.putStringRes(R.string.pref_key_contact_coming_show_record_new,null);
            }
        }
        return null;
    }
}
