// Stand-in for the app's own server (which cannot be had): answers the WUP (UniPacket) calls of the
// request classes (com.yy.bivideowallpaper.request, proto.TrimUrlRequest) and AliyunUploader's getSTS,
// working on the data of Store.
package stubserver;

import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.yy.bivideowallpaper.wup.VZM.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class WupService {

    static final int OK = 0;
    static final int ERR_SERVER = -1;
    static final int ERR_NO_FUNCTION = -3;
    static final int ERR_NOT_EXIST = -104;
    static final int ERR_INPUT = -109;
    static final int ERR_UNIQUE = -111;
    static final int ERR_ALREADY = -117;
    static final int ERR_MOMENT_DELETED = -600;
    static final int ERR_COMMENT_DELETED = -601;
    static final int ERR_PAY_TOO_FAST = -701;
    static final int ERR_PAY_DUPLICATE = -702;
    static final int ERR_PAY_IS_VIP = -703;

    /** MomListType values with a list of their own; other types list the moments tagged with them. */
    static final int LIST_HOT = 0, LIST_NEW = 1, LIST_USER = 2, LIST_FOLLOW = 3, LIST_USER_FAVOR = 5, LIST_RECENT_HOT = 9;
    /** NoticeType values. */
    static final int N_COMMENT_FAVORED = 1, N_COMMENT_REPLIED = 2, N_MOMENT_FAVORED = 4, N_MOMENT_REPLIED = 5, N_FOLLOWED = 9;
    /** GoodsType values. */
    static final int GOODS_MOMENT = 1, GOODS_MATERIAL = 2, GOODS_HONOR = 3;

    private final Store store;
    private final Random random = new Random();

    WupService(Store store) {
        this.store = store;
    }

    /** The answer of one call: result code and the struct put under "tRsp" (may be null). */
    static final class Result {
        final int code;
        final Object rsp;

        Result(int code, Object rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    static Result ok(Object rsp) {
        return new Result(OK, rsp);
    }

    static Result fail(int code) {
        return new Result(code, null);
    }

    static Result fail(int code, Object rsp) {
        return new Result(code, rsp);
    }

    /** Decodes a packet, runs its function and encodes the answer; a bad packet throws. */
    byte[] handle(byte[] body) {
        UniPacket in = new UniPacket();
        in.decode(body);
        Result result;
        synchronized (store) {
            try {
                result = dispatch(in.getServantName(), in.getFuncName(), in);
                store.saveIfChanged();
            } catch (RuntimeException e) {
                System.err.println("stubserver: " + in.getServantName() + "." + in.getFuncName() + " failed: " + e);
                result = fail(ERR_SERVER);
            }
        }
        UniPacket out = new UniPacket();
        out.setServantName(in.getServantName());
        out.setFuncName(in.getFuncName());
        out.setRequestId(in.getRequestId());
        out.put("", result.code);
        if (result.rsp != null) {
            out.put("tRsp", result.rsp);
        }
        return out.encode();
    }

    private static <T extends JceStruct> T req(UniPacket in, T sample) {
        T value = in.getByClass("tReq", sample);
        return value != null ? value : sample;
    }

    private Result dispatch(String servant, String func, UniPacket in) {
        switch (servant + "." + func) {
            // content: lists, search, materials
            case "vzmui.getMomentMenu": return momentMenu(req(in, new MomentMenuReq()));
            case "vzmui.getMomentList": return momentList(req(in, new MomentListReq()));
            case "vzmui.search": return search(req(in, new SearchReq()));
            case "vzmui.getMaterialList": return materialList(req(in, new MaterialListReq()));
            case "vzmui.getPetList": return petList(req(in, new PetListReq()));
            case "vzmui.getSkinList": return skinList(req(in, new SkinListReq()));
            case "vzmui.getMusicMenu": return ok(new MusicMenuRsp("", new ArrayList<>(store.data.musicMenus)));
            case "vzmui.getMusicList": return musicList(req(in, new MusicListReq()));
            case "vzmui.searchMusic": return searchMusic(req(in, new SearchMusicReq()));
            // comments and moments
            case "vzmui.getMomentDetail": return momentDetail(req(in, new MomentDetailReq()));
            case "vzmui.getCommentDetail":
            case "zbui.getCommentExDetail4Bi": return commentDetail(req(in, new CommentDetailReq()));
            case "vzmui.postComment": return postComment(req(in, new PostCommentReq()));
            case "vzmui.postCommentFavor":
            case "vzmui.postCommentExFavor4Bi": return postCommentFavor(req(in, new PostCommentFavorReq()));
            case "vzmui.postFavor": return postFavor(req(in, new PostFavorReq()));
            case "vzmui.removeComment":
            case "vzmui.removeCommentEx4Bi": return removeComment(req(in, new RemoveCommentReq()));
            case "vzmui.removeMoment": return removeMoment(req(in, new RemoveMomentReq()));
            case "vzmui.postMoment": return postMoment(req(in, new PostMomentReq()));
            case "vzmui.shareMoment": return shareMoment(req(in, new ShareMomentReq()));
            case "vzmui.operateComment": return operateComment(req(in, new ReportEvilReq()));
            case "vzmui.reportEvil": return reportEvil(req(in, new ReportEvilReq()));
            case "vzmui.reportEvent": return reportEvent(req(in, new ReportEventReq()));
            case "vzmui.reportVideoBrowse": return reportVideoBrowse(req(in, new VideoBrowseReq()));
            case "vzmui.reportVideoDownload": {
                ReportVideoDownloadReq r = req(in, new ReportVideoDownloadReq());
                return reportVideo("download", r.lMomId, r.iPosition, r.tId);
            }
            case "vzmui.reportVideoPlay": {
                ReportVideoPlayReq r = req(in, new ReportVideoPlayReq());
                return reportVideo("play", r.lMomId, r.iDura, r.tId);
            }
            case "vzmui.reportVideoSetup": {
                ReportVideoSetupReq r = req(in, new ReportVideoSetupReq());
                return reportVideo("setup", r.lMomId, r.iType, r.tId);
            }
            // users
            case "vzmui.login": return login(req(in, new LoginReq()));
            case "vzmui.logout": return logout(req(in, new LogoutReq()));
            case "vzmui.cancelAccount": return cancelAccount(req(in, new CancelAccountReq()));
            case "vzmui.getUserInfo": return userInfo(req(in, new UserInfoReq()));
            case "vzmui.setUserInfo": return setUserInfo(req(in, new ModUserInfoReq()));
            case "vzmui.getMoblieSMS": return mobileSms(req(in, new MobileSMSReq()));
            case "vzmui.getAntiCode": return antiCode(req(in, new AntiCodeReq()));
            case "vzmui.getAntiCodeVerify": return antiCodeVerify(req(in, new AntiCodeVerifyReq()));
            case "vzmui.applyUserTitle": return applyUserTitle(req(in, new ApplyUserTitleReq()));
            case "vzmui.getUserTitleCondition": return userTitleCondition(req(in, new UserTitleCondReq()));
            case "vzmui.getRelation": return relation(req(in, new RelationReq()));
            case "vzmui.modRelation": return modRelation(req(in, new ModRelationReq()));
            case "vzmui.getRelationList": return relationList(req(in, new RelationListReq()));
            case "vzmui.getRecommFollowUser": return recommFollowUser(req(in, new RecommFollowUserReq()));
            case "vzmui.getFollowListUnreadNum": return followListUnreadNum(req(in, new FollowListUnreadNumReq()));
            case "vzmui.getNotificationAmount": return notificationAmount(req(in, new NotificationAmountReq()));
            case "vzmui.getNotificationList": return notificationList(req(in, new NotificationListReq()));
            case "vzmui.pushBind": return pushBind(req(in, new PushBindReq()));
            case "vzmui.getWeChatToken": return weChatToken(req(in, new WeChatTokenReq()));
            // config, launch, goods, payment, links
            case "vzmui.getConfig": return config(req(in, new ConfigReq()));
            case "vzmui.doLaunch": return launch(req(in, new LaunchReq()));
            case "vzmui.getSplash": return splash();
            case "vzmui.getSurveyWindow": return store.data.surveyUrl.isEmpty() ? fail(ERR_NOT_EXIST) : ok(new SurveyWindowRsp(store.data.surveyUrl));
            case "vzmui.getShareParseSwitch": return ok(new ShareParseSwitchRsp("", new ArrayList<>(store.data.shareParseDomains)));
            case "vzmui.getMobileTypeList": return mobileTypeList(req(in, new MobileTypeListReq()));
            case "vzmui.getMomentDetailAd": return momentDetailAd(req(in, new MomentDetailAdReq()));
            case "vzmui.getGoodsList": return goodsList(req(in, new GoodsListReq()));
            case "vzmui.getBenefitList": return benefitList(req(in, new BenefitListReq()));
            case "vzmui.createPayment": return createPayment(req(in, new CreatePaymentReq()));
            case "vzmui.queryPayment": return queryPayment(req(in, new QueryPaymentReq()));
            case "vzmui.ParseVideoUrl": return parseVideoUrl(req(in, new VideoParseReq()));
            case "vzmui.trimUrl": return trimUrl(req(in, new TrimUrlReq()));
            case "commui.getSTS": return sts();
            default: return fail(ERR_NO_FUNCTION);
        }
    }

    // ==== shared views ====

    private static long uid(UserId id) {
        return id == null ? 0 : id.lUid;
    }

    /** The user the call acts as, or null when the caller is not a known, logged-in user. */
    private Store.UserRec caller(UserId id) {
        long uid = uid(id);
        return uid > 0 ? store.user(uid) : null;
    }

    private int pageSize() {
        return Math.max(1, store.data.pageSize);
    }

    /** RelationType of viewer towards other: 1 follows, 2 fan, 3 both, 4 blacklisted, 8 blacklisted by. */
    int relationOf(long viewer, long other) {
        if (viewer <= 0 || other <= 0 || viewer == other) {
            return 0;
        }
        if (store.relation(viewer, other, 4) != null) {
            return 4;
        }
        if (store.relation(other, viewer, 4) != null) {
            return 8;
        }
        return (store.relation(viewer, other, 1) != null ? 1 : 0) | (store.relation(other, viewer, 1) != null ? 2 : 0);
    }

    /** A user's profile with its counts worked out from the data, as seen by viewer. */
    UserProfile profile(Store.UserRec u, long viewer) {
        UserProfile p = Store.copy(u.profile, UserProfile.class);
        long uid = p.tBase.lUid;
        p.tBase.iFansNum = (int) store.data.relations.stream().filter(r -> r.type == 1 && r.to == uid).count();
        p.tBase.iFollowNum = (int) store.data.relations.stream().filter(r -> r.type == 1 && r.from == uid).count();
        p.tBase.iFavorNum = favorsReceived(uid);
        p.tBase.lVideoPlayNum = store.data.moments.stream().filter(m -> m.moment.lUid == uid).mapToLong(m -> m.plays).sum();
        p.iHonor = p.iHonorExpiryTime > Store.now() ? 1 : 0;
        p.iRelation = relationOf(viewer, uid);
        return p;
    }

    private int favorsReceived(long uid) {
        int n = 0;
        for (Store.MomentRec m : store.data.moments) {
            n += m.moment.lUid == uid ? m.favors.size() : 0;
        }
        for (Store.CommentRec c : store.data.comments) {
            n += c.comment.lUid == uid ? c.favors.size() : 0;
        }
        return n;
    }

    private String nickname(long uid) {
        Store.UserRec u = store.user(uid);
        return u == null ? "" : u.profile.tBase.sNickname;
    }

    Moment momentView(Store.MomentRec rec, long viewer) {
        Moment m = Store.copy(rec.moment, Moment.class);
        m.iFavorNum = rec.favors.size();
        m.iCommentNum = (int) store.data.comments.stream().filter(c -> c.comment.lMomId == m.lMomId).count();
        m.iOperate = rec.favors.contains(viewer) ? 1 : 0;
        m.iRelation = relationOf(viewer, m.lUid);
        Store.UserRec owner = store.user(m.lUid);
        if (owner != null) {
            UserProfile p = profile(owner, viewer);
            m.tUserInfo = new MomUserInfo(p.tBase.sNickname, p.tBase.sIcon, p.tBase.iUserTitle, p);
        }
        return m;
    }

    Comment commentView(Store.CommentRec rec, long viewer, boolean withChildren) {
        Comment c = Store.copy(rec.comment, Comment.class);
        c.iFavorNum = rec.favors.size();
        c.iOperate = rec.favors.contains(viewer) ? 1 : 0;
        Store.UserRec author = store.user(c.lUid);
        if (author != null) {
            c.tProfile = profile(author, viewer);
            c.sNickname = author.profile.tBase.sNickname;
            c.sIconUrl = author.profile.tBase.sIcon;
            c.iUserTitle = author.profile.tBase.iUserTitle;
        }
        c.sReplyToNickname = nickname(c.lReplyToUid);
        List<Store.CommentRec> children = children(c.lComId);
        c.iChildComNum = children.size();
        if (withChildren) {
            c.vChildComment = new ArrayList<>();
            for (Store.CommentRec child : children.subList(0, Math.min(3, children.size()))) {
                c.vChildComment.add(commentView(child, viewer, false));
            }
        }
        return c;
    }

    /** Replies to a comment, oldest first. */
    private List<Store.CommentRec> children(long parentId) {
        return store.data.comments.stream().filter(c -> c.comment.lParentComId == parentId && parentId != 0)
                .sorted(Comparator.comparingLong(c -> c.comment.lComId)).collect(Collectors.toList());
    }

    /** Top-level comments of a moment with at least one favour, most favoured first, at most 3. */
    private ArrayList<Comment> hotComments(long momId, long viewer) {
        return store.data.comments.stream()
                .filter(c -> c.comment.lMomId == momId && c.comment.lParentComId == 0 && (c.favors.size() > 0 || c.comment.iIsHotComment == 1))
                .sorted(Comparator.comparingInt((Store.CommentRec c) -> -c.favors.size()).thenComparingLong(c -> c.comment.lComId))
                .limit(3).map(c -> {
                    Comment view = commentView(c, viewer, true);
                    view.iIsHotComment = 1;
                    return view;
                }).collect(Collectors.toCollection(ArrayList::new));
    }

    /** Price and purchase state of the goods (type, id) for viewer; all zero for free content. */
    GoodsWrap goodsWrap(int type, long id, long viewer) {
        GoodsWrap w = new GoodsWrap();
        Store.UserRec u = viewer > 0 ? store.user(viewer) : null;
        w.iHonor = u != null && u.profile.iHonorExpiryTime > Store.now() ? 1 : 0;
        for (Goods g : store.data.goods) {
            if (g.iGoodsType == type && g.lGoodsId == id) {
                w.iPrice = g.iPrice;
                w.iDiscount = g.iDiscount;
                w.iHonorPrice = g.iPrice * (g.iDiscount > 0 ? g.iDiscount : 100) / 100;
                w.sDesc = g.sDesc;
            }
        }
        w.iPurchased = paid(viewer, type, id) ? 1 : 0;
        return w;
    }

    private boolean paid(long uid, int type, long id) {
        return store.data.payments.stream().anyMatch(p -> p.uid == uid && p.goodsType == type && p.goodsId == id && p.paid == 1);
    }

    MomComment momComment(Store.MomentRec rec, long viewer) {
        MomComment mc = new MomComment();
        mc.tMoment = momentView(rec, viewer);
        mc.vHotComment = hotComments(rec.moment.lMomId, viewer);
        mc.tGoodsWrap = goodsWrap(GOODS_MOMENT, rec.moment.lMomId, viewer);
        return mc;
    }

    private void notify(long to, long from, int type, long momId, long comId, long parentComId, String content) {
        if (to <= 0 || to == from || store.user(to) == null) {
            return;
        }
        Store.NoticeRec n = new Store.NoticeRec();
        n.to = to;
        n.notice = new Notification();
        n.notice.lNoticeId = store.nextId();
        n.notice.iType = type;
        n.notice.lUid = from;
        Store.UserRec sender = store.user(from);
        if (sender != null) {
            n.notice.sNickname = sender.profile.tBase.sNickname;
            n.notice.sIconUrl = sender.profile.tBase.sIcon;
        }
        n.notice.iPostTime = Store.now();
        n.notice.lMomId = momId;
        n.notice.lComId = comId;
        n.notice.lParentCommId = parentComId;
        n.notice.sContent = content == null ? "" : content;
        Store.MomentRec m = momId > 0 ? store.moment(momId) : null;
        if (m != null && m.moment.vItem != null && !m.moment.vItem.isEmpty()) {
            ContentItem item = m.moment.vItem.get(0);
            n.notice.sPicUrl = item.tVideo != null ? item.tVideo.sCoverUrl : item.sPicUrl;
        }
        store.data.notices.add(n);
        store.touch();
    }

    private void report(String kind, long uid, long id, long exId, int type, int value, String text) {
        Store.Report r = new Store.Report();
        r.kind = kind;
        r.uid = uid;
        r.id = id;
        r.exId = exId;
        r.type = type;
        r.value = value;
        r.text = text;
        r.time = Store.now();
        store.data.reports.add(r);
        store.touch();
    }

    // ==== content ====

    private Result momentMenu(MomentMenuReq r) {
        List<MomentMenu> menus = store.data.momentMenus.get(String.valueOf(r.iFrom));
        return menus == null ? fail(ERR_NOT_EXIST) : ok(new MomentMenuRsp(new ArrayList<>(menus)));
    }

    private static int score(Store.MomentRec m) {
        return m.favors.size() * 3 + m.moment.iViewNum + m.plays + m.moment.iShareNum * 2;
    }

    private Result momentList(MomentListReq r) {
        long viewer = uid(r.tId);
        Comparator<Store.MomentRec> newest = Comparator.comparingLong(m -> -m.moment.lMomId);
        Comparator<Store.MomentRec> hottest = Comparator.comparingInt((Store.MomentRec m) -> -score(m)).thenComparing(newest);
        List<Store.MomentRec> list;
        switch (r.iType) {
            case LIST_USER:
                list = store.data.moments.stream().filter(m -> m.moment.lUid == r.lUid).sorted(newest).collect(Collectors.toList());
                break;
            case LIST_FOLLOW: {
                Store.UserRec me = caller(r.tId);
                if (me == null) {
                    return fail(ERR_INPUT);
                }
                list = store.data.moments.stream().filter(m -> store.relation(viewer, m.moment.lUid, 1) != null)
                        .sorted(newest).collect(Collectors.toList());
                if (r.lBeginId == 0) {
                    me.lastFollowRead = Store.now();
                    store.touch();
                }
                break;
            }
            case LIST_USER_FAVOR: {
                long who = r.lUid > 0 ? r.lUid : viewer;
                list = store.data.moments.stream().filter(m -> m.favors.contains(who)).sorted(newest).collect(Collectors.toList());
                break;
            }
            case LIST_HOT:
                list = store.data.moments.stream().filter(m -> m.tabs.contains(LIST_NEW)).sorted(hottest).collect(Collectors.toList());
                break;
            case LIST_RECENT_HOT: {
                int since = Store.now() - 7 * 24 * 3600;
                list = store.data.moments.stream().filter(m -> m.tabs.contains(LIST_NEW) && m.moment.iPostTime >= since)
                        .sorted(hottest).collect(Collectors.toList());
                break;
            }
            default:
                list = store.data.moments.stream().filter(m -> m.tabs.contains(r.iType)).sorted(newest).collect(Collectors.toList());
        }
        Store.Page<Store.MomentRec> page = Store.page(list, m -> m.moment.lMomId, r.lBeginId, pageSize());
        if (page == null) {
            return fail(ERR_INPUT);
        }
        MomentListRsp rsp = new MomentListRsp();
        rsp.vMomCom = page.items.stream().map(m -> momComment(m, viewer)).collect(Collectors.toCollection(ArrayList::new));
        rsp.lNextBeginId = page.next;
        rsp.vRepeatAd = new ArrayList<>();
        return ok(rsp);
    }

    private Result search(SearchReq r) {
        String keyword = r.sKeyword == null ? "" : r.sKeyword.trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return fail(ERR_INPUT);
        }
        store.data.searchCounts.merge(keyword, 1, Integer::sum);
        store.touch();
        long viewer = uid(r.tId);
        SearchRsp rsp = new SearchRsp();
        // search answers video moments only: the app's search grid shows each result's video cover
        rsp.vMomCom = store.data.moments.stream()
                .filter(m -> m.moment.vItem != null && !m.moment.vItem.isEmpty() && m.moment.vItem.get(0).tVideo != null)
                .filter(m -> m.moment.sContent.toLowerCase(Locale.ROOT).contains(keyword)
                        || nickname(m.moment.lUid).toLowerCase(Locale.ROOT).contains(keyword))
                .sorted(Comparator.comparingLong(m -> -m.moment.lMomId)).limit(50)
                .map(m -> momComment(m, viewer)).collect(Collectors.toCollection(ArrayList::new));
        return ok(rsp);
    }

    private Result materialList(MaterialListReq r) {
        long viewer = uid(r.tId);
        List<MaterialWrap> ordered = store.data.materials.stream()
                .sorted(Comparator.comparingInt((MaterialWrap w) -> -w.tMaterial.iWeight).thenComparingLong(w -> w.tMaterial.lId))
                .collect(Collectors.toList());
        Store.Page<MaterialWrap> page = Store.page(ordered, w -> w.tMaterial.lId, r.lBeginId, pageSize());
        if (page == null) {
            return fail(ERR_INPUT);
        }
        ArrayList<MaterialWrap> items = new ArrayList<>();
        for (MaterialWrap w : page.items) {
            items.add(new MaterialWrap(Store.copy(w.tMaterial, Material.class), goodsWrap(GOODS_MATERIAL, w.tMaterial.lId, viewer)));
        }
        return ok(new MaterialListRsp("", items, page.next));
    }

    private Result petList(PetListReq r) {
        List<Pet> ordered = store.data.pets.stream()
                .sorted(Comparator.comparingInt((Pet p) -> -p.iWeight).thenComparingLong(p -> p.lId)).collect(Collectors.toList());
        Store.Page<Pet> page = Store.page(ordered, p -> p.lId, r.lBeginId, pageSize());
        if (page == null) {
            return fail(ERR_INPUT);
        }
        ArrayList<PetWrap> items = page.items.stream().map(p -> new PetWrap(Store.copy(p, Pet.class)))
                .collect(Collectors.toCollection(ArrayList::new));
        return ok(new PetListRsp("", items, page.next));
    }

    private Result skinList(SkinListReq r) {
        List<SkinWrap> ordered = store.data.skins.stream().sorted(Comparator.comparingLong(s -> -s.lSkinId)).collect(Collectors.toList());
        Store.Page<SkinWrap> page = Store.page(ordered, s -> s.lSkinId, r.lBeginId, pageSize());
        if (page == null) {
            return fail(ERR_INPUT);
        }
        return ok(new SkinListRsp("", new ArrayList<>(page.items), page.next));
    }

    private Result musicList(MusicListReq r) {
        List<Music> ordered = store.data.music.stream().filter(m -> m.iType == r.iType)
                .sorted(Comparator.comparingLong(m -> -m.iId)).collect(Collectors.toList());
        Store.Page<Music> page = Store.page(ordered, m -> m.iId, r.lBeginId, pageSize());
        if (page == null) {
            return fail(ERR_INPUT);
        }
        return ok(new MusicListRsp("", new ArrayList<>(page.items), page.next));
    }

    private Result searchMusic(SearchMusicReq r) {
        String keyword = r.sKeyword == null ? "" : r.sKeyword.trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return fail(ERR_INPUT);
        }
        ArrayList<Music> found = store.data.music.stream()
                .filter(m -> m.sName.toLowerCase(Locale.ROOT).contains(keyword) || m.sSinger.toLowerCase(Locale.ROOT).contains(keyword))
                .collect(Collectors.toCollection(ArrayList::new));
        return ok(new SearchMusicRsp("", found));
    }

    // ==== comments and moments ====

    private Result momentDetail(MomentDetailReq r) {
        long viewer = uid(r.tId);
        Store.MomentRec rec = store.moment(r.lMomId);
        if (rec == null) {
            return fail(ERR_MOMENT_DELETED);
        }
        if (r.lBeginId == 0) {
            rec.moment.iViewNum++;
            store.touch();
        }
        List<Store.CommentRec> top = store.data.comments.stream()
                .filter(c -> c.comment.lMomId == r.lMomId && c.comment.lParentComId == 0)
                .sorted(Comparator.comparingLong(c -> -c.comment.lComId)).collect(Collectors.toList());
        Store.Page<Store.CommentRec> page = Store.page(top, c -> c.comment.lComId, r.lBeginId, pageSize());
        if (page == null) {
            return fail(ERR_INPUT);
        }
        MomentDetailRsp rsp = new MomentDetailRsp();
        rsp.tMoment = momentView(rec, viewer);
        rsp.vHotComment = r.lBeginId == 0 ? hotComments(r.lMomId, viewer) : new ArrayList<>();
        rsp.vComment = page.items.stream().map(c -> commentView(c, viewer, true)).collect(Collectors.toCollection(ArrayList::new));
        rsp.lNextBeginId = page.next;
        return ok(rsp);
    }

    private Result commentDetail(CommentDetailReq r) {
        long viewer = uid(r.tId);
        if (store.moment(r.lMomId) == null) {
            return fail(ERR_MOMENT_DELETED);
        }
        Store.CommentRec parent = store.comment(r.lParentComId != 0 ? r.lParentComId : r.lComId);
        if (parent == null || parent.comment.lMomId != r.lMomId) {
            return fail(ERR_COMMENT_DELETED);
        }
        Store.Page<Store.CommentRec> page = Store.page(children(parent.comment.lComId), c -> c.comment.lComId, r.lBeginId, pageSize());
        if (page == null) {
            return fail(ERR_INPUT);
        }
        CommentDetailRsp rsp = new CommentDetailRsp();
        rsp.tComment = commentView(parent, viewer, false);
        rsp.vComment = page.items.stream().map(c -> commentView(c, viewer, false)).collect(Collectors.toCollection(ArrayList::new));
        rsp.lNextBeginId = page.next;
        return ok(rsp);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private Result postComment(PostCommentReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null || (blank(r.sContent) && (r.vItem == null || r.vItem.isEmpty()))) {
            return fail(ERR_INPUT, new PostCommentRsp(me == null ? "请先登录" : "评论内容不能为空", null));
        }
        Store.MomentRec moment = store.moment(r.lMomId);
        if (moment == null) {
            return fail(ERR_MOMENT_DELETED);
        }
        Store.CommentRec parent = null;
        if (r.lParentComId != 0) {
            parent = store.comment(r.lParentComId);
            if (parent == null || parent.comment.lMomId != r.lMomId) {
                return fail(ERR_COMMENT_DELETED);
            }
        }
        Store.CommentRec rec = new Store.CommentRec();
        Comment c = new Comment();
        c.lComId = store.nextId();
        c.lMomId = r.lMomId;
        c.lUid = me.profile.tBase.lUid;
        c.sContent = r.sContent == null ? "" : r.sContent;
        c.vItem = r.vItem;
        c.iPostTime = Store.now();
        c.lParentComId = r.lParentComId;
        c.lReplyToComId = r.lReplyToComId;
        c.lReplyToUid = r.lReplyToUid;
        c.iUploadSrc = r.iUploadSrc;
        rec.comment = c;
        store.data.comments.add(rec);
        if (parent == null) {
            notify(moment.moment.lUid, c.lUid, N_MOMENT_REPLIED, c.lMomId, c.lComId, 0, c.sContent);
        } else {
            notify(r.lReplyToUid > 0 ? r.lReplyToUid : parent.comment.lUid, c.lUid, N_COMMENT_REPLIED, c.lMomId, c.lComId, parent.comment.lComId, c.sContent);
        }
        store.touch();
        return ok(new PostCommentRsp("", commentView(rec, c.lUid, false)));
    }

    private Result postCommentFavor(PostCommentFavorReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null || (r.iOp != 1 && r.iOp != 2)) {
            return fail(ERR_INPUT);
        }
        Store.CommentRec rec = store.comment(r.lComId);
        if (rec == null || rec.comment.lMomId != r.lMomId) {
            return fail(ERR_COMMENT_DELETED);
        }
        long uid = me.profile.tBase.lUid;
        if (r.iOp == 1) {
            if (rec.favors.contains(uid)) {
                return fail(ERR_ALREADY, new PostCommentFavorRsp("", 1));
            }
            rec.favors.add(uid);
            notify(rec.comment.lUid, uid, N_COMMENT_FAVORED, rec.comment.lMomId, rec.comment.lComId, rec.comment.lParentComId, rec.comment.sContent);
        } else {
            rec.favors.remove(uid);
        }
        store.touch();
        return ok(new PostCommentFavorRsp("", r.iOp));
    }

    private Result postFavor(PostFavorReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null || (r.iOp != 1 && r.iOp != 2)) {
            return fail(ERR_INPUT, new PostFavorRsp(me == null ? "请先登录" : "操作无效", 0));
        }
        Store.MomentRec rec = store.moment(r.lMomId);
        if (rec == null) {
            return fail(ERR_MOMENT_DELETED);
        }
        long uid = me.profile.tBase.lUid;
        if (r.iOp == 1 && !rec.favors.contains(uid)) {
            rec.favors.add(uid);
            notify(rec.moment.lUid, uid, N_MOMENT_FAVORED, rec.moment.lMomId, 0, 0, rec.moment.sContent);
        } else if (r.iOp == 2) {
            rec.favors.remove(uid);
        }
        store.touch();
        return ok(new PostFavorRsp("", r.iOp));
    }

    private Result removeComment(RemoveCommentReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT, new RemoveCommentRsp("请先登录"));
        }
        Store.CommentRec rec = store.comment(r.lComId);
        if (rec == null || rec.comment.lMomId != r.lMomId) {
            return fail(ERR_COMMENT_DELETED);
        }
        Store.MomentRec moment = store.moment(r.lMomId);
        long uid = me.profile.tBase.lUid;
        if (rec.comment.lUid != uid && (moment == null || moment.moment.lUid != uid)) {
            return fail(ERR_INPUT, new RemoveCommentRsp("无权删除该评论"));
        }
        store.data.comments.removeIf(c -> c.comment.lComId == r.lComId || c.comment.lParentComId == r.lComId);
        store.touch();
        return ok(new RemoveCommentRsp(""));
    }

    private Result removeMoment(RemoveMomentReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT, new RemoveMomentRsp("请先登录"));
        }
        Store.MomentRec rec = store.moment(r.lMomId);
        if (rec == null) {
            return fail(ERR_MOMENT_DELETED);
        }
        if (rec.moment.lUid != me.profile.tBase.lUid) {
            return fail(ERR_INPUT, new RemoveMomentRsp("无权删除该内容"));
        }
        store.data.moments.remove(rec);
        store.data.comments.removeIf(c -> c.comment.lMomId == r.lMomId);
        store.touch();
        return ok(new RemoveMomentRsp(""));
    }

    private Result postMoment(PostMomentReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null || (blank(r.sContent) && (r.vItem == null || r.vItem.isEmpty()))) {
            return fail(ERR_INPUT, new PostMomentRsp(null, me == null ? "请先登录" : "内容不能为空"));
        }
        Store.MomentRec rec = new Store.MomentRec();
        Moment m = new Moment();
        m.lMomId = store.nextId();
        m.lUid = me.profile.tBase.lUid;
        m.sContent = r.sContent == null ? "" : r.sContent;
        m.vItem = r.vItem;
        m.iPostTime = Store.now();
        m.iBarId = r.iBarId;
        m.iUploadSrc = r.iUploadSrc;
        m.iType = r.iType;
        m.sOldId = r.sOldId;
        m.iLock = r.iLock;
        m.sShareUrl = r.sShareUrl;
        m.sShareTitle = r.sShareTitle;
        m.sShareContent = r.sShareContent;
        rec.moment = m;
        rec.tabs.add(LIST_NEW);
        if (r.iBarId > 0) {
            rec.tabs.add(r.iBarId);
        }
        store.data.moments.add(rec);
        store.touch();
        return ok(new PostMomentRsp(momentView(rec, m.lUid), ""));
    }

    private Result shareMoment(ShareMomentReq r) {
        Store.MomentRec rec = store.moment(r.lMomId);
        if (rec == null) {
            return fail(ERR_MOMENT_DELETED);
        }
        rec.moment.iShareNum++;
        report("share", uid(r.tId), r.lMomId, 0, r.iShareTo, 0, null);
        return ok(null);
    }

    private Result operateComment(ReportEvilReq r) {
        report("operateComment", uid(r.tId), r.lId, r.lExId, r.iType, r.iReason, null);
        return ok(new ReportEvilRsp(""));
    }

    private Result reportEvil(ReportEvilReq r) {
        if (r.iReason < 0 || r.iReason > 6) {
            return fail(ERR_INPUT);
        }
        switch (r.iType) {
            case 1:
                if (store.moment(r.lId) == null) {
                    return fail(ERR_MOMENT_DELETED);
                }
                break;
            case 2:
                if (store.comment(r.lExId) == null) {
                    return fail(ERR_COMMENT_DELETED);
                }
                break;
            case 3:
                if (store.user(r.lId) == null) {
                    return fail(ERR_NOT_EXIST);
                }
                break;
            default:
                return fail(ERR_INPUT);
        }
        report("evil", uid(r.tId), r.lId, r.lExId, r.iType, r.iReason, null);
        return ok(new ReportEvilRsp(""));
    }

    private Result reportEvent(ReportEventReq r) {
        if (blank(r.sType)) {
            return fail(ERR_INPUT);
        }
        report("event", uid(r.tId), 0, 0, 0, 0, r.sType + ":" + r.sContent);
        return ok(null);
    }

    private Result reportVideoBrowse(VideoBrowseReq r) {
        int counted = 0;
        for (VideoBrowseInfo info : r.vBrowseInfo == null ? new ArrayList<VideoBrowseInfo>() : r.vBrowseInfo) {
            Store.MomentRec rec = store.moment(info.lMomId);
            if (rec != null) {
                rec.moment.iViewNum++;
                counted++;
            }
        }
        report("browse", uid(r.tId), 0, 0, 0, counted, null);
        return ok(null);
    }

    private Result reportVideo(String kind, long momId, int value, UserId id) {
        Store.MomentRec rec = store.moment(momId);
        if (rec == null) {
            return fail(ERR_MOMENT_DELETED);
        }
        if (kind.equals("play")) {
            rec.plays++;
            rec.playSeconds += Math.max(0, value);
        } else if (kind.equals("download")) {
            rec.downloads++;
        } else {
            rec.setups++;
        }
        report(kind, uid(id), momId, 0, 0, value, null);
        return ok(null);
    }

    // ==== users ====

    private Result login(LoginReq r) {
        long uid = uid(r.tId);
        if (uid <= 0 || r.iLogin < 1 || r.iLogin > 3) {
            return fail(ERR_INPUT);
        }
        Store.UserRec u = store.user(uid);
        if (u == null) {
            u = newUser(uid);
        }
        u.profile.tBase.iLoginMethod = r.iLogin;
        if (!blank(r.sID)) {
            u.openId = r.sID;
        }
        u.online = true;
        store.touch();
        return ok(new LoginRsp(profile(u, uid)));
    }

    private Result logout(LogoutReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT);
        }
        me.online = false;
        store.touch();
        return ok(new LogoutRsp(""));
    }

    private Result cancelAccount(CancelAccountReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null || r.iLogin != 1) {
            return fail(ERR_INPUT, new CancelAccountRsp("请先登录"));
        }
        long uid = me.profile.tBase.lUid;
        List<Long> moments = store.data.moments.stream().filter(m -> m.moment.lUid == uid).map(m -> m.moment.lMomId).collect(Collectors.toList());
        store.data.users.remove(me);
        store.data.relations.removeIf(x -> x.from == uid || x.to == uid);
        store.data.moments.removeIf(m -> m.moment.lUid == uid);
        store.data.comments.removeIf(c -> c.comment.lUid == uid || moments.contains(c.comment.lMomId));
        store.data.notices.removeIf(n -> n.to == uid);
        store.data.pushTokens.removeIf(p -> p.uid == uid);
        store.touch();
        return ok(new CancelAccountRsp(""));
    }

    private Result userInfo(UserInfoReq r) {
        Store.UserRec u = store.user(r.lUserId);
        return u == null ? fail(ERR_NOT_EXIST) : ok(new UserInfoRsp(profile(u, uid(r.tId))));
    }

    /** A new account for a signed-in uid the server doesn't know yet. */
    private Store.UserRec newUser(long uid) {
        Store.UserRec u = new Store.UserRec();
        u.profile = new UserProfile(new UserBase(), 0, 0, 0);
        u.profile.tBase.lUid = uid;
        u.profile.tBase.sNickname = "用户" + (uid % 100000);
        u.profile.tBase.sIcon = store.base + "/media/avatar.png";
        u.profile.tBase.iFirstLoginTime = Store.now();
        store.data.users.add(u);
        return u;
    }

    private Result setUserInfo(ModUserInfoReq r) {
        Store.UserRec known = caller(r.tId);
        // E_USER_REGISTER (1): a third-party sign-in registers its account before the first login
        Store.UserRec me = known == null && r.eMod == 1 && uid(r.tId) > 0 && r.tBase != null ? newUser(uid(r.tId)) : known;
        if (me == null || r.tBase == null) {
            return fail(ERR_INPUT, new ModUserInfoRsp("请先登录", null));
        }
        UserBase to = me.profile.tBase;
        UserBase from = r.tBase;
        switch (r.eMod) {
            case 1:
            case 2: {
                String name = from.sNickname == null ? "" : from.sNickname.trim();
                if (name.isEmpty() || name.length() > 20) {
                    return fail(ERR_INPUT, new ModUserInfoRsp("昵称长度应为1-20个字", null));
                }
                boolean taken = store.data.users.stream().anyMatch(u -> u != me && u.profile.tBase.sNickname.equals(name));
                if (taken) {
                    return fail(ERR_UNIQUE, new ModUserInfoRsp("昵称已被使用", null));
                }
                to.sNickname = name;
                if (r.eMod == 1) {
                    to.eGender = from.eGender;
                    to.sIcon = blank(from.sIcon) ? to.sIcon : from.sIcon;
                }
                break;
            }
            case 3:
                to.eGender = from.eGender;
                break;
            case 4:
                if (blank(from.sIcon)) {
                    return fail(ERR_INPUT, new ModUserInfoRsp("头像地址为空", null));
                }
                to.sIcon = from.sIcon;
                break;
            case 5:
                to.sRemark = from.sRemark == null ? "" : from.sRemark;
                break;
            case 6:
                to.lQQ = from.lQQ;
                break;
            case 7: {
                String code = store.data.smsCodes.get(from.sPhone);
                if (blank(from.sPhone) || code == null || !code.equals(r.sSMSCode)) {
                    return fail(ERR_INPUT, new ModUserInfoRsp("验证码错误", null));
                }
                store.data.smsCodes.remove(from.sPhone);
                to.sPhone = from.sPhone;
                break;
            }
            default:
                return fail(ERR_INPUT, new ModUserInfoRsp("不支持的修改", null));
        }
        store.touch();
        return ok(new ModUserInfoRsp("", profile(me, to.lUid).tBase));
    }

    private Result mobileSms(MobileSMSReq r) {
        if (r.sPhone == null || !r.sPhone.matches("1\\d{10}")) {
            return fail(ERR_INPUT, new MobileSMSRsp("手机号格式不正确"));
        }
        store.data.smsCodes.put(r.sPhone, String.format("%06d", random.nextInt(1000000)));
        store.touch();
        return ok(new MobileSMSRsp(""));
    }

    private Result antiCode(AntiCodeReq r) {
        String code = Long.toHexString(random.nextLong());
        store.data.antiCodes.put(String.valueOf(uid(r.tId)), code);
        store.touch();
        return ok(new AntiCodeRsp("", code));
    }

    private Result antiCodeVerify(AntiCodeVerifyReq r) {
        String key = String.valueOf(uid(r.tId));
        String code = store.data.antiCodes.get(key);
        if (code == null || !code.equals(r.sResult)) {
            return fail(ERR_INPUT, new AntiCodeVerifyRsp("校验失败", 1, ""));
        }
        store.data.antiCodes.remove(key);
        store.touch();
        return ok(new AntiCodeVerifyRsp("", 0, ""));
    }

    private int postedVideos(long uid) {
        return (int) store.data.moments.stream().filter(m -> m.moment.lUid == uid && m.moment.vItem != null
                && m.moment.vItem.stream().anyMatch(i -> i.tVideo != null || i.iContentType == 2)).count();
    }

    private Result applyUserTitle(ApplyUserTitleReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT, new AppleUserTiTleRsp("请先登录", "", ""));
        }
        long uid = me.profile.tBase.lUid;
        if (favorsReceived(uid) < store.data.needFavorNum || postedVideos(uid) < store.data.needPostVideoNum) {
            return fail(ERR_INPUT, new AppleUserTiTleRsp("还未达到申请条件", "", ""));
        }
        me.profile.tBase.iUserTitle = 1;
        store.touch();
        return ok(new AppleUserTiTleRsp("", store.data.qqGroup, store.data.qqGroupKey));
    }

    private Result userTitleCondition(UserTitleCondReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT);
        }
        long uid = me.profile.tBase.lUid;
        return ok(new UserTitleCondRsp("", favorsReceived(uid), store.data.needFavorNum, postedVideos(uid),
                store.data.needPostVideoNum, me.profile.tBase.sPhone));
    }

    private Result relation(RelationReq r) {
        if (store.user(r.lUid) == null) {
            return fail(ERR_NOT_EXIST);
        }
        return ok(new RelationRsp(relationOf(uid(r.tId), r.lUid), ""));
    }

    private Result modRelation(ModRelationReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null || r.lUid == uid(r.tId)) {
            return fail(ERR_INPUT, new ModRelationRsp(0, me == null ? "请先登录" : "不能关注自己"));
        }
        if (store.user(r.lUid) == null) {
            return fail(ERR_NOT_EXIST);
        }
        long uid = uid(r.tId);
        switch (r.iOpType) {
            case 1:
                if (relationOf(uid, r.lUid) >= 4) {
                    return fail(ERR_INPUT, new ModRelationRsp(relationOf(uid, r.lUid), "无法关注该用户"));
                }
                if (store.relation(uid, r.lUid, 1) == null) {
                    addRelation(uid, r.lUid, 1);
                    notify(r.lUid, uid, N_FOLLOWED, 0, 0, 0, "");
                }
                break;
            case 2:
                store.data.relations.removeIf(x -> x.type == 1 && x.from == uid && x.to == r.lUid);
                break;
            case 3:
                store.data.relations.removeIf(x -> x.type == 1 && (x.from == uid && x.to == r.lUid || x.from == r.lUid && x.to == uid));
                if (store.relation(uid, r.lUid, 4) == null) {
                    addRelation(uid, r.lUid, 4);
                }
                break;
            case 4:
                store.data.relations.removeIf(x -> x.type == 4 && x.from == uid && x.to == r.lUid);
                break;
            default:
                return fail(ERR_INPUT);
        }
        store.touch();
        return ok(new ModRelationRsp(relationOf(uid, r.lUid), ""));
    }

    private void addRelation(long from, long to, int type) {
        Store.Relation x = new Store.Relation();
        x.from = from;
        x.to = to;
        x.type = type;
        x.time = Store.now();
        store.data.relations.add(x);
        store.touch();
    }

    private Result relationList(RelationListReq r) {
        long viewer = uid(r.tId);
        long who = r.lUid > 0 ? r.lUid : viewer;
        if (store.user(who) == null) {
            return fail(ERR_NOT_EXIST);
        }
        List<Long> uids;
        if (r.iType == 1) {
            uids = store.data.relations.stream().filter(x -> x.type == 1 && x.from == who).map(x -> x.to).collect(Collectors.toList());
        } else if (r.iType == 2) {
            uids = store.data.relations.stream().filter(x -> x.type == 1 && x.to == who).map(x -> x.from).collect(Collectors.toList());
        } else if (r.iType == 4 && who == viewer) {
            uids = store.data.relations.stream().filter(x -> x.type == 4 && x.from == who).map(x -> x.to).collect(Collectors.toList());
        } else {
            return fail(ERR_INPUT);
        }
        Store.Page<Long> page = Store.page(Store.reversed(uids), x -> x, r.lBeginId, pageSize() * 2);
        if (page == null) {
            return fail(ERR_INPUT);
        }
        RelationListRsp rsp = new RelationListRsp();
        rsp.iNum = uids.size();
        rsp.lNextBeginId = page.next;
        rsp.vUser = page.items.stream().map(store::user).filter(u -> u != null).map(u -> profile(u, viewer))
                .collect(Collectors.toCollection(ArrayList::new));
        return ok(rsp);
    }

    private Result recommFollowUser(RecommFollowUserReq r) {
        long viewer = uid(r.tId);
        ArrayList<UserProfile> users = store.data.users.stream()
                .filter(u -> u.profile.tBase.lUid != viewer && relationOf(viewer, u.profile.tBase.lUid) % 2 == 0
                        && relationOf(viewer, u.profile.tBase.lUid) < 4)
                .map(u -> profile(u, viewer))
                .sorted(Comparator.comparingInt((UserProfile p) -> -p.tBase.iFansNum).thenComparingLong(p -> p.tBase.lUid))
                .limit(9).collect(Collectors.toCollection(ArrayList::new));
        return ok(new RecommFollowUserRsp("", users));
    }

    private Result followListUnreadNum(FollowListUnreadNumReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT);
        }
        long uid = me.profile.tBase.lUid;
        int n = (int) store.data.moments.stream().filter(m -> store.relation(uid, m.moment.lUid, 1) != null
                && m.moment.iPostTime > me.lastFollowRead).count();
        return ok(new FollowListUnreadNumRsp(n));
    }

    /** NoticeCategory bit of a NoticeType: 2 followed, 4 replied, 8 favoured, 16 system. */
    static int category(int noticeType) {
        switch (noticeType) {
            case N_FOLLOWED: return 2;
            case N_COMMENT_REPLIED:
            case N_MOMENT_REPLIED: return 4;
            case N_COMMENT_FAVORED:
            case N_MOMENT_FAVORED: return 8;
            default: return 16;
        }
    }

    /** A category mask: 0 and 1 (E_NOTICE_CATE_ALL) take every category. */
    private static boolean inMask(int mask, int noticeType) {
        return mask <= 1 || (mask & category(noticeType)) != 0;
    }

    private Result notificationAmount(NotificationAmountReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT);
        }
        long uid = me.profile.tBase.lUid;
        NotificationAmountRsp rsp = new NotificationAmountRsp(0, new ArrayList<>());
        for (int bit = 2; bit <= 16; bit <<= 1) {
            if (r.iSrc <= 1 || (r.iSrc & bit) != 0) {
                final int b = bit;
                int n = (int) store.data.notices.stream().filter(x -> x.to == uid && !x.read && category(x.notice.iType) == b).count();
                rsp.vAmount.add(new AmountItem(bit, n));
                rsp.iAmount += n;
            }
        }
        return ok(rsp);
    }

    private Result notificationList(NotificationListReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT);
        }
        long uid = me.profile.tBase.lUid;
        List<Store.NoticeRec> list = store.data.notices.stream()
                .filter(x -> x.to == uid && inMask(r.iSrc, x.notice.iType) && (r.iOnlyUnread == 0 || !x.read))
                .sorted(Comparator.comparingLong(x -> -x.notice.lNoticeId)).collect(Collectors.toList());
        Store.Page<Store.NoticeRec> page = Store.page(list, x -> x.notice.lNoticeId, r.lNextId, pageSize() * 2);
        if (page == null) {
            return fail(ERR_INPUT);
        }
        NotificationListRsp rsp = new NotificationListRsp(new ArrayList<>(), page.next);
        for (Store.NoticeRec x : page.items) {
            rsp.vNotification.add(Store.copy(x.notice, Notification.class));
            x.read = true;
        }
        store.touch();
        return ok(rsp);
    }

    private Result pushBind(PushBindReq r) {
        if (blank(r.sDeviceToken)) {
            return fail(ERR_INPUT);
        }
        long uid = uid(r.tId);
        store.data.pushTokens.removeIf(p -> p.uid == uid && p.platform == r.iPlatform);
        Store.PushRec p = new Store.PushRec();
        p.uid = uid;
        p.platform = r.iPlatform;
        p.token = r.sDeviceToken;
        store.data.pushTokens.add(p);
        store.touch();
        return ok(null);
    }

    private Result weChatToken(WeChatTokenReq r) {
        WeChatTokenRsp rsp = new WeChatTokenRsp();
        if (blank(r.sCode)) {
            rsp.iErrCode = 40029;
            rsp.sErrMsg = "invalid code";
            return fail(ERR_INPUT, rsp);
        }
        if (store.data.wechatTokens.stream().anyMatch(t -> t.code.equals(r.sCode))) {
            rsp.iErrCode = 40163;
            rsp.sErrMsg = "code been used";
            return fail(ERR_INPUT, rsp);
        }
        Store.TokenRec t = new Store.TokenRec();
        t.code = r.sCode;
        // The open ID is built from a hash of the authorization code, so each new code gives the
        // same person a different open ID. In WeChat, a user's openid stays the same for one app.
        t.token = UUID.randomUUID().toString().replace("-", "");
        t.openId = "o" + Integer.toHexString(r.sCode.hashCode());
        t.time = Store.now();
        store.data.wechatTokens.add(t);
        store.touch();
        rsp.sAccessToken = t.token;
        rsp.iExpires = 7200;
        rsp.sRefreshToken = UUID.randomUUID().toString().replace("-", "");
        rsp.sOpenId = t.openId;
        // The union ID is set to the same value as the open ID. WeChat's unionid is a separate
        // identifier that stays the same across all apps of one account.
        rsp.sUnionId = t.openId;
        rsp.sScope = "snsapi_userinfo";
        return ok(rsp);
    }

    // ==== config, launch, goods, payment, links ====

    private Result config(ConfigReq r) {
        ArrayList<ConfigItem> items = new ArrayList<>();
        for (ConfigItem item : store.data.config) {
            items.add(Store.copy(item, ConfigItem.class));
        }
        for (String device : new String[]{r.sManufactor, r.sModel}) {
            List<ConfigItem> special = device == null ? null : store.data.configByDevice.get(device);
            for (ConfigItem s : special == null ? new ArrayList<ConfigItem>() : special) {
                items.removeIf(i -> i.iType == s.iType);
                items.add(Store.copy(s, ConfigItem.class));
            }
        }
        report("device", uid(r.tId), 0, 0, r.iNetwork, r.iMemory, r.sManufactor + "/" + r.sModel + "/" + r.sPlat + " " + r.sPlatVer);
        return ok(new ConfigRsp("", items, new ArrayList<>(store.data.promotions)));
    }

    private Result launch(LaunchReq r) {
        store.data.launches++;
        Store.UserRec me = caller(r.tId);
        if (me != null) {
            me.launches++;
        }
        store.touch();
        return ok(new LaunchRsp());
    }

    private Result splash() {
        List<SplashRsp> all = store.data.splashes;
        return all.isEmpty() ? fail(ERR_NOT_EXIST) : ok(all.get(store.data.launches % all.size()));
    }

    private Result mobileTypeList(MobileTypeListReq r) {
        List<String> types = store.data.mobileTypes.get(String.valueOf(r.iType));
        return types == null ? fail(ERR_NOT_EXIST) : ok(new MobileTypeListRsp("", new ArrayList<>(types)));
    }

    private Result momentDetailAd(MomentDetailAdReq r) {
        MomentDetailAdRsp ad = store.data.momentDetailAds.get(String.valueOf(r.iTabId));
        return ad == null ? fail(ERR_NOT_EXIST) : ok(ad);
    }

    private Result goodsList(GoodsListReq r) {
        ArrayList<Goods> goods = store.data.goods.stream().filter(g -> r.iGoodsType == 0 || g.iGoodsType == r.iGoodsType)
                .collect(Collectors.toCollection(ArrayList::new));
        return ok(new GoodsListRsp(goods));
    }

    private Result benefitList(BenefitListReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT);
        }
        long uid = me.profile.tBase.lUid;
        ArrayList<BenefitWrap> wraps = store.data.payments.stream().filter(p -> p.uid == uid && p.paid == 1)
                .map(p -> new BenefitWrap(1, p.goodsType, p.goodsId)).collect(Collectors.toCollection(ArrayList::new));
        if (me.profile.iHonorExpiryTime > Store.now() && wraps.stream().noneMatch(w -> w.iGoodsType == GOODS_HONOR)) {
            wraps.add(new BenefitWrap(1, GOODS_HONOR, 0));
        }
        return ok(new BenefitListRsp("", wraps));
    }

    private Result createPayment(CreatePaymentReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT, new CreatePaymentRsp("请先登录", null));
        }
        long uid = me.profile.tBase.lUid;
        if (store.data.goods.stream().noneMatch(g -> g.iGoodsType == r.iGoodsType && g.lGoodsId == r.lGoodsId)) {
            return fail(ERR_NOT_EXIST);
        }
        if (r.iGoodsType == GOODS_HONOR && me.profile.iHonorExpiryTime > Store.now()) {
            return fail(ERR_PAY_IS_VIP, new CreatePaymentRsp("已是会员", null));
        }
        if (paid(uid, r.iGoodsType, r.lGoodsId)) {
            return fail(ERR_PAY_DUPLICATE, new CreatePaymentRsp("已购买", null));
        }
        if (store.data.payments.stream().anyMatch(p -> p.uid == uid && Store.now() - p.time < 2)) {
            return fail(ERR_PAY_TOO_FAST, new CreatePaymentRsp("操作太频繁", null));
        }
        Store.PaymentRec p = new Store.PaymentRec();
        p.uid = uid;
        p.goodsType = r.iGoodsType;
        p.goodsId = r.lGoodsId;
        p.prepayId = "wx" + store.nextId();
        p.time = Store.now();
        store.data.payments.add(p);
        store.touch();
        WechatPrepay prepay = new WechatPrepay();
        prepay.sAppId = "wx-stand-in";
        prepay.sPartnerId = "stand-in";
        prepay.sPrePayId = p.prepayId;
        prepay.sPackage = "Sign=WXPay";
        prepay.sNonceStr = Long.toHexString(random.nextLong());
        prepay.sTimestamp = String.valueOf(p.time);
        prepay.sSignType = "MD5";
        // The signature is an MD5 of four fields joined without separators and without any
        // merchant key. WeChat Pay instead signs the sorted key=value pairs of all prepay fields
        // with the merchant key appended.
        prepay.sSign = StubServer.md5Hex((prepay.sAppId + prepay.sPrePayId + prepay.sNonceStr + prepay.sTimestamp).getBytes());
        return ok(new CreatePaymentRsp("", prepay));
    }

    private Result queryPayment(QueryPaymentReq r) {
        Store.UserRec me = caller(r.tId);
        if (me == null) {
            return fail(ERR_INPUT);
        }
        return ok(new QueryPaymentRsp("", paid(me.profile.tBase.lUid, r.iGoodsType, r.lGoodsId) ? 1 : 0));
    }

    private static final Pattern URL = Pattern.compile("https?://[^\\s\"'<>]+");
    private static final Pattern VIDEO = Pattern.compile("https?://[^\\s\"'<>]+\\.(?:mp4|m3u8|mov)(?:\\?[^\\s\"'<>]*)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern POSTER = Pattern.compile("https?://[^\\s\"'<>]+\\.(?:jpg|jpeg|png|webp)(?:\\?[^\\s\"'<>]*)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    private Result parseVideoUrl(VideoParseReq r) {
        if (blank(r.sVideoUrl)) {
            return fail(ERR_INPUT, new VideoParseRsp("", "", 0, 0, "", "", 0, "链接为空"));
        }
        VideoLocalParseResult local = r.tLocalResult;
        VideoParseRsp result = null;
        if (local != null && local.iType == 1 && local.tResult != null && !blank(local.tResult.sVideoUrl)) {
            result = local.tResult;
        } else if (local != null && !blank(local.sPageContent)) {
            Matcher video = VIDEO.matcher(local.sPageContent);
            if (video.find()) {
                result = new VideoParseRsp();
                result.sVideoUrl = video.group();
                Matcher poster = POSTER.matcher(local.sPageContent);
                result.sPicUrl = poster.find() ? poster.group() : "";
                Matcher title = TITLE.matcher(local.sPageContent);
                result.sTitle = title.find() ? title.group(1).trim() : "";
            }
        }
        if (result != null) {
            Store.ParseRec rec = new Store.ParseRec();
            rec.url = r.sVideoUrl;
            rec.result = result;
            store.data.parsedVideos.removeIf(p -> p.url.equals(r.sVideoUrl));
            store.data.parsedVideos.add(rec);
            store.touch();
            return ok(result);
        }
        for (Store.ParseRec p : store.data.parsedVideos) {
            if (p.url.equals(r.sVideoUrl)) {
                return ok(p.result);
            }
        }
        if (VIDEO.matcher(r.sVideoUrl).matches()) {
            VideoParseRsp direct = new VideoParseRsp();
            direct.sVideoUrl = r.sVideoUrl;
            return ok(direct);
        }
        return fail(ERR_NOT_EXIST, new VideoParseRsp("", "", 0, 0, "", "", 0, "无法解析该链接"));
    }

    private Result trimUrl(TrimUrlReq r) {
        Matcher m = URL.matcher(r.sReqUrl == null ? "" : r.sReqUrl);
        if (!m.find()) {
            return fail(ERR_INPUT, new TrimUrlRsp("", "没有链接"));
        }
        String url = m.group();
        String real = store.data.shortUrls.get(url);
        return ok(new TrimUrlRsp(real != null ? real : url, ""));
    }

    /** STSRsp of commui.getSTS: credentials for one PUT upload under a new object key. */
    static final class StsRsp extends JceStruct {
        String keyId, secret, token, endpoint, bucket, domain, filename;

        @Override
        public void writeTo(JceOutputStream os) {
            os.write(keyId, 0);
            os.write(secret, 1);
            os.write(token, 2);
            os.write(endpoint, 3);
            os.write(bucket, 4);
            os.write(domain, 5);
            os.write(filename, 6);
        }

        @Override
        public void readFrom(JceInputStream is) {
            keyId = is.readString(0, false);
            secret = is.readString(1, false);
            token = is.readString(2, false);
            endpoint = is.readString(3, false);
            bucket = is.readString(4, false);
            domain = is.readString(5, false);
            filename = is.readString(6, false);
        }
    }

    static final String BUCKET = "bivw";

    private Result sts() {
        Store.StsRec rec = new Store.StsRec();
        rec.keyId = "STS." + Long.toHexString(random.nextLong());
        rec.prefix = "upload/" + UUID.randomUUID().toString().replace("-", "");
        rec.time = Store.now();
        store.data.sts.add(rec);
        store.touch();
        StsRsp rsp = new StsRsp();
        rsp.keyId = rec.keyId;
        // The secret and token are random and are not kept; only the key ID and upload prefix are
        // stored in the StsRec. Aliyun STS instead issues the key ID, secret and token as one
        // credential that the storage service verifies on each request.
        rsp.secret = Long.toHexString(random.nextLong());
        rsp.token = UUID.randomUUID().toString();
        // The endpoint and domain point at this server's own base address, not at an Aliyun OSS
        // endpoint.
        rsp.endpoint = store.base;
        rsp.bucket = BUCKET;
        rsp.domain = store.base + "/files";
        rsp.filename = rec.prefix;
        return ok(rsp);
    }
}
