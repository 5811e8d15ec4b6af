/*
 * Holds one price adjustment against a base price (an amount up or down, a percentage up or down,
 * or a direct price) and turns it into a final price. Each up/down setter resets its opposite to
 * -1, so within a pair the direction set last decides which branch the calculators take. All four
 * calculators test money, then points, then direct price, each later match overwriting the earlier
 * result. They differ only in output: labelled text, bare text, a double rounded to two places, or
 * a text difference from the base price.
 */
package com.obdator.publish.bean;

import java.util.Locale;

public class PriceOfferParamBean {
    private String price;
    private double upMoney;
    private double upPoint;
    private double directPrice;
    private double downPoint;
    private double downMoney;
    /**
     * Stored and returned only; none of the calculators here read it.
     */
    private boolean isReset;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getUpPoint() {
        return upPoint;
    }

    public void setUpPoint(double upPoint) {
        // Setting -1 on the opposite field makes (0 > downPoint) true, so the up-point branch runs
        // even when upPoint is 0.
        downPoint = -1;
        this.upPoint = upPoint;
    }

    public double getDownPoint() {
        return downPoint;
    }

    public void setDownPoint(double downPoint) {
        upPoint = -1;
        this.downPoint = downPoint;
    }

    public double getUpMoney() {
        return upMoney;
    }

    public void setUpMoney(double upMoney) {
        downMoney = -1;
        this.upMoney = upMoney;
    }

    public double getDirectPrice() {
        return directPrice;
    }

    /**
     * Not cleared by the other setters; since the direct-price check runs last, any positive value
     * overrides every money or point adjustment.
     */
    public void setDirectPrice(double directPrice) {
        this.directPrice = directPrice;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean reset) {
        isReset = reset;
    }

    public double getDownMoney() {
        return downMoney;
    }

    public void setDownMoney(double downMoney) {
        upMoney = -1;
        this.downMoney = downMoney;
    }

    /**
     * With every field at its default 0, no branch matches and the result is 0.00. Example at
     * price 20 after setUpMoney(1): upMoney 1 and downMoney -1 pick the second branch, giving 21
     * and "成交价：21.00万".
     */
    public String getShowPriceByGuidePirce(double price) {
        double finalprice = 0;
        if ((downMoney > 0) || (0 > upMoney)) {
            finalprice = price - downMoney;
        }
        if ((upMoney > 0) || (0 > downMoney)) {
            finalprice = upMoney + price;
        }
        // Points are percentages of the given price: downPoint 5 at price 20 gives 20 - 5 * 20 *
        // 0.01 = 19. When both a money pair and a point pair are set, this later branch wins.
        if ((downPoint > 0) || (0 > upPoint)) {
            finalprice = price - downPoint * price * 0.01;
        }
        if ((upPoint > 0) || (0 > downPoint)) {
            finalprice = upPoint * price * 0.01 + price;
        }
        // A positive directPrice replaces whatever the branches above computed; 0 or below leaves
        // their result.
        if (directPrice > 0) {
            finalprice = directPrice;
        }
        // String.format without a locale follows the default one, so the decimal separator may
        // differ between devices.
        return "成交价：" + String.format("%.2f", finalprice) + "万";
    }

    /**
     * Same selection as getShowPriceByGuidePirce, returning only the number and the 万 suffix
     * without the leading label.
     */
    public String getShowPriceByGuidePirce2(double price) {
        double finalprice = 0;
        if ((downMoney > 0) || (0 > upMoney)) {
            finalprice = price - downMoney;
        }
        if ((upMoney > 0) || (0 > downMoney)) {
            finalprice = upMoney + price;
        }
        if ((downPoint > 0) || (0 > upPoint)) {
            finalprice = price - downPoint * price * 0.01;
        }
        if ((upPoint > 0) || (0 > downPoint)) {
            finalprice = upPoint * price * 0.01 + price;
        }
        if (directPrice > 0) {
            finalprice = directPrice;
        }
        return String.format("%.2f", finalprice) + "万";
    }

    /**
     * Same selection again, returning a number instead of text.
     */
    public double getShowPriceFroNetByGuidePirce(double price) {
        double finalprice = 0;
        if ((downMoney > 0) || (0 > upMoney)) {
            finalprice = price - downMoney;
        }
        if ((upMoney > 0) || (0 > downMoney)) {
            finalprice = upMoney + price;
        }
        if ((downPoint > 0) || (0 > upPoint)) {
            finalprice = price - downPoint * price * 0.01;
        }
        if ((upPoint > 0) || (0 > downPoint)) {
            finalprice = upPoint * price * 0.01 + price;
        }
        if (directPrice > 0) {
            finalprice = directPrice;
        }
        // Locale.US forces a dot as decimal separator so parseDouble can read the text back; a
        // comma locale would make it throw. Example: 19.456 becomes "19.46", then 19.46.
        return Double.parseDouble(String.format(Locale.US, "%.2f", finalprice));
    }

    /**
     * 获取当前车源与指导价的价格差别描述
     */
    public String getShowPriceShareChangePrice(double price) {
        double finalprice = 0;
        String addstr = "";
        // Alongside the price, each branch picks the unit suffix, so the suffix always matches the
        // branch that set finalprice last; a direct price resets it to 万.
        if ((downMoney > 0) || (0 > upMoney)) {
            finalprice = price - downMoney;
            addstr = "万";
        }
        if ((upMoney > 0) || (0 > downMoney)) {
            finalprice = upMoney + price;
            addstr = "万";
        }
        if ((downPoint > 0) || (0 > upPoint)) {
            finalprice = price - downPoint * price * 0.01;
            addstr = "点";
        }
        if ((upPoint > 0) || (0 > downPoint)) {
            finalprice = upPoint * price * 0.01 + price;
            addstr = "点";
        }
        if (directPrice > 0) {
            finalprice = directPrice;
            addstr = "万";
        }
        // A positive difference means below the guide price. Anything under 0.0001 counts as
        // unchanged and returns "". Examples at price 20: downMoney 1.5 gives "下1.50万", downPoint
        // 5 gives "下5.00点", directPrice 21 gives "上1.00万", also when points are set.
        double price2 = price - finalprice;
        if (Math.abs(price2) < 0.0001) {
            return "";
        } else if (price2 > 0) {
            // For a point reduction the shown figure is downPoint itself rather than the price
            // difference, unless a direct price took over.
            if (downPoint > 0 && directPrice <= 0) {
                return "下" + String.format("%.2f", downPoint) + addstr;
            } else {
                return "下" + String.format("%.2f", price2) + addstr;
            }
        } else {
            if (upPoint > 0 && directPrice <= 0) {
                return "上" + String.format("%.2f", upPoint) + addstr;
            } else {
                return "上" + String.format("%.2f", -price2) + addstr;
            }
        }
    }
}
