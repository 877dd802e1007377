package com.melvomex.game.bean;

public class ShopBean {
    public String title;
    // "mt50_shop": the title holds %d for the price gameMain.gameArgs[shop_price], which each purchase raises
    public String style;
    public ShopOption[] options;

    /**
     * Built from a three-string array in game.json: text, condition, action.
     */
    public static class ShopOption {
        public String text;
        // scripts run by DimensionUtil.checkCondition / executeAction
        public String condition;
        public String action;
    }
}
