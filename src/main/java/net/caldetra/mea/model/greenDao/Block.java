package net.caldetra.mea.model.greenDao;

/**
 * A session of the agenda: its times in epoch milliseconds, its category (null for none), its room
 * and the user's planner, reminder and booking marks.
 */
public class Block {

    private final String name;
    private final long start;
    private final long end;
    private final Long categoryId;
    private final Long roomId;
    private final boolean planner;
    private final boolean reminder;
    private final boolean booked;

    public Block(String name, long start, long end, Long categoryId, Long roomId, boolean planner, boolean reminder, boolean booked) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.categoryId = categoryId;
        this.roomId = roomId;
        this.planner = planner;
        this.reminder = reminder;
        this.booked = booked;
    }

    public String getName() {
        return name;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public boolean isPlanner() {
        return planner;
    }

    public boolean isReminder() {
        return reminder;
    }

    public boolean isBooked() {
        return booked;
    }
}
