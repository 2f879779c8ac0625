package com.emilsjolander.components.stickylistheaders;

/**
 * The adapter of a StickyListHeadersListView: a ListAdapter that also gives each row's section
 * header (getHeaderId, getHeaderView), as the served library's own interface does.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
