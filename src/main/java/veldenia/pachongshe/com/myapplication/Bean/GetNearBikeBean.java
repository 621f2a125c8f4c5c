package veldenia.pachongshe.com.myapplication.Bean;

import java.util.List;

public class GetNearBikeBean extends BaseBean {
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
            private double latitude;
            private double longitude;
            private int bikeNum;

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public int getBikeNum() {
                return bikeNum;
            }
        }
    }
}
