/*
 * Holds partner program statistics that Gson reads from JSON: two reports, each split into three
 * levels of counts, plus the partner program settings. Report and Level nest, so the installs at
 * level 2 of the amount report are read as getReportAmount().getLevel2().getInstallCount(). Any
 * report or level absent from the JSON stays null, so check before chaining.
 */
package com.ixretec.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Statistics {
    @SerializedName("reportPeriod")
    private Report reportPeriod;

    @SerializedName("reportAmount")
    private Report reportAmount;

    @SerializedName("partnerProgram")
    private PartnerProgram partnerProgram;

    /**
     * Gson can create instances with this no-argument constructor; it sets no fields, so every
     * field starts at its default.
     */
    public Statistics() {
    }

    public Report getReportPeriod() {
        return reportPeriod;
    }

    public Report getReportAmount() {
        return reportAmount;
    }

    public PartnerProgram getPartnerProgram() {
        return partnerProgram;
    }

    /**
     * Fixed three-level breakdown; level1 to level3 map straight from the JSON keys of the same
     * names.
     */
    public static class Report {
        @SerializedName("level1")
        private Level level1;

        @SerializedName("level2")
        private Level level2;

        @SerializedName("level3")
        private Level level3;

        public Level getLevel1() {
            return level1;
        }

        public Level getLevel2() {
            return level2;
        }

        public Level getLevel3() {
            return level3;
        }
    }

    public static class Level {
        @SerializedName("customerRegistrationCount")
        private int customerRegistrationCount;

        @SerializedName("installCount")
        private int installCount;

        @SerializedName("moneyForInstall")
        private int moneyForInstall;

        public int getCustomerRegistrationCount() {
            return customerRegistrationCount;
        }

        public int getInstallCount() {
            return installCount;
        }

        public int getMoneyForInstall() {
            return moneyForInstall;
        }
    }

    /**
     * Percent fields are plain ints, one per level, and the registration bonus is a map keyed by
     * strings whose values are Device bonus tables.
     */
    public static class PartnerProgram {
        @SerializedName("percent_level1")
        private int percentLevel1;

        @SerializedName("percent_level2")
        private int percentLevel2;

        @SerializedName("percent_level3")
        private int percentLevel3;

        @SerializedName("currentParentBonus")
        private int currentParentBonus;

        @SerializedName("currentChildBonus")
        private int currentChildBonus;

        /**
         * Read as a map from each JSON key to a Device object; an empty JSON object gives an empty
         * map, and a missing key leaves the field null.
         */
        @SerializedName("registration_bonus")
        private Map<String, Device> registrationBonus;

        public Map<String, Device> getRegistrationBonus() {
            return registrationBonus;
        }

        public int getPercentLevel1() {
            return percentLevel1;
        }

        public int getPercentLevel2() {
            return percentLevel2;
        }

        public int getPercentLevel3() {
            return percentLevel3;
        }

        public int getCurrentParentBonus() {
            return currentParentBonus;
        }

        public int getCurrentChildBonus() {
            return currentChildBonus;
        }
    }

    /**
     * Keeps two Country entries read from the keys ru and us, with no getters.
     */
    public static class Device {
        public static final String IPHONE = "iphone";
        public static final String IPAD = "ipad";
        public static final String ANDROID = "android";

        @SerializedName("ru")
        private Country ru;

        @SerializedName("us")
        private Country us;
    }

    /**
     * Holds a child value and a parent value as floats, so amounts such as 0.5 keep their
     * fraction.
     */
    public static class Country {
        @SerializedName("child")
        private float child;

        @SerializedName("parent")
        private float parent;
    }
}
