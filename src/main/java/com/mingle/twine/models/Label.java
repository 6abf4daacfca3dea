/*
 * Tag value with id, name and status. Two labels are equal when their ids match and their name and
 * status match ignoring case, where null equals only null. The hash is the id, which equal labels
 * share. The natural order sorts by id, highest first. isAdded is mutable and takes no part in
 * equality.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class Label implements Comparable<Label>, Serializable {
    public static final String LABEL_NONE = "none";
    public static final String STATUS_NEW = "new";
    public static final int ADD_NEW_TAG_LABEL_ID = -11;
    public static final int NONE_TAG_ID = -1;
    private int id;
    private String name;
    private String status;
    private boolean isAdded;

    public Label(int id, String name, String status) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.isAdded = false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Label) {
            Label otherLabel = (Label) obj;

            return (this.id == otherLabel.id)
                    && (this.name == null && otherLabel.name == null
                    || (this.name != null && this.name.equalsIgnoreCase(otherLabel.name)))
                    && (this.status == null && otherLabel.status == null
                    || (this.status != null && this.status.equalsIgnoreCase(otherLabel.status)));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int compareTo(Label label) {
        // Arguments are reversed, so ids 3 and 5 sort as 5 then 3.
        return Integer.compare(label.getId(), id);
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isAdded() {
        return this.isAdded;
    }

    public void setAdded(boolean added) {
        this.isAdded = added;
    }
}
