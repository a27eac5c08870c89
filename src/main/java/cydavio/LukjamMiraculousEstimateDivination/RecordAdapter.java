package cydavio.LukjamMiraculousEstimateDivination;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

// 重写RecordAdapter类
public class RecordAdapter extends BaseAdapter {

    final actRecords records;

    private Context context;
    List items;

    /**
     * The list is kept by reference, so removals and renames made on records elsewhere show
     * after notifyDataSetChanged.
     */
    public RecordAdapter(actRecords records, Context context, List list) {
        super();
        this.records=records;
        this.context = context;
        this.items = list;
    }
    
    // 获得items中的数目
    @Override
    public int getCount() {

        return items.size();
    }
    
    // 获得items中的一行
    @Override
    public Object getItem(int position) {

        return this.items.get(position);
    }
    
    @Override
    public long getItemId(int position) {

        // The id is the position, so ids shift after a delete.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        // A new row is inflated on every call; the recycled convertView is not reused. Each entry
        // is a ContentValues read by the lowercase keys "name", "note" and "dtime".
        View relLayout = mInflater.inflate(R.layout.recorditem, null);
        
        // 从ListView中获取相应的数据字符串
        String name = (String) ((ContentValues) this.items.get(position)).get("name");
        String note = (String) ((ContentValues) this.items.get(position)).get("note");
        String dtime=(String) ((ContentValues) this.items.get(position)).get("dtime");
        TextView tvItemName=(TextView) relLayout.findViewById(R.id.tvItemName);
        TextView tvItemNote=(TextView) relLayout.findViewById(R.id.tvItemNote);
        TextView tvItemTime=(TextView) relLayout.findViewById(R.id.tvItemTime);
        tvItemName.setText(name);
        tvItemNote.setText(note);
        tvItemTime.setText(dtime);        
        return relLayout;
    }
}
