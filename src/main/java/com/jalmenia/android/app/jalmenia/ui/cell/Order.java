/*
 * Parses one order from a server JSON object into flat fields, an optional delivery address and a
 * list of OrderGoods. Everything is filled in the JSON constructor. After that, only orderStatus
 * can change, through setOrderStatus. That status drives getStatusText, and OrderViewHolder uses
 * it to choose which action buttons to show.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import com.jalmenia.android.app.jalmenia.model.DeliveryAddress;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Order {
    @Nullable
    private String id;
    @Nullable
    private String orderNo;
    @Nullable
    private String payPrice;
    /**
     * The int read from "payStatus", 0 when the fallback applies. OrderViewHolder sets the pay
     * button's text from codes 1 and 8.
     */
    private int payStatus;
    @Nullable
    private String freight;
    @Nullable
    private String productMoney;
    @Nullable
    private String logisticCompany;
    @Nullable
    private String logisticNo;
    @Nullable
    private String leaveMessage;
    private int orderType;
    private int totalNum;
    private long createTime;
    @Nullable
    private String createTimeStr;
    /**
     * Status code from "orderStatus", 0 by fallback. Codes 1 to 6 have labels in getStatusText,
     * and any other value shows an empty label.
     */
    private int orderStatus;
    @Nullable
    private List<OrderGoods> goods;
    @Nullable
    private DeliveryAddress address;

    public Order(){

    }

    public final long getCreateTime() {
        return this.createTime;
    }

    @Nullable
    public final String getCreateTimeStr() {
        return this.createTimeStr;
    }

    @Nullable
    public final String getFreight() {
        return this.freight;
    }

    @Nullable
    public final List<OrderGoods> getGoods() {
        // Null when the JSON had no "goodList" array. It is an empty list when the array was
        // present but had no elements.
        return this.goods;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getLeaveMessage() {
        return this.leaveMessage;
    }

    @Nullable
    public final String getLogisticCompany() {
        return this.logisticCompany;
    }

    @Nullable
    public final String getLogisticNo() {
        return this.logisticNo;
    }

    @Nullable
    public final DeliveryAddress getAddress() {
        return this.address;
    }

    @Nullable
    public final String getOrderNo() {
        return this.orderNo;
    }

    public final int getOrderStatus() {
        return this.orderStatus;
    }

    public final int getOrderType() {
        return this.orderType;
    }

    @Nullable
    public final String getPayPrice() {
        return this.payPrice;
    }

    public final int getPayStatus() {
        return this.payStatus;
    }

    @Nullable
    public final String getProductMoney() {
        return this.productMoney;
    }

    public final int getTotalNum() {
        return this.totalNum;
    }

    /**
     * Maps the status code to a fixed display label. Codes 4 and 6 share one label, while 1, 2, 3
     * and 5 each have their own. Any other value, including 0 when the key was missing, returns
     * "", so the result is never null.
     */
    @NotNull
    public final String getStatusText() {
        String statusText;
        switch(this.orderStatus) {
            case 1:
                statusText = "待付款";
                break;
            case 2:
                statusText = "待发货";
                break;
            case 3:
                statusText = "待收货";
                break;
            case 4:
            case 6:
                statusText = "已完成";
                break;
            case 5:
                statusText = "已取消";
                break;
            default:
                statusText = "";
        }

        return statusText;
    }

    public final void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Numeric fields fall back to 0 and string fields to null. Only address and goods need nested
     * parsing, and each is left null when its key is absent.
     */
    public Order(@NotNull JSONObject json) throws JSONException {
        super();
        this.id = CommonUtils.getStringOr(json, "id", null);
        CommonUtils.getStringOr(json, "cancelType", null);
        CommonUtils.getStringOr(json, "createDate", null);
        this.createTime = CommonUtils.getLongOr(json, "createTime", 0L);
        this.createTimeStr = CommonUtils.getStringOr(json, "createTimeStr", null);
        this.freight = CommonUtils.getStringOr(json, "freight", null);
        this.leaveMessage = CommonUtils.getStringOr(json, "leaveMessage", null);
        this.logisticCompany = CommonUtils.getStringOr(json, "logisticCompany", null);
        this.logisticNo = CommonUtils.getStringOr(json, "logisticNo", null);
        this.orderNo = CommonUtils.getStringOr(json, "orderNo", null);
        this.orderStatus = CommonUtils.getIntOr(json, "orderStatus", 0);
        this.orderType = CommonUtils.getIntOr(json, "orderType", 0);
        this.payPrice = CommonUtils.getStringOr(json, "payPrice", null);
        this.payStatus = CommonUtils.getIntOr(json, "payStatus", 0);
        this.productMoney = CommonUtils.getStringOr(json, "productMoney", null);
        this.totalNum = CommonUtils.getIntOr(json, "totalNum", 0);
        // The address is built only when "orderAddressVo" yields an object. Otherwise address
        // stays null.
        JSONObject addressJson = CommonUtils.getJSONObjectOr(json, "orderAddressVo", null);
        if (addressJson != null) {
            this.address = new DeliveryAddress(addressJson);
        }

        List<OrderGoods> goods = new ArrayList<>();
        JSONArray goodsList = CommonUtils.getJSONArrayOr(json, "goodList", null);
        if (goodsList != null) {
            // All array elements are pulled out as JSON objects before any OrderGoods is built. If
            // an element is not an object, getJSONObject throws JSONException and the constructor
            // fails before parsing any goods.
            List<JSONObject> goodsJsons = new ArrayList<>();
            for (int index = 0; index < goodsList.length(); index++) {
                goodsJsons.add(goodsList.getJSONObject(index));
            }

            for (JSONObject goodsJson : goodsJsons) {
                goods.add(new OrderGoods(goodsJson));
            }

            // The goods field is assigned only inside this branch. Example: "goodList" with 2
            // objects gives a list of size 2, and a missing "goodList" leaves the field null.
            this.goods = new ArrayList<>(goods);
        }

    }
}
