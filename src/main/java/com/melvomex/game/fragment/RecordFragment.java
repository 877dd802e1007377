/*
 * Save-record screen. onCreate builds RecordEntry rows from MapRecycler's records; in read mode it
 * skips empty slots. A row tap goes through selectRecord to the listener with the mode and key.
 * The row menu and the rename dialog reach this fragment through helper listeners, which read
 * currentRecord and the adapter through the static getters.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.fragment.listener.BaseFragmentClickListener;
import app.fragment.listener.RecordAdapterCallback;
import app.fragment.listener.RecordClickListener;
import app.fragment.listener.RecordInputListener;
import app.fragment.listener.RecordMenuListener;
import app.game.core.record.RecordAdapter;
import app.game.core.record.RecordEntry;
import app.game.map.MapRecycler;
import com.itwonder.mota.vivo.R;
import com.melvomex.game.dialog.CommInputDialog;
import com.melvomex.game.dialog.RecordItemMenuDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The list of save records. start_mode 0 reads a record, 1 saves to one; the listener gets the
 * mode as the type of the action.
 */
public class RecordFragment extends BaseFragment {
    /**
     * Kept so menu actions can change the rows after they are built.
     */
    public RecordAdapter adapter;
    /**
     * The record whose menu is open.
     */
    public RecordEntry currentRecord;

    public interface Listener {
        void onRecordAction(int type, String key);
    }

    public static RecordEntry getCurrentRecord(RecordFragment fragment) {
        return fragment.currentRecord;
    }

    public static RecordAdapter getAdapter(RecordFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        // Taps on the background stay here instead of reaching the screen below.
        view.setOnClickListener(new RecordClickListener(this));
        view.findViewById(R.id.back).setOnClickListener(new BaseFragmentClickListener(this));
        ((TextView) view.findViewById(R.id.title)).setText(getMode() == 1 ? "保存进度" : "读取进度");
        // Reading lists the saved records only; saving lists every slot, empty ones too.
        List<RecordEntry> records = new ArrayList<>();
        // Every slot comes from MapRecycler.getRecords, key to display name, with null for a slot
        // that was never saved.
        for (Map.Entry<String, String> record : MapRecycler.getRecords().entrySet()) {
            if (record.getValue() != null || getMode() == 1) {
                // An empty slot shows 空 in save mode; in read mode it never gets here.
                records.add(new RecordEntry(record.getKey(), record.getValue() == null ? "空" : record.getValue()));
            }
        }
        adapter = new RecordAdapter(records, new RecordAdapterCallback(this));
        ((ListView) view.findViewById(R.id.record_list)).setAdapter(adapter);
        return view;
    }

    /**
     * Unboxes params "start_mode", so showing this fragment without that key throws
     * NullPointerException.
     */
    public int getMode() {
        return (Integer) params.get("start_mode");
    }

    /**
     * Sends the mode as the action type: 0 asks to read the record with this key, 1 to save into
     * it.
     */
    public void selectRecord(RecordEntry entry) {
        ((Listener) listener).onRecordAction(getMode(), entry.key);
    }

    public void showMenu(RecordEntry entry) {
        // Stored before the dialog opens, so the menu's listener can find which row it acts on.
        currentRecord = entry;
        RecordItemMenuDialog dialog = new RecordItemMenuDialog();
        dialog.listener = new RecordMenuListener(this);
        dialog.show(getFragmentManager(), RecordItemMenuDialog.class.getName());
    }

    /**
     * Asks for the current record's new name.
     */
    public void showInputDialog() {
        // Like the menu, it reports back through a helper listener that holds this fragment.
        CommInputDialog dialog = new CommInputDialog();
        dialog.listener = new RecordInputListener(this);
        dialog.show(getFragmentManager(), CommInputDialog.class.getName());
    }
}
