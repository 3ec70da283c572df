/*
 * Keeps one process-wide ordered list of candidate server addresses, filled at first use from test
 * candidates and then from addresses saved in preferences. nextCandidate decides whether the
 * current address is retried or moved to the back of the list, and it returns the new head.
 * addCandidates merges new addresses without duplicates and can persist them. Both public methods
 * synchronize on the pool, so rotation and merging never interleave.
 */
package com.yy.bivideowallpaper.request.address;

import android.text.TextUtils;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddressPool {

    private LinkedList<AddressCandidate> candidates = new LinkedList<>();

    private AddressPool() {
        // Passing false keeps startup loading from rewriting the saved address list.
        addCandidates(createTestCandidates(), false);
        // 先生成，后加载
        addCandidates(loadSavedCandidates(), false);
    }

    private volatile static AddressPool instance;

    /**
     * 单例
     */
    public static AddressPool getInstance() {
        // Double-checked locking: the volatile field makes sure other threads see a fully built
        // pool, and the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (AddressPool.class) {
                if (instance == null) {
                    instance = new AddressPool();
                }
            }
        }
        return instance;
    }

    /**
     * 创建测试候选地址
     */
    private ArrayList<? extends AddressCandidate> createTestCandidates() {
        ArrayList<AddressCandidate> candidates = new ArrayList<>();
        PreferenceUtils.getBooleanRes(R.string.pref_key_is_test_address, false);

        return candidates;
    }

    /**
     * 加载保存的候选地址
     */
    private ArrayList<? extends AddressCandidate> loadSavedCandidates() {
        ArrayList<AddressCandidate> candidates = new ArrayList<>();
        String candidatesArray = PreferenceUtils.getWupAddressList();
        // 添加所有保存的地址，以'#'符分割
        if (!TextUtils.isEmpty(candidatesArray)) {
            // For example, "a.com#b.com" gives two DefaultAddress entries. "a##b" gives an
            // empty-address entry in the middle, while trailing empty pieces are dropped by split.
            String[] candidateArr = candidatesArray.split("#");
            for (String address : candidateArr) {
                candidates.add(new DefaultAddress(address));
            }
        }

        return candidates;
    }

    /**
     * 向候选池中添加候选地址
     * @param candidates 候选地址序列
     */
    public synchronized void addCandidates(List<? extends AddressCandidate> candidates, boolean save){
        // A null or empty argument returns before the save step, so an empty list never clears the
        // stored addresses.
        if (candidates == null || candidates.size() <= 0){
            return;
        }

        for (AddressCandidate candidate : candidates){
            // 避免重复添加
            if (! this.candidates.contains(candidate)){
                this.candidates.add(candidate);
            }
        }

        // 保存地址，以'#'分割
        if (save){
            StringBuilder sb = new StringBuilder();
            // Only the list passed in is written, not the whole pool, so each save replaces the
            // stored value with just these addresses.
            int size = candidates.size();
            for (int i=0; i<size; ++i) {
                String address = candidates.get(i).getAddress();
                sb.append(address);

                // No separator follows the last entry or an empty address. For example, ["a", "",
                // "b"] becomes "a#b".
                if (i != size - 1 && !TextUtils.isEmpty(address)) {
                    sb.append("#");
                }
            }

            PreferenceUtils.saveWupAddressList(sb.toString());
        }
    }

    /**
     * 获取下一个候选地址
     */
    public synchronized AddressCandidate nextCandidate(AddressCandidate candidate) {
        // A null candidate returns null without touching the pool.
        if (candidate != null){
            // Below the limit, the failure is recorded and the same address is retried. For a
            // DefaultAddress, calls one to three return it (count 1, 2, 3), and the fourth call
            // finds it exhausted and rotates.
            if (!candidate.isExhausted()) {
                candidate.recordFailure();
                return candidate;
            }

            // 若已足够用，将其重置并加入到队尾，供下次继续使用
            candidate.reset();

            // The exhausted address is reset and placed at the tail, and the head is returned. If
            // it is the only address in the pool, the same address comes back with a fresh count.
            if (!candidates.contains(candidate)){
                // 若队列中不存在，则直接加入
                candidates.add(candidate);
            } else if (candidates.remove(candidate)) {
                // 若包含，则移动至队尾
                candidates.add(candidate);
            }

            return candidates.peek();
        }

        return null;
    }
}
