/*
 * Part of the stand-in carpool server: the user's own corner of the app.
 * - Notices (Notice.ALL, seeded): the message centre's notice/getNoticePageList, newest first; a notice
 *   with userId 0 is for everyone.
 * - Complaints (Complaint.ALL): app feedback (order/complaintsSuggestions, type 1, with a zip of photos)
 *   and complaints about the other party of an ended order (order/orderComplaints, type 0, with a reason
 *   of dic/getComplainList, ComplainReason.ALL, seeded).
 * - Ratings: order/userEvaluate rates the other party of an ended order once, within a day of its end
 *   (the rater joins Order.evaluatedBy); very good raises the party's points in that role by one, bad
 *   lowers them by one.
 * - Personal info: nickname, avatar and password (security/update*). Logging out is SecurityApi's
 *   registerJushIdAndDeviceType with an empty push id.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MiscApi implements StandinServer.Api {

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /** A notice of the message centre: the app's MessageBean. */
    public static class Notice extends Table.Entity {
        public static final Table<Notice> ALL = State.table("notices", Notice.class);
        /** The user it is for, 0 for everyone. */
        public int userId;
        public String type;
        public int typeCode;
        public String title;
        public String summary;
        public String content;
        public long publishedTimes;
    }

    /** A complaint reason: dicType 1000 a passenger's about the driver, 1001 a driver's about the passenger. */
    public static class ComplainReason extends Table.Entity {
        public static final Table<ComplainReason> ALL = State.table("complainReasons", ComplainReason.class);
        public String dicType;
        public String code;
        public String value;
    }

    /** Feedback (type 1) or a complaint about an order's other party (type 0), as stored. */
    public static class Complaint extends Table.Entity {
        public static final Table<Complaint> ALL = State.table("complaints", Complaint.class);
        public int userId;
        public int type;
        public String text;
        public int orderId;
        public int respondentId;
        public String respondentRoleId;
        public String result;
        /** The uploaded zip and the names of the files in it. */
        public String attachment;
        public List<String> attachmentFiles = new ArrayList<>();
    }

    @Override
    public void register(StandinServer server) {
        server.route("notice/getNoticePageList", this::getNoticePageList);
        server.route("order/complaintsSuggestions", this::complaintsSuggestions);
        server.route("dic/getComplainList", r -> Reply.ok("ok",
                ComplainReason.ALL.where(reason -> reason.dicType.equals(r.param("dicType").trim()))));
        server.route("order/orderComplaints", this::orderComplaints);
        server.route("order/userEvaluate", this::userEvaluate);
        server.route("security/updateUserNickname", this::updateUserNickname);
        server.route("security/updateUserHeadImage", this::updateUserHeadImage);
        server.route("security/updateUserPassword", this::updateUserPassword);
    }

    private Reply getNoticePageList(Request r) {
        List<Notice> notices = Notice.ALL.where(n -> n.userId == 0 || n.userId == r.user.objectId);
        notices.sort(Comparator.comparingLong((Notice n) -> n.publishedTimes).reversed());
        int page = Math.max(1, r.intParam("page", 1));
        int size = r.intParam("size", 20) > 0 ? r.intParam("size", 20) : 20;
        JsonObject data = new JsonObject();
        data.add("data", StandinServer.GSON.toJsonTree(
                notices.subList(Math.min(notices.size(), (page - 1) * size), Math.min(notices.size(), page * size))));
        return Reply.ok("ok", data);
    }

    private Reply complaintsSuggestions(Request r) {
        if (r.param("text").trim().isEmpty()) return Reply.fail(5001, "请填写投诉建议");
        Complaint complaint = new Complaint();
        complaint.userId = r.user.objectId;
        complaint.type = r.intParam("type", 1);
        complaint.text = r.param("text").trim();
        Request.Upload attachment = r.files.get("attachment");
        if (attachment != null) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(attachment.bytes))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    complaint.attachmentFiles.add(entry.getName());
                }
            } catch (IOException e) {
                return Reply.fail(5002, "附件不是zip文件");
            }
            if (complaint.attachmentFiles.isEmpty()) return Reply.fail(5002, "附件不是zip文件");
            complaint.attachment = State.saveFile(attachment);
        }
        return Reply.ok("提交成功", Complaint.ALL.add(complaint));
    }

    private Reply orderComplaints(Request r) {
        Order order = Order.ORDERS.get(r.intParam("orderId", 0));
        if (order == null || !order.isParty(r.user)) return Reply.fail(3040, "订单不存在");
        int other = order.passengerId == r.user.objectId ? order.driverId : order.passengerId;
        if (r.intParam("respondentId", 0) != other) return Reply.fail(5003, "被投诉人不对");
        String result = r.param("result").trim();
        String text = r.param("text").trim();
        if (result.isEmpty() && text.isEmpty()) return Reply.fail(5004, "请选择或填写投诉内容");
        String dicType = order.driverId == r.user.objectId ? "1001" : "1000";
        if (!result.isEmpty() && ComplainReason.ALL.find(c -> c.dicType.equals(dicType) && c.code.equals(result)) == null) {
            return Reply.fail(5005, "投诉原因不对");
        }
        Complaint complaint = new Complaint();
        complaint.userId = r.user.objectId;
        complaint.type = r.intParam("type", 0);
        complaint.orderId = order.objectId;
        complaint.respondentId = other;
        complaint.respondentRoleId = r.param("respondentRoleId");
        complaint.result = result;
        complaint.text = text;
        return Reply.ok("投诉成功", Complaint.ALL.add(complaint));
    }

    private Reply userEvaluate(Request r) {
        Order order = Order.ORDERS.get(r.intParam("orderId", 0));
        if (order == null || !order.isParty(r.user)) return Reply.fail(3040, "订单不存在");
        if (order.isActive()) return Reply.fail(5011, "订单还没有结束");
        if (System.currentTimeMillis() - order.finishTime > DAY_MS) return Reply.fail(5012, "该订单已超过一天，无法评价~");
        if (order.evaluatedBy.contains(r.user.objectId)) return Reply.fail(5013, "您已经评价过了");
        boolean targetDrives = order.passengerId == r.user.objectId;
        User target = State.USERS.get(targetDrives ? order.driverId : order.passengerId);
        if (r.intParam("evaluatedPersonId", 0) != target.objectId) return Reply.fail(5014, "评价对象不对");
        int result = r.intParam("result", -1);
        if (result < 0 || result > 3) return Reply.fail(5015, "请选择评价");
        int change = result == 1 ? 1 : result == 3 ? -1 : 0;
        if (targetDrives) {
            target.driverPoints = target.showDriverPoints = String.valueOf(Integer.parseInt(target.driverPoints) + change);
        } else {
            target.passengerPoints = target.showPassengerPoints = String.valueOf(Integer.parseInt(target.passengerPoints) + change);
        }
        order.evaluatedBy.add(r.user.objectId);
        return Reply.ok("评价成功", null);
    }

    /** The same names the app takes: 1-7 Chinese characters or 1-10 letters. */
    private Reply updateUserNickname(Request r) {
        String nickname = r.param("nickname").trim();
        if (!nickname.matches("([\\u4E00-\\u9FA5]{1,7})|([a-zA-Z]{1,10})")) return Reply.fail(5021, "姓名只能是中英文~");
        r.user.nickname = nickname;
        return Reply.ok("修改成功", null);
    }

    private Reply updateUserHeadImage(Request r) {
        Request.Upload headImage = r.files.get("headImage");
        if (headImage == null) return Reply.fail(2006, "头像不能为空");
        r.user.headImage = State.saveFile(headImage);
        return Reply.ok("头像修改成功", r.user.headImage);
    }

    private Reply updateUserPassword(Request r) {
        if (!r.user.password.equals(r.param("oldPassword"))) return Reply.fail(5022, "原密码错误");
        if (r.param("newPassword").isEmpty()) return Reply.fail(5023, "新密码不能为空");
        r.user.password = r.param("newPassword");
        return Reply.ok("修改成功", null);
    }
}
