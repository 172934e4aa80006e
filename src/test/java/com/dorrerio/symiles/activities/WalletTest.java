/*
 * Drives the wallet screens under Robolectric as 张三 and checks each one against wallet data
 * fetched straight from the server through the private call helper. logIn runs before each test
 * and closeScreens after it, so state between tests lives only on the server and in
 * SharePreferencesUtils. A test opens an activity, types into fields with type, clicks views and
 * waits with TestSupport.idleUntil for the screen's asynchronous answer. It then compares the
 * screen, or a fresh wallet() fetch, with the values read before. Screen state that has no view,
 * such as the recharge screen's isRunning field, is read by reflection through flag.
 */
package com.dorrerio.symiles.activities;

import static com.dorrerio.symiles.testing.TestSupport.row;
import static com.dorrerio.symiles.testing.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.CardInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** The wallet screens against the stand-in server; 张三 pays, 王五 receives. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Runs before each test, so every test starts as 张三 even when the previous one ended logged in
     * as 王五.
     */
    @Before
    public void logIn() {
        TestSupport.login("张三", "13800000001");
    }

    /**
     * Runs after each test; tests leave their activities open and hand them to
     * TestSupport.closeScreens here.
     */
    @After
    public void closeScreens() {
        TestSupport.closeScreens();
    }

    @Test
    public void theWalletShowsBalanceMileageAndServiceTimes() {
        // Fetched before the screen opens, so the expected values come from the same account state
        // the screen then loads.
        JsonObject wallet = wallet();
        BalanceActivity screen = Robolectric.setupActivity(BalanceActivity.class);
        // The balance view fills only once the screen's own request answers, so the test waits for
        // non-empty text instead of reading it right after setup.
        TestSupport.idleUntil(() -> text(screen, R.id.tv_yue).length() > 0);

        // The balance shows as ￥ followed by the float's string form, so money 12.5 reads ￥12.5
        // and not ￥12.50.
        assertEquals("￥" + wallet.get("money").getAsFloat(), text(screen, R.id.tv_yue));
        // Mileage arrives in metres and shows in kilometres with two decimals: 2500 reads 2.50km.
        assertEquals(String.format("%.2fkm", wallet.get("mileage").getAsLong() / 1000f), text(screen, R.id.tv_kezhuan_licheng));
        assertEquals(wallet.get("service").getAsInt() + "次", text(screen, R.id.tv_fuwu_count));
        // The screen also saves the balance in that same string form; openServiceBuy seeds the
        // same store by hand for screens opened without the wallet.
        assertEquals(String.valueOf(wallet.get("money").getAsFloat()), SharePreferencesUtils.getBalance());

        // The details link is checked only by the extra it starts with; balance_detail is the
        // value the ledger test passes to open the balance ledger.
        screen.findViewById(R.id.tv_yue_mingxi).performClick();
        assertEquals("balance_detail", shadowOf(screen).getNextStartedActivity().getStringExtra("witch_detail"));
    }

    @Test
    public void aLedgerListsItsLinesAndFiltersThemByType() {
        // Buying one service time for 2.00 puts a fresh line at the head of the balance ledger, so
        // the assertions below don't depend on what earlier tests left.
        Map<String, String> buy = params("serviceTimes", "1");
        buy.put("money", "2.00");
        call("pay/payServiceTimes", buy);

        Intent intent = new Intent().putExtra("witch_detail", "balance_detail");
        // buildActivity is needed here because setupActivity can't pass the witch_detail extra.
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ListView lines = screen.findViewById(R.id.mListView);
        // Waits for both a row count and a non-null first item, since row 0 is inflated and read
        // right after.
        TestSupport.idleUntil(() -> lines.getAdapter().getCount() > 0 && lines.getAdapter().getItem(0) != null);
        View first = row(lines, 0);
        assertEquals("购买服务次数1次", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
        // A purchase shows as a negative amount with two decimals: paying 2.00 reads ￥-2.00.
        assertEquals("￥-2.00", ((TextView) first.findViewById(R.id.tv_count)).getText().toString());

        // 充值: a recharge never credits the wallet here, so that ledger type stays empty
        screen.findViewById(R.id.tv_right).performClick();
        // The type picker is the latest dialog; picking grid position 4 must also dismiss it,
        // which the last assertion checks.
        Dialog types = ShadowDialog.getLatestDialog();
        ((GridView) types.findViewById(R.id.gv_type)).performItemClick(null, 4, 0);
        // An empty result shows layout_no_data in place of list rows.
        TestSupport.idleUntil(() -> screen.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertFalse(types.isShowing());
    }

    @Test
    public void aRechargeThroughEitherPaymentLeavesTheBalance() {
        // Read as a double so the final comparison can allow 0.001 of rounding.
        double before = wallet().get("money").getAsDouble();
        BalanceRechargeActivity screen = Robolectric.setupActivity(BalanceRechargeActivity.class);
        // 50 stays under the 10000 cap that aRechargeOf10000OrMoreIsRefused checks.
        type(screen, R.id.ed_count, "50");
        for (int pay : new int[]{R.id.line_wechat_pay, R.id.line_zhi_pay}) {
            screen.findViewById(pay).performClick();
            // isRunning is the screen's private in-flight flag; waiting for it to clear lets each
            // payment finish before the next one is tried.
            TestSupport.idleUntil(() -> !flag(screen, "isRunning"));
        }
        // Neither payment route changes the balance in this setup, so it must still equal the
        // value read before.
        assertEquals(before, wallet().get("money").getAsDouble(), 0.001);
    }

    @Test
    public void aRechargeOf10000OrMoreIsRefused() {
        BalanceRechargeActivity screen = Robolectric.setupActivity(BalanceRechargeActivity.class);
        type(screen, R.id.ed_count, "10000");
        // The refusal happens on click, before any request, so the toast is read without idling.
        screen.findViewById(R.id.line_zhi_pay).performClick();
        assertEquals("一次最多充值10000元", ShadowToast.getTextOfLatestToast());
        assertFalse(flag(screen, "isRunning"));
    }

    @Test
    public void buyingServiceTimesPaysFromTheBalanceWithALedgerLine() {
        JsonObject before = wallet();
        // openServiceBuy seeds the stored balance and waits for the tier prices, which the total
        // and the payment both need.
        ServiceBuyActivity screen = openServiceBuy(before);
        type(screen, R.id.ed_count, "3");
        // The total is count times unit price: 3 times 2.00 gives ￥6.00, the same unit price the
        // ledger test pays.
        assertEquals("￥6.00", text(screen, R.id.tv_result));
        screen.findViewById(R.id.tv_pay).performClick();
        // Success finishes the screen, which is the sign that the purchase request has answered.
        TestSupport.idleUntil(screen::isFinishing);

        assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
        JsonObject after = wallet();
        assertEquals(before.get("money").getAsDouble() - 6, after.get("money").getAsDouble(), 0.001);
        assertEquals(before.get("service").getAsInt() + 3, after.get("service").getAsInt());
        // Queries ledger type 4 and takes its first line as this purchase, which records the 6
        // paid as -6.
        JsonObject line = call("userLog/findUserMoneyLogByUserId", params("type", "4"))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(-6, line.get("currentPrice").getAsDouble(), 0.001);
    }

    @Test
    public void buyingMoreThanTheBalanceAsksForARecharge() {
        JsonObject before = wallet();
        ServiceBuyActivity screen = openServiceBuy(before);
        // Checked without idling: the shortfall is found against the balance openServiceBuy
        // stored, before any request goes out.
        type(screen, R.id.ed_count, "99999");
        screen.findViewById(R.id.tv_pay).performClick();

        assertEquals("余额不足，请充值~", ShadowToast.getTextOfLatestToast());
        assertEquals(BalanceRechargeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The refused purchase leaves the server balance unchanged.
        assertEquals(before.get("money").getAsDouble(), wallet().get("money").getAsDouble(), 0.001);
    }

    @Test
    public void mileageGivenToAFoundUserMovesToThem() {
        // Each side's mileage is read while logged in as that user, since wallet() returns the
        // logged-in account's data.
        TestSupport.login("王五", "13800000003");
        long hisBefore = wallet().get("mileage").getAsLong();
        TestSupport.login("张三", "13800000001");
        long mineBefore = wallet().get("mileage").getAsLong();

        // pass_value 0 is the mode the search screen is opened with here; tapping its result leads
        // to GiveTimeToUserActivity.
        Intent search = new Intent().putExtra("pass_value", 0);
        SearchUserActivity searchScreen = Robolectric.buildActivity(SearchUserActivity.class, search).setup().get();
        type(searchScreen, R.id.search_value, "13800000003");
        searchScreen.findViewById(R.id.btn_search).performClick();
        ListView found = searchScreen.findViewById(R.id.search_result);
        // Searching by the exact phone must find only 王五.
        TestSupport.idleUntil(() -> found.getCount() == 1);
        found.performItemClick(row(found, 0), 0, 0);

        // Robolectric only records started activities, so the recorded intent is replayed into a
        // real GiveTimeToUserActivity.
        Intent give = shadowOf(searchScreen).getNextStartedActivity();
        GiveTimeToUserActivity giveScreen = Robolectric.buildActivity(GiveTimeToUserActivity.class, give).setup().get();
        assertEquals("王五", text(giveScreen, R.id.tv_name));
        // The amount is typed in kilometres and moves in metres: 2 takes 2000 from 张三 and gives
        // 2000 to 王五.
        type(giveScreen, R.id.ed_count, "2");
        giveScreen.findViewById(R.id.borrow_mile).performClick();
        TestSupport.idleUntil(giveScreen::isFinishing);

        assertEquals(mineBefore - 2000, wallet().get("mileage").getAsLong());
        TestSupport.login("王五", "13800000003");
        assertEquals(hisBefore + 2000, wallet().get("mileage").getAsLong());
    }

    @Test
    public void aCardIsAddedListedAndDeleted() {
        // A number unique to this run, so cards left by earlier runs can't match the row searched
        // for.
        String number = newCardNumber();
        ActivityController<PaySettingActivity> settings = Robolectric.buildActivity(PaySettingActivity.class).setup();
        settings.get().findViewById(R.id.tv_add).performClick();
        Intent add = shadowOf(settings.get()).getNextStartedActivity();
        AddCardActivity addScreen = Robolectric.buildActivity(AddCardActivity.class, add).setup().get();
        type(addScreen, R.id.ed_card_num, number);
        type(addScreen, R.id.ed_card_name, "招商银行");
        type(addScreen, R.id.ed_card_bank, "成都分行");
        addScreen.findViewById(R.id.tv_add).performClick();
        TestSupport.idleUntil(addScreen::isFinishing);

        // The settings screen is paused and resumed, as it would be behind AddCardActivity, before
        // the new card is looked for.
        settings.pause().resume();
        ListView cards = settings.get().findViewById(R.id.mListView);
        TestSupport.idleUntil(() -> rowOf(cards, number) >= 0);
        // tv_right is clicked before a row's delete icon is used.
        settings.get().findViewById(R.id.tv_right).performClick();
        row(cards, rowOf(cards, number)).findViewById(R.id.img_delete).performClick();
        // tv_left of the confirm dialog confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        TestSupport.idleUntil(() -> rowOf(cards, number) < 0);

        // The server list must no longer hold the number, not just the screen.
        assertFalse(call("pay/listPayment", params("page", "1")).toString().contains(number));
    }

    @Test
    public void aCardDeletedWhileAnotherDeletionIsUnderWayIsTheOneDeleted() {
        String upper = newCardNumber(), lower = newCardNumber();
        for (String number : new String[]{upper, lower}) {
            // Added straight through the server with the app's own parameters instead of the add
            // screen; NetCloud.post is given the full REST path here.
            TestSupport.call("pay/addPayment", handler -> NetCloud.INSTANCE.post(TestSupport.REST + "pay/addPayment",
                    ParamsUtils.getAddCard(number, "招商银行", "成都分行"), handler));
        }
        PaySettingActivity settings = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        ListView cards = settings.findViewById(R.id.mListView);
        // Waits until both cards show, lower after upper, so the rows picked below are the right
        // ones.
        TestSupport.idleUntil(() -> rowOf(cards, lower) > rowOf(cards, upper) && rowOf(cards, upper) >= 0);
        settings.findViewById(R.id.tv_right).performClick();
        // The lower card's delete icon is taken before any deletion, while row positions still
        // match; deleting upper can shift lower up a row.
        View deleteLower = row(cards, rowOf(cards, lower)).findViewById(R.id.img_delete);

        row(cards, rowOf(cards, upper)).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        // The second delete is clicked and its dialog opened while the first deletion's request is
        // still unanswered.
        deleteLower.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> rowOf(cards, upper) < 0);
        // Confirming only after upper's row is gone checks that the second dialog still deletes
        // lower, the card whose icon was clicked, and not whatever row now sits in its old place.
        confirm.findViewById(R.id.tv_left).performClick();
        TestSupport.idleUntil(() -> rowOf(cards, lower) < 0);

        String left = call("pay/listPayment", params("page", "1")).toString();
        assertFalse(left.contains(upper) || left.contains(lower));
    }

    @Test
    public void theAddCardButtonStaysDisabledWhileAFieldIsEmpty() {
        AddCardActivity screen = Robolectric.setupActivity(AddCardActivity.class);
        TextView add = screen.findViewById(R.id.tv_add);
        type(screen, R.id.ed_card_num, "6222020200112233");
        type(screen, R.id.ed_card_name, "招商银行");
        // The add button enables only while all three fields are non-empty and disables again as
        // soon as any one is cleared.
        assertFalse(add.isEnabled());
        type(screen, R.id.ed_card_bank, "成都分行");
        assertTrue(add.isEnabled());
        type(screen, R.id.ed_card_name, "");
        assertFalse(add.isEnabled());
    }

    @Test
    public void theCardNumberIsGroupedByFourDigitsAsTypedAndDeleted() {
        AddCardActivity screen = Robolectric.setupActivity(AddCardActivity.class);
        EditText number = screen.findViewById(R.id.ed_card_num);
        // Appending one digit and deleting it must leave the field empty, with no separator left
        // behind.
        number.append("1");
        number.getText().delete(0, 1);
        assertEquals("", number.getText().toString());
        // Digits are appended one at a time, as typing does, so the grouping runs on each change.
        for (char digit : "123456".toCharArray()) number.append(String.valueOf(digit));
        for (int i = 0; i < 4; i++) number.getText().delete(number.length() - 1, number.length());
        for (char digit : "45678".toCharArray()) number.append(String.valueOf(digit));
        // A space follows each full group of four, the last one included, so eight digits read
        // 1234 5678 with a trailing space.
        assertEquals("1234 5678 ", number.getText().toString());
    }

    @Test
    public void aWithdrawalToAChosenCardIsRecorded() {
        String number = newCardNumber();
        Map<String, String> card = params("cardNumber", number);
        card.put("bankName", "工商银行");
        card.put("buildCardBank", "成都分行");
        call("pay/addPayment", card);
        // Read after the card exists and before the withdrawal, so the difference is the 5 taken
        // out.
        double before = wallet().get("money").getAsDouble();

        // as from the wallet's 提现
        Intent choose = new Intent().putExtra("value", true);
        // value true opens the card list for choosing: tapping a card finishes the screen and
        // starts the withdrawal with that card.
        PaySettingActivity settings = Robolectric.buildActivity(PaySettingActivity.class, choose).setup().get();
        ListView cards = settings.findViewById(R.id.mListView);
        TestSupport.idleUntil(() -> rowOf(cards, number) >= 0);
        // performItemClick with a null view still hands the row position to the list's listener.
        cards.performItemClick(null, rowOf(cards, number), 0);
        assertTrue(settings.isFinishing());

        Intent withdraw = shadowOf(settings).getNextStartedActivity();
        WithdrawMoneyActivity screen = Robolectric.buildActivity(WithdrawMoneyActivity.class, withdraw).setup().get();
        // The withdrawal screen shows the full card number it was given.
        assertEquals(number, text(screen, R.id.tv_card_num));
        type(screen, R.id.ed_money, "5");
        screen.findViewById(R.id.tv_ensure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        TestSupport.idleUntil(screen::isFinishing);

        assertEquals(before - 5, wallet().get("money").getAsDouble(), 0.001);
        // Ledger type 2 is queried for the withdrawal; its first line must hold -5 and text naming
        // the card's last four digits.
        JsonObject line = call("userLog/findUserMoneyLogByUserId", params("type", "2"))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(-5, line.get("currentPrice").getAsDouble(), 0.001);
        assertTrue(line.get("changedText").getAsString().contains(number.substring(number.length() - 4)));
    }

    @Test
    public void aWithdrawalWithoutACardIsRefusedAndALeadingZeroClearsTheAmount() {
        WithdrawMoneyActivity screen = Robolectric.setupActivity(WithdrawMoneyActivity.class);
        // A leading zero clears the whole amount, not just the zero: 012345 leaves the field
        // empty.
        type(screen, R.id.ed_money, "012345");
        assertEquals("", text(screen, R.id.ed_money));
        type(screen, R.id.ed_money, "5");
        // Opened with no card in its intent, so after confirming 5 the server refuses and the
        // screen shows its message as a toast.
        screen.findViewById(R.id.tv_ensure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        TestSupport.idleUntil(() -> "没有这张银行卡".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSampleScreensLeadOn() {
        BorrowMileActivity borrow = Robolectric.setupActivity(BorrowMileActivity.class);
        borrow.findViewById(R.id.btn_pay).performClick();
        assertEquals(PaySettingActivity.class.getName(), shadowOf(borrow).getNextStartedActivity().getComponent().getClassName());

        GiveMileActivity give = Robolectric.setupActivity(GiveMileActivity.class);
        ListView recent = give.findViewById(R.id.recent_user_list);
        // The first recent user is read as 费玉清 without any request or wait, so these lists come
        // filled on setup.
        TextView name = row(recent, 0).findViewById(R.id.user_name);
        assertEquals("费玉清", name.getText().toString());
        recent.performItemClick(null, 0, 0);
        assertEquals(GiveMileToUserActivity.class.getName(), shadowOf(give).getNextStartedActivity().getComponent().getClassName());

        GiveTimeActivity giveTime = Robolectric.setupActivity(GiveTimeActivity.class);
        ((ListView) giveTime.findViewById(R.id.recent_user_list)).performItemClick(null, 0, 0);
        // GiveTimeActivity passes the chosen user as a parcelable under value, not as a plain id.
        UserBean user = shadowOf(giveTime).getNextStartedActivity().getParcelableExtra("value");
        assertEquals("费玉清", user.getNickname());
    }

    /** The service-buy screen as the wallet leaves it: balance stored, tier prices loaded. */
    private static ServiceBuyActivity openServiceBuy(JsonObject wallet) {
        // The screen checks purchases against the stored balance, so it is saved first from the
        // wallet data.
        SharePreferencesUtils.saveBalance(wallet.get("money").getAsString());
        ServiceBuyActivity screen = Robolectric.setupActivity(ServiceBuyActivity.class);
        // Waits for the third tier's price to show, as the sign that the prices have loaded.
        TestSupport.idleUntil(() -> text(screen, R.id.tv_num_3).length() > 0);
        return screen;
    }

    private static String newCardNumber() {
        // 6222 followed by nanoTime modulo 10^12, zero-padded to twelve digits, gives 16 digits:
        // nanoTime 1234567890123456 yields 6222567890123456.
        return String.format("6222%012d", System.nanoTime() % 1000000000000L);
    }

    private static int rowOf(ListView cards, String number) {
        // Row index of the card with that number, or a negative value when absent, which the waits
        // on < 0 and >= 0 rely on.
        return TestSupport.rowOf(cards, CardInfoBean.class, card -> card.getCardNumber().equals(number));
    }

    /**
     * setText runs the field's text watchers, as typing would.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads a private boolean field by name; a missing or unreadable field fails the test rather
     * than reading as false.
     */
    private static boolean flag(Object screen, String name) {
        try {
            Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, String> params(String key, String value) {
        // A mutable single-entry map, so callers can put further keys.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    private static JsonObject wallet() {
        // The wallet info of whichever user is logged in at the time of the call.
        return call("security/getAccountWalletInfo", new HashMap<>());
    }

    /** The data of a stand-in server call as the logged-in user. */
    private static JsonObject call(String path, Map<String, String> params) {
        // Uses GET with the REST prefix prepended to the path.
        FeedBackEntity reply = TestSupport.call(path, handler -> NetCloud.INSTANCE.get(TestSupport.REST + path, params, handler));
        // A reply without data becomes an empty object, so callers can chain get calls on it.
        return reply.getData() == null ? new JsonObject() : reply.getData().getAsJsonObject();
    }
}
