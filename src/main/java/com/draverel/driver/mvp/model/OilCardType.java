/*
 * Holds the oil card offers in two parts: a list of top-up brackets, and one Brand per card brand,
 * each with its own tiers. It is plain data with get and set methods. Nothing here picks a bracket
 * or a tier; callers walk the lists themselves.
 */
package com.draverel.driver.mvp.model;

import com.draverel.driver.beans.BaseBean;
import java.util.List;

/**
 * The oil card offers: top-up discount brackets (ele) and the tiers of each card brand (real).
 */
public class OilCardType extends BaseBean {

    /**
     * Null until set, so callers check it before walking the brackets.
     */
    private List<Ele> ele;
    /**
     * Like each Brand inside it, this may be null when the offers hold nothing for it.
     */
    private Real real;

    public List<Ele> getEle() {
        return ele;
    }

    public void setEle(List<Ele> ele) {
        this.ele = ele;
    }

    public Real getReal() {
        return real;
    }

    public void setReal(Real real) {
        this.real = real;
    }

    /** A top-up bracket: the rate applies to minMoney < amount <= maxMoney. */
    public static class Ele extends BaseBean {

        /**
         * The lower bound is exclusive and maxMoney is inclusive. With brackets (0, 100] and (100,
         * 500], an amount of 100 falls in the first bracket and 100.01 in the second.
         */
        private double minMoney;
        private double maxMoney;
        private double rate;

        public double getMinMoney() {
            return minMoney;
        }

        public void setMinMoney(double minMoney) {
            this.minMoney = minMoney;
        }

        public double getMaxMoney() {
            return maxMoney;
        }

        public void setMaxMoney(double maxMoney) {
            this.maxMoney = maxMoney;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }

    /** The card brands. */
    public static class Real extends BaseBean {

        /**
         * Each brand has its own Brand object, so a missing brand comes back as null rather than
         * as an empty Brand.
         */
        private Brand shell;
        private Brand sinopec;
        private Brand petrochina;

        public Brand getShell() {
            return shell;
        }

        public void setShell(Brand shell) {
            this.shell = shell;
        }

        public Brand getSinopec() {
            return sinopec;
        }

        public void setSinopec(Brand sinopec) {
            this.sinopec = sinopec;
        }

        public Brand getPetrochina() {
            return petrochina;
        }

        public void setPetrochina(Brand petrochina) {
            this.petrochina = petrochina;
        }
    }

    /** A brand: state 0 means not open; its tiers come in the list named after the brand. */
    public static class Brand extends BaseBean {

        /**
         * A Brand whose state is 0 is not open. Its tier list should not be offered even when one
         * is present.
         */
        private int state;
        /**
         * Every Brand has all three list fields, but only the one named after its own brand is
         * filled, so the others read as null. The pinopecList name is kept as it stands.
         */
        private List<Ladder> shellList;
        private List<Ladder> pinopecList;
        private List<Ladder> petrochinaList;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public List<Ladder> getShellList() {
            return shellList;
        }

        public void setShellList(List<Ladder> shellList) {
            this.shellList = shellList;
        }

        public List<Ladder> getPinopecList() {
            return pinopecList;
        }

        public void setPinopecList(List<Ladder> pinopecList) {
            this.pinopecList = pinopecList;
        }

        public List<Ladder> getPetrochinaList() {
            return petrochinaList;
        }

        public void setPetrochinaList(List<Ladder> petrochinaList) {
            this.petrochinaList = petrochinaList;
        }
    }
}
