package com.dorvotec.android.enquiries;

/**
 * An id and a name from the web service's id-to-name map; shown in a spinner by its name.
 */
public final class PowerleagueCentre {
    private final String id;
    private final String name;

    public PowerleagueCentre(final String id, final String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
