/*
 * An empty class with no fields or methods.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class CurrentBean {
}
