/*
 * Builds the descriptor for thirdlogin.proto from compact field lists. For the QuickBindMobileReq
 * and QuickBindMobileRes messages, it also derives their message descriptors, field accessor
 * tables and map-entry descriptors; the other four message types in the file get no descriptor
 * fields here. Each later static field depends on one declared above it, and Java runs static
 * initializers top to bottom, so the declarations must keep this order. getDescriptor exposes the
 * file descriptor.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Outer class of thirdlogin.proto: the file descriptor and, for the generated QuickBindMobile
 * messages, their descriptors and field accessor tables.
 */
public final class Thirdlogin {

    /**
     * Private constructor, because the class holds only static members.
     */
    private Thirdlogin() {
    }

    /**
     * Each array starts with a message name followed by name:type entries, and the field order
     * within each array is the order the accessor tables below pair their names against.
     */
    private static final Descriptors.FileDescriptor descriptor = ProtoSchema.file("thirdlogin.proto",
            new String[]{"QuickBindMobileReq", "context:string", "appid:string", "uid:uint64", "otp:string",
                    "channel:string", "token:string", "third_appid:string", "userip:string", "region:string", "ext:map"},
            new String[]{"QuickBindMobileRes", "context:string", "rescode:string", "resmsg:string", "ext:map"},
            new String[]{"ThirdloginReq", "version:int32", "appid:string", "channel:string", "token:string",
                    "token_type:int32", "openid:string", "uid:string", "opt_token:string", "auth_url:string",
                    "deviceid:string", "client_sys:int32", "ext_info:string", "region:string"},
            new String[]{"ThirdloginRsp", "rescode:string", "message:string", "data:string", "stoken:string"},
            new String[]{"QuickBindLgnReq", "context:string", "appid:string", "subappid:string", "stoken:string",
                    "channel:string", "token:string", "third_appid:string", "userip:string", "region:string", "ext:map"},
            new String[]{"QuickBindLgnRes", "rescode:string", "resmsg:string", "data:string"});

    static final Descriptors.Descriptor internal_static_QuickBindMobileReq_descriptor =
            descriptor.findMessageTypeByName("QuickBindMobileReq");
    /**
     * The camel-case names line up one-to-one, in order, with the ten fields of
     * QuickBindMobileReq; for example, ThirdAppid matches third_appid.
     */
    static final GeneratedMessageV3.FieldAccessorTable internal_static_QuickBindMobileReq_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(internal_static_QuickBindMobileReq_descriptor,
                    new String[]{"Context", "Appid", "Uid", "Otp", "Channel", "Token", "ThirdAppid", "Userip", "Region", "Ext"});
    /**
     * Index 0 picks the first nested type of QuickBindMobileReq, used as the entry type of its ext
     * map field.
     */
    static final Descriptors.Descriptor internal_static_QuickBindMobileReq_ExtEntry_descriptor =
            internal_static_QuickBindMobileReq_descriptor.getNestedTypes().get(0);

    static final Descriptors.Descriptor internal_static_QuickBindMobileRes_descriptor =
            descriptor.findMessageTypeByName("QuickBindMobileRes");
    /**
     * Context, Rescode, Resmsg and Ext follow the four QuickBindMobileRes fields in order.
     */
    static final GeneratedMessageV3.FieldAccessorTable internal_static_QuickBindMobileRes_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(internal_static_QuickBindMobileRes_descriptor,
                    new String[]{"Context", "Rescode", "Resmsg", "Ext"});
    /**
     * As above, the first nested type of QuickBindMobileRes, used as the entry type of its ext
     * map.
     */
    static final Descriptors.Descriptor internal_static_QuickBindMobileRes_ExtEntry_descriptor =
            internal_static_QuickBindMobileRes_descriptor.getNestedTypes().get(0);

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
