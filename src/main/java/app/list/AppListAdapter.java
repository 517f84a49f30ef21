/*
 * Supplies a ListView with one row per AppInfo, showing its title and an icon loaded by Glide. The
 * adapter reads the list it was given rather than a copy, so changes to that list appear after
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept in each view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package app.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.model.AppInfo;
import lanrotra.photocallerscreen.R;

public class AppListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with its argument, so an adapter built that way
     * reads the caller's list.
     */
    public ArrayList<AppInfo> items = new ArrayList<>();

    public Activity activity;

    /**
     * Caches a row's two child views; getView stores it as the row's tag.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    public AppListAdapter(Activity activity, ArrayList<AppInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays tied to an item while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder to reduce the number of findViewById
        ViewHolder holder;
        // If the current view is null, inflate and set up the holder
        if (convertView == null){
            // With attachToRoot false, the ListView adds the row itself, but the parent's layout
            // params still apply.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.list_appstore, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.title = (TextView) convertView.findViewById(R.id.txtname);
            // setTag assigns the holder to this view.
            convertView.setTag(holder);
        } else {
            // If converView is not null, reassign the holder to the current
            // view.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position).title);
        // Keeps the title selected, because a TextView only runs marquee scrolling while it is
        // selected.
        holder.title.setSelected(true);

        // Glide.with(activity) ties the load to the activity's lifecycle. The launcher icon shows
        // until the image arrives, and loading into a recycled ImageView replaces that view's
        // earlier request.
        Glide.with(this.activity).load(items.get(position).iconUrl).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(holder.icon);


        return convertView;
    }
}
