/*
 * An empty class with no fields or methods.
 */
package veldenia.pachongshe.com.myapplication.SwipeListView;

public class SwipeMenu {
}
