/*
 * Gson model of one order's detail. data holds an order part with times, status, ride date,
 * deposit and balance use and duration, plus an account part with a mobile number.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class OrderDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This nested OrderBean is a separate type from Bean.OrderBean; inside this class the name
         * refers to the nested one.
         */
        private OrderBean order;
        private AccountBean account;

        public OrderBean getOrder() {
            return order;
        }

        public AccountBean getAccount() {
            return account;
        }

        public static class OrderBean {
            /**
             * Unlike the list model, the rent times here are Strings, so they cannot be fed to
             * code that expects long timestamps.
             */
            private String startRentTime;
            private String endRentTime;
            private String bikeNo;
            private int status;
            private String rideDate;
            private float useDeposit;
            private float useBalance;
            private int duration;

            public String getStartRentTime() {
                return startRentTime;
            }

            public String getEndRentTime() {
                return endRentTime;
            }

            public String getBikeNo() {
                return bikeNo;
            }

            public int getStatus() {
                return status;
            }

            public String getRideDate() {
                return rideDate;
            }

            public float getUseDeposit() {
                return useDeposit;
            }

            public float getUseBalance() {
                return useBalance;
            }

            public int getDuration() {
                return duration;
            }
        }

        public static class AccountBean {
            /**
             * The account part holds only the mobile number.
             */
            private String mobile;

            public String getMobile() {
                return mobile;
            }
        }
    }
}
