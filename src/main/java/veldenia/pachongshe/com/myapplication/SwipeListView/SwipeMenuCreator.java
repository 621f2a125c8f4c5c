/*
 * Single-method callback that is handed a SwipeMenu through create.
 */
package veldenia.pachongshe.com.myapplication.SwipeListView;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
