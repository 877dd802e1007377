/*
 * Turns a payment result code into a toast. Code 0 is success, -1 is a cancel, -100 is an unknown
 * state the user is told to look up, and every other code is shown as a failure.
 */
package app.ext.callback;

import android.widget.Toast;

import com.melvomex.game.ext.ExtActivity;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;

/**
 * PayResultCallback - 支付结果回调
 */
public class PayResultCallback implements VivoPayCallback {
    public final ExtActivity activity;

    public PayResultCallback(ExtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
        if (code == 0) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            // Only the success branch passes the order details on to the activity; every other
            // outcome shows a message and does nothing else.
            activity.handlePayResult(orderResultInfo);
        } else if (code == -1) {
            Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
        } else if (code == -100) {
            Toast.makeText(activity, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
