/*
 * Holds a label and a value string; the constructor's int argument is not stored.
 */
package com.almelor.bus_mods;

public class MediaEntry {
    public String label, value;

    public MediaEntry(int i, String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }
}
