/*
 * Gson model of guide entries. Each data.list item pairs a title with a url, shaped like the title
 * and url extras that WebActivity reads.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class GuideBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ListData<DataBean.ListBean> {
        public static class ListBean {
            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
