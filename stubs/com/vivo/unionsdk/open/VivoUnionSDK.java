package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vivo union SDK (sign-in and billing). Login answers at once through the
 * registered account callback with a made-up local user; exit confirms; pay answers unpaid unless
 * a test sets paid; missed orders are only those a test adds to missedOrders.
 */
public class VivoUnionSDK {
    public static VivoAccountCallback accountCallback;
    public static MissOrderEventHandler missOrderHandler;
    // Test hooks: a paid answer for pay, and the orders the server would report as missed.
    public static boolean paid;
    public static List<OrderResultInfo> missedOrders = new ArrayList<>();
    // Trans numbers reported done through saveOrder.
    public static List<String> doneOrders = new ArrayList<>();

    public static void initSdk(Context context, boolean debug) {
    }

    public static void registerMissOrderHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        accountCallback.onVivoAccountLogin("local_user", "local_token", "");
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }

    public static void queryMissOrderResult(String authToken) {
        missOrderHandler.process(new ArrayList<>(missedOrders));
    }

    public static void saveOrder(String transNo, boolean done) {
        doneOrders.add(transNo);
        for (int i = missedOrders.size() - 1; i >= 0; i--) {
            if (missedOrders.get(i).getTransNo().equals(transNo)) {
                missedOrders.remove(i);
            }
        }
    }

    /**
     * Answers 0 with the order when paid is set, otherwise 1 (failure).
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        OrderResultInfo info = new OrderResultInfo(payInfo.cpOrderNumber, "trans_" + payInfo.cpOrderNumber);
        callback.onVivoPayResult(paid ? 0 : 1, info);
    }
}
