/*
 * Gson model of refund records. Each data.list entry holds a float amount, the current step, a
 * long time for each of steps one to four and an estimated finish time.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class ReturnMoneyBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ListData<DataBean.ListBean> {
        public static class ListBean {
            private float money;
            /**
             * step says how far the record has progressed; the step1Time to step4Time fields match
             * up with it by number.
             */
            private int step;
            private long step1Time;
            private long step2Time;
            private long step3Time;
            private long step4Time;
            /**
             * Estimated finish time, a long like the step times.
             */
            private long estimateFinishTime;

            public float getMoney() {
                return money;
            }

            public int getStep() {
                return step;
            }

            public long getStep1Time() {
                return step1Time;
            }

            public long getStep2Time() {
                return step2Time;
            }

            public long getStep3Time() {
                return step3Time;
            }

            public long getStep4Time() {
                return step4Time;
            }

            public long getEstimateFinishTime() {
                return estimateFinishTime;
            }
        }
    }
}
