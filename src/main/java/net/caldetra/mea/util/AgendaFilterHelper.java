/*
 * Holds the agenda filter's entries and inflates one list row per entry. Both public row builders
 * share generateAgendaFilterItem for the name, font colour, checkmark, divider and accessibility.
 * They differ only in the marker: an icon glyph in place of the circle, or the circle tinted with
 * the entry's colour. isFilterActive decides the checkmark by matching type, id and name.
 */
package net.caldetra.mea.util;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import net.caldetra.mea.R;

/**
 * The agenda filter's data and the rows of its list.
 */
public class AgendaFilterHelper {

    public static final String UNCATEGORIZED_FILTER = "Uncategorized";

    public enum eType {
        GENERAL, ROOM, CATEGORY
    }

    public static class FilterData {
        private final String icon;
        private final String name;
        /**
         * May be null; Objects.equals in isFilterActive still matches two null ids.
         */
        private final Long id;
        /**
         * A packed colour int, used as the circle's tint.
         */
        private final int color;
        private final eType type;

        public FilterData(String icon, String name, Long id, int color, eType type) {
            this.icon = icon;
            this.name = name;
            this.id = id;
            this.color = color;
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public Long getId() {
            return id;
        }

        public int getColor() {
            return color;
        }

        public eType getType() {
            return type;
        }
    }

    /**
     * A filter is active when the list holds one of the same type, id and name.
     */
    public static boolean isFilterActive(FilterData filter, List<FilterData> activeFilter) {
        for (FilterData active : activeFilter) {
            // Two entries with the same type and id but different names count as different.
            if (active.getType() == filter.getType() && Objects.equals(active.getId(), filter.getId()) && active.getName().equals(filter.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A row with the filter's icon glyph.
     */
    public static View generateIconAgendaFilterItem(FilterData filter, LinearLayout container, boolean active, boolean last) {
        View child = generateAgendaFilterItem(filter, container, active, last);
        // The circle is hidden because the glyph takes its place.
        child.findViewById(R.id.circle).setVisibility(View.GONE);
        TextView icon = child.findViewById(R.id.filterIcon);
        icon.setText(Utils.prepareContent(filter.getIcon()));
        icon.setTextColor(MeaColor.getInstance().getFontColor());
        icon.setVisibility(View.VISIBLE);
        return child;
    }

    /**
     * A row with a circle in the filter's colour.
     */
    public static View generateCircleAgendaFilterItem(FilterData filter, LinearLayout container, boolean active, boolean last) {
        View child = generateAgendaFilterItem(filter, container, active, last);
        // mutate gives this row its own drawable state, so the tint doesn't spread to other rows
        // that share the same background.
        child.findViewById(R.id.circle).getBackground().mutate().setColorFilter(filter.getColor(), PorterDuff.Mode.SRC_ATOP);
        return child;
    }

    private static View generateAgendaFilterItem(FilterData filter, LinearLayout container, boolean active, boolean last) {
        // Passing the container with attachToRoot false applies its layout params without adding
        // the row; the caller adds it.
        View child = LayoutInflater.from(container.getContext()).inflate(R.layout.item_filter, container, false);
        TextView name = child.findViewById(R.id.filterName);
        name.setText(filter.getName());
        name.setTextColor(MeaColor.getInstance().getFontColor());
        View checkmark = child.findViewById(R.id.checkmark);
        checkmark.setVisibility(active ? View.VISIBLE : View.GONE);
        // The last row drops its divider, so the list doesn't end in a line.
        if (last) {
            child.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        // The description is built from the name and the checkmark view, and the row is then
        // announced as a button.
        child.setContentDescription(PersonFilterHelper.Companion.getFilterDescription(filter.getName(), checkmark));
        AccessibilityHelper.Companion.setViewButtonRole(child);
        return child;
    }
}
