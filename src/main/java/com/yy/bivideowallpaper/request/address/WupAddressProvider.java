/*
 * Supplies the server address to the WUP framework and changes it when the framework reports
 * errors. It starts from the last address saved in preferences and stores each address it hands
 * out. On every error it asks AddressPool for the next candidate, which retries the same address
 * until its limit is reached before moving on. A test flag in preferences overrides all of this
 * with the staging host.
 */
package com.yy.bivideowallpaper.request.address;

import android.text.TextUtils;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.PreferenceUtils;

public class WupAddressProvider implements WupMaster.WupAddressCallback {
    private AddressCandidate candidate;

    public WupAddressProvider(){
        String lastSuccess = PreferenceUtils.getLastWupAddress("api.wallpaper.example");
        candidate = new DefaultAddress(lastSuccess);
    }

    private AddressCandidate getCandidate(){
        return candidate;
    }

    private void rotateCandidate(){
        candidate = AddressPool.getInstance().nextCandidate(candidate);
    }

    @Override
    public String getAddress() {
        String addr;
        // The test flag is read on every call, so switching it takes effect at once, and the
        // candidate state is left untouched while it is on.
        boolean addrIsTest = PreferenceUtils.getBooleanRes(R.string.pref_key_is_test_address, false);
        if (addrIsTest) {
            addr = "staging.wallpaper.example";
        } else {
            AddressCandidate candidate = getCandidate();
            if (candidate != null) {
                addr = candidate.getAddress();
                // Saving each address handed out lets the next provider start from the most
                // recently used one.
                if (!TextUtils.isEmpty(addr)) {
                    PreferenceUtils.saveLastWupAddress(addr);
                }
            } else {
                addr = "api.wallpaper.example";
            }
        }

        return addr;
    }

    @Override
    public void onError(String s, Throwable throwable) {
        // Each error counts as one failure of the current candidate, whatever the message or
        // exception.
        rotateCandidate();
    }
}
