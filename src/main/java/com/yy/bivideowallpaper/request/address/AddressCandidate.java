/*
 * Holds one server address and counts the failures recorded against it. Subclasses decide how many
 * failures make it exhausted, and reset clears the count so the address can be reused. Equality
 * depends only on the address string.
 */
package com.yy.bivideowallpaper.request.address;

public abstract class AddressCandidate {
    private String address;
    /**
     * Counts failures since construction or the last reset.
     */
    private int failCount = 0;

    /**
     * 构造方法
     * @param address 目标地址
     */
    public AddressCandidate(String address) {
        this.address = address;
    }

    /**
     * 记录一次失败
     */
    public void recordFailure(){
        ++failCount;
    }

    /**
     * 是否已耗尽
     */
    public boolean isExhausted(){
        // With a limit of 3, the candidate reports exhausted after the third recordFailure call.
        return failCount >= getMaxFailures();
    }

    /**
     * 获取地址
     */
    public String getAddress(){
        return address;
    }

    /**
     * 重置失败次数
     */
    public void reset() {
        failCount = 0;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof AddressCandidate){
            AddressCandidate candidate = (AddressCandidate) o;

            // Two null addresses are equal, null and non-null are not, and otherwise String.equals
            // decides. The failure count and the subclass are ignored.
            return  !((address != null || candidate.address != null)
                    && (address == null || !address.equals(candidate.address)));

        }

        return false;
    }

    /**
     * 允许的最大失败次数
     */
    public abstract int getMaxFailures();
}
