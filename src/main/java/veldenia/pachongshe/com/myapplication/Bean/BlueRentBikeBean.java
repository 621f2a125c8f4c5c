/*
 * Gson model of the Bluetooth rent answer. data carries the lock's MAC address, device id, secret
 * key and password, all as Strings, to be used when connecting to the lock and talking to it.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class BlueRentBikeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bleMac;
        private String bleDeviceId;
        /**
         * The secret key arrives as text, while BluetoothLeService's cipher takes a byte array, so
         * it must be converted before use.
         */
        private String bleSecretKey;
        private String blePassword;

        public String getBleMac() {
            return bleMac;
        }

        public String getBleDeviceId() {
            return bleDeviceId;
        }

        public String getBleSecretKey() {
            return bleSecretKey;
        }

        public String getBlePassword() {
            return blePassword;
        }
    }
}
