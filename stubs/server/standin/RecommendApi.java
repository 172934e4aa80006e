/*
 * Part of the stand-in carpool server: the social/* endpoints of the recommend centre. A user is enabled
 * once status.acceptedRecomend is true.
 * - Invitations (Invitation.ALL): a not yet enabled user (host) asks a user (referrer) to be the host's
 *   referrer (social/inviteForRecommend adds them, state PENDING); the referrer lists them (getInvitedMe)
 *   and accepts (the host gets this referrer and is enabled) or rejects them.
 * - Recommendations (Recommendation.ALL): a user recommends contacts by mobile (social/recommend); the user
 *   of such a mobile finds the referrer in social/getReferrerOfMe and accepts him (acceptRecommend: enabled).
 * Endpoints by screen in register(): the recommend centre, and a new user choosing his referrer.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecommendApi implements StandinServer.Api {

    /** Held by the entity classes, not this one: the server makes this class before State can be made. */
    public static class Invitation extends Table.Entity {
        public static final Table<Invitation> ALL = State.table("invitations", Invitation.class);
        public static final String PENDING = "PENDING";
        public static final String ACCEPTED = "ACCEPTED";
        public static final String REJECTED = "REJECTED";

        public int hostId;
        public int referrerId;
        public String status = PENDING;
    }

    public static class Recommendation extends Table.Entity {
        public static final Table<Recommendation> ALL = State.table("recommendations", Recommendation.class);
        public int referrerId;
        public String mobile;
        public String name;
    }

    @Override
    public void register(StandinServer server) {
        server.route("social/getInvitedMe", this::getInvitedMe);
        server.route("social/acceptInvited", r -> answer(r, true));
        server.route("social/rejectInvited", r -> answer(r, false));
        server.route("social/findAvailableReferrers", this::findAvailableReferrers);
        server.route("social/recommend", this::recommend);
        server.route("social/getUserByReferrerId", this::getUserByReferrerId);
        // a new user chooses his referrer (ChooseRecommendActivity)
        server.route("social/getReferrerOfMe", this::getReferrerOfMe);
        server.route("social/acceptRecommend", this::acceptRecommend);
        server.route("social/findReferrers", this::findReferrers);
        server.route("social/inviteForRecommend", this::inviteForRecommend);
    }

    /** The hosts whose invitation to the caller is pending. */
    private Reply getInvitedMe(Request r) {
        JsonArray hosts = new JsonArray();
        for (Invitation invitation : Invitation.ALL.where(i -> i.referrerId == r.user.objectId
                && Invitation.PENDING.equals(i.status))) {
            User host = State.USERS.get(invitation.hostId);
            if (host != null) hosts.add(host.bean());
        }
        return Reply.ok("ok", hosts);
    }

    /** Accepting makes the caller the host's referrer and enables the host. */
    private Reply answer(Request r, boolean accept) {
        int hostId = r.intParam("hostId", 0);
        Invitation invitation = Invitation.ALL.find(i -> i.hostId == hostId && i.referrerId == r.user.objectId
                && Invitation.PENDING.equals(i.status));
        User host = State.USERS.get(hostId);
        if (invitation == null || host == null) return Reply.fail(2111, "该邀请不存在或已处理");
        if (!accept) {
            invitation.status = Invitation.REJECTED;
            return Reply.ok("已拒绝", null);
        }
        invitation.status = Invitation.ACCEPTED;
        host.referrerId = r.user.objectId;
        host.status.acceptedRecomend = true;
        host.status.recomended = true;
        return Reply.ok("已同意", null);
    }

    /** Of the contacts ("name@mobile,..."), those the caller can still recommend: not enabled, not yet recommended. */
    private Reply findAvailableReferrers(Request r) {
        JsonArray available = new JsonArray();
        for (Map.Entry<String, String> contact : contacts(r.param("mobiles")).entrySet()) {
            String mobile = contact.getKey();
            User user = State.USERS.find(u -> u.mobile.equals(mobile));
            if (mobile.equals(r.user.mobile) || recommended(r.user, mobile) != null
                    || user != null && user.status.acceptedRecomend) {
                continue;
            }
            available.add(user != null ? user.bean() : unregistered(contact.getValue(), mobile));
        }
        return Reply.ok("ok", available);
    }

    private Reply recommend(Request r) {
        Map<String, String> contacts = contacts(r.param("mobile"));
        if (contacts.isEmpty()) return Reply.fail(2112, "请先选择推荐人");
        for (Map.Entry<String, String> contact : contacts.entrySet()) {
            if (recommended(r.user, contact.getKey()) != null) continue;
            Recommendation recommendation = new Recommendation();
            recommendation.referrerId = r.user.objectId;
            recommendation.mobile = contact.getKey();
            recommendation.name = contact.getValue();
            Recommendation.ALL.add(recommendation);
        }
        return Reply.ok("推荐成功", null);
    }

    /**
     * meMap: enabled users whose referrer is the caller; notMeMap: enabled users the caller recommended who
     * have another referrer; reMap: recommended mobiles of no user yet or of a user not yet enabled.
     */
    private Reply getUserByReferrerId(Request r) {
        JsonArray me = new JsonArray();
        JsonArray notMe = new JsonArray();
        JsonArray re = new JsonArray();
        for (User user : State.USERS.where(u -> u.referrerId == r.user.objectId && u.status.acceptedRecomend)) {
            me.add(user.bean());
        }
        for (Recommendation recommendation : Recommendation.ALL.where(c -> c.referrerId == r.user.objectId)) {
            User user = State.USERS.find(u -> u.mobile.equals(recommendation.mobile));
            if (user == null) {
                re.add(unregistered(recommendation.name, recommendation.mobile));
            } else if (!user.status.acceptedRecomend) {
                re.add(user.bean());
            } else if (user.referrerId != r.user.objectId) {
                notMe.add(user.bean());
            }
        }
        JsonObject all = new JsonObject();
        all.add("meMap", list(me));
        all.add("notMeMap", list(notMe));
        all.add("reMap", list(re));
        return Reply.ok("ok", all);
    }

    /** Paged: the users who recommended the given mobile (BaseContactBean), newest recommend first. */
    private Reply getReferrerOfMe(Request r) {
        String mobile = r.has("mobile") ? r.param("mobile").trim() : r.user.mobile;
        Set<User> referrers = new LinkedHashSet<>();
        List<Recommendation> found = Recommendation.ALL.where(c -> c.mobile.equals(mobile));
        for (int i = found.size() - 1; i >= 0; i--) {
            User referrer = State.USERS.get(found.get(i).referrerId);
            if (referrer != null && referrer != r.user) referrers.add(referrer);
        }
        List<User> all = new ArrayList<>(referrers);
        int size = Math.max(1, r.intParam("size", 20));
        int from = Math.max(0, (r.intParam("page", 1) - 1) * size);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            User referrer = all.get(i);
            JsonObject contact = new JsonObject();
            contact.addProperty("objectId", referrer.objectId);
            contact.addProperty("nickname", referrer.nickname);
            if (referrer.headImage != null) contact.addProperty("headImage", referrer.headImage);
            page.add(contact);
        }
        JsonObject data = new JsonObject();
        data.add("data", page);
        return Reply.ok("ok", data);
    }

    /** The caller takes a user who recommended him as referrer, and is enabled. */
    private Reply acceptRecommend(Request r) {
        User referrer = State.USERS.get(r.intParam("referrerId", 0));
        if (referrer == null || recommended(referrer, r.user.mobile) == null) {
            return Reply.fail(2113, "该用户没有推荐过您");
        }
        r.user.referrerId = referrer.objectId;
        r.user.status.acceptedRecomend = true;
        r.user.status.recomended = true;
        return Reply.ok("已接受" + referrer.nickname + "的推荐", null);
    }

    /** The enabled users among the given mobiles (comma list), the caller left out. */
    private Reply findReferrers(Request r) {
        Set<String> mobiles = new LinkedHashSet<>();
        for (String mobile : r.param("mobiles").split(",")) {
            if (!mobile.trim().isEmpty()) mobiles.add(mobile.trim());
        }
        JsonArray users = new JsonArray();
        for (String mobile : mobiles) {
            User user = SecurityApi.byMobile(mobile);
            if (user != null && user != r.user && user.status.acceptedRecomend && !user.status.locked) users.add(user.bean());
        }
        return Reply.ok("ok", users);
    }

    /** Asks each of the given users (comma list of ids) to be the caller's referrer (a pending invitation). */
    private Reply inviteForRecommend(Request r) {
        int invited = 0;
        for (String id : r.param("referrerIds").split(",")) {
            User referrer = State.USERS.get(parseId(id));
            if (referrer == null || referrer == r.user) continue;
            if (Invitation.ALL.find(i -> i.hostId == r.user.objectId && i.referrerId == referrer.objectId
                    && Invitation.PENDING.equals(i.status)) == null) {
                Invitation invitation = new Invitation();
                invitation.hostId = r.user.objectId;
                invitation.referrerId = referrer.objectId;
                Invitation.ALL.add(invitation);
            }
            invited++;
        }
        if (invited == 0) return Reply.fail(2114, "请先选择推荐人");
        return Reply.ok("邀请已发送，等待对方同意", null);
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Recommendation recommended(User referrer, String mobile) {
        return Recommendation.ALL.find(c -> c.referrerId == referrer.objectId && c.mobile.equals(mobile));
    }

    /** "name@mobile,name@mobile" → mobile → name, in order. */
    private static Map<String, String> contacts(String param) {
        Map<String, String> contacts = new LinkedHashMap<>();
        for (String entry : param.split(",")) {
            int at = entry.lastIndexOf('@');
            String mobile = entry.substring(at + 1).trim();
            if (!mobile.isEmpty()) contacts.put(mobile, at > 0 ? entry.substring(0, at).trim() : "");
        }
        return contacts;
    }

    private static JsonObject unregistered(String name, String mobile) {
        JsonObject bean = new JsonObject();
        bean.addProperty("nickname", name);
        bean.addProperty("mobile", mobile);
        return bean;
    }

    private static JsonObject list(JsonArray users) {
        JsonObject list = new JsonObject();
        list.add("list", users);
        return list;
    }
}
