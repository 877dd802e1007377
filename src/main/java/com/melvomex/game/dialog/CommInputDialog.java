package com.melvomex.game.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.fragment.BaseDialog;

/**
 * Asks for one line of text. An empty text is refused and the dialog stays open; otherwise the
 * listener gets the text and closes the dialog.
 */
public class CommInputDialog extends BaseDialog implements View.OnClickListener {
    public EditText input;

    /**
     * The listener decides when the dialog closes; this dialog never dismisses itself.
     */
    public interface OnInputListener {
        void onInputConfirmed(DialogFragment dialogFragment, String value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comm_input, container, false);
        input = view.findViewById(R.id.input);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The listener must be an OnInputListener, or the cast throws.
        String value = input.getText().toString();
        // Only a zero-length text is refused; spaces alone pass.
        if (TextUtils.isEmpty(value)) {
            Toast.makeText(getActivity(), "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ((OnInputListener) listener).onInputConfirmed(this, value);
    }
}
