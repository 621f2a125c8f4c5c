/*
 * Gson model of the bike-return answer. data gives the use time as an int and, as floats, the
 * deposit used, the balance used and the total charge.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class ReturnBikeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int useTime;
        private float useDeposit;
        private float useBalance;
        /**
         * totalCharge is sent as its own field and is not computed here from the other two.
         */
        private float totalCharge;

        public int getUseTime() {
            return useTime;
        }

        public float getUseDeposit() {
            return useDeposit;
        }

        public float getUseBalance() {
            return useBalance;
        }

        public float getTotalCharge() {
            return totalCharge;
        }
    }
}
