/*
 * A record's menu with a single rename entry. Tapping it closes the menu, then reaches the record
 * fragment through the RecordMenuListener and asks it to show its name input dialog.
 */
package com.melvomex.game.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.fragment.listener.RecordMenuListener;
import com.itwonder.mota.vivo.R;
import com.melvomex.game.fragment.BaseDialog;

/**
 * A record's menu; its one entry renames the record through the record fragment.
 */
public class RecordItemMenuDialog extends BaseDialog implements View.OnClickListener {

    public interface OnMenuListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_record_menu, container, false);
        view.findViewById(R.id.rename).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed first. listener must be a RecordMenuListener, or the cast that
        // follows throws.
        dismiss();
        ((RecordMenuListener) listener).fragment.showInputDialog();
    }
}
