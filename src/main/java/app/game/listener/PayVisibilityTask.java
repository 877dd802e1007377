/*
 * A Runnable that shows or hides the pay view of the owner's activity, using a count captured at
 * construction.
 */
package app.game.listener;

import android.view.View;

import com.itwonder.mota.vivo.R;

public class PayVisibilityTask implements Runnable {
    public final DialogueCallback owner;
    public final int count;

    public PayVisibilityTask(DialogueCallback owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        // A count of zero or below, negatives included, hides the view with GONE, which also frees
        // its layout space; 1 or more shows it.
        if (count < 1) {
            owner.activity.findViewById(R.id.pay).setVisibility(View.GONE);
        } else {
            owner.activity.findViewById(R.id.pay).setVisibility(View.VISIBLE);
        }
    }
}
