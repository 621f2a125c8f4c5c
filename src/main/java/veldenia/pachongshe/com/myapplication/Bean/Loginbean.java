/*
 * Gson model of the login answer. data holds the user profile, which ActivityOfLogo.parse copies
 * field by field into the "data" preferences, and BindMobileBean reuses this nested type.
 */
package veldenia.pachongshe.com.myapplication.Bean;

public class Loginbean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Saved both to preferences and through UserManage; PeopleCenterActivity sends it with the
         * logout request.
         */
        private String token;
        private String name;
        private String nickname;
        private String avatar;
        private String mobile;
        private String cardId;
        /**
         * createTime and lastLoginTime are longs, stored with putLong.
         */
        private long createTime;
        private int realNameStatus;
        private int gender;
        /**
         * balance, deposit and depositNeed are floats, stored with putFloat.
         */
        private float balance;
        private float deposit;
        private float depositNeed;
        private long lastLoginTime;

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCardId() {
            return cardId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getRealNameStatus() {
            return realNameStatus;
        }

        public int getGender() {
            return gender;
        }

        public float getBalance() {
            return balance;
        }

        public float getDeposit() {
            return deposit;
        }

        public float getDepositNeed() {
            return depositNeed;
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }
    }
}
