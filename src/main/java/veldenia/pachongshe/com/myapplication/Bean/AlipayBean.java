/*
 * Gson model of the payment answer. The single string to read is data.params.alipayParam, on top
 * of the inherited r and msg.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class AlipayBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public static class ParamsBean {
            private String alipayParam;

            public String getAlipayParam() {
                return alipayParam;
            }
        }
    }
}
