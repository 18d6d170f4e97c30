/*
 * List of a property's string values. first() throws IndexOutOfBoundsException when the list is
 * empty.
 */
package com.calvetra.userservices.model.profile;

import java.util.ArrayList;

/**
 * The values of a profile property.
 */
public class ValueList extends ArrayList<String> {

    public ValueList() {
        super();
    }

    public ValueList(String value) {
        super();
        add(value);
    }

    public String first() {
        return get(0);
    }
}
