/*
 * Gson model of a list of account records. Each data.list entry has a long time, a float amount, a
 * reason text and an int status, wrapped in the shared ListData list.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class ConsumeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ListData<DataBean.ListBean> {
        public static class ListBean {
            private long time;
            private float money;
            private String reason;
            /**
             * The status values are plain ints with no meaning given here.
             */
            private int status;

            public long getTime() {
                return time;
            }

            public float getMoney() {
                return money;
            }

            public String getReason() {
                return reason;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
