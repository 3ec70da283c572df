/*
 * Round-trips the app's VZM request and response structs through UniPacket bytes, playing both
 * client and server. The first test encodes a QueryPaymentsReq with servant, function and request
 * id, decodes it as the server would, then builds and decodes the reply, checking every field. The
 * second test encodes a struct carrying only tag 0 and reads it into a struct with more tags,
 * showing that absent tags leave the target's existing values.
 */
package com.yy.bivideowallpaper.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.duowan.jce.wup.UniPacket;
import com.yy.bivideowallpaper.wup.VZM.AntiCodeVerifyRsp;
import com.yy.bivideowallpaper.wup.VZM.QueryPaymentsReq;
import com.yy.bivideowallpaper.wup.VZM.QueryPaymentsRsp;
import com.yy.bivideowallpaper.wup.VZM.RemoveCommentRsp;
import com.yy.bivideowallpaper.wup.VZM.UserId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/** Client request to server and back through UniPacket bytes, using the app's own structs. */
public class JceCodecTest {

    @Test
    public void requestAndResponseSurviveTheWire() {
        UserId user = new UserId();
        // 5000000000 lies beyond int range, so the uid must survive as a 64-bit value.
        user.lUid = 5000000000L;
        // The non-ASCII part of the guid checks that strings keep their characters across
        // encoding.
        user.sGuid = "guid-中文";
        user.sToken = "token";
        QueryPaymentsReq req = new QueryPaymentsReq(user, 2,
                new ArrayList<>(Arrays.asList(1L, 300L, 9000000000L)));

        UniPacket client = new UniPacket();
        client.setServantName("vzmui");
        client.setFuncName("queryPayments");
        client.setRequestId(42);
        client.put("tReq", req);

        UniPacket server = new UniPacket();
        server.decode(client.encode());
        assertEquals("vzmui", server.getServantName());
        assertEquals("queryPayments", server.getFuncName());
        assertEquals(42, server.getRequestId());
        assertEquals(req, server.getByClass("tReq", new QueryPaymentsReq()));

        HashMap<Long, Integer> purchased = new HashMap<>();
        purchased.put(1L, 1);
        // A negative map value checks that signed ints survive too.
        purchased.put(9000000000L, -70000);
        UniPacket reply = new UniPacket();
        reply.setServantName(server.getServantName());
        reply.setFuncName(server.getFuncName());
        reply.setRequestId(server.getRequestId());
        // The empty key carries the return code; it is read back below with a default of −1, so 0
        // proves it was present.
        reply.put("", 0);
        reply.put("tRsp", new QueryPaymentsRsp("ok", purchased));

        UniPacket back = new UniPacket();
        back.decode(reply.encode());
        assertEquals(42, back.getRequestId());
        assertEquals(Integer.valueOf(0), back.get("", -1));
        QueryPaymentsRsp rsp = back.getByClass("tRsp", new QueryPaymentsRsp());
        assertEquals("ok", rsp.sMsg);
        assertEquals(purchased, rsp.mPurchased);
    }

    @Test
    public void absentOptionalTagKeepsDefault() {
        // A reply carrying only tag 0 (sMsg) read into a struct that also has tags 1 and 2.
        UniPacket reply = new UniPacket();
        // RemoveCommentRsp writes only its message, so the packet holds tag 0 and nothing else.
        reply.put("tRsp", new RemoveCommentRsp("done"));
        UniPacket back = new UniPacket();
        back.decode(reply.encode());

        AntiCodeVerifyRsp rsp = new AntiCodeVerifyRsp();
        rsp.iWgType = 7;
        // getByClass fills and returns the very instance it was given.
        assertSame(rsp, back.getByClass("tRsp", rsp));
        assertEquals("done", rsp.sMsg);
        // iWgType was set to 7 before decoding, and its tag is missing, so it keeps that value.
        assertEquals(7, rsp.iWgType);
        // sPcInfo is also missing, so it stays at its null default.
        assertNull(rsp.sPcInfo);
    }
}
