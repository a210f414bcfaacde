/*
 * The agenda filter reports its active entries and live-filter activation through these callbacks.
 */
package net.caldetra.mea.interfaces;

import java.util.List;

import net.caldetra.mea.util.AgendaFilterHelper.FilterData;

public interface AgendaFilterCallbacks {
    void updateFilter(List<FilterData> activeFilter);

    void onLiveFilterActivated();
}
