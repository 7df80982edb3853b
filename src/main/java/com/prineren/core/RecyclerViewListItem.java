package com.prineren.core;

/**
 * A row of a BaseAdapter: getViewType() picks its delegate, getUnique() tells rows apart when the
 * data is updated. Java, so that Kotlin callers can also read viewType as a property.
 */
public interface RecyclerViewListItem {
    Object getUnique();

    int getViewType();
}
