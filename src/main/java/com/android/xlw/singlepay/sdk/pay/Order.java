/*
 * Serializable holder for one purchase, with every field kept as a String. The amount is stored in
 * fen as given to setMoney, but getMoney returns it converted to yuan, so the getter does not
 * return what the setter stored.
 */
package com.android.xlw.singlepay.sdk.pay;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.math.BigDecimal;

public class Order implements Serializable {

    private String count; //数量
    private String extra;
    private String gameOrderId;//游戏订单号
    /**
     * Must hold a whole number of fen that parses as a long, because getMoney parses it.
     */
    private String money;//金额单位分
    private String productDescription;//描述
    private String productName;//商品名称

    /**
     * The annotation is only advisory; setUid stores null without any check.
     */
    @NonNull
    private String uid;//用户ID

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getMoney() {
        // Divides the fen count by 100, for example "1999" gives 19.99 and "500" gives 5; the
        // division always terminates, so no rounding mode is needed. A null or non-numeric money
        // throws NumberFormatException.
        return BigDecimal.valueOf(Long.valueOf(money)).divide(new BigDecimal(100)).toString();
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
