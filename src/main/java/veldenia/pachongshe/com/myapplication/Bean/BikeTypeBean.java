/*
 * Gson model of a bike-type list. Each data.list entry has a name and a float price, wrapped in
 * the shared ListData list shape.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class BikeTypeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ListData<DataBean.ListBean> {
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
