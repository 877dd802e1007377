package com.melvomex.game.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.fragment.BaseDialog;

/**
 * Asks before a new game replaces the saved one; params "content_string" is the question.
 */
public class NewGameDialog extends BaseDialog implements View.OnClickListener {

    public interface OnNewGameListener {
        void onNewGame();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // "content_string" must be a String; a missing one leaves the text empty.
        View view = inflater.inflate(R.layout.dialog_new_game, container, false);
        ((TextView) view.findViewById(R.id.content)).setText((String) params.get("content_string"));
        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog first, and the listener then runs with it already gone.
        dismiss();
        // Cancel only closes the dialog, so the saved game stays.
        if (v.getId() == R.id.confirm) {
            ((OnNewGameListener) listener).onNewGame();
        }
    }
}
