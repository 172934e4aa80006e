/*
 * Part of the stand-in carpool server: the security/* endpoints of login, profile, registration and the
 * password hint; and the stand-in's own SMS outbox (standin/smsOutbox), as no SMS can be sent here.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SecurityApi implements StandinServer.Api {

    private final Map<String, String> sentCodes = new HashMap<>();
    private final Random random = new Random();

    @Override
    public void register(StandinServer server) {
        server.openRoute("security/checkMobileExist", r ->
                Reply.ok("ok", byMobile(r.param("mobile")) != null));
        server.openRoute("security/sendRegistryValidateCode", this::sendRegistryValidateCode);
        server.openRoute("security/checkIdentityNumberExist", r -> {
            boolean exists = byIdentityNumber(r.param("identityNumber")) != null;
            return Reply.ok(exists ? "该身份证号已被注册" : "ok", exists);
        });
        server.openRoute("security/registry", this::registry);
        server.openRoute("security/login", this::login);
        server.openRoute("security/getTipsPassword", this::getTipsPassword);
        server.route("security/getMyProfile", this::getMyProfile);
        server.route("security/getMyInfo", r -> Reply.ok("ok", r.user.bean()));
        server.route("security/findUserProfileByMobile", r -> {
            User user = byMobile(r.param("phoneNumber"));
            return user == null ? Reply.fail(2001, "该手机号的用户不存在") : Reply.ok("ok", user.bean());
        });
        server.route("security/registerJushIdAndDeviceType", this::registerJushIdAndDeviceType);
        // The stand-in's SMS outbox, not the carpool server's: the registration code last "sent by SMS" to
        // ?mobile=, for the tests and a person registering by hand (no SMS gateway here)
        server.openRoute("standin/smsOutbox", r -> Reply.ok("ok", sentCodes.get(r.param("mobile").trim())));
    }

    static User byMobile(String mobile) {
        return State.USERS.find(u -> u.mobile.equals(mobile.trim()));
    }

    private static User byIdentityNumber(String number) {
        return State.USERS.find(u -> number.trim().equalsIgnoreCase(u.identityNumber));
    }

    private Reply sendRegistryValidateCode(Request r) {
        String mobile = r.param("mobile").trim();
        if (byMobile(mobile) != null) return Reply.fail(2003, "该手机号已被注册");
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(mobile, code);
        return Reply.ok("验证码已发送", null);
    }

    private Reply registry(Request r) {
        String mobile = r.param("mobile").trim();
        if (mobile.isEmpty() || r.param("nickname").trim().isEmpty() || r.param("password").isEmpty()) {
            return Reply.fail(2004, "注册信息不完整");
        }
        if (!r.param("securityCode").equals(sentCodes.get(mobile))) return Reply.fail(2005, "验证码错误");
        if (byMobile(mobile) != null) return Reply.fail(2003, "该手机号已被注册");
        if (byIdentityNumber(r.param("identityNumber")) != null && !r.param("continueRegister").equals("true")) {
            return Reply.fail(8001, "该身份证号已被注册");
        }
        Request.Upload headImage = r.files.get("headImage");
        if (headImage == null) return Reply.fail(2006, "头像不能为空");
        User user = new User();
        user.mobile = mobile;
        user.nickname = r.param("nickname").trim();
        user.password = r.param("password");
        user.identityNumber = r.param("identityNumber").trim();
        user.referrerId = State.USERS.get(r.intParam("referrerId", 0)) != null ? r.intParam("referrerId", 0) : 0;
        user.headImage = State.saveFile(headImage);
        State.USERS.add(user);
        sentCodes.remove(mobile);
        return Reply.ok("注册成功", State.newToken(user));
    }

    private Reply login(Request r) {
        User user = byMobile(r.param("loginname"));
        if (user == null || !user.password.equals(r.param("password")) || !user.nickname.equals(r.param("nickname").trim())) {
            return Reply.fail(2007, "姓名、手机号或密码错误");
        }
        return Reply.ok("登录成功", State.newToken(user));
    }

    /** The hint shows the password's first and last characters only. */
    private Reply getTipsPassword(Request r) {
        User user = byMobile(r.param("mobile"));
        if (user == null || !user.nickname.equals(r.param("username").trim())) {
            return Reply.fail(2008, "手机号或用户名不匹配");
        }
        String password = user.password;
        StringBuilder hint = new StringBuilder(password.substring(0, 1));
        for (int i = 2; i < password.length(); i++) hint.append('*');
        if (password.length() > 1) hint.append(password.charAt(password.length() - 1));
        return Reply.ok("ok", hint.toString());
    }

    /** The caller's own profile also shows the push id registered for it (absent if none). */
    private Reply getMyProfile(Request r) {
        JsonObject bean = r.user.bean();
        if (r.user.pushId != null) bean.addProperty("JpushId", r.user.pushId);
        return Reply.ok("ok", bean);
    }

    /** Stores the push id of the user (an empty one clears it); a device's id leaves any other user. */
    private Reply registerJushIdAndDeviceType(Request r) {
        User user = State.USERS.get(r.intParam("id", 0));
        if (user == null) return Reply.fail(2001, "用户不存在");
        String pushId = r.param("JpushId");
        for (User other : State.USERS.where(u -> pushId.equals(u.pushId))) {
            other.pushId = null;
        }
        user.pushId = pushId.isEmpty() ? null : pushId;
        user.deviceType = r.param("deviceType");
        return Reply.ok("ok", null);
    }
}
