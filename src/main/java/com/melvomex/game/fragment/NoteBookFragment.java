/*
 * Notebook screen: each string in params "string_list" becomes one row in a list. Back pops the
 * fragment.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.fragment.listener.BaseFragmentClickListener;

import com.itwonder.mota.vivo.R;

import java.util.List;

/**
 * 记事本：一页一行，页来自 "string_list"。
 */
public class NoteBookFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_book, container, false);
        // The list's adapter below does an unchecked cast of params "string_list" and shows each
        // string with item_note_page.
        view.findViewById(R.id.back).setOnClickListener(new BaseFragmentClickListener(this));
        ((ListView) view.findViewById(R.id.page_list)).setAdapter(new ArrayAdapter<>(getActivity(),
                R.layout.item_note_page, (List<String>) params.get("string_list")));
        return view;
    }
}
