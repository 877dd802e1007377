/*
 * Reads level and status extras from the sticky broadcast that matches a filter, and keeps a short
 * rolling history of combined samples. getInstance hands out one shared tracker bound to the first
 * context it receives. recordLevel asks sampleLevel, which joins getLevel and getLevelPercent into
 * one integer, then appends the result to levelHistory and trims the list once it grows past
 * twenty. getRecentLevels copies up to the ten newest samples out as an int array.
 */
package app.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 电量变化跟踪
 */
@Keep
public class BatteryTracker {
    /**
     * Every reading goes through this context, so it must be non-null before any getter runs.
     */
    public Context context = null;
    /**
     * 电量采样记录
     */
    public List<Integer> levelHistory = new ArrayList<>();

    public BatteryTracker(Context context) {
        this.context = context;
    }

    /**
     * 单例
     */
    public static BatteryTracker instance = null;

    /**
     * Double-checked locking builds the tracker once; the context passed on later calls is
     * ignored.
     */
    public static BatteryTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryTracker.class) {
                if (instance == null) {
                    instance = new BatteryTracker(context);
                }
            }
        }
        return instance;
    }

    /**
     * 记录一个电量变化
     */
    public void recordLevel() {
        Integer v = sampleLevel();
        if (v == null)
            return;
        levelHistory.add(v);
        try {
            //超过20项时只保留最新的10项
            int len = levelHistory.size();
            // Once the list passes 20 entries it is replaced by its last 10; at 21 entries,
            // indices 11 to 20 are kept.
            if (len > 10 * 2) {
                // The copy is required because subList is a view of levelHistory, and clearing the
                // list first would empty the view too.
                List<Integer> subList = new ArrayList<>(levelHistory.subList(len - 10, len));
                levelHistory.clear();
                levelHistory = subList;
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 充电状态
     *
     * @return 0=没有充电 1=正在充电 -1=未知
     */
    public int getChargingState() {
        int status;
        // With a null receiver this only returns the last sticky intent matching the filter, or
        // null, and leaves nothing registered.
        Intent intent = context.registerReceiver(null,
                new IntentFilter((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{})));
        if (intent != null) {
            status = intent.getIntExtra((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}), -1);
            switch (status) { //状态为2或5时视为正在充电
                case 2:
                case 5:
                    return 1;
            }
        } else {
            // -1 only when no broadcast is available; any other status, including the -1 default
            // for a missing extra, falls through to 0.
            return -1;
        }
        return 0;
    }

    /**
     * 获取当前电量百分比（0-100）
     */
    public int getLevelPercent() {
        Intent intent = context.registerReceiver(null,
                new IntentFilter((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{})));
        if (intent == null)
            return -1;
        int level = intent.getIntExtra((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}), -1);
        int scale = intent.getIntExtra((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}), -1);
        // Scales by 1000, rounds, then integer-divides by 10, so the result is a whole percent:
        // level 1 and scale 3 give 333.33, rounded to 333, then 33.
        return Math.round(level / (float) scale * 100 * 10) / 10;
    }

    /**
     * 获取当前电量原始数值
     */
    public int getLevel() {
        Intent intent = context.registerReceiver(null,
                new IntentFilter((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{})));
        if (intent == null)
            return -1;
        int level = intent.getIntExtra((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}), -1);
        return level;
    }

    /**
     * 获取最近的电量（最多10项）
     *
     */
    public int[] getRecentLevels() {
        synchronized (this) {
            int total = levelHistory.size();
            if (total <= 0)
                return new int[0];
            else if (total == 1)
                return new int[]{levelHistory.get(0)};
            try {
                // Takes at most the last 10 entries: 15 entries give indices 5 to 14, and 10 or
                // fewer start at index 0.
                List<Integer> subList = levelHistory.subList(total - 10 <= 0 ? 0 : total - 10, total);
                int[] v = new int[subList.size()];
                for (int i = 0; i < subList.size(); i++) {
                    v[i] = subList.get(i);
                }
                return v;
            } catch (Throwable t) {
            }
            return new int[0];
        }
    }

    /**
     * 采样电量
     *
     * @return 原始电量 * 10000 + 电量百分比，出错时返回 -10001
     */
    @SuppressLint("DefaultLocale")
    public Integer sampleLevel() {
        Integer level;
        Integer percent;
        synchronized (this) {
            try {
                level = getLevel();
                percent = getLevelPercent();
                // Packs both readings into one value: level 87 and percent 87 give 870087.
                return level * 10000 + percent;
            } catch (Exception e) {
                return -10000 - 1;
            }
        }
    }

    /**
     * 电量百分比的文本
     */
    public String getLevelText() {
        int percent;
        try {
            synchronized (this) {
                percent = getLevelPercent();
            }
        } catch (Exception e) {
            percent = -1;
        }
        // An exception gives the text "-1"; otherwise the whole percent is returned as decimal
        // digits.
        return percent + "";
    }
}
