/*
 * List adapter for a three-row popup menu, with rows for clear, export database and import
 * database, taken from string resources in that order. Each row is a pomenu_item view whose
 * TextView gets a fresh MenuItemClick carrying the row position. MenuItemClick branches on
 * positions 0, 1 and 2, so it depends on this order.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// MenuAdapter类
final class MenuAdapter extends BaseAdapter {

    final actRecords records;
    private Context context;
    private ArrayList items;

    public MenuAdapter(actRecords records, Context c) {
        super();
        this.records=records;
        this.context = c;
        this.items=new ArrayList(3);
        
        String tb01 = records.getResources().getString(R.string.clear);
        String tb02 = records.getResources().getString(R.string.exportdb);
        String tb03 = records.getResources().getString(R.string.importdb);
        // Insertion order fixes positions 0, 1 and 2, which MenuItemClick tests; reordering these
        // lines changes what each row does.
        this.items.add(tb01);
        this.items.add(tb02);
        this.items.add(tb03);
    }
    
    @Override
    public int getCount() {

        return this.items.size();
    }
    
    @Override
    public Object getItem(int position) {

        return this.items.get(position);
    }
    
    @Override
    public long getItemId(int position) {

        // Rows are fixed, so the position serves as the id.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    
        TextHolder holder = null;
        // A recycled row already carries its TextHolder as its tag, so only a new row is inflated
        // and has its TextView looked up.
        if(convertView==null)
        {
            LayoutInflater mInflater = LayoutInflater.from(this.context);
            convertView = mInflater.inflate(R.layout.pomenu_item, null);
            holder = new TextHolder(this);
            convertView.setTag(holder);
            holder.text = (TextView) convertView.findViewById(R.id.textView);
        } else
        {
            holder = (TextHolder) convertView.getTag();
        }
        
        // 设定提示语text点击触发的事件
        holder.text.setOnClickListener(new MenuItemClick(this,position,this.context));
        // 设定text显示的内容
        holder.text.setText((CharSequence) this.items.get(position));
        // The listener and text are set on every call, so a recycled view always gets the position
        // it now shows.
        return convertView;
    }
}
