/*
 * Builds JSON request bodies for order, campaign, coupon and share endpoints, sends each one
 * through ApiClient.instance.postJson, and turns the reply text into model objects such as Order2,
 * Voucher, Coupon and InviteItem. Every public method takes a success and a failure callback.
 * Neither callback is called directly from the network callbacks; each is wrapped in a closure
 * handed to UiHelper.post2. A JSONException raised while building a body or parsing a reply is
 * passed to rethrow, so it leaves as an unchecked exception. The methods share no state other than
 * ApiClient.instance, and none of them needs to be called before another.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.activity.home.InviteItem;
import com.jalmenia.android.app.jalmenia.model.AircraftQuote;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.model.InvoiceTitle;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.model.Passenger;
import com.jalmenia.android.app.jalmenia.ui.cell.Coupon;
import com.jalmenia.android.app.jalmenia.ui.cell.Voucher;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no members of its own apart from the Companion field, so every request is made through the
 * static methods of the nested Companion class.
 */
public final class OrderApi {
    /**
     * The one Companion instance created here; the methods are static, so callers can use
     * OrderApi.Companion.method(...) without this instance.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its argument and delegates to the private constructor; the only call shown is
         * the one that creates the Companion field.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Sends the edited memo, the per-route pet counts and passengers, and the chosen contact
         * and invoice title of an existing order; success receives nothing from the reply body.
         */
        public static final void updateOrder(final Order2 order, final Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            try {
                JSONObject param = new JSONObject();
                // The order id is sent as a string, while the URL below is built from the order
                // number, so both getters must be filled in.
                param.put("id", String.valueOf(order.getOrderId()));
                String memo = order.getMemo();
                // A null memo becomes an empty string so that "memo" is always in the body;
                // org.json would drop the key if null were put.
                if (memo == null) {
                    memo = "";
                }
                param.put("memo", memo);
                JSONArray routeArray = new JSONArray();
                Iterable<Order2.Route> routes = order.getRoutes();
                // With null routes, "routes" is still sent, as an empty array, so the server sees
                // no routes rather than a missing field.
                if (routes != null) {
                    for (Order2.Route route : routes) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", String.valueOf(route.getRouteId()));
                        jsonObject.put("petCnt", String.valueOf(route.getPetCount()));
                        JSONArray passengerArray = new JSONArray();
                        Iterable<Passenger> passengers = route.getPassengers();
                        if (passengers != null) {
                            for (Passenger p : passengers) {
                                JSONObject op = new JSONObject();
                                // A passenger id of zero or less is sent as an empty string, for
                                // example 0 gives "", and a positive id such as 42 gives "42".
                                op.put("passengerId", p.getPassengerId() > 0 ? String.valueOf(p.getPassengerId()) : "");
                                // The chief passenger is sent as "1" and every other passenger as
                                // "2".
                                op.put("chiefPassenger", p.isChiefPassenger() ? "1" : "2");
                                passengerArray.put(op);
                            }
                        }
                        jsonObject.put("passengers", passengerArray);
                        routeArray.put(jsonObject);
                    }
                }
                param.put("routes", routeArray);
                Contact contact = order.getContact();
                // With no contact, the "contact" key is left out entirely instead of being sent as
                // null; invoiceInfo below follows the same rule.
                if (contact != null) {
                    JSONObject jsonContact2 = new JSONObject();
                    jsonContact2.put("id", String.valueOf(contact.getId()));
                    param.put("contact", jsonContact2);
                }
                InvoiceTitle invoiceTitle = order.getInvoice();
                if (invoiceTitle != null) {
                    JSONObject jsonInvoice = new JSONObject();
                    jsonInvoice.put("id", String.valueOf(invoiceTitle.getId()));
                    param.put("invoiceInfo", jsonInvoice);
                }
                ApiClient apiClient = ApiClient.instance;
                String url = "rest/order/" + order.getOrderNumber() + "/update";
                String json = param.toString();
                // The first callback handles a reply body and the second handles an IOException;
                // this method ignores the body and only signals completion.
                apiClient.postJson(url, json, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke();
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                }, new Function1<IOException, Unit>() {
                    @Override
                    public Unit invoke(final IOException it) {
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                failure.invoke(it);
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
            } catch (JSONException e) {
                // rethrow never returns; writing "throw" in front of it lets the compiler treat
                // this branch as ending the method.
                throw rethrow(e);
            }
        }

        /**
         * Redeems a code for the given campaign; the code is the only field in the body and the
         * campaign id goes into the path.
         */
        public static final void useCode(String campaignId, String code, final Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            try {
                // With a null code, org.json removes the key, so the body sent is "{}".
                ApiClient.instance.postJson("rest/campaign/" + campaignId + "/useCode", new JSONObject().put("code", code).toString(), new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke();
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                }, new Function1<IOException, Unit>() {
                    @Override
                    public Unit invoke(final IOException it) {
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                failure.invoke(it);
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        /**
         * The score goes out as a string. A null comment leaves "comment" out, because
         * org.json drops null values on put.
         */
        public static final void rateOrder(String orderNumber, int score, String comment, final Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            try {
                JSONObject param = new JSONObject();
                param.put("commentScore", String.valueOf(score));
                param.put("comment", comment);
                ApiClient apiClient = ApiClient.instance;
                String url = "rest/order/" + orderNumber + "/comment";
                String json = param.toString();
                apiClient.postJson(url, json, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke();
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                }, new Function1<IOException, Unit>() {
                    @Override
                    public Unit invoke(final IOException it) {
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                failure.invoke(it);
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        /**
         * Asks the server to cancel an order, giving a reason number and an optional memo; success
         * gets no data from the reply.
         */
        public static final void cancelOrder(String orderNumber, int cancelReason, String cancelMemo, final Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            try {
                JSONObject param = new JSONObject();
                // Unlike the memo in updateOrder, a null cancelMemo is not replaced, so
                // "cancelMemo" is left out of the body.
                param.put("cancelMemo", cancelMemo);
                // The reason number is sent as text, for example 3 becomes "3".
                param.put("cancelReason", String.valueOf(cancelReason));
                ApiClient apiClient = ApiClient.instance;
                String url = "rest/order/" + orderNumber + "/cancel";
                String json = param.toString();
                apiClient.postJson(url, json, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke();
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                }, new Function1<IOException, Unit>() {
                    @Override
                    public Unit invoke(final IOException it) {
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                failure.invoke(it);
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        /**
         * Fetches the codes of a campaign and delivers them as InviteItem objects; the reply must
         * be a bare JSON array.
         */
        public static final void getCodeList(String campaignId, final Function1<? super List<InviteItem>, Unit> success, final Function1<? super IOException, Unit> failure) {
            // This endpoint takes no input in the body, so an empty string is posted.
            ApiClient.instance.postJson("rest/campaign/" + campaignId + "/codeList", "", new Function1<String, Unit>() {
                @Override
                public Unit invoke(String it) {
                    try {
                        JSONArray array = new JSONArray(it);
                        final List<InviteItem> items = new ArrayList<>();
                        // The first pass copies the array elements into a list; getJSONObject
                        // throws if an element is not an object, so then no item is built and
                        // success is never called.
                        List<JSONObject> objects = new ArrayList<>(array.length());
                        for (int index = 0; index < array.length(); index++) {
                            objects.add(array.getJSONObject(index));
                        }
                        for (JSONObject item : objects) {
                            items.add(new InviteItem(item));
                        }
                        // success is posted only after every element has been converted, so the
                        // callback never sees a partial list.
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke(items);
                                return Unit.INSTANCE;
                            }
                        });
                    } catch (JSONException e) {
                        // A malformed reply fails inside the network callback; the exception
                        // leaves through the postJson callback and never reaches the failure
                        // callback from here.
                        throw rethrow(e);
                    }
                    return Unit.INSTANCE;
                }
            }, new Function1<IOException, Unit>() {
                @Override
                public Unit invoke(final IOException it) {
                    UiHelper.post2(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            failure.invoke(it);
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            });
        }

        /**
         * Passes the raw reply text to success without parsing it, so callers must interpret the
         * body themselves.
         */
        public static final void checkCodeUsed(String campaignId, final Function1<? super String, Unit> success, final Function1<? super IOException, Unit> failure) {
            ApiClient.instance.postJson("rest/campaign/" + campaignId + "/isCodeUsed", "", new Function1<String, Unit>() {
                @Override
                public Unit invoke(final String it) {
                    UiHelper.post2(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            success.invoke(it);
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            }, new Function1<IOException, Unit>() {
                @Override
                public Unit invoke(final IOException it) {
                    UiHelper.post2(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            failure.invoke(it);
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            });
        }

        /**
         * Same two-pass shape as getCodeList, but for the campaign list endpoint, building Voucher
         * objects from a bare JSON array.
         */
        public static final void getCampaignList(final Function1<? super List<Voucher>, Unit> success, final Function1<? super IOException, Unit> failure) {
            ApiClient.instance.postJson("rest/campaign/list", "", new Function1<String, Unit>() {
                @Override
                public Unit invoke(String it) {
                    try {
                        JSONArray array = new JSONArray(it);
                        final List<Voucher> items = new ArrayList<>();
                        List<JSONObject> objects = new ArrayList<>(array.length());
                        for (int index = 0; index < array.length(); index++) {
                            objects.add(array.getJSONObject(index));
                        }
                        for (JSONObject item : objects) {
                            items.add(new Voucher(item));
                        }
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke(items);
                                return Unit.INSTANCE;
                            }
                        });
                    } catch (JSONException e) {
                        throw rethrow(e);
                    }
                    return Unit.INSTANCE;
                }
            }, new Function1<IOException, Unit>() {
                @Override
                public Unit invoke(final IOException it) {
                    UiHelper.post2(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            failure.invoke(it);
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            });
        }

        /**
         * Creates a new order and hands the integer order number from the reply to success. The
         * model and contact go into nested objects, and the routes come from each RouteRequest's
         * own toJson.
         */
        public static final void submitOrder(int orderType, int modelId, int seatCount, long referQuote, String memo, int contactId, List<AircraftQuote.RouteRequest> routes, final Function1<? super Integer, Unit> success, final Function1<? super IOException, Unit> failure) {
            try {
                JSONObject paramObj = new JSONObject();
                // last index of the routes; replaced below when a seat count is given
                paramObj.put("seatCnt", routes.size() - 1);
                if (memo == null) {
                    memo = "";
                }
                paramObj.put("memo", memo);
                // Here the ids go out as JSON numbers inside nested objects, whereas updateOrder
                // sends ids as strings.
                paramObj.put("model", new JSONObject().put("id", modelId));
                paramObj.put("contact", new JSONObject().put("id", contactId));
                // Only a positive seatCount replaces the default seatCnt. Zero or a negative one
                // keeps routes.size() - 1, e.g. 2 routes give 1.
                if (seatCount > 0) {
                    paramObj.put("seatCnt", seatCount);
                }
                // The key is added only for a positive value, so a referQuote of 0 omits
                // "referQuote" rather than sending 0.
                if (referQuote > 0) {
                    paramObj.put("referQuote", referQuote);
                }
                JSONArray routeArray = new JSONArray();
                for (AircraftQuote.RouteRequest item : routes) {
                    JSONObject p0 = item.toJson();
                    // A flightTime of 0 is treated as absent and its key is stripped from the
                    // toJson output; any other value is sent as toJson wrote it.
                    if (item.getFlightTime() == 0) {
                        p0.remove("flightTime");
                    }
                    routeArray.put(p0);
                }
                paramObj.put("routes", routeArray);
                String str = paramObj.toString();
                // The body goes to a fixed path with no order number, because the number only
                // exists once the reply arrives.
                ApiClient.instance.postJson("rest/order/submit", str, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(final String it) {
                        // Parsed before posting. A non-numeric body throws from the network
                        // callback, and ApiCallback calls failure.
                        final int orderNumber = Integer.parseInt(it);
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke(orderNumber);
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                }, new Function1<IOException, Unit>() {
                    @Override
                    public Unit invoke(final IOException it) {
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                failure.invoke(it);
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        /**
         * Saves a shareable copy of a quote and gives the integer share id from the reply to
         * success. Unlike submitOrder, it builds each route's fields by hand and adds display
         * strings that pair each date with its weekday.
         */
        public static final void saveShare(int modelId, long referQuote, List<AircraftQuote.RouteRequest> routes, final Function1<? super Integer, Unit> success, final Function1<? super IOException, Unit> failure) {
            try {
                JSONObject json = new JSONObject();
                // referQuote is always sent, as a string, even when it is 0; submitOrder leaves
                // the key out in that case.
                json.put("referQuote", String.valueOf(referQuote));
                json.put("model", new JSONObject().put("id", modelId));
                JSONArray routeArray = new JSONArray();
                for (AircraftQuote.RouteRequest route : routes) {
                    JSONObject part = new JSONObject();
                    // The fields are copied one by one instead of through toJson, so flightTime is
                    // kept even when it is 0.
                    part.put("flightTime", route.getFlightTime());
                    part.put("stopOver", route.getStopOver());
                    part.put("originAirportId", route.getOriginAirportId());
                    part.put("destinationAirportId", route.getDestinationAirportId());
                    // One Calendar per route, reused for the end date; set replaces only year,
                    // month and day, and the time of day from getInstance is left unchanged.
                    Calendar calendar = Calendar.getInstance();
                    String startDateValue = route.getStartDate();
                    if (startDateValue != null) {
                        // The display form swaps dots for hyphens, and the weekday name is
                        // appended after a space.
                        String startDate = startDateValue.replace(".", "-");
                        // dates come as yyyy.MM.dd
                        int intValue = Integer.parseInt(startDateValue.replace(".", ""));
                        // The digits are read as one yyyyMMdd number. Dividing by 10000 gives the
                        // year, (n % 10000) / 100 gives the month, less 1 because Calendar months
                        // start at 0, and n % 100 gives the day. For example, a number ending in
                        // 1231 gives month index 11 and day 31.
                        calendar.set(intValue / 10000, ((intValue % 10000) / 100) - 1, intValue % 100);
                        // The weekday is taken from the recomputed DAY_OF_WEEK, so it matches the
                        // parsed date.
                        part.put("startDateStr", startDate + " " + CommonUtils.weekdayName(calendar.get(Calendar.DAY_OF_WEEK)));
                    }
                    String endDateValue = route.getEndDate();
                    // A null end date leaves "endDateStr" out of this route; a null start date
                    // above does the same for "startDateStr".
                    if (endDateValue != null) {
                        String endDate = endDateValue.replace(".", "-");
                        // A date string that is not dots and digits makes parseInt throw
                        // NumberFormatException, which the JSONException handler does not catch,
                        // so it leaves saveShare before anything is posted.
                        int intValue = Integer.parseInt(endDateValue.replace(".", ""));
                        calendar.set(intValue / 10000, ((intValue % 10000) / 100) - 1, intValue % 100);
                        part.put("endDateStr", endDate + " " + CommonUtils.weekdayName(calendar.get(Calendar.DAY_OF_WEEK)));
                    }
                    // The start and end times are passed through unchanged; a null value drops its
                    // key under org.json's put rules.
                    part.put("startTimeStr", route.getStartTime());
                    part.put("endTimeStr", route.getEndTime());
                    routeArray.put(part);
                }
                json.put("routes", routeArray);
                String str = json.toString();
                ApiClient.instance.postJson("rest/flight/saveShare_2_0_2", str, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        // Parsed before posting. A non-numeric body throws from the network
                        // callback, and ApiCallback calls failure.
                        final int shareId = Integer.parseInt(it);
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke(shareId);
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                }, new Function1<IOException, Unit>() {
                    @Override
                    public Unit invoke(final IOException it) {
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                failure.invoke(it);
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        /**
         * Lists orders filtered by state and gives success the three per-state counts plus the
         * orders, in the order pay, flight, confirm, then the list.
         */
        public static final void listOrders(int orderType, final Function4<? super Integer, ? super Integer, ? super Integer, ? super List<Order2>, Unit> success, final Function1<? super IOException, Unit> failure) {
            // 1 maps to waitPay, 2 to waitFlight and 3 to waitConfirm, and any other value, such
            // as 0, maps to all, giving rest/order/all/list.
            String statusText = orderType != 1 ? orderType != 2 ? orderType != 3 ? "all" : "waitConfirm" : "waitFlight" : "waitPay";
            ApiClient.instance.postJson("rest/order/" + statusText + "/list", "", new Function1<String, Unit>() {
                @Override
                public Unit invoke(String it) {
                    try {
                        JSONObject jo = new JSONObject(it);
                        // Each count is kept in a one-element array so that the closure posted
                        // below can capture a final reference while the value is filled in later.
                        final int[] waitPayCount = {0};
                        final int[] waitFlightCount = {0};
                        final int[] waitConfirmCount = {0};
                        // When the reply has no "count" object, all three counts stay 0; inside
                        // it, each key is read with 0 passed as the fallback.
                        JSONObject countObject = CommonUtils.getJSONObjectOr(jo, "count", null);
                        if (countObject != null) {
                            waitPayCount[0] = CommonUtils.getIntOr(countObject, "waitPayCnt", 0);
                            waitFlightCount[0] = CommonUtils.getIntOr(countObject, "waitFlightCnt", 0);
                            waitConfirmCount[0] = CommonUtils.getIntOr(countObject, "waitConfirmCnt", 0);
                        }
                        final List<Order2> items = new ArrayList<>();
                        // With no "orders" array, an empty list is still delivered, together with
                        // the counts.
                        JSONArray arr2 = CommonUtils.getJSONArrayOr(jo, "orders", null);
                        if (arr2 != null) {
                            List<JSONObject> objects = new ArrayList<>(arr2.length());
                            for (int index = 0; index < arr2.length(); index++) {
                                objects.add(arr2.getJSONObject(index));
                            }
                            for (JSONObject it3 : objects) {
                                items.add(new Order2(it3));
                            }
                        }
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke(waitPayCount[0], waitFlightCount[0], waitConfirmCount[0], items);
                                return Unit.INSTANCE;
                            }
                        });
                    } catch (JSONException e) {
                        throw rethrow(e);
                    }
                    return Unit.INSTANCE;
                }
            }, new Function1<IOException, Unit>() {
                @Override
                public Unit invoke(final IOException it) {
                    UiHelper.post2(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            failure.invoke(it);
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            });
        }

        /**
         * Same two-pass shape as getCampaignList, building Coupon objects from a bare JSON array
         * returned by the coupon list endpoint.
         */
        public static final void getCouponList(final Function1<? super List<Coupon>, Unit> success, final Function1<? super IOException, Unit> failure) {
            ApiClient.instance.postJson("rest/campaign/couponList", "", new Function1<String, Unit>() {
                @Override
                public Unit invoke(String it) {
                    try {
                        JSONArray array = new JSONArray(it);
                        final List<Coupon> items = new ArrayList<>();
                        List<JSONObject> objects = new ArrayList<>(array.length());
                        for (int index = 0; index < array.length(); index++) {
                            objects.add(array.getJSONObject(index));
                        }
                        for (JSONObject item : objects) {
                            items.add(new Coupon(item));
                        }
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke(items);
                                return Unit.INSTANCE;
                            }
                        });
                    } catch (JSONException e) {
                        throw rethrow(e);
                    }
                    return Unit.INSTANCE;
                }
            }, new Function1<IOException, Unit>() {
                @Override
                public Unit invoke(final IOException it) {
                    UiHelper.post2(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            failure.invoke(it);
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            });
        }

        /**
         * Loads one order by its number; the whole reply body must be a single JSON object, which
         * is passed to the Order2 constructor.
         */
        public static final void getOrder(String orderNumber, final Function1<? super Order2, Unit> success, final Function1<? super IOException, Unit> failure) {
            ApiClient.instance.postJson("rest/order/" + orderNumber + "/get", "", new Function1<String, Unit>() {
                @Override
                public Unit invoke(String it) {
                    try {
                        // Parsing finishes before anything is posted, so success receives a fully
                        // built Order2 or is not called at all.
                        final Order2 example = new Order2(new JSONObject(it));
                        UiHelper.post2(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                success.invoke(example);
                                return Unit.INSTANCE;
                            }
                        });
                    } catch (JSONException e) {
                        throw rethrow(e);
                    }
                    return Unit.INSTANCE;
                }
            }, new Function1<IOException, Unit>() {
                @Override
                public Unit invoke(final IOException it) {
                    UiHelper.post2(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            failure.invoke(it);
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            });
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
