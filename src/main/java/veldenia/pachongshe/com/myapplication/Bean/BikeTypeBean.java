package veldenia.pachongshe.com.myapplication.Bean;

import java.util.List;

public class BikeTypeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private float price;

            public String getName() {
                return name;
            }

            public float getPrice() {
                return price;
            }
        }
    }
}
