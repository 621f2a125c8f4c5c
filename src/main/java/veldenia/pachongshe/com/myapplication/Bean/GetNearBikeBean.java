/*
 * Gson model of nearby bikes. Each data.list entry gives a latitude, a longitude and a bike count
 * as doubles and an int, in the shared ListData list.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class GetNearBikeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends ListData<DataBean.ListBean> {
        public static class ListBean {
            private double latitude;
            private double longitude;
            /**
             * A count per point, so one entry can stand for several bikes at the same coordinates.
             */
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
