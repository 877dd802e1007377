package app.game.core.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.fragment.listener.RecordAdapterCallback;
import com.itwonder.mota.vivo.R;

import java.util.List;

/**
 * The record list: a tap on a row chooses the record, a tap on its menu button opens the record's
 * menu. Both reach the fragment through the listener.
 */
public class RecordAdapter extends BaseAdapter implements View.OnClickListener {
    public final List<RecordEntry> records;
    public final RecordAdapterListener listener;

    /**
     * Empty, but onClick casts the listener to RecordAdapterCallback, so any other implementation
     * throws on the first tap.
     */
    public interface RecordAdapterListener {
    }

    public RecordAdapter(List<RecordEntry> records, RecordAdapterListener listener) {
        this.records = records;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Click listeners are attached only when a row is inflated; a recycled row keeps them and
        // only its tags change.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
            convertView.setOnClickListener(this);
            convertView.findViewById(R.id.record_menu).setOnClickListener(this);
        }
        // The row and its menu button carry the entry they stand for.
        convertView.setTag(records.get(position));
        convertView.findViewById(R.id.record_menu).setTag(records.get(position));
        ((TextView) convertView.findViewById(R.id.record_name)).setText(records.get(position).name);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag set at bind time, so a recycled row answers with the entry it shows now.
        RecordEntry entry = (RecordEntry) v.getTag();
        if (v.getId() == R.id.record_menu) {
            ((RecordAdapterCallback) listener).fragment.showMenu(entry);
        } else {
            ((RecordAdapterCallback) listener).fragment.selectRecord(entry);
        }
    }
}
