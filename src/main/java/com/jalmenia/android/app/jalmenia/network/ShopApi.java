/*
 * Builds and sends the shop's HTTP requests through ApiClient.instance, pairing each with a
 * success and a failure handler class from this package. Every method creates the same two headers
 * and builds a URL, plus a JSON body for POSTs. Results come back through the handlers, which
 * forward to the caller's functions via UiHelper.post2. Bad replies are handled differently per
 * endpoint: the order, goods, spec and address handlers call failure, the list handlers give
 * success an empty list, and the notify and status handlers never read the body.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.Address;
import com.jalmenia.android.app.jalmenia.model.Product;
import com.jalmenia.android.app.jalmenia.model.ProductBrief;
import com.jalmenia.android.app.jalmenia.ui.cell.Order;
import com.jalmenia.android.app.jalmenia.ui.cell.SectionData;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopApi
{

    /**
     * The single Companion instance. Its methods are static, so callers can use the class
     * directly, as in ShopApi.Companion.getGoodsCategories(...).
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion
    {

        private Companion()
        {
        }

        /**
         * Used only to create the field above with a null marker; it delegates to the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }

        /**
         * 获取订单确认信息
         * @param openIntId - 用户ID
         * @param listGoodsSpec - 选购的商品信息，规格ID + 购买数量
         * @param success - 订单结果
         * @param failure - 请求错误
         */
        public static final void previewOrder(int openIntId, List<ProductBrief> listGoodsSpec, Function1<? super com.jalmenia.android.app.jalmenia.model.Order, Unit> success, Function1<? super IOException, Unit> failure)
        {
            // The same two header pairs are sent by every method in this class, and a new map is
            // built for each call.
            HashMap<String, String> headers = MapsKt.hashMapOf(TuplesKt.to("param-id", "6"),
                    TuplesKt.to("d-from","app"));

            JSONObject param = new JSONObject();
            try
            {
                // openId is sent as a JSON number.
                param.put("openId", openIntId);
                param.put("chooseCouponIds", new JSONArray());
                // firstLoad true and makeOrder false, the reverse of submitOrder, which posts to
                // the same URL. These flags and the empty leaveMessage are what set a preview
                // apart.
                param.put("firstLoad", true);
                param.put("fromCart", false);
                param.put("giftCardChooseIds", new JSONArray());
                param.put("leaveMessage", "");
                param.put("makeOrder", false);
                JSONArray jsonArray = new JSONArray();
                // Each ProductBrief becomes one {specId, buyNum} object in list order. buyNum is
                // read from getInventoryQuantity, so the caller puts the quantity to buy there. An
                // empty list sends specs: [].
                for (ProductBrief good : listGoodsSpec)
                {
                    JSONObject order = new JSONObject();
                    order.put("specId", good.getId());
                    order.put("buyNum", good.getInventoryQuantity());
                    jsonArray.put(order);
                }
                param.put("specs", jsonArray);
            } catch (JSONException e)
            {
                // The throw keyword is never reached, because sneakyThrow throws first; it only
                // tells the compiler that the catch block does not fall through.
                throw sneakyThrow(e);
            }

            String url = "https://api.shop.example/rest/app/choices/order/confirm";
            // ConfirmOrderSuccess parses the reply into a model Order and ConfirmOrderFailure
            // relays network errors; both report to the same failure function.
            ApiClient.instance.postJsonWithParams(url, param.toString(), headers,
                    new ConfirmOrderSuccess(failure,success), new ConfirmOrderFailure(failure));
        }

        /**
         * 下单操作
         * @param openId - 用户ID
         * @param isOfflinePay - 是否申请线下支付
         * @param listGoodsSpec - 选购的商品信息，规格ID + 购买数量
         * @param leaveMessage - 留言
         * @param success - 订单结果
         * @param failure - 请求错误
         */
        public static final void submitOrder(int openId,boolean isOfflinePay, List<ProductBrief> listGoodsSpec, String leaveMessage, Function1<? super com.jalmenia.android.app.jalmenia.model.Order, Unit> success, Function1<? super IOException, Unit> failure)
        {
            HashMap<String, String> headers = MapsKt.hashMapOf(TuplesKt.to("param-id", "6"),
                    TuplesKt.to("d-from","app"));

            JSONObject param = new JSONObject();
            try
            {
                param.put("openId", openId);
                param.put("chooseCouponIds", new JSONArray());
                param.put("firstLoad", false);
                param.put("fromCart", false);
                param.put("giftCardChooseIds", new JSONArray());
                // With Android's org.json, putting a null value removes the key, so a null
                // leaveMessage sends no leaveMessage field.
                param.put("leaveMessage", leaveMessage);
                param.put("makeOrder", true);
                // Only submitOrder adds applyOfflinePay.
                param.put("applyOfflinePay", isOfflinePay);
                JSONArray jsonArray = new JSONArray();
                for (ProductBrief good : listGoodsSpec)
                {
                    JSONObject order = new JSONObject();
                    order.put("specId", good.getId());
                    order.put("buyNum", good.getInventoryQuantity());
                    jsonArray.put(order);
                }
                param.put("specs", jsonArray);
            } catch (JSONException e)
            {
                throw sneakyThrow(e);
            }

            // Same URL as previewOrder. The body differs only in firstLoad, makeOrder,
            // leaveMessage and applyOfflinePay.
            String url = "https://api.shop.example/rest/app/choices/order/confirm";
            ApiClient.instance.postJsonWithParams(url, param.toString(), headers,
                    new SubmitOrderSuccess(failure,success), new SubmitOrderFailure(failure));
        }

        /**
         * 获取具体商品的信息
         * @param goodsId - 商品ID
         * @param success - 商品信息
         * @param failure - 请求错误
         */
        public static final void getGoods(String goodsId,  Function1<? super Product, Unit> success, Function1<? super IOException, Unit> failure)
        {
            HashMap<String, String> headers = MapsKt.hashMapOf(
                    TuplesKt.to("param-id", "6"),
                    TuplesKt.to("d-from","app"));

            // goodsId is appended as given and spec=false is fixed. For example, goodsId 42 gives
            // .../goods/get?goodId=42&spec=false.
            String url = "https://api.shop.example/rest/choices/goods/get?goodId=" + goodsId + "&spec=false";
            // GoodsSuccess turns the reply into a Product; GoodsFailure handles network errors.
            ApiClient.instance.getWithParams(url, headers,
                    new GoodsSuccess(failure,success), new GoodsFailure(failure));

        }

        /**
         * 获取具体商品的规格信息
         * @param goodsId - 商品ID
         * @param specIds - 商品规格ID的列表
         * @param success - 获取成功
         * @param failure - 请求错误
         */
        public static final void getGoodsSpecs(String goodsId, List<String> specIds, Function1<? super ProductBrief, Unit> success, Function1<? super IOException, Unit> failure)
        {
            HashMap<String, String> headers = MapsKt.hashMapOf(
                    TuplesKt.to("param-id", "6"),
                    TuplesKt.to("d-from","app"));

            JSONObject param = new JSONObject();
            try
            {
                // goodId is sent as a JSON string, unlike the numeric openId in the order bodies.
                param.put("goodId", goodsId);
                JSONArray jsonArray = new JSONArray();
                for (String specId : specIds)
                {
                    jsonArray.put(specId);
                }
                // specs is left out when specIds is empty, so the body is then just {"goodId":
                // ...}.
                if (jsonArray.length() > 0)
                {
                    param.put("specs", jsonArray);
                }
            } catch (JSONException e)
            {
                throw sneakyThrow(e);
            }

            String url = "https://api.shop.example/rest/choices/goods/spec/get";
            // param also goes to GoodsSpecSuccess, which logs it when the reply arrives.
            ApiClient.instance.postJsonWithParams(url, param.toString(), headers,
                    new GoodsSpecSuccess(param,failure,success), new GoodsSpecFailure(failure));

        }

        /**
         * 根据订单ID获取订单
         * @param openId - 用户ID
         * @param orderId - 订单ID
         * @param type - 订单类型
         * @param success - 订单结果
         * @param failure - 请求错误
         */
        public static final void getOrderById(int openId,String orderId, int type, Function1<? super Order, Unit> success, Function1<? super IOException, Unit> failure)
        {

            HashMap<String, String> headers = MapsKt.hashMapOf(
                    TuplesKt.to("param-id", "6"),
                    TuplesKt.to("d-from","app"));

            // For openId 7, orderId A1 and type 2 this builds
            // .../order/id?orderId=A1&type=2&openId=7.
            String url = "https://api.shop.example/rest/order/id?orderId=" + orderId +"&type=" + type + "&openId=" + openId;
            // success receives ui.cell.Order, the imported type, whereas previewOrder and
            // submitOrder deliver model.Order.
            ApiClient.instance.getWithParams(url, headers,
                    new OrderSuccess(failure,success), new OrderFailure(failure));
        }

        /**
         * 获取用户的订单列表
         * @param openIntId - 用户ID
         * @param success - 订单列表
         * @param failure - 请求错误
         */
        public static final void getOrderList(int openIntId, Function1<? super List<Order>, Unit> success, Function1<? super IOException, Unit> failure)
        {

            HashMap<String, String> headers = MapsKt.hashMapOf(
                    TuplesKt.to("param-id", "6"),
                    TuplesKt.to("d-from","app"));

            String url = "https://api.shop.example/rest/order/list?openId=" + openIntId;
            // OrderListSuccess never calls failure; an unparseable body gives success an empty
            // list. failure therefore only receives errors passed to OrderListFailure.
            ApiClient.instance.getWithParams(url, headers,
                    new OrderListSuccess(success), new OrderListFailure(failure));
        }

        /**
         * 获取所有分类的商品
         * @param success - 分类列表
         * @param failure - 请求错误
         */
        public static final void getGoodsCategories(Function1<? super List<SectionData>, Unit> success, Function1<? super IOException, Unit> failure)
        {
            HashMap<String, String> headers = MapsKt.hashMapOf(
                    TuplesKt.to("param-id", "6"),
                    TuplesKt.to("d-from","app"));

            String url = "https://api.shop.example/rest/choices/goods/category";
            // As with the order list, a bad body reaches success as an empty list, not failure.
            ApiClient.instance.getWithParams(url, headers,
                    new CategoriesSuccess(success), new CategoriesFailure(failure));
        }

        /**
         * 保存地址信息
         *
         * @param openIntId - 用户ID
         * @param address - 保存地址信息
         * @param success - 保存后的地址ID
         * @param failure - 请求错误
         */
        public static final void saveAddress(int openIntId,Address address, Function1<? super String, Unit> success, Function1<? super IOException, Unit> failure)
        {
            HashMap<String, String> headers = MapsKt.hashMapOf(TuplesKt.to("param-id", "6"),
                    TuplesKt.to("d-from","app"));

            JSONObject param = new JSONObject();
            try
            {
                param.put("openId", openIntId);
                // Recipient maps to receiverName, mobile to contactPhone and the address text to
                // detailInfo.
                param.put("receiverName", address.getRecipient());
                param.put("contactPhone", address.getMobile());
                // Province, city and country are always sent as empty strings.
                param.put("provinceName", "");
                param.put("cityName", "");
                param.put("detailInfo", address.getAddress());
                param.put("countryName", "");
            } catch (JSONException e)
            {
                throw sneakyThrow(e);
            }

            String url = "https://api.shop.example/rest/address/save";
            // SaveAddressSuccess gives success the saved id, or calls failure when the reply has
            // no non-empty id.
            ApiClient.instance.postJsonWithParams(url, param.toString(), headers,
                    new SaveAddressSuccess(failure,success), new SaveAddressFailure(failure));
        }

        /**
         * 通知服务器，alipay支付成功了
         * @param orderId - 订单ID
         * @param success - 通知成功
         * @param failure - 请求错误
         */
        public static final void notifyAlipayPaid(String orderId, Function0<Unit> success, Function1<? super IOException, Unit> failure)
        {
            HashMap<String, String> headers = MapsKt.hashMapOf(
                    TuplesKt.to("param-id", "6"),
                    TuplesKt.to("d-from","app"));

            // orderId is the only query parameter here.
            String url = "https://api.shop.example/rest/app/alipay/order/notify?orderId=" + orderId;
            // NotifySuccess ignores the body, so any reply routed to it is reported to success.
            ApiClient.instance.getWithParams(url, headers,
                    new NotifySuccess(success), new NotifyFailure(failure));
        }

        /**
         * 修改订单状态，为空的参数不传
         * @param orderId - 订单ID
         * @param orderStatus - 订单状态（orderStatus）
         * @param paymentStatus - 支付状态（payStatus）
         * @param type - 类型（type）
         * @param success - 修改成功
         * @param failure - 请求错误
         */
        public static final void changeOrderStatus(String orderId,
                                            Integer orderStatus,
                                            Integer paymentStatus,
                                            Integer type,
                                            Function0<Unit> success, Function1<? super IOException, Unit> failure)
        {
            HashMap<String, String> headers = MapsKt.hashMapOf(
                    TuplesKt.to("param-id", "6"),
                    TuplesKt.to("d-from","app"));
            // Null arguments add nothing to the query. For example, orderStatus 3, a null
            // paymentStatus and type 1 give order/status/change?orderId=X&orderStatus=3&type=1.
            String queryremaining = "order/status/change?orderId=" + orderId;
            if (orderStatus != null)
            {
                queryremaining += "&orderStatus=" + orderStatus;
            }
            if (paymentStatus != null)
            {
                // The query key is payStatus, not the parameter name paymentStatus.
                queryremaining += "&payStatus=" + paymentStatus;
            }
            if (type != null)
            {
                queryremaining += "&type=" + type;
            }
            // The base prefix is joined here; ChangeStatusSuccess ignores the reply body.
            ApiClient.instance.getWithParams("https://api.shop.example/rest/" + queryremaining, headers,
                    new ChangeStatusSuccess(success), new ChangeStatusFailure(failure));
        }

        // 原样抛出受检异常，调用方无需声明
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
        {
            // The cast to the type variable is erased and checks nothing, so thrown leaves
            // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(e).
            throw (T) thrown;
        }

    }
}
