/*
 * Backs a list view with notification rows. load runs the query for the current convention and the
 * centre's filter, and each notifyDataSetChanged runs it again before the list redraws. getView
 * reuses recycled rows and tints each row's circle with the colour for its type. It sets unread
 * titles in bold and read titles in medium, and formats the date in the device's date format.
 */
package net.caldetra.mea.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.caldetra.mea.R;
import net.caldetra.mea.constants.NotificationConst;
import net.caldetra.mea.database.customQueries.NotificationQueries;
import net.caldetra.mea.model.refac.notification.Notification;
import net.caldetra.mea.settings.GlobalPreferences;
import net.caldetra.mea.util.MeaColor;
import net.caldetra.mea.util.TypeFaces;
import net.caldetra.mea.util.Utils;
import net.caldetra.mea.view.fragments.NotificationCenterFragment;

/**
 * The current convention's notifications, newest first, of the types in the centre's filter (all
 * when it is empty). notifyDataSetChanged reads them again.
 */
public class NotificationListViewAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to pick the device's date format.
     */
    private final Context mContext;
    /**
     * Replaced as a whole on each load; list positions index straight into it.
     */
    private List<Notification> mNotifications;

    public NotificationListViewAdapter(Context context) {
        mContext = context;
        // Filled here so getCount works before the first notifyDataSetChanged.
        load();
    }

    private void load() {
        mNotifications = NotificationQueries.getInstance().getNotifications(GlobalPreferences.getInstance().getCurrentConventionString(),
                NotificationCenterFragment.getFilteredList());
    }

    @Override
    public void notifyDataSetChanged() {
        // The reload must come before super, so the redraw it triggers reads the new list.
        load();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNotifications.size();
    }

    @Override
    public Notification getItem(int position) {
        return mNotifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The database id serves as the item id.
        return mNotifications.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every view in the row is set below, so no content from an
        // earlier item remains.
        View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_notification, parent, false);
        Notification notification = getItem(position);
        MeaColor colors = MeaColor.getInstance();
        // mutate gives this row's drawable its own state, so the tint does not spread to other
        // rows sharing the background. The stored type string must match an enum constant name
        // exactly, or valueOf throws IllegalArgumentException.
        row.findViewById(R.id.circle).getBackground().mutate().setColorFilter(
                colors.getNotificationIconBackground(Utils.getEnumFromString(NotificationConst.eNotificationType.class, notification.getType())),
                PorterDuff.Mode.SRC_ATOP);
        TextView title = row.findViewById(R.id.notificationTitle);
        title.setText(notification.getTitle());
        title.setTextColor(colors.getFontColor());
        // Read notifications get the medium typeface, unread ones bold.
        title.setTypeface(notification.getRead() ? TypeFaces.medium : TypeFaces.bold);
        ((TextView) row.findViewById(R.id.notificationText)).setText(notification.getText());
        ((TextView) row.findViewById(R.id.notificationDate)).setText(DateFormat.getDateFormat(mContext).format(notification.getDate()));
        return row;
    }
}
