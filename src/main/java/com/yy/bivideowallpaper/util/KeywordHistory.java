/*
 * Keeps a per-name keyword history in preferences as a count plus numbered slots. A keyword that
 * is already stored moves to the newest end.
 */
package com.yy.bivideowallpaper.util;

import com.duowan.bi.bibaselib.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class KeywordHistory {

    /**
     * 记录最新搜索到第keyword,只保留最近的10个
     * @param keyword
     */
    public static void updateKeywordHistory(String keyword,String name){
        List<String> listKeyword = new ArrayList<>();
        int size = PreferenceUtils.getInt(name + "key_keywords_size", 0);
        for(int i=0;i<size;i++){
            listKeyword.add(PreferenceUtils.getString(name+"key_keyword"+i,null));
        }

        // A repeated keyword is taken out so the append below puts it last, and the count stays
        // the same.
        if(listKeyword.contains(keyword)){
            listKeyword.remove(keyword);
            PreferenceUtils.removePreference(name +"key_keyword"+listKeyword.indexOf(keyword));
        }else{
            PreferenceUtils.putInt2(name + "key_keywords_size", ++size);
        }
        listKeyword.add(keyword);
        // Worked example: with 10 stored and a new keyword, size becomes 11 and the list holds 11
        // entries. Entries 1 to 10 are written to slots 0 to 9 and the count goes back to 10,
        // dropping the oldest.
        if(size>10){
            for(int i=1;i<size;i++){
                String item =listKeyword.get(i);
                PreferenceUtils.putString2(name+"key_keyword"+(i-1),item);
                DebugLog.logObject("put--" + name +"key_keyword" + (i-1) + "--" + PreferenceUtils.getString(name +"key_keyword"+(i-1),null));
            }
            PreferenceUtils.putInt2(name+"key_keywords_size",--size);
        }else{
            for(int i=0;i<size;i++){
                String item =listKeyword.get(i);
                PreferenceUtils.putString2(name+"key_keyword"+i,item);
                DebugLog.logObject("put--" + name +"key_keyword" + i + "--" + PreferenceUtils.getString(name +"key_keyword"+i,null));
            }
        }
    }
}
