/*
 * Gson model of the order list. Each data.list entry has an id, start and end rent times as longs,
 * a float total and the bike number.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class OrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ListData<DataBean.ListBean> {
        public static class ListBean {
            /**
             * The id is an int, so any order lookup built from it passes a number.
             */
            private int id;
            private long startRentTime;
            private long endRentTime;
            private float totalPay;
            private String bikeNo;

            public int getId() {
                return id;
            }

            public long getStartRentTime() {
                return startRentTime;
            }

            public long getEndRentTime() {
                return endRentTime;
            }

            public float getTotalPay() {
                return totalPay;
            }

            public String getBikeNo() {
                return bikeNo;
            }
        }
    }
}
