/*
 * Entry point for starting a payment. doPay makes sure the player has a stored game user id,
 * registering one over the network first when there is none, then puts the id on the order and
 * hands it to PayProcessor; all of this runs on the activity's UI thread. onActivityForResult
 * passes an activity result and the callback on to PayResultHandler.
 */
package com.android.xlw.singlepay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.xlw.singledata.sdk.SingleDataApi;
import com.android.xlw.singledata.sdk.interf.RegistCallback;
import com.android.xlw.singledata.sdk.operation.Reporter;
import com.android.xlw.singledata.sdk.operation.SingleReported;
import com.android.xlw.singledata.sdk.util.ConfigReader;
import com.android.xlw.singledata.sdk.util.SPUtils;
import com.android.xlw.singlepay.sdk.interf.PayCallback;
import com.android.xlw.singlepay.sdk.pay.Order;
import com.android.xlw.singlepay.sdk.pay.PayProcessor;
import com.android.xlw.singlepay.sdk.pay.PayResultHandler;
import com.android.xlw.singlepay.sdk.util.LogUtils;
import com.android.xlw.singlepay.sdk.util.NetworkUtils;

/**
 * 调用入口
 */
public class SinglePayApi {
    public static void doPay(final Activity activity, final Order order, final PayCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //判断有没有注册
                String gameUid = SPUtils.getGameUserId(activity);
                // An empty stored id means the user has not registered yet, and registering needs
                // the network.
                if (TextUtils.isEmpty(gameUid)) {//没有注册

                    if (!NetworkUtils.isNetworkAvailable(activity)) {//没有网络
                        LogUtils.d("222", "没有可用网络");
                        Toast.makeText(activity, "没有可用网络", Toast.LENGTH_SHORT).show();
                        // Without a network the payment stops with only a toast; the callback is
                        // not invoked on this path.
                        return;
                    }

                    final String mDtGameId = ConfigReader.getString(activity, "JS_DT_GAME_ID");
                    final String channelId = ConfigReader.getString(activity, "CHANNEL_ID");

                    SingleReported.getInstance().onRegisterUser(activity, mDtGameId, channelId, new RegistCallback() {

                        @Override
                        public void registSuccess() {
                            //注册成功
                            order.setUid(SPUtils.getGameUserId(activity));
                            PayProcessor.process(activity, order, callback);
                            // 记录用户登录start
                            SingleReported.getInstance().onLoginStart(activity, activity, channelId, String.valueOf(SingleDataApi.getInstance().getGameStartTime()),
                                    mDtGameId);
                            Reporter.reportTime(activity);
                        }
                    });

                } else {//已经注册
                    // Already registered: the stored id goes on the order and payment starts right
                    // away.
                    order.setUid(SPUtils.getGameUserId(activity));
                    PayProcessor.process(activity, order, callback);
                }
            }
        });
    }

    public static void onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data,
                                           PayCallback callback) {
        PayResultHandler.handleResult(activity, requestCode, resultCode, data, callback);
    }
}
