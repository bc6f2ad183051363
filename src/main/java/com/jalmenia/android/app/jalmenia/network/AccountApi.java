/*
 * Builds the account requests of the app and sends each one through the shared ApiClient.instance,
 * using postJson, postForm, get or uploadFile depending on the endpoint. Each public method on
 * Companion first rejects null arguments through Intrinsics. It then assembles a path and a body
 * or query string and passes two adapter objects from this package. One adapter turns the response
 * body into the caller's typed success value, and the other forwards an IOException to the
 * caller's failure callback. Both adapters hand their work to UiHelper.post2, so the caller's
 * callbacks run only when post2 runs them.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.UserProfile;
import com.jalmenia.android.app.jalmenia.util.DeviceInfo;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountApi {

    /**
     * Holds every request method. Its constructor is private, so the static instance field at the
     * bottom of the class is the only object of this type callers can reach.
     */
    public final static class Companion {
        /**
         * Sends mobile, password and nationalityCode as a JSON body, with the device model and
         * UUID in the query string. failure is passed to both adapters. LoginFailure uses it for
         * transport errors, and LoginResponse also uses it when the reply carries no jid.
         */
        public final void login(@NotNull String mobile, @NotNull String password, @NotNull String nationalityCode,
                                @NotNull Function2<? super Integer, ? super String, kotlin.Unit> success,
                                @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(mobile, "mobile");
            Intrinsics.checkParameterIsNotNull(password, "password");
            Intrinsics.checkParameterIsNotNull(nationalityCode, "nationalityCode");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            // Any JSONException thrown by put is rethrown unchecked in the catch block, so this
            // method declares no checked exception even though JSONObject can throw one.
            JSONObject param = new JSONObject();
            try {
                param.put("mobile", mobile);
                param.put("password", password);
                param.put("nationalityCode", nationalityCode);
                // Joins the model and the UUID with a comma. A model M1 and UUID u-1 give M1,u-1,
                // which the next lines turn into login?deviceInfo=M1,u-1 without encoding it.
                String deviceInfo = DeviceInfo.instance.getModel() + "," + DeviceInfo.instance.getUuid();
                ApiClient clientInstance = ApiClient.instance;
                String urlString = "login?deviceInfo=" + deviceInfo;
                String paramString = param.toString();
                // Fails fast if toString produced null, before that value becomes the request
                // body.
                Intrinsics.checkExpressionValueIsNotNull(paramString, "param.toString()");
                clientInstance.postJson(urlString, paramString,
                        new LoginResponse(failure, success),
                        new LoginFailure(failure)
                );
            } catch (JSONException e) {
                // rethrow always throws, so this throw statement never completes. Writing the call
                // as a throw tells the compiler that the method ends here.
                throw rethrow(e);
            }
        }

        /**
         * Posts the captcha as one form field to the register-captcha check.
         * CheckRegisterCaptchaSuccess parses the reply body as an integer and passes it to
         * success.
         */
        public final void checkRegisterCaptcha(@NotNull String authCode, @NotNull Function1<? super Integer, kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(authCode, "authCode");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            // authCode is appended as given, without formEncode; for 1234 the body is
            // captcha=1234.
            String requestParam = "captcha=" + authCode;
            clientInstance.postForm("rest/auth/checkRegisterCaptcha", requestParam,
                    new CheckRegisterCaptchaSuccess(success),
                    new CheckRegisterCaptchaFailure(failure)
            );
        }

        /**
         * Follows the same flow as checkRegisterCaptcha but targets the reset-captcha endpoint.
         * CheckResetCaptchaSuccess parses the reply as an integer for success.
         */
        public final void checkResetCaptcha(@NotNull String authCode, @NotNull Function1<? super Integer, kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(authCode, "authCode");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String requestParam = "captcha=" + authCode;
            clientInstance.postForm("rest/auth/checkResetCaptcha", requestParam,
                    new CheckResetCaptchaSuccess(success),
                    new CheckResetCaptchaFailure(failure)
            );
        }

        /**
         * Posts the password for verification. success takes no arguments, so once a response
         * arrives its body is not read.
         */
        public final void checkPassword(@NotNull String password, @NotNull Function0<kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(password, "password");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            // The password goes through formEncode while type is the fixed literal 2, giving
            // password=<encoded>&type=2.
            String requestParam = "password=" + ApiClient.formEncode(password) + "&type=2";
            clientInstance.postForm("rest/appUser/checkPassword", requestParam,
                    new CheckPasswordSuccess(success),
                    new CheckPasswordFailure(failure)
            );
        }

        /**
         * Requests the profile with an empty JSON body. UserInfoSuccess parses the reply into a
         * UserProfile before success sees it.
         */
        public final void getUserInfo(@NotNull Function1<? super UserProfile, kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            // An empty string is sent as the body because this endpoint needs no parameters.
            String paramString = "";
            clientInstance.postJson("rest/appUser/info", paramString,
                    new UserInfoSuccess(success),
                    new UserInfoFailure(failure)
            );
        }

        /**
         * Issues a GET with uuid and userId in the query string. ScanQrCodeSuccess reads the type
         * field of the JSON reply and passes it to success, falling back to -1 when the field is
         * absent.
         */
        public final void scanQrCode(@NotNull String uuid, @NotNull String userId, @NotNull Function1<? super Integer, kotlin.Unit> success,
                                     @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(uuid, "uuid");
            Intrinsics.checkParameterIsNotNull(userId, "userId");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            // Neither value is encoded; uuid u1 and userId 7 give
            // rest/model/qrcode/scan?uuid=u1&userId=7.
            String api = "rest/model/qrcode/scan?uuid=" + uuid + "&userId=" + userId;
            clientInstance.get(api,
                    new ScanQrCodeSuccess(success),
                    new ScanQrCodeFailure(failure));
        }

        /**
         * Posts an empty form to the logout path, which has no rest/ prefix unlike most other
         * endpoints here. success takes no arguments, so the returned body is dropped.
         */
        public final void logout(@NotNull Function0<kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String postString = "";
            clientInstance.postForm("logout", postString,
                    new LogoutSuccess(success),
                    new LogoutFailure(failure)
            );
        }

        /**
         * Sends the new password in the form field newPassword, passed through formEncode. The
         * reply body is not read.
         */
        public final void modifyPassword(@NotNull String pwd, @NotNull Function0<kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(pwd, "pwd");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String requestParam = "newPassword=" + ApiClient.formEncode(pwd);
            clientInstance.postForm("rest/appUser/modifyPassword", requestParam,
                    new ModifyPasswordSuccess(success),
                    new ModifyPasswordFailure(failure)
            );
        }

        /**
         * Posts the new mobile number together with its nationality code and captcha.
         * ModifyMobileSuccess parses the reply as an integer for success.
         */
        public final void modifyMobile(@NotNull String nationalityCode, @NotNull String mobile, @NotNull String authCode,
                                       @NotNull Function1<? super Integer, kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(nationalityCode, "nationalityCode");
            Intrinsics.checkParameterIsNotNull(mobile, "mobile");
            Intrinsics.checkParameterIsNotNull(authCode, "authCode");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            // Fields are appended as given in the order mobile, nationalityCode, captcha. mobile
            // 555, code 86 and captcha 1234 give mobile=555&nationalityCode=86&captcha=1234.
            String body = "mobile=" + mobile + "&nationalityCode=" + nationalityCode + "&captcha=" + authCode;
            clientInstance.postForm("rest/appUser/modifyMobile", body,
                    new ModifyMobileSuccess(success),
                    new ModifyMobileFailure(failure)
            );
        }

        /**
         * Uploads file under the part named avatar. ModifyAvatarSuccess passes the raw reply
         * string to success unchanged.
         */
        public final void modifyAvatar(@NotNull File file, @NotNull Function1<? super String, kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(file, "file");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String api = "rest/appUser/modifyAvatar";
            String name = "avatar";
            clientInstance.uploadFile(api, name, file,
                    new ModifyAvatarSuccess(success),
                    new ModifyAvatarFailure(failure)
            );
        }

        /**
         * Posts the form-encoded password to the register endpoint. RegisterSuccess parses the
         * reply as an integer.
         */
        public final void register(@NotNull String password, @NotNull Function1<? super Integer, kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(password, "password");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String requestParam = "password=" + ApiClient.formEncode(password);
            clientInstance.postForm("rest/auth/register", requestParam,
                    new RegisterSuccess(success),
                    new RegisterFailure(failure)
            );
        }

        /**
         * Uses the same body shape as register but sends it to the reset endpoint.
         * ResetPasswordSuccess parses the reply as an integer.
         */
        public final void resetPassword(@NotNull String password, @NotNull Function1<? super Integer, kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(password, "password");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String requestParam = "password=" + ApiClient.formEncode(password);
            clientInstance.postForm("rest/auth/reset", requestParam,
                    new ResetPasswordSuccess(success),
                    new ResetPasswordFailure(failure)
            );
        }

        /**
         * Requests a registration captcha for the number. As in login, failure goes to both
         * adapters, because SendRegisterCaptchaResponse reports a reply without a jid through it.
         */
        public final void sendRegisterCaptcha(@NotNull String nationalityCode, @NotNull String mobile, @NotNull Function2<? super Integer, ? super String, kotlin.Unit> success,
                                              @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(nationalityCode, "nationalityCode");
            Intrinsics.checkParameterIsNotNull(mobile, "mobile");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String body = "mobile=" + mobile + "&nationalityCode=" + nationalityCode;
            clientInstance.postForm("rest/auth/sendRegisterCaptcha", body,
                    new SendRegisterCaptchaResponse(failure, success),
                    new SendRegisterCaptchaFailure(failure)
            );
        }

        /**
         * Unlike the register and reset captcha requests, this reply is parsed as a plain integer
         * by SendModifyMobileCaptchaSuccess, not as JSON carrying a jid.
         */
        public final void sendModifyMobileCaptcha(@NotNull String nationalityCode, @NotNull String mobile, @NotNull Function1<? super Integer, kotlin.Unit> success,
                                                  @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(nationalityCode, "nationalityCode");
            Intrinsics.checkParameterIsNotNull(mobile, "mobile");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String requestParam = "mobile=" + mobile + "&nationalityCode=" + nationalityCode;
            clientInstance.postForm("rest/appUser/modifyMobileCaptcha", requestParam,
                    new SendModifyMobileCaptchaSuccess(success),
                    new SendModifyMobileCaptchaFailure(failure)
            );
        }

        /**
         * Requests a reset captcha. SendResetCaptchaResponse expects JSON with code and jid, and
         * routes a missing or empty jid to failure.
         */
        public final void sendResetCaptcha(@NotNull String nationalityCode, @NotNull String mobile, @NotNull Function2<? super Integer, ? super String, kotlin.Unit> success,
                                           @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(nationalityCode, "nationalityCode");
            Intrinsics.checkParameterIsNotNull(mobile, "mobile");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String requestParam = "mobile=" + mobile + "&nationalityCode=" + nationalityCode;
            clientInstance.postForm("rest/auth/sendResetCaptcha", requestParam,
                    new SendResetCaptchaResponse(failure, success),
                    new SendResetCaptchaFailure(failure)
            );
        }

        /**
         * Posts an empty form. No phone number is sent with this request, and success takes no
         * arguments.
         */
        public final void sendCancelAccountCaptcha(@NotNull Function0<kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String requestParam = "";
            clientInstance.postForm("rest/appUser/cancelAccountCaptcha", requestParam,
                    new SendCancelAccountCaptchaSuccess(success),
                    new SendCancelAccountCaptchaFailure(failure)
            );
        }

        /**
         * The captcha travels in the query string while the form body stays empty; captcha 1234
         * gives rest/appUser/cancelAccount?captcha=1234.
         */
        public final void cancelAccount(@NotNull String captcha, @NotNull Function0<kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(captcha, "captcha");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String api = "rest/appUser/cancelAccount?captcha=" + captcha;
            String body = "";
            clientInstance.postForm(api, body,
                    new CancelAccountSuccess(success),
                    new CancelAccountFailure(failure)
            );
        }

        /**
         * Puts the address through formEncode into the mailAddress field. The reply body is
         * ignored.
         */
        public final void modifyMailAddress(@NotNull String mailAddress, @NotNull Function0<kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(mailAddress, "mailAddress");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String body = "mailAddress=" + ApiClient.formEncode(mailAddress);
            clientInstance.postForm("rest/appUser/modifyMailAddress", body,
                    new ModifyMailAddressSuccess(success),
                    new ModifyMailAddressFailure(failure)
            );
        }

        /**
         * gender is a primitive, so it needs no null check and is written in decimal. Name Li and
         * gender 1 give name= followed by formEncode("Li") and then &gender=1.
         */
        public final void modifyNameAndGender(@NotNull String name, int gender,
                                              @NotNull Function0<kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String body = "name=" + ApiClient.formEncode(name) + "&gender=" + gender;
            clientInstance.postForm("rest/appUser/modifyNameAndGender", body,
                    new ModifyNameAndGenderSuccess(success),
                    new ModifyNameAndGenderFailure(failure)
            );
        }

        /**
         * Puts the name through formEncode into the realName field of the
         * rest/appUser/modifyRealName_3_1_1 endpoint. The reply body is ignored.
         */
        public final void modifyRealName(@NotNull String name, @NotNull Function0<kotlin.Unit> success, @NotNull Function1<? super IOException, kotlin.Unit> failure) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(success, "success");
            Intrinsics.checkParameterIsNotNull(failure, "failure");
            ApiClient clientInstance = ApiClient.instance;
            String body = "realName=" + ApiClient.formEncode(name);
            clientInstance.postForm("rest/appUser/modifyRealName_3_1_1", body,
                    new ModifyRealNameSuccess(success),
                    new ModifyRealNameFailure(failure)
            );
        }

        // Propagates a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original checked exception is thrown
            // unchanged. The declared RuntimeException return value is never produced.
            throw (T) thrown;
        }

        /**
         * Private, so that the static instance field is the only Companion.
         */
        private Companion() {
        }

    }
    /**
     * Shared entry point for every request. Companion has no fields, so calls made through it
     * share no state in this class.
     */
    public final static Companion instance = new Companion();

}
