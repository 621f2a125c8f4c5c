/*
 * Answer of the code request; ActivityOfLogo reads only its inherited r and msg.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class CodeBean extends BaseBean {
}
