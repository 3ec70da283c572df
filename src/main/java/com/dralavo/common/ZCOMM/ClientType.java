/*
 * Three fixed client-type constants, built once by the static block; each sits in VALUES at its
 * index, and toString returns its label.
 */
package com.dralavo.common.ZCOMM;

//客户端类型
public final class ClientType
{
    private String label = new String();
    private ClientType(int index, int value, String s) {
        label = s;
        VALUES[index] = this;
    };
    public String toString() {
        return label;
    };
    static private ClientType[] VALUES = new ClientType[3];
    static {
        new ClientType(0,0,"E_CLIENT_ADR");
        new ClientType(1,1,"E_CLIENT_IOS");
        new ClientType(2,2,"E_CLIENT_XCX");
    }
}
