package com.dorrerio.symiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.testing.TestSupport;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallet overview (J32) and its ledgers (J33) against the stand-in server. Parked: BalanceActivity and
 * DetailActivity need ConstantUtils, which needs the hub's model.KVModel; move this to src/test/java when
 * those three files leave the exclude list (it passed with KVModel in place).
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    @Before
    public void logIn() {
        TestSupport.login("张三", "13800000001");
    }

    @Test
    public void theWalletShowsBalanceMileageAndServiceTimes() {
        JsonObject wallet = call("security/getAccountWalletInfo", new HashMap<>());
        BalanceActivity screen = Robolectric.setupActivity(BalanceActivity.class);
        TestSupport.idleUntil(() -> text(screen, R.id.tv_yue).length() > 0);

        assertEquals("￥" + wallet.get("money").getAsFloat(), text(screen, R.id.tv_yue));
        assertEquals(String.format("%.2fkm", wallet.get("mileage").getAsLong() / 1000f), text(screen, R.id.tv_kezhuan_licheng));
        assertEquals(wallet.get("service").getAsInt() + "次", text(screen, R.id.tv_fuwu_count));
        assertEquals(String.valueOf(wallet.get("money").getAsFloat()), SharePreferencesUtils.getBalance());

        screen.findViewById(R.id.tv_yue_mingxi).performClick();
        assertEquals("balance_detail", shadowOf(screen).getNextStartedActivity().getStringExtra("witch_detail"));
    }

    @Test
    public void aLedgerListsItsLinesAndFiltersThemByType() {
        Map<String, String> buy = new HashMap<>();
        buy.put("serviceTimes", "1");
        buy.put("money", "2.00");
        call("pay/payServiceTimes", buy);

        Intent intent = new Intent().putExtra("witch_detail", "balance_detail");
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ListView lines = screen.findViewById(R.id.mListView);
        TestSupport.idleUntil(() -> lines.getAdapter().getCount() > 0 && lines.getAdapter().getItem(0) != null);
        View first = lines.getAdapter().getView(0, null, lines);
        assertEquals("购买服务次数1次", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("￥-2.00", ((TextView) first.findViewById(R.id.tv_count)).getText().toString());

        // 充值: a recharge never credits the wallet here, so that ledger type stays empty
        screen.findViewById(R.id.tv_right).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        GridView grid = types.findViewById(R.id.gv_type);
        grid.performItemClick(null, 4, 0);
        TestSupport.idleUntil(() -> screen.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertTrue(!types.isShowing());
    }

    private static String text(BalanceActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JsonObject call(String path, Map<String, String> params) {
        final JsonObject[] data = new JsonObject[1];
        NetCloud.INSTANCE.get("http://www.carpool.example/app/rest/" + path, params, new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onSuccess(FeedBackEntity reply) {
                data[0] = reply.getData() == null ? new JsonObject() : reply.getData().getAsJsonObject();
            }

            @Override
            public void onErrorResponse(int code, String message) {
                throw new AssertionError(code + " " + message);
            }

            @Override
            public void onFailure(int code) {
                throw new AssertionError("request failed: " + code);
            }
        });
        TestSupport.idleUntil(() -> data[0] != null);
        return data[0];
    }
}
