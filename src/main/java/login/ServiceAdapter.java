package login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.def.bean.ServiceInfoBean;

import java.util.List;

/**
 * Feeds an AdapterView from a list of ServiceInfoBean entries, each row showing a title and a
 * content text. Rows are inflated from the lg_service_select_item layout, found by name. A
 * ViewHolder kept in the view's tag lets recycled rows skip the id lookups.
 */
public class ServiceAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<ServiceInfoBean> items;

    public interface ItemListener {
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes made to it appear after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    public ServiceAdapter(Context context, List<ServiceInfoBean> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public void setItemListener(ServiceAdapter.ItemListener listener) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = inflater.inflate(SdkUtils.getResourceId(context, "layout", "lg_service_select_item"), null);
            holder.title = convertView.findViewById(SdkUtils.getResourceId(context, "id", "title_tv"));
            holder.content = convertView.findViewById(SdkUtils.getResourceId(context, "id", "content_tv"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, new or recycled, so a reused row never keeps the previous
        // item's data.
        holder.title.setText(items.get(position).getTitle());
        holder.content.setText(items.get(position).getContent());
        return convertView;
    }

    private static class ViewHolder {
        public TextView content;
        public TextView title;
    }
}
