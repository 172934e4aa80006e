/*
 * Part of the stand-in carpool server: the wallet (User.Wallet) and its three ledgers (userLog):
 * wallet info, withdrawal, recharge orders, buying service times, bank cards and donations.
 * Every change of a wallet goes through charge(), which writes its ledger line; other areas (trips)
 * call it too. A recharge only makes an order to pay: nothing here pays it, so it credits nothing.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

public class WalletApi implements StandinServer.Api {

    /** The three ledgers, each with its line types in the order the app's filter sends them (0, 1, ...). */
    public enum Kind {
        MONEY("支付押金", "退回押金", "提现", "充值", "购买次数", "搭车"),
        MILEAGE("搭车", "开车", "找代驾", "帮代驾", "赠送", "受赠", "平台借用", "归还平台", "平台扣除",
                "取消订单扣除", "取消订单奖励", "注册奖励", "预注册奖励", "推荐奖励", "转换"),
        SERVICE("系统赠送", "购买", "消费", "赠送", "找代驾", "受赠", "奖励", "转换");

        final List<String> types;

        Kind(String... types) {
            this.types = Arrays.asList(types);
        }
    }

    /**
     * One ledger line: the change (yuan, metres or a count; negative takes), when, and with whom.
     * The tables are held by the entity classes: the server makes WalletApi before State can be made.
     */
    public static class Log extends Table.Entity {
        static final Table<Log> ALL = State.table("walletLogs", Log.class);

        public int userId;
        public Kind kind;
        public int type;
        public String changedText;
        public double amount;
        public long changedTimeLong;
        public int orderId;
        public int connectId;
    }

    public static class Card extends Table.Entity {
        static final Table<Card> ALL = State.table("cards", Card.class);

        public int userId;
        public String cardNumber;
        public String bankName;
        public String buildCardBank;
    }

    /** A recharge order, waiting for a payment that the billing stand-ins never make. */
    public static class Recharge extends Table.Entity {
        static final Table<Recharge> ALL = State.table("recharges", Recharge.class);

        public int userId;
        public double money;
        public String payType;
    }

    /** Thresholds of the service time prices: 2.00 each below the first, 1.50 below the second, else 1.00. */
    static final int[] SERVICE_TIERS = {10, 50};

    @Override
    public void register(StandinServer server) {
        server.route("security/getAccountWalletInfo", r -> {
            JsonObject info = StandinServer.GSON.toJsonTree(r.user.wallet).getAsJsonObject();
            info.addProperty("objectId", r.user.objectId);
            return Reply.ok("ok", info);
        });
        server.route("security/applyWithdrawal", this::applyWithdrawal);
        server.route("userLog/findUserMoneyLogByUserId", r -> logs(r, Kind.MONEY));
        server.route("userLog/findUserMileageLogByUserId", r -> logs(r, Kind.MILEAGE));
        server.route("userLog/findUserServiceLogByUserId", r -> logs(r, Kind.SERVICE));
        server.route("dic/getServiceCountConfig", r -> {
            JsonObject config = new JsonObject();
            config.addProperty("value", SERVICE_TIERS[0] + "," + SERVICE_TIERS[1]);
            return Reply.ok("ok", config);
        });
        server.route("pay/rechargePay", this::rechargePay);
        server.route("pay/payServiceTimes", this::payServiceTimes);
        server.route("pay/addPayment", this::addPayment);
        server.route("pay/listPayment", r -> page(r, Card.ALL.where(c -> c.userId == r.user.objectId), this::cardBean));
        server.route("pay/delPayment", r -> {
            Card card = Card.ALL.find(c -> c.userId == r.user.objectId && c.cardNumber.equals(r.param("cardNumber")));
            if (card == null) return Reply.fail(3101, "没有这张银行卡");
            Card.ALL.remove(card.objectId);
            return Reply.ok("删除成功", null);
        });
        server.route("donate/donateMileage", r -> donate(r, Kind.MILEAGE, r.param("mileage"), 1000));
        server.route("donate/donateService", r -> donate(r, Kind.SERVICE, r.param("serviceNumber"), 1));
    }

    /**
     * Changes one part of the user's wallet by amount (MONEY in yuan, MILEAGE in metres, SERVICE a count;
     * negative takes) and writes its ledger line. type is the line's type, one of the kind's names
     * ("搭车", "充值", ...); text the words shown for it (null: the type). The caller may set the line's
     * orderId and connectId (the other user).
     */
    public static Log charge(User user, Kind kind, double amount, String type, String text) {
        if (!kind.types.contains(type)) throw new IllegalArgumentException(kind + " has no type " + type);
        User.Wallet wallet = user.wallet;
        switch (kind) {
            case MONEY:
                wallet.money = Math.round((wallet.money + amount) * 100) / 100.0;
                break;
            case MILEAGE:
                wallet.mileage += (long) amount;
                wallet.availableMileage += (long) amount;
                break;
            case SERVICE:
                wallet.service += (int) amount;
                break;
        }
        Log log = new Log();
        log.userId = user.objectId;
        log.kind = kind;
        log.type = kind.types.indexOf(type);
        log.changedText = text;
        log.amount = amount;
        log.changedTimeLong = System.currentTimeMillis();
        return Log.ALL.add(log);
    }

    private Reply logs(Request r, Kind kind) {
        int type = r.has("type") ? r.intParam("type", -1) : -1;
        List<Log> lines = Log.ALL.where(l -> l.userId == r.user.objectId && l.kind == kind && (type < 0 || l.type == type));
        Collections.reverse(lines);
        return page(r, lines, this::logBean);
    }

    private JsonObject logBean(Log log) {
        JsonObject bean = new JsonObject();
        bean.addProperty("objectId", log.objectId);
        bean.addProperty("accountId", log.userId);
        bean.addProperty("type", log.kind.types.get(log.type));
        if (log.changedText != null) bean.addProperty("changedText", log.changedText);
        bean.addProperty("changedTimeLong", log.changedTimeLong);
        bean.addProperty("changedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(log.changedTimeLong)));
        if (log.kind == Kind.MONEY) bean.addProperty("currentPrice", log.amount);
        if (log.kind == Kind.MILEAGE) bean.addProperty("mileage", log.amount);
        if (log.kind == Kind.SERVICE) bean.addProperty("serviceCount", (int) log.amount);
        bean.addProperty("orderId", log.orderId);
        bean.addProperty("connectId", log.connectId);
        User shown = log.connectId != 0 && State.USERS.get(log.connectId) != null ? State.USERS.get(log.connectId) : State.USERS.get(log.userId);
        bean.addProperty("nickname", shown.nickname);
        if (shown.headImage != null) bean.addProperty("headImage", shown.headImage);
        return bean;
    }

    private JsonObject cardBean(Card card) {
        JsonObject bean = new JsonObject();
        bean.addProperty("objectId", card.objectId);
        bean.addProperty("bankName", card.bankName);
        bean.addProperty("cardNumber", card.cardNumber);
        bean.addProperty("buildCardBank", card.buildCardBank);
        return bean;
    }

    /** One page (page from 1, size rows) as {"data":[...]}. */
    private static <T> Reply page(Request r, List<T> rows, Function<T, JsonObject> bean) {
        int size = Math.max(1, r.intParam("size", 20));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            list.add(bean.apply(rows.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        return Reply.ok("ok", data);
    }

    private Reply applyWithdrawal(Request r) {
        Card card = Card.ALL.get(r.intParam("bankCardId", 0));
        if (card == null || card.userId != r.user.objectId) return Reply.fail(3101, "没有这张银行卡");
        double money = r.doubleParam("money", 0);
        if (money <= 0) return Reply.fail(3102, "请输入提现金额");
        if (money > r.user.wallet.money) return Reply.fail(3103, "余额不足");
        String number = card.cardNumber;
        charge(r.user, Kind.MONEY, -money, "提现", "提现到" + card.bankName + "(尾号" + number.substring(Math.max(0, number.length() - 4)) + ")");
        return Reply.ok("提现申请已提交", null);
    }

    /** Makes the order the app hands to WeChat (payType 0) or Alipay (payType 1); the wallet waits for its payment. */
    private Reply rechargePay(Request r) {
        double money = r.doubleParam("counts", 0);
        if (money <= 0) return Reply.fail(3102, "请输入充值金额");
        if (money >= 10000) return Reply.fail(3104, "一次最多充值10000元");
        String payType = r.param("payType");
        if (!payType.equals("0") && !payType.equals("1")) return Reply.fail(3105, "不支持的支付方式");
        Recharge order = new Recharge();
        order.userId = r.user.objectId;
        order.money = money;
        order.payType = payType;
        Recharge.ALL.add(order);
        String tradeNo = "R" + order.objectId;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        if (payType.equals("0")) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            data.addProperty("partnerid", "standin");
            data.addProperty("prepayid", tradeNo);
            data.addProperty("noncestr", nonce);
            data.addProperty("timestamp", timestamp);
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("sign", sign("prepayid=" + tradeNo + "&noncestr=" + nonce + "&timestamp=" + timestamp));
        } else {
            String parameter = "out_trade_no=\"" + tradeNo + "\"&subject=\"余额充值\"&total_fee=\""
                    + String.format("%.2f", money) + "\"&_input_charset=\"utf-8\"";
            data.addProperty("parameter", parameter);
            data.addProperty("sign", sign(parameter));
        }
        return Reply.ok("ok", data);
    }

    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply payServiceTimes(Request r) {
        int times = r.intParam("serviceTimes", 0);
        if (times <= 0) return Reply.fail(3102, "请输入购买次数");
        double price = times < SERVICE_TIERS[0] ? 2 : times < SERVICE_TIERS[1] ? 1.5 : 1;
        double money = times * price;
        if (Math.abs(money - r.doubleParam("money", -1)) > 0.005) return Reply.fail(3106, "金额有误");
        if (money > r.user.wallet.money) return Reply.fail(3103, "余额不足，请充值~");
        charge(r.user, Kind.MONEY, -money, "购买次数", "购买服务次数" + times + "次");
        charge(r.user, Kind.SERVICE, times, "购买", null);
        return Reply.ok("购买成功", null);
    }

    private Reply addPayment(Request r) {
        String number = r.param("cardNumber").replace(" ", "");
        if (number.isEmpty() || r.param("bankName").trim().isEmpty() || r.param("buildCardBank").trim().isEmpty()) {
            return Reply.fail(3107, "银行卡信息不完整");
        }
        if (Card.ALL.find(c -> c.userId == r.user.objectId && c.cardNumber.equals(number)) != null) {
            return Reply.fail(3108, "该银行卡已添加");
        }
        Card card = new Card();
        card.userId = r.user.objectId;
        card.cardNumber = number;
        card.bankName = r.param("bankName").trim();
        card.buildCardBank = r.param("buildCardBank").trim();
        Card.ALL.add(card);
        return Reply.ok("添加成功", null);
    }

    /** Moves count (times unit: km to metres for mileage) from the caller to user "id", a line on each side. */
    private Reply donate(Request r, Kind kind, String count, int unit) {
        User to = State.USERS.get(r.intParam("id", 0));
        if (to == null) return Reply.fail(2001, "用户不存在");
        long amount;
        try {
            amount = Long.parseLong(count.trim()) * unit;
        } catch (NumberFormatException e) {
            return Reply.fail(3102, "请输入赠送数量");
        }
        if (amount <= 0) return Reply.fail(3102, "请输入赠送数量");
        long has = kind == Kind.MILEAGE ? r.user.wallet.mileage : r.user.wallet.service;
        if (amount > has) return Reply.fail(3109, kind == Kind.MILEAGE ? "可转里程不足" : "服务次数不足");
        charge(r.user, kind, -amount, "赠送", null).connectId = to.objectId;
        charge(to, kind, amount, "受赠", null).connectId = r.user.objectId;
        return Reply.ok("赠送成功", null);
    }
}
