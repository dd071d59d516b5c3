/*
 * Declares a single no-argument callback, onLoadMore, for implementers.
 */
package garvaza.msolving.listener;

public interface OnLoadMoreListener {
	void onLoadMore();
}
