/*
 * Builds the login.proto descriptor once, when the class is first used, and resolves message names
 * for CompactMessage.Builder. Each message is a String array: its first item is the type name and
 * the rest are "name:type" items. file turns each item into a field numbered by its position, adds
 * a nested entry type for every map field, and lets buildFrom validate and link the result. type
 * searches LOGIN first and the descriptor from Thirdlogin second.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.DescriptorProtos.MessageOptions;
import com.google.protobuf.Descriptors;

/**
 * Builds the proto3 file descriptors of the login protocol from a short field list per message:
 * "name:type" with field numbers in list order. A type is string, int32, uint32, int64, uint64,
 * bytes, map (map&lt;string,string&gt;) or the name of a message in the same file.
 */
final class ProtoSchema {

    private ProtoSchema() {
    }

    /**
     * Takes varargs of arrays shaped as message(...) returns them; an empty list gives a file with
     * no types.
     */
    static Descriptors.FileDescriptor file(String fileName, String[]... messages) {
        // proto3 gives these fields no presence: an unset field reads as its default (0, empty
        // string or empty bytes), and defaults are not written to the wire.
        FileDescriptorProto.Builder file = FileDescriptorProto.newBuilder().setName(fileName).setSyntax("proto3");
        for (String[] message : messages) {
            DescriptorProto.Builder type = DescriptorProto.newBuilder().setName(message[0]);
            // Starting at 1 skips the type name, so the index doubles as the field number: in
            // CreditLoginReq, user is 1, credit 2 and prheader 3. Inserting or reordering items
            // renumbers every later field on the wire.
            for (int i = 1; i < message.length; i++) {
                // An item without a colon leaves parts with one element, so parts[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] parts = message[i].split(":");
                FieldDescriptorProto.Builder field = FieldDescriptorProto.newBuilder()
                        .setName(parts[0]).setNumber(i).setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL);
                if (parts[1].equals("map")) {
                    // Named the way protoc names map entries: extmap gives ExtmapEntry, nested in
                    // the owning message.
                    String entryName = camel(parts[0]) + "Entry";
                    type.addNestedType(DescriptorProto.newBuilder().setName(entryName)
                            .addField(scalar("key", 1, FieldDescriptorProto.Type.TYPE_STRING))
                            .addField(scalar("value", 2, FieldDescriptorProto.Type.TYPE_STRING))
                            .setOptions(MessageOptions.newBuilder().setMapEntry(true)));
                    // A map is a repeated message field of the entry type. The type name is fully
                    // qualified from the root because the file declares no package, for example
                    // .ProtoHeader.ExtmapEntry.
                    field.setLabel(FieldDescriptorProto.Label.LABEL_REPEATED)
                            .setType(FieldDescriptorProto.Type.TYPE_MESSAGE)
                            .setTypeName("." + message[0] + "." + entryName);
                } else if (Character.isUpperCase(parts[1].charAt(0))) {
                    // A capitalized type names another message in this file, such as ProtoHeader;
                    // buildFrom gets no dependencies, so a name not declared here fails
                    // validation.
                    field.setType(FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName("." + parts[1]);
                } else {
                    // Lower-case types map onto the Type enum, so uint64 becomes TYPE_UINT64; a
                    // name with no such constant makes valueOf throw IllegalArgumentException.
                    field.setType(FieldDescriptorProto.Type.valueOf("TYPE_" + parts[1].toUpperCase()));
                }
                type.addField(field);
            }
            file.addMessageType(type);
        }
        try {
            // Validation errors become an IllegalStateException; because LOGIN is built in a
            // static initializer, the first use of ProtoSchema then fails with
            // ExceptionInInitializerError.
            return Descriptors.FileDescriptor.buildFrom(file.build(), new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a single optional field of a fixed type, used for the key and value of map entries.
     */
    private static FieldDescriptorProto.Builder scalar(String name, int number, FieldDescriptorProto.Type type) {
        return FieldDescriptorProto.newBuilder().setName(name).setNumber(number)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL).setType(type);
    }

    /** "third_appid" -> "ThirdAppid", as protoc names accessors and map entries. */
    static String camel(String name) {
        StringBuilder out = new StringBuilder();
        boolean upper = true;
        for (char c : name.toCharArray()) {
            // Each underscore is dropped and capitalizes the next letter, so "a__b" gives "AB" and
            // a trailing underscore adds nothing.
            if (c == '_') {
                upper = true;
            } else {
                // Letters after the first of each part keep their case: "appInfo" becomes
                // "AppInfo".
                out.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return out.toString();
    }

    /**
     * Field list shared by every response that reports a result, so in all of them errcode is
     * field 1, server_time is uint64 field 6 and appinfo is field 10; editing it changes each such
     * response at once.
     */
    private static final String[] RESULT = {"errcode:int32", "description:string", "dyn_ver:string",
            "sessiondata:string", "user_data:string", "server_time:uint64", "isnewuser:int32", "url:string",
            "extmap:map", "appinfo:string"};

    /**
     * Puts the name in front of the field items, giving the array shape file expects: message("X",
     * "a:string") is {"X", "a:string"}.
     */
    private static String[] message(String name, String... fields) {
        String[] out = new String[fields.length + 1];
        out[0] = name;
        System.arraycopy(fields, 0, out, 1, fields.length);
        return out;
    }

    /** login.proto: the login, register, SMS/e-mail code, QR and anti-cheat messages. */
    static final Descriptors.FileDescriptor LOGIN = file("login.proto",
            message("ProtoHeader", "app_id:string", "device_id:string", "sys:int32", "app_ver:string",
                    "lang:string", "region:string", "extmap:map"),
            message("SendSmsReq", "user:string", "sms_type:string", "prheader:ProtoHeader", "codelength:string",
                    "dyn_code:string", "sessiondata:string"),
            message("SendSmsRsp", RESULT),
            message("SmsLoginReq", "user:string", "smscode:string", "prheader:ProtoHeader", "dyn_code:string",
                    "sessiondata:string"),
            message("SmsLoginRsp", RESULT),
            message("PwdLoginReq", "user:string", "password:string", "prheader:ProtoHeader", "dyn_code:string",
                    "sessiondata:string"),
            message("PwdLoginRsp", RESULT),
            message("CreditLoginReq", "user:string", "credit:string", "prheader:ProtoHeader"),
            message("CreditLoginRsp", RESULT),
            message("SmsRegisterReq", "user:string", "smscode:string", "sha1_pwd:string", "prheader:ProtoHeader",
                    "dyn_code:string"),
            message("SmsRegisterRsp", RESULT),
            message("SmsModifyPwdReq", "user:string", "smscode:string", "sha1_pwd:string", "prheader:ProtoHeader",
                    "dyn_code:string", "secret:string"),
            message("SmsModifyPwdRsp", RESULT),
            message("BindMobileReq", "user:string", "mobile:string", "smscode:string", "otp:string",
                    "prheader:ProtoHeader"),
            message("BindMobileRsp", RESULT),
            message("QrScanReq", "user:string", "qrcode_id:string", "otp:string", "prheader:ProtoHeader"),
            message("QrScanRsp", RESULT),
            message("QrConfirmReq", "user:string", "qrcode_id:string", "otp:string", "prheader:ProtoHeader"),
            message("QrConfirmRsp", RESULT),
            message("QrCancelReq", "user:string", "qrcode_id:string", "otp:string", "prheader:ProtoHeader"),
            message("QrCancelRsp", RESULT),
            message("SendSmsReq2", "context:string", "mobile:string", "prheader:ProtoHeader", "smstype:int32",
                    "type:int32", "otp:string", "dyn_code:string", "codelen:int32"),
            message("SendSmsRsp2", RESULT),
            message("VerifySMSCodeReq", "context:string", "mobile:string", "prheader:ProtoHeader", "type:int32",
                    "otp:string", "dyn_code:string", "code:string"),
            message("VerifySMSCodeRsp", RESULT),
            message("SendEmailReq", "context:string", "email:string", "prheader:ProtoHeader", "type:int32",
                    "otp:string", "dyn_code:string", "codelen:int32"),
            message("SendEmailRsp", RESULT),
            message("VerifyEmailCodeReq", "context:string", "email:string", "prheader:ProtoHeader", "type:int32",
                    "otp:string", "dyn_code:string", "code:string"),
            message("VerifyEmailCodeRsp", RESULT),
            message("RegisterByCodeReq", "context:string", "username:string", "user:string",
                    "prheader:ProtoHeader", "code:string", "sha1_pwd:string", "dyn_code:string", "extmap:map"),
            message("RegisterByCodeRsp", RESULT),
            message("AntiGetSdkCodeReq", "biz_name:string", "uid:uint64", "ip:uint32", "client_ver:string"),
            message("AntiGetSdkCodeRsp", "uid:uint64", "code:bytes"),
            message("AntiVerifySdkResultReq", "biz_name:string", "uid:uint64", "result:bytes", "ip:uint32",
                    "token_type:int32", "token:bytes"),
            message("AntiVerifySdkResultRsp", "res:int32"),
            message("AntiGetSdkCodeReqHw", "biz_name:string", "uid:uint64", "ip:uint32"),
            message("AntiGetSdkCodeRspHw", "uid:uint64", "code:bytes"),
            message("AntiVerifySdkResultReqHw", "biz_name:string", "uid:uint64", "result:bytes", "ip:uint32",
                    "token_type:int32", "token:bytes"),
            message("AntiVerifySdkResultRspHw", "res:int32"));

    /**
     * A name declared in both files resolves to the LOGIN type, because LOGIN is searched first.
     */
    static Descriptors.Descriptor type(String name) {
        Descriptors.Descriptor type = LOGIN.findMessageTypeByName(name);
        return type != null ? type : Thirdlogin.getDescriptor().findMessageTypeByName(name);
    }
}
