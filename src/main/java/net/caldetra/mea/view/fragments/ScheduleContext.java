package net.caldetra.mea.view.fragments;

import java.util.List;

/**
 * What part of the agenda is shown: only the planner, only some categories (null: all) or only one
 * room (null: all).
 */
public class ScheduleContext {

    public final boolean isPlannerOnly;
    public final List<Long> cats;
    public final Long room;

    public ScheduleContext(boolean isPlannerOnly, List<Long> cats, Long room) {
        this.isPlannerOnly = isPlannerOnly;
        this.cats = cats;
        this.room = room;
    }
}
