package com.melvomex.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.widget.HeadView;

import app.game.core.GameContext;

/**
 * 对话: params "dialogue" line by line, the speaker's image beside the words; a tap shows the next
 * line, and after the last one the fragment closes and tells its listener.
 */
public class DialogueFragment extends BaseFragment implements View.OnClickListener {
    /**
     * names and words are read at the same index, so names must be at least as long as words.
     */
    public DialogueBean dialogue;
    /**
     * The line on screen, from 0. It equals words.length once the last line has been tapped past.
     */
    public int index;
    public HeadView headView;
    public TextView wordsView;

    public interface Listener {
        void onDialogueFinished();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialogue, container, false);
        dialogue = (DialogueBean) params.get("dialogue");
        headView = view.findViewById(R.id.head);
        headView.setImageManager(GameContext.getImageResourceManager());
        wordsView = view.findViewById(R.id.words);
        view.setOnClickListener(this);
        // A dialogue needs at least one line, because index 0 is read here at once.
        showLine();
        return view;
    }

    public void showLine() {
        headView.setImageInfo(GameContext.getImageResourceManager().getImageInfo(dialogue.names[index]));
        wordsView.setText(dialogue.words[index]);
    }

    @Override
    public void onClick(View v) {
        // After the last line index reaches words.length, and the dialogue ends.
        index++;
        if (index < dialogue.words.length) {
            showLine();
            return;
        }
        finish();
    }

    /**
     * Closes the dialogue and tells the listener, after its last line or on Back.
     */
    public void finish() {
        // The fragment is popped first, and only then is the listener told.
        handleClick();
        ((Listener) listener).onDialogueFinished();
    }
}
