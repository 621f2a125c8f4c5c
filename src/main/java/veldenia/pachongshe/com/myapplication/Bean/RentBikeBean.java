/*
 * Answer type with only the inherited r, msg and code.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class RentBikeBean extends BaseBean {
}
