/*
 * Builds the request for each app endpoint and sends it through ApiClient.instance using one of
 * four transports: postForm with a form string, postJson with JSON text, get with a path, or
 * uploadFile with a file. Each method first rejects null arguments, then pairs the caller's
 * success and failure functions with small adapter objects that receive the raw response or an
 * IOException. Endpoints has no fields, so calls share no state and can be made in any order.
 * Errors while building a JSON body are rethrown unchecked from the method itself instead of
 * reaching the failure function.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.AircraftQuote;
import com.jalmenia.android.app.jalmenia.model.Address;
import com.jalmenia.android.app.jalmenia.model.Airport;
import com.jalmenia.android.app.jalmenia.model.AppVersion;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule;
import com.jalmenia.android.app.jalmenia.model.Document;
import com.jalmenia.android.app.jalmenia.model.InvoiceTitle;
import com.jalmenia.android.app.jalmenia.model.Passenger;
import com.jalmenia.android.app.jalmenia.model.PushMessage;
import com.jalmenia.android.app.jalmenia.model.Traveler;
import com.jalmenia.android.app.jalmenia.ui.cell.BannerItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RestApi {
    /**
     * Single shared entry point; since Endpoints holds no fields, every caller uses the same
     * stateless object.
     */
    public static final Endpoints instance = new Endpoints(null);

    public static final class Endpoints {
        /**
         * The marker argument is ignored, and this constructor only delegates to the private one;
         * instance passes null for it.
         */
        public Endpoints(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private Endpoints() {
        }

        /**
         * The id is concatenated as given, without the formEncode that searchAirports applies, so
         * "abc" yields the body "registrationId=abc".
         */
        public final void saveDeviceRegistration(String registrationId, Function0<Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(registrationId, "registrationId");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            String param = "registrationId=" + registrationId;
            ApiClient.instance.postForm("rest/push/saveDevice_3_1_0", param, new TextSuccessTrigger(success), new IoErrorCallback(failure));
        }

        /**
         * Posts "invoiceInfoId=<id>", e.g. 15 gives "invoiceInfoId=15". The failure function is
         * handed to both the response adapter and the error adapter, so each of them has it
         * available.
         */
        public final void deleteInvoiceInfo(final int invoiceInfoId, Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            String param = "invoiceInfoId=" + invoiceInfoId;
            ApiClient.instance.postForm("rest/appUser/deleteInvoiceInfo", param, new DeleteResultCallback(success, failure), new ErrorForwarder(failure));
        }

        /**
         * Same shape as deleteInvoiceInfo with the body "contactId=<id>"; only the path, key and
         * adapter classes differ.
         */
        public final void deleteContact(final int contactId, Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            String param = "contactId=" + contactId;
            ApiClient.instance.postForm("rest/appUser/deleteContact", param, new OrderDeleteDispatcher(success, failure), new IoFailureForwarder(failure));
        }

        /**
         * Same pattern with "addressId=<id>", posted to the versioned deleteAddress path.
         */
        public final void deleteAddress(final int addressId, Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            String param = "addressId=" + addressId;
            ApiClient.instance.postForm("rest/appUser/deleteAddress_3_0_0", param, new DeleteResultDispatcher(success, failure), new IoFailureRelay(failure));
        }

        /**
         * Same pattern with "passengerId=<id>". The four delete methods share no helper, so a
         * change to one has to be repeated in the others.
         */
        public final void deletePassenger(final int passengerId, Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            String param = "passengerId=" + passengerId;
            ApiClient.instance.postForm("rest/appUser/deletePassenger", param, new DeleteResultRelay(success, failure), new ErrorRelay(failure));
        }

        /**
         * Sends the address as one JSON object whose keys match the getters read below; the
         * success function is typed to receive an Integer and is wrapped in IntResultForwarder.
         */
        public final void saveAddress(final Address address, Function1<? super Integer, Unit> success, Function1<? super IOException, Unit> failure) {
            try {
                Intrinsics.checkParameterIsNotNull(address, "address");
                Intrinsics.checkParameterIsNotNull(success, "success");
                Intrinsics.checkParameterIsNotNull(failure, "failure");
                JSONObject param = new JSONObject();
                // The id goes out only when positive: 42 becomes "42", while 0 or a negative id
                // becomes the empty string.
                param.put("id", address.getId() > 0 ? String.valueOf(address.getId()) : "");
                param.put("recipient", address.getRecipient());
                param.put("nationalityCode", address.getNationalityCode());
                param.put("mobile", address.getMobile());
                param.put("address", address.getAddress());
                String body = param.toString();
                Intrinsics.checkExpressionValueIsNotNull(body, "param.toString()");
                ApiClient.instance.postJson("rest/appUser/saveAddress_3_0_0", body, new IntResultForwarder(success), new IoFailureNotifier(failure));
            } catch (Throwable thrown) {
                // The catch covers a JSONException from put as well as a failed null check, and
                // rethrow passes either out of saveAddress, so the failure function is not called
                // for them.
                throw rethrow(thrown);
            }
        }

        public final void saveContact(final Contact contact, Function1<? super Integer, Unit> success, Function1<? super IOException, Unit> failure) {
            try {
                Intrinsics.checkParameterIsNotNull(contact, "contact");
                Intrinsics.checkParameterIsNotNull(success, "success");
                Intrinsics.checkParameterIsNotNull(failure, "failure");
                JSONObject param = new JSONObject();
                // Contacts follow the same id rule: positive ids as digits, anything else as "".
                param.put("id", contact.getId() > 0 ? String.valueOf(contact.getId()) : "");
                param.put("name", contact.getName());
                param.put("nationalityCode", contact.getNationalityCode());
                param.put("mobile", contact.getMobile());
                String body = param.toString();
                Intrinsics.checkExpressionValueIsNotNull(body, "param.toString()");
                ApiClient.instance.postJson("rest/appUser/saveContact", body, new IntResultRelay(success), new IoErrorDelegate(failure));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        public final void listAddresses(Function1<? super List<Address>, Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // List requests post an empty body "" and rely on the path alone; JsonObjectListParser
            // turns the reply into the List of Address given to success.
            ApiClient.instance.postJson("rest/appUser/listAddress_3_0_0", "", new JsonObjectListParser(success), new IoErrorNotifier2(failure));
        }

        public final void saveInvoiceInfo(final InvoiceTitle invoiceTitle, Function1<? super Integer, Unit> success, Function1<? super IOException, Unit> failure) {
            try {
                Intrinsics.checkParameterIsNotNull(invoiceTitle, "invoice");
                Intrinsics.checkParameterIsNotNull(success, "success");
                Intrinsics.checkParameterIsNotNull(failure, "failure");
                JSONObject param = new JSONObject();
                // The invoice id follows the same positive-or-empty rule.
                param.put("id", invoiceTitle.getId() > 0 ? String.valueOf(invoiceTitle.getId()) : "");
                param.put("title", invoiceTitle.getTitle());
                param.put("taxNumber", invoiceTitle.getTaxNumber());
                // Unlike id, addressId is sent whatever its value, so an addressId of 0 is posted
                // as "0".
                param.put("addressId", String.valueOf(invoiceTitle.getAddressId()));
                String body = param.toString();
                Intrinsics.checkExpressionValueIsNotNull(body, "param.toString()");
                ApiClient.instance.postJson("rest/appUser/saveInvoiceInfo", body, new ParsedIntCallback(success), new IoErrorRelay2(failure));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        public final void logInvite(Function0<Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // Posts an empty form body; success takes no arguments, so nothing from the reply is
            // passed back.
            ApiClient.instance.postForm("rest/campaign/invite/log_3_1_1", "", new SuccessOnStringCallback(success), new IoErrorRelay(failure));
        }

        public final void listPassengers(Function1<? super List<Passenger>, Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // Same empty-body list request as listAddresses, with PassengerListParser producing
            // the List of Passenger.
            ApiClient.instance.postJson("rest/appUser/listPassenger", "", new PassengerListParser(success), new IoErrorNotifier(failure));
        }

        public final void savePassenger(final Passenger passenger, Function1<? super Integer, Unit> success, Function1<? super IOException, Unit> failure) {
            try {
                Intrinsics.checkParameterIsNotNull(passenger, "passenger");
                Intrinsics.checkParameterIsNotNull(success, "success");
                Intrinsics.checkParameterIsNotNull(failure, "failure");
                JSONObject param = new JSONObject();
                // Passenger ids follow the positive-or-empty rule, and so do the nested mobile and
                // document ids below.
                if (passenger.getPassengerId() > 0) {
                    param.put("id", String.valueOf(passenger.getPassengerId()));
                } else {
                    param.put("id", "");
                }
                param.put("familyName", passenger.getFamilyName());
                param.put("givenName", passenger.getGivenName());
                JSONArray mobileArray = new JSONArray();
                List<Traveler> mobiles = passenger.getMobiles();
                // mobiles and docs are both required: if either list is null, throwNpe fires
                // before any request is sent, and gender, birthday and the other optional keys are
                // only added inside both checks.
                if (mobiles != null) {
                    // Mobiles keep the order of getMobiles, and each Traveler becomes an object
                    // with its own id, nationalityCode and mobile.
                    for (Traveler traveler : mobiles) {
                        JSONObject mobileObject = new JSONObject();
                        if (traveler.getId() > 0) {
                            mobileObject.put("id", String.valueOf(traveler.getId()));
                        } else {
                            mobileObject.put("id", "");
                        }
                        mobileObject.put("nationalityCode", traveler.getNationalityCode());
                        mobileObject.put("mobile", traveler.getMobile());
                        mobileArray.put(mobileObject);
                    }
                    param.put("mobiles", mobileArray);
                    JSONArray docArray = new JSONArray();
                    List<Document> docs = passenger.getDocs();
                    if (docs != null) {
                        for (Document document : docs) {
                            JSONObject docObject = new JSONObject();
                            if (document.getId() > 0) {
                                docObject.put("id", String.valueOf(document.getId()));
                            } else {
                                docObject.put("id", "");
                            }
                            docObject.put("documentType", document.getDocumentType());
                            docObject.put("documentNo", document.getDocumentNo());
                            // documentExpiry is sent as its String.valueOf text rather than as a
                            // JSON number.
                            docObject.put("documentExpiry", String.valueOf(document.getDocumentExpiry()));
                            docArray.put(docObject);
                        }
                        param.put("docs", docArray);
                        int gender = passenger.getGender();
                        // Only genders 1 and 2 are sent; 0, 3 or any other value leaves the key
                        // out.
                        if (1 <= gender && 2 >= gender) {
                            param.put("gender", String.valueOf(passenger.getGender()));
                        }
                        // A birthday of 0 or less counts as unset and is omitted.
                        if (passenger.getBirthday() > 0) {
                            param.put("birthday", String.valueOf(passenger.getBirthday()));
                        }
                        CharSequence nationality = passenger.getNationality();
                        // Nationality goes under the key "nationalityId", and only when it is
                        // non-null and non-empty; position follows the same rule.
                        if (nationality != null && nationality.length() != 0) {
                            param.put("nationalityId", passenger.getNationality());
                        }
                        CharSequence position = passenger.getPosition();
                        if (position != null && position.length() != 0) {
                            param.put("position", passenger.getPosition());
                        }
                        Number visaValid = passenger.getVisaValid();
                        // Visa validity is optional; when present it is put as an int via
                        // intValue, not as a string.
                        if (visaValid != null) {
                            param.put("isVisaValid", visaValid.intValue());
                        }
                        String body = param.toString();
                        Intrinsics.checkExpressionValueIsNotNull(body, "param.toString()");
                        // IntResultRelay is the same success adapter that saveContact uses.
                        ApiClient.instance.postJson("rest/appUser/savePassenger", body, new IntResultRelay(success), new SavePassengerFailureRelay(failure));
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        public final void getLatestApkVersion(Function1<? super AppVersion, Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // Plain GET with no parameters; the reply goes to ObjectParser, which is built around
            // the AppVersion success function.
            ApiClient.instance.get("rest/model/apk/newest/version", new ObjectParser(success), new IoErrorForwarder(failure));
        }

        public final void recognizeIdDocument(File file, boolean isIdCard, Function2<? super String, ? super String, Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(file, "file");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // true selects the ocrIdCard path and false selects ocrPassport. DocumentInfoParser
            // receives both functions, failure first, and the success function takes two strings.
            ApiClient.instance.uploadFile(isIdCard ? "rest/appUser/ocrIdCard" : "rest/appUser/ocrPassport", "file", file, new DocumentInfoParser(failure, success), new UploadErrorLogger(failure));
        }

        public final void searchFlights(ArrayList<DeliverySchedule> list, Function1<? super ArrayList<AircraftQuote>, Unit> success, Function1<? super IOException, Unit> failure) {
            try {
                Intrinsics.checkParameterIsNotNull(list, "list");
                Intrinsics.checkParameterIsNotNull(success, "success");
                Intrinsics.checkParameterIsNotNull(failure, "failure");
                JSONObject param = new JSONObject();
                JSONArray routeArray = new JSONArray();
                // Copies list into routes by index, so routes keeps the list's order; an empty
                // list gives an empty "routes" array that is still posted.
                Iterable indices = kotlin.ranges.RangesKt.until(0, list.size());
                ArrayList<DeliverySchedule> routes = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(indices, 10));
                Iterator iterator = indices.iterator();
                while (iterator.hasNext()) {
                    routes.add(list.get(((IntIterator) iterator).nextInt()));
                }
                for (DeliverySchedule deliverySchedule : routes) {
                    JSONObject route = new JSONObject();
                    // Each entry needs a non-null first airport, second airport and date. One
                    // null ends the call in a throw before anything is posted, even if earlier
                    // routes were already built.
                    Airport first = deliverySchedule.getFirst();
                    if (first != null) {
                        route.put("originAirportId", String.valueOf(first.getId()));
                        // passengerCnt comes from getPassengerCount. Ids and counts are sent as strings.
                        route.put("passengerCnt", String.valueOf(deliverySchedule.getPassengerCount()));
                        route.put("startTimeStr", deliverySchedule.getTime());
                        Airport second = deliverySchedule.getSecond();
                        if (second != null) {
                            route.put("destinationAirportId", String.valueOf(second.getId()));
                            String date = deliverySchedule.getDate();
                            if (date != null) {
                                // startDateStr is derived from date, while startTimeStr comes
                                // from getTime.
                                route.put("startDateStr", kotlin.text.StringsKt.replace(date, ".", "-", false));
                                routeArray.put(route);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // The body has a single key, "routes"; two schedules give an array of two route
                // objects in the same order.
                param.put("routes", routeArray);
                String body = param.toString();
                Intrinsics.checkExpressionValueIsNotNull(body, "param.toString()");
                // OrderListParser turns the reply into the ArrayList of AircraftQuote given to
                // success.
                ApiClient.instance.postJson("rest/flight/search_2_0_1", body, new OrderListParser(success), new ErrorForwarderAlt(failure));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        public final void checkNewNotifications(Function1<? super Integer, Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // Empty form post; IntParser delivers an Integer to success.
            ApiClient.instance.postForm("rest/push/checkNew_3_1_0", "", new IntParser(success), new IoErrorForwarder2(failure));
        }

        public final void listPushNotifications(Function1<? super List<PushMessage>, Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // Empty form post whose reply FilteredJsonListParser turns into the List of
            // PushMessage.
            ApiClient.instance.postForm("rest/push/search_3_1_0", "", new FilteredJsonListParser(success), new IoFailureReporter(failure));
        }

        public final void markNotificationRead(final int notificationId, Function0<Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // Body is "notificationId=<id>", e.g. 9 gives "notificationId=9"; TextSuccessNotifier
            // is the same adapter that saveSearchLog uses.
            String param = "notificationId=" + notificationId;
            ApiClient.instance.postForm("rest/push/setRead_3_1_0", param, new TextSuccessNotifier(success), new IoErrorReporter(failure));
        }

        public final void listInvoiceInfos(Function1<? super List<InvoiceTitle>, Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // Parsing and delivery work as described in InvoiceInfoListParser and
            // InvoiceInfoFailureRelay.
            ApiClient.instance.postJson("rest/appUser/listInvoiceInfo", "", new InvoiceInfoListParser(success), new InvoiceInfoFailureRelay(failure));
        }

        public final void listArticles(int pageNo, int pageSize, Function1<? super List<BannerItem>, Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // pageNo and pageSize go into the query string, e.g. 2 and 10 give
            // "rest/wx/article/getPage?pageNo=2&pageSize=10"; they are not checked, so 0 or
            // negative values are sent as they are.
            ApiClient.instance.get("rest/wx/article/getPage?pageNo=" + pageNo + "&pageSize=" + pageSize, new ElementListParser(success), new ErrorPassthrough(failure));
        }

        public final void listContacts(Function1<? super List<Contact>, Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient.instance.postJson("rest/appUser/listContact", "", new JsonEntryListParser(success), new IoErrorReporter2(failure));
        }

        public final void searchAirports(final String word, Function2<? super String, ? super List<Airport>, Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(word, "word");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // The keyword is form-encoded for the body, while the raw word is also given to
            // ItemListParser, whose success function takes a String together with the airport
            // list.
            ApiClient.instance.postForm("rest/airport/searchWord", "keyword=" + ApiClient.formEncode(word), new ItemListParser(success, word), new ErrorForwarderRetry(failure));
        }

        public final void saveSearchLog(String keyword, Integer airportId, Function0<Unit> success, Function1<? super IOException, Unit> failure) {
            Intrinsics.checkParameterIsNotNull(keyword, "keyword");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            StringBuilder sb = new StringBuilder();
            sb.append("keyword=" + ApiClient.formEncode(keyword));
            // airportId is optional: null leaves the body as "keyword=<encoded>", while 7 makes it
            // "keyword=<encoded>&airportId=7".
            if (airportId != null) {
                sb.append("&airportId=" + airportId.intValue());
            }
            String param = sb.toString();
            Intrinsics.checkExpressionValueIsNotNull(param, "param.toString()");
            ApiClient.instance.postForm("rest/airport/saveSearchLog", param, new TextSuccessNotifier(success), new ErrorRelayAlt(failure));
        }

        // Rethrows a checked exception (such as JSONException) without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased and checks nothing at run time, so the original throwable
            // propagates as is; the RuntimeException return type only lets callers write throw
            // rethrow(...).
            throw (T) thrown;
        }
    }
}
