/*
 * Immutable value for one block_category row, which BlockQueries fills in the column order id,
 * name, color; a changed category needs a new instance.
 */
package net.caldetra.mea.model.greenDao;

/**
 * A category of the agenda's sessions; color is "#RRGGBB".
 */
public class BlockCategory {

    private final Long id;
    private final String name;
    private final String color;

    public BlockCategory(Long id, String name, String color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
