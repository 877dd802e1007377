/*
 * Full-screen shop panel built from a layout, with a title, three option buttons and a close
 * button. setShopBean fills the buttons with options and gives each one the shared click handler,
 * which buys through the stored purchase listener. Call setOnButtonClickListener to be told of
 * purchases and setOnCloseListener to handle closing.
 */
package app.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvomex.game.bean.ShopBean;
import com.itwonder.mota.vivo.R;

public class ShopView extends LinearLayout {

    public TextView titleText;
    /**
     * Exactly three buttons, matching option_0 to option_2 in the layout.
     */
    public Button[] optionButtons;
    public OnPurchaseListener purchaseListener;
    public View closeButton;

    public ShopView(Context context) {
        super(context, null);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.comm_translate_bg);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflates into this view itself, so the lookups below find children of the panel.
        LinearLayout.inflate(context, R.layout.view_shop_layout, this);
        titleText = findViewById(R.id.title);
        optionButtons = new Button[3];
        optionButtons[0] = findViewById(R.id.option_0);
        optionButtons[1] = findViewById(R.id.option_1);
        optionButtons[2] = findViewById(R.id.option_2);

        closeButton = findViewById(R.id.back_game);
    }

    public static OnPurchaseListener getPurchaseListener(ShopView shopView) {
        return shopView.purchaseListener;
    }

    public void setOnButtonClickListener(OnPurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /**
     * One handler shared by all option buttons; it tells them apart by their tags.
     */
    public View.OnClickListener optionClickListener = new ShopOptionClickListener(this);

    public void setOnCloseListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setShopBean(ShopBean shopBean) {
        titleText.setText(shopBean.title);
        // More than three options throws ArrayIndexOutOfBoundsException; fewer leave the extra
        // buttons with their previous text and tag.
        for (int i = 0; i < shopBean.options.length; i++) {
            optionButtons[i].setText(shopBean.options[i].text);
            optionButtons[i].setTag(shopBean.options[i]);
            optionButtons[i].setOnClickListener(optionClickListener);
        }
    }

    public interface OnPurchaseListener {
        void onPurchased();
    }
}
