/*
 * Gson model of an answer whose data holds only money, kept as a String rather than a number.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class ApplybalaceBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
