/*
 * Robolectric tests of the payment path that MainActivity.callPay starts. The pay page opens in a
 * dialog whose web view loads pay_url with the order in its query. Once the page closes, the order
 * is looked up and the result is shown as a toast and, on success, sent to the game as paySuccess.
 * StandInServer answers these lookups, and markPaid sets an order as paid before its lookup. The
 * last tests check HttpTask's callback order and Order's money conversion directly.
 */
package com.elbevo.giveitup3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;

import com.android.xlw.singledata.sdk.util.SPUtils;
import com.android.xlw.singlepay.sdk.net.HttpTask;
import com.android.xlw.singlepay.sdk.net.NetCallback;
import com.android.xlw.singlepay.sdk.pay.Order;
import com.android.xlw.singlepay.sdk.util.SignUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

public class PayTest extends GameHostTest {

    /** The game asks to pay 6 yuan for one gem. */
    private static void callPay() {
        // Only a few of these arguments are checked: quantity 1, the amount 600 and the names g1,
        // desc and gem, which return in "paySuccess(g1|1|desc|gem|600)". Idling afterwards runs
        // the posted UI work, so the pay dialog exists.
        MainActivity.callPay(1, 600, "g1", "desc", "gem", "", 1, "gold", "game", 7L, "hero", 0L, "m", 1L, "z1", 1, 0L, 0L,
                0, 0, 0L, "", 0, 0L, 0L, "", 0L, "");
        idleFor(0);
    }

    /** Pays from a started game; returns the pay page's web view. */
    private WebView payPage() throws InterruptedException {
        startMain();
        callPay();
        return ShadowDialog.getLatestDialog().findViewById(R.id.xlw_pay_webview);
    }

    private static String orderId(WebView page) {
        // The order id is read back from the gameOrderId parameter of the page's last loaded URL,
        // so tests can mark that order on the server.
        return Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("gameOrderId");
    }

    @Test
    public void firstPayRegistersTheUserShowsThePayPageAndUnpaidFails() throws Exception {
        WebView page = payPage();
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        // With its query removed, the loaded URL must equal pay_url exactly.
        assertEquals(app.getString(R.string.pay_url), url.buildUpon().clearQuery().toString());
        assertEquals("1", url.getQueryParameter("quantity"));
        // The amount of 600 is sent as a totalfee of "6", the same 6 yuan described for callPay.
        assertEquals("6", url.getQueryParameter("totalfee"));
        assertEquals("gem", url.getQueryParameter("name"));
        // The first pay registers a user: an id is stored, and that same id is sent as gameUserId.
        assertFalse(SPUtils.getGameUserId(app).isEmpty());
        assertEquals(SPUtils.getGameUserId(app), url.getQueryParameter("gameUserId"));

        // Dismissing the page ends the pay; the order is still unpaid, so the failure toast
        // follows and paySuccess never reaches the game.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unity().stream().anyMatch(message -> message.startsWith("XPlugin.paySuccess")));
    }

    @Test
    public void paidOrderTellsTheGamePaySuccessOnceThePayPageCloses() throws Exception {
        WebView page = payPage();
        StandInServer.markPaid(orderId(page));
        // A page finishing at the pay server's close.html closes the pay page, so the result is
        // read now that the order is paid.
        shadowOf(page).getWebViewClient().onPageFinished(page, app.getString(R.string.pay_server) + "/close.html");
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unity().contains("XPlugin.paySuccess(g1|1|desc|gem|600)"));
    }

    @Test
    public void nonZeroErrnoFailsThePayEvenForAPaidOrder() throws Exception {
        // Starting the server again for the pay server with a key other than gamegs_key gives
        // replies whose errno is non-zero. By the test's name, that fails the pay even though the
        // order is marked paid.
        StandInServer.start(app.getString(R.string.pay_server), "another game's key");
        WebView page = payPage();
        StandInServer.markPaid(orderId(page));
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstPayWithoutNetworkShowsItsToastAndCallsNothing() throws Exception {
        startMain();
        // With no active network, the pay must stop early: a toast, no dialog, and no user
        // registered, so the stored id stays "".
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        callPay();
        assertEquals("没有可用网络", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", SPUtils.getGameUserId(app));
    }

    @Test
    public void payResultComingBackToTheActivityReachesItsCallback() throws Exception {
        MainActivity main = startMain();
        // A result without a pay_result extra shows no toast; the extra's value decides between
        // the success and cancel toasts.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertNull(ShadowToast.getTextOfLatestToast());
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(unity().stream().anyMatch(message -> message.startsWith("XPlugin.paySuccess(")));
        main.onActivityResult(1, Activity.RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpTaskPostsItsFormThenReportsStartFinishAndSuccessOrError() throws Exception {
        List<String> heard = new ArrayList<>();
        NetCallback callback = new NetCallback() {
            public void onStart() {
                heard.add("start");
            }

            public void onSuccess(String result) {
                heard.add("success " + result);
            }

            public void onError(String errorCode, String errorMsg) {
                heard.add("error");
            }

            public void onFinish() {
                heard.add("finish");
            }
        };
        String key = app.getString(R.string.gamegs_key);
        Map<String, String> form = new HashMap<>();
        form.put("gamegs_key", key);
        // The space in the order id checks that the form values are encoded for the POST.
        form.put("gameOrderId", "o 1");
        // The sign is computed over the key followed by the order id.
        form.put("sign", SignUtils.sign(key + "o 1"));
        new HttpTask(app, app.getString(R.string.pay_server) + "/order/queryOrderById", callback).execute(form);
        waitFor(() -> heard.size() == 3);
        // finish is heard before success, so a callback must not expect onFinish to be the last
        // call.
        assertEquals(Arrays.asList("start", "finish", "success {\"errno\":0,\"data\":{\"payresult\":\"0\",\"paytime\":\"\"}}"), heard);

        heard.clear();
        // A path the server does not serve ends in onError, again after onFinish.
        new HttpTask(app, app.getString(R.string.pay_server) + "/missing", callback).execute(form);
        waitFor(() -> heard.size() == 3);
        assertEquals(Arrays.asList("start", "finish", "error"), heard);
    }

    @Test
    public void orderMoneyInCentsReadsAsYuan() {
        Order order = new Order();
        order.setMoney("1999");
        // The money is stored in cents and read in yuan: 1999 becomes "19.99".
        assertEquals("19.99", order.getMoney());
    }
}
