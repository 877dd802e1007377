/*
 * Shows one GameInformation.ToolProperty, of the kind GameConfig loads from game.json. Only its
 * name and description are shown, in the dialog_tool_tip layout. The image, action and other
 * fields are not displayed.
 */
package com.melvomex.game.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.bean.GameInformation;
import com.melvomex.game.fragment.BaseDialog;

/**
 * 工具说明：params "tool_property" 的名字和说明，点一下关掉。
 */
public class ToolTipDialog extends BaseDialog implements View.OnClickListener {

    public interface Listener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // params must contain "tool_property". Without it, reading property.name throws a
        // NullPointerException.
        GameInformation.ToolProperty property = (GameInformation.ToolProperty) params.get("tool_property");
        View view = inflater.inflate(R.layout.dialog_tool_tip, container, false);
        ((TextView) view.findViewById(R.id.tool_name)).setText(property.name);
        ((TextView) view.findViewById(R.id.tool_description)).setText(property.description);
        // Setting the listener on the root view lets a tap anywhere in the dialog dismiss it.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
