/*
 * Part of the stand-in carpool server: the social/* endpoints, recommendation membership. A user is
 * enabled (status.acceptedRecomend) once he accepts a recommend, or once a referrer accepts his
 * invitation. Kept here:
 *   Recommendation - a user recommended a mobile (social/recommend makes them; seed "recommendations");
 *                    its owner sees the referrer in getReferrerOfMe.
 *   Invitation     - a user asked another to be his referrer (inviteForRecommend; seed "invitations").
 * Endpoints by screen below; each area of the app adds its group to register().
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SocialApi implements StandinServer.Api {

    public static class Recommendation extends Table.Entity {
        public int referrerId;
        public String mobile;
        public String name;
        public long createdAt;
    }

    public static class Invitation extends Table.Entity {
        public static final String PENDING = "PENDING";
        public static final String ACCEPTED = "ACCEPTED";
        public static final String REJECTED = "REJECTED";

        public int hostId;
        public int referrerId;
        public String status = PENDING;
    }

    static final Table<Recommendation> RECOMMENDATIONS = State.table("recommendations", Recommendation.class);
    static final Table<Invitation> INVITATIONS = State.table("invitations", Invitation.class);

    @Override
    public void register(StandinServer server) {
        // a new user chooses his referrer (ChooseRecommendActivity)
        server.route("social/getReferrerOfMe", this::getReferrerOfMe);
        server.route("social/acceptRecommend", this::acceptRecommend);
        server.route("social/findReferrers", this::findReferrers);
        server.route("social/inviteForRecommend", this::inviteForRecommend);
    }

    /** Enabled: may recommend and use the app's functions. */
    static boolean enabled(User user) {
        return user.status.acceptedRecomend && !user.status.locked;
    }

    /** The BaseContactBean projection of a user. */
    static JsonObject contact(User user) {
        JsonObject bean = new JsonObject();
        bean.addProperty("objectId", user.objectId);
        bean.addProperty("nickname", user.nickname);
        if (user.headImage != null) bean.addProperty("headImage", user.headImage);
        return bean;
    }

    /** Paged: the users who recommended the given mobile, newest recommend first. */
    private Reply getReferrerOfMe(Request r) {
        String mobile = r.has("mobile") ? r.param("mobile").trim() : r.user.mobile;
        Set<User> referrers = new LinkedHashSet<>();
        List<Recommendation> found = RECOMMENDATIONS.where(c -> c.mobile.equals(mobile));
        for (int i = found.size() - 1; i >= 0; i--) {
            User referrer = State.USERS.get(found.get(i).referrerId);
            if (referrer != null && referrer != r.user) referrers.add(referrer);
        }
        List<User> all = new ArrayList<>(referrers);
        int size = Math.max(1, r.intParam("size", 20));
        int from = Math.max(0, (r.intParam("page", 1) - 1) * size);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(contact(all.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("data", page);
        return Reply.ok("ok", data);
    }

    private Reply acceptRecommend(Request r) {
        User referrer = State.USERS.get(r.intParam("referrerId", 0));
        if (referrer == null || RECOMMENDATIONS.find(c -> c.referrerId == referrer.objectId && c.mobile.equals(r.user.mobile)) == null) {
            return Reply.fail(2101, "该用户没有推荐过您");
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
            if (user != null && user != r.user && enabled(user)) users.add(user.bean());
        }
        return Reply.ok("ok", users);
    }

    /** Asks each of the given users (comma list of ids) to be the caller's referrer. */
    private Reply inviteForRecommend(Request r) {
        int invited = 0;
        for (String id : r.param("referrerIds").split(",")) {
            User referrer = State.USERS.get(parseId(id));
            if (referrer == null || referrer == r.user) continue;
            if (INVITATIONS.find(i -> i.hostId == r.user.objectId && i.referrerId == referrer.objectId
                    && Invitation.PENDING.equals(i.status)) == null) {
                Invitation invitation = new Invitation();
                invitation.hostId = r.user.objectId;
                invitation.referrerId = referrer.objectId;
                INVITATIONS.add(invitation);
            }
            invited++;
        }
        if (invited == 0) return Reply.fail(2102, "请先选择推荐人");
        return Reply.ok("邀请已发送，等待对方同意", null);
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
