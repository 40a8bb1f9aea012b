/*
 * Represents the user profile that Gson reads from JSON, mostly by field name, with three id
 * fields renamed from snake_case keys. Nested Level, NextLevel and Account objects carry the
 * current level, the next-level data and three account balances, and User exposes the balances
 * through its own getters. Name, avatar and current level are marked Nullable, so expect them to
 * be absent.
 */
package com.ixretec.app.api2.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * User model
 */
public class User {
    private String id;

    @Nullable
    private String name;

    private String email;
    private String phone;

    @SerializedName("fb_id")
    private String fbId;

    @SerializedName("vk_id")
    private String vkId;

    @SerializedName("gp_id")
    private String gpId;

    private boolean isActivated;
    private int balance;
    private String partnerPromoCode;
    private String geo;
    private boolean needActivation;
    private boolean isPayoutBlocked;

    private int tasksInstalls;
    private String gameInstalls;

    private boolean subscribe;

    @Nullable
    private String avatar;

    private Level currentLevel;
    private NextLevel nextLevel;

    private long createdAt;

    private String status;

    private Account account;

    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public int getBalance() {
        return balance;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public boolean isNeedActivation() {
        return needActivation;
    }

    public boolean isPayoutBlocked() {
        return isPayoutBlocked;
    }

    public int getTasksInstalls() {
        return tasksInstalls;
    }

    public String getGameInstalls() {
        return gameInstalls;
    }

    public String getPartnerPromoCode() {
        return partnerPromoCode;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    public String getVkId() {
        return vkId;
    }

    public String getFbId() {
        return fbId;
    }

    public String getGpId() {
        return gpId;
    }

    @Nullable
    public Level getCurrentLevel() {
        return currentLevel;
    }

    public NextLevel getNextLevel() {
        return nextLevel;
    }

    public String getGeo() {
        return geo;
    }

    /**
     * Reads the nested account object, so these three balance getters throw NullPointerException
     * when the JSON had no account.
     */
    public int getBalanceActionIn() {
        return account.balanceActionIn;
    }

    public int getBalancePartnerIn() {
        return account.balancePartnerIn;
    }

    public int getBalanceOut() {
        return account.balanceOut;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stored in seconds and returned in milliseconds; createdAt 1500 returns 1500000, which is
     * ready for Date or other time APIs.
     */
    public long getCreatedAt() {
        return createdAt * 1000;
    }

    /**
     * Current level data read by field name: a name, a level number, a bonus and an installs
     * count.
     */
    public static class Level {
        private String name;
        private int level;
        private int bonus;
        private int installs;

        public String getName() {
            return name;
        }

        public int getBonus() {
            return bonus;
        }

        public int getLevel() {
            return level;
        }

        public int getInstalls() {
            return installs;
        }
    }

    /**
     * Carries a percent and a lostInsalls count, both read from JSON keys with the same names.
     */
    public static class NextLevel {
        private int percent;
        private int lostInsalls;

        public int getPercent() {
            return percent;
        }

        public int getLostInsalls() {
            return lostInsalls;
        }
    }

    /**
     * The class has no getters, so its private fields are read only by User; each balance is an
     * int read by field name.
     */
    public static class Account {
        private int balanceActionIn;

        private int balancePartnerIn;

        private int balanceOut;
    }
}
