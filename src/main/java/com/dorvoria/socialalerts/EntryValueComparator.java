/*
 * Orders map entries by their values in natural order. Each value must be Comparable with the
 * other, or the cast or compareTo throws.
 */
package com.dorvoria.socialalerts;

import java.util.Comparator;
import java.util.Map;

class EntryValueComparator implements Comparator{
    final AlertHelper owner;

    EntryValueComparator(AlertHelper owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return ((Comparable) ((Map.Entry)(arg0)).getValue()).compareTo(((Map.Entry)(arg1)).getValue());
    }
}
