package app.fragment.listener;

/**
 * EmptyPlaceholder - 空类占位
 */
public class EmptyPlaceholder {
    // 空类，占位使用
}
