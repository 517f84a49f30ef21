package app.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import d.c.a.b_2;
import d.c.a.h;
import d.c.a.i;
import d.c.a.m.w.c.l;
import d.c.a.m.w.c.q;
import d.c.a.q.f_2;
import d.c.a.q.j.e_2;
import d.c.a.s.j;

import java.util.ArrayList;

import app.model.AppInfo;
import lanrotra.photocallerscreen.R;

/**
 * Binds each AppInfo to a row of list_appstore. The list passed in is stored by reference, not
 * copied, so later changes to it show only after the adapter is notified.
 */
public class AppListAdapter extends BaseAdapter {

    public ArrayList<AppInfo> items = new ArrayList<>();

    public Activity activity;

    public class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    public AppListAdapter(Activity activity, ArrayList<AppInfo> items) {
        this.activity = activity;
        this.items = items;
        LayoutInflater inf = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        new SparseBooleanArray(items.size());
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
        // The id is the row position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder to reduce the number of findViewById
        ViewHolder holder;
        // If the current view is null, inflate and set up the holder
        if (convertView == null){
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
        // Selected state is what lets a marquee-ellipsized TextView scroll, if the layout uses
        // one.
        holder.title.setSelected(true);

        Activity act = this.activity;
        // Fails before any load starts when no activity is attached.
        if (act == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a " +
                    "Fragment where getActivity() returns null (which usually occurs when getActivity"
                    + "() is called before the Fragment is attached or after the Fragment is destroyed).");
        }
        i glideManager = b_2.b(act).g.c(act);
        // Each bind starts a new load for the current item's iconUrl, with R.mipmap.ic_launcher
        // passed as an option. Recycled rows therefore get the new item's request.
        h tmp = new h(
                glideManager.b_4,
                glideManager,
                Drawable.class,
                glideManager.c
        )
                .x(items.get(position).iconUrl)
                .a(
                        (f_2) new f_2().i(R.mipmap.ic_launcher)
                );

        ImageView icon = holder.icon;
        j.a();
        // A null icon view throws here, before a target is built.
        if (icon == null) {
            throw new NullPointerException("Argument must not be null");
        }

        // Pick a default transformation from the view's scale type unless one was set explicitly
        d.c.a.q.a_2 requestOptions = tmp;
        // The switch is entered only for a non-null scale type. CENTER_INSIDE and FIT_XY share one
        // branch, and the three FIT_ variants share another. Every other type keeps tmp unchanged.
        if (!d.c.a.q.a_2.f(tmp.b_4, 2048) && tmp.o && icon.getScaleType() != null) {
            switch (icon.getScaleType()) {
                case CENTER_CROP:
                    requestOptions = tmp.clone().g(l.c, new d.c.a.m.w.c.i());
                    break;
                case CENTER_INSIDE:
                case FIT_XY:
                    requestOptions = tmp.clone().g(l.b, new d.c.a.m.w.c.j());
                    requestOptions.z = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    requestOptions = tmp.clone().g(l.a, new q());
                    requestOptions.z = true;
                    break;
                default:
                    break;
            }
        }

        // The target follows the transcode class. Bitmap gets one target type and any Drawable
        // subtype gets the other. Any other class throws, even though this request is built with
        // Drawable.class.
        Class transcodeClass = tmp.D;
        e_2 target;
        if (Bitmap.class.equals(transcodeClass)) {
            target = new d.c.a.q.j.b_2(icon);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new d.c.a.q.j.d_2(icon);
        }

        tmp.w(target, null, requestOptions, d.c.a.s.e_2.a);


        // The row is returned whether it was freshly inflated or recycled.
        return convertView;
    }
}
