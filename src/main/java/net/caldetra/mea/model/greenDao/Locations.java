package net.caldetra.mea.model.greenDao;

/**
 * A room; icon is a hex code point or empty, color is "#RRGGBB".
 */
public class Locations {

    private final Long id;
    private final String name;
    private final String icon;
    private final String color;

    public Locations(Long id, String name, String icon, String color) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.color = color;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }
}
