/*
 * A static facade over one Retrofit interface: each public method gets the shared Service from
 * service(), builds one Call from its arguments and enqueues it, so the request runs off the
 * calling thread and the answer reaches the caller's Callback on the main thread. The Service is
 * built lazily and cached with the base address it was built for. It is rebuilt on the first call
 * after AppContext.baseUrl changes. An OkHttp interceptor reads AppContext.userInfo as each
 * request is sent, not when it is queued. AppContext.baseUrl must be set before the first call.
 * List arguments are turned into JSON text with Gson before they become form fields.
 */
package com.nj.wellsign.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;
import com.nj.wellsign.model.network.ApprovalDetailData;
import com.nj.wellsign.model.network.ApprovalDraftData;
import com.nj.wellsign.model.network.ApprovalHeadIconAndColorData;
import com.nj.wellsign.model.network.ApprovalNormalListData;
import com.nj.wellsign.model.network.ApprovalTempletLevelPersonData;
import com.nj.wellsign.model.network.ApprovalTempletListData;
import com.nj.wellsign.model.network.CheckContactListData;
import com.nj.wellsign.model.network.ContactListData;
import com.nj.wellsign.model.network.DelFileResponseBean;
import com.nj.wellsign.model.network.EditFileResponseBean;
import com.nj.wellsign.model.network.GenericData;
import com.nj.wellsign.model.network.ImportRemainData;
import com.nj.wellsign.model.network.MarqueeAdvertisingInformationData;
import com.nj.wellsign.model.network.ParseTokenData;
import com.nj.wellsign.model.network.PushNumData;
import com.nj.wellsign.model.network.SMSData;
import com.nj.wellsign.model.network.SearchResultData;
import com.nj.wellsign.model.network.SearchUserOrTeamData;
import com.nj.wellsign.model.network.SendFileResponseBean;
import com.nj.wellsign.model.network.SubmitFileResponseBean;
import com.nj.wellsign.model.network.TeamAndContactUserListData;
import com.nj.wellsign.model.network.TeamMemberInfoData;
import com.nj.wellsign.model.network.TeamMemberListData;
import com.nj.wellsign.model.network.TeamsListData;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.model.network.UpdateRemainData;
import com.nj.wellsign.model.network.UserData;
import com.nj.wellsign.model.network.VersionData;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The older version's HTTP interface: each call is posted on {@link AppContext#baseUrl} and its answer goes
 * to the caller's callback. The paths are the method names. The signed-in user's {@code sid} goes with every
 * request as a header.
 */
public final class ApprovalApi {

    interface Service {
        @FormUrlEncoded @POST("addContact") Call<TokenData> addContact(@Field("uid") long uid);
        @FormUrlEncoded @POST("addContacts") Call<TokenData> addContacts(@Field("userIds") String userIds);
        @FormUrlEncoded @POST("addFriend") Call<TokenData> addFriend(@Field("phone") String phone);
        /**
         * The Java parameter is teamId but the form field is cid. members is JSON text built by
         * addTeamMembers below, not a single id.
         */
        @FormUrlEncoded @POST("addTeamMembers") Call<TokenData> addTeamMembers(@Field("cid") long teamId, @Field("members") String members);
        @FormUrlEncoded @POST("approveLevel") Call<TokenData> approveLevel(@Field("workflowId") long workflowId, @Field("remark") String remark);
        @FormUrlEncoded @POST("approveWithComment") Call<TokenData> approveWithComment(@Field("workflowId") long workflowId, @Field("remark") String remark);
        @FormUrlEncoded @POST("bindEmail") Call<TokenData> bindEmail(@Field("email") String email);
        @FormUrlEncoded @POST("bindPhone") Call<TokenData> bindPhone(@Field("phone") String phone, @Field("code") String code);
        @FormUrlEncoded @POST("bindWechat") Call<TokenData> bindWechat(@Field("code") String code);
        @FormUrlEncoded @POST("cancelWorkflow") Call<TokenData> cancelWorkflow(@Field("workflowId") long workflowId);
        @GET("checkApprovalStatus") Call<TokenData> checkApprovalStatus(@Query("workflowId") long workflowId);
        /**
         * Takes JSON text the caller has already built. Unlike addContacts, no Gson step happens
         * in this class.
         */
        @FormUrlEncoded @POST("checkContactList") Call<CheckContactListData> checkContactList(@Field("json") String json);
        @GET("checkLogoutAccount") Call<TokenData> checkLogoutAccount();
        @GET("checkVersion") Call<VersionData> checkVersion(@Query("versionCode") int versionCode, @Query("minVersionCode") int minVersionCode, @Query("type") int type);
        @FormUrlEncoded @POST("createApproval") Call<TokenData> createApproval(@FieldMap Map<String, String> params);
        @FormUrlEncoded @POST("createApprovalTemplate") Call<TokenData> createApprovalTemplate(@FieldMap Map<String, String> params);
        @FormUrlEncoded @POST("createTeam") Call<TokenData> createTeam(@Field("teamName") String teamName, @Field("teamInfo") String teamInfo);
        @FormUrlEncoded @POST("deleteApprovalTemplate") Call<TokenData> deleteApprovalTemplate(@Field("templateId") long templateId);
        @FormUrlEncoded @POST("deleteContact") Call<TokenData> deleteContact(@Field("userId") long userId);
        @FormUrlEncoded @POST("deleteDraftWorkflow") Call<TokenData> deleteDraftWorkflow(@Field("workflowId") long workflowId);
        /**
         * The size is sent as text, in whatever form the caller formatted it. No number parsing or
         * range check happens here.
         */
        @FormUrlEncoded @POST("deleteFile") Call<DelFileResponseBean> deleteFile(@Field("size") String size);
        @FormUrlEncoded @POST("deleteTeamMembers") Call<TokenData> deleteTeamMembers(@Field("cid") long teamId, @Field("members") String members);
        @FormUrlEncoded @POST("deleteWorkflow") Call<TokenData> deleteWorkflow(@Field("workflowId") long workflowId);
        @FormUrlEncoded @POST("dismissTeam") Call<TokenData> dismissTeam(@Field("cid") long cid);
        /**
         * Both the earlier and the new size travel as strings next to the checksum, so the caller
         * decides their units and formatting.
         */
        @FormUrlEncoded @POST("editFile") Call<EditFileResponseBean> editFile(@Field("remoteUrl") String remoteUrl, @Field("fileName") String fileName, @Field("md5") String md5, @Field("sizeBefore") String sizeBefore, @Field("size") String size);
        @FormUrlEncoded @POST("fetchCapacity") Call<DelFileResponseBean> fetchCapacity(@Field("capacity") String capacity);
        @GET("getAddableContacts") Call<TeamMemberListData> getAddableContacts(@Query("cid") long teamId);
        @GET("getApprovalDetail") Call<ApprovalDetailData> getApprovalDetail(@Query("workflowId") long workflowId);
        @GET("getApprovalDrafts") Call<ApprovalDraftData> getApprovalDrafts(@Query("page") int page);
        @GET("getApprovalTemplateDetail") Call<ApprovalTempletLevelPersonData> getApprovalTemplateDetail(@Query("templateId") long templateId);
        @GET("getApprovalTemplateList") Call<ApprovalTempletListData> getApprovalTemplateList(@Query("page") int page);
        @GET("getApprovalTempletList") Call<ApprovalTempletListData> getApprovalTempletList(@Query("page") int page);
        @GET("getBannerList") Call<MarqueeAdvertisingInformationData> getBannerList();
        @GET("getContactList") Call<ContactListData> getContactList();
        @GET("getHeadIconAndColor") Call<ApprovalHeadIconAndColorData> getHeadIconAndColor();
        @GET("getImportRemainTimes") Call<ImportRemainData> getImportRemainTimes();
        @GET("getInitiatedList") Call<ApprovalNormalListData> getInitiatedList(@Query("page") int page);
        /**
         * The sid appears twice on the wire: as this query parameter and, when a user is signed
         * in, as the header the interceptor adds.
         */
        @GET("getParseToken") Call<ParseTokenData> getParseToken(@Query("sid") String sid);
        @GET("getPushNum") Call<PushNumData> getPushNum();
        @GET("getSignedList") Call<ApprovalNormalListData> getSignedList(@Query("page") int page);
        @GET("getTeamAndContactUserList") Call<TeamAndContactUserListData> getTeamAndContactUserList(@Query("type") int type);
        @GET("getTeamList") Call<TeamsListData> getTeamList();
        @GET("getTeamMemberInfo") Call<TeamMemberInfoData> getTeamMemberInfo(@Query("cid") long teamId, @Query("userId") long userId, @Query("isAdmin") boolean isAdmin);
        @GET("getTeamMemberList") Call<TeamMemberListData> getTeamMemberList(@Query("cid") long cid);
        @GET("getTeamMembers") Call<TeamMemberListData> getTeamMembers(@Query("cid") long teamId);
        @GET("getTempletLevelPersons") Call<ApprovalTempletLevelPersonData> getTempletLevelPersons(@Query("templateId") long templateId);
        @GET("getToBeSignedList") Call<ApprovalNormalListData> getToBeSignedList(@Query("page") int page);
        @FormUrlEncoded @POST("getToken") Call<TokenData> getToken(@Field("username") String username, @Field("password") String password);
        @GET("getTokenByCode") Call<TokenData> getTokenByCode(@Query("code") String code);
        @GET("getTokenData") Call<TokenData> getTokenData();
        @GET("getUserData") Call<UserData> getUserData(@Query("sid") String sid);
        @GET("getUserInfo") Call<UserData> getUserInfo(@Query("sid") String sid);
        @GET("getWorkflowStatus") Call<TokenData> getWorkflowStatus(@Query("workflowId") long workflowId);
        @GET("getWorkflowToken") Call<TokenData> getWorkflowToken(@Query("workflowId") long workflowId);
        /**
         * Two overloads share the joinTeam path. Java tells them apart by parameter types. This
         * one sends cid and userId as strings, and the next sends only a numeric userId.
         */
        @FormUrlEncoded @POST("joinTeam") Call<TokenData> joinTeam(@Field("cid") String cid, @Field("userId") String userId);
        @FormUrlEncoded @POST("joinTeam") Call<TokenData> joinTeam(@Field("userId") long userId);
        @GET("login") Call<UserData> login(@Query("sid") String sid);
        @FormUrlEncoded @POST("loginByPassword") Call<TokenData> loginByPassword(@Field("username") String username, @Field("password") String password);
        @GET("loginBySid") Call<UserData> loginBySid(@Query("sid") String sid);
        @FormUrlEncoded @POST("loginBySms") Call<TokenData> loginBySms(@Field("phone") String phone, @Field("code") String code);
        @GET("loginWithSid") Call<UserData> loginWithSid(@Query("sid") String sid);
        @GET("completeLogin") Call<UserData> completeLogin(@Query("sid") String sid);
        @POST("logout") Call<TokenData> logout();
        @POST("logoutAccount") Call<TokenData> logoutAccount();
        /**
         * type is an int field sent as decimal text. The other four values are sent as given, and
         * a null one is left out of the form.
         */
        @FormUrlEncoded @POST("modifyPassword") Call<SMSData> modifyPassword(@Field("type") int type, @Field("phone") String phone, @Field("password") String password, @Field("oldPassword") String oldPassword, @Field("code") String code);
        @GET("parseToken") Call<ParseTokenData> parseToken(@Query("sid") String sid);
        @FormUrlEncoded @POST("register") Call<GenericData> register(@Field("username") String username, @Field("password") String password, @Field("code") String code);
        @FormUrlEncoded @POST("removeTeamMember") Call<TokenData> removeTeamMember(@Field("cid") long teamId, @Field("userId") long userId);
        @FormUrlEncoded @POST("requestLogout") Call<TokenData> requestLogout(@Field("code") String code);
        @FormUrlEncoded @POST("requestSmsCode") Call<SMSData> requestSmsCode(@Field("phone") String phone, @Field("type") String type, @Field("captcha") String captcha);
        @POST("requestWorkflowId") Call<TokenData> requestWorkflowId();
        @FormUrlEncoded @POST("saveApprovalDraft") Call<TokenData> saveApprovalDraft(@FieldMap Map<String, String> params);
        @FormUrlEncoded @POST("saveApprovalTemplate") Call<TokenData> saveApprovalTemplate(@FieldMap Map<String, String> params);
        @FormUrlEncoded @POST("scanCodeLogin") Call<TokenData> scanCodeLogin(@Field("code") String code);
        @GET("search") Call<SearchResultData> search(@Query("content") String content);
        @GET("searchByPhone") Call<SearchResultData> searchByPhone(@Query("phone") String phone);
        @GET("searchUserOrTeam") Call<SearchUserOrTeamData> searchUserOrTeam(@Query("value") String value);
        @FormUrlEncoded @POST("sendActivationEmail") Call<TokenData> sendActivationEmail(@Field("email") String email);
        @FormUrlEncoded @POST("sendFile") Call<SendFileResponseBean> sendFile(@Field("files") String files, @Field("userId") String userId);
        @FormUrlEncoded @POST("sendFiles") Call<SendFileResponseBean> sendFiles(@Field("files") String files, @Field("userIds") String userIds);
        @FormUrlEncoded @POST("sendSmsCode") Call<SMSData> sendSmsCode(@Field("phone") String phone, @Field("type") String type, @Field("captcha") String captcha);
        @FormUrlEncoded @POST("sendVerificationCode") Call<SMSData> sendVerificationCode(@Field("phone") String phone, @Field("type") String type, @Field("captcha") String captcha);
        /**
         * admin is form-encoded as the text "true" or "false".
         */
        @FormUrlEncoded @POST("setTeamAdmin") Call<TokenData> setTeamAdmin(@Field("cid") long teamId, @Field("userId") long userId, @Field("admin") boolean admin);
        @FormUrlEncoded @POST("submitFile") Call<SubmitFileResponseBean> submitFile(@Field("fileName") String fileName, @Field("url") String url, @Field("md5") String md5, @Field("size") String size);
        @POST("unbindEmail") Call<TokenData> unbindEmail();
        @FormUrlEncoded @POST("updateApprovalTemplate") Call<TokenData> updateApprovalTemplate(@FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST("updateFileInfo") Call<EditFileResponseBean> updateFileInfo(@Field("workflowId") String workflowId, @Field("md5") String md5, @Field("size") String size);
        /**
         * remainTimes goes out as decimal text. Negative or zero values are not checked here.
         */
        @FormUrlEncoded @POST("updateImportRemainTimes") Call<UpdateRemainData> updateImportRemainTimes(@Field("remainTimes") int remainTimes);
        /**
         * adId and read are sent as decimal text and "true"/"false". The answer is parsed as the
         * same type getBannerList returns.
         */
        @FormUrlEncoded @POST("updatePopInfo") Call<MarqueeAdvertisingInformationData> updatePopInfo(@Field("adId") int adId, @Field("read") boolean read);
        @FormUrlEncoded @POST("updateTeam") Call<TokenData> updateTeam(@Field("cid") long teamId, @Field("teamName") String teamName, @Field("teamInfo") String teamInfo);
        @FormUrlEncoded @POST("updateUserInfo") Call<TokenData> updateUserInfo(@FieldMap Map<String, String> params);
    }

    /**
     * The cached Service, shared by every public method. It is read and replaced only inside the
     * synchronized service(), so two threads cannot build it at the same time.
     */
    private static Service service;
    /**
     * The address the cached service was built with. It is compared with AppContext.baseUrl on
     * every call to detect a change.
     */
    private static String serviceBaseUrl;

    /**
     * A private constructor: the class holds only static members and is never instantiated.
     */
    private ApprovalApi() {
    }

    /** The service on the current {@link AppContext#baseUrl}; built again when the address changes. */
    static synchronized Service service() {
        // The address is read once, so the comparison and the builder below use the same value
        // even if AppContext.baseUrl changes meanwhile. A null address throws NullPointerException
        // at equals.
        String baseUrl = AppContext.baseUrl;
        // The service is rebuilt on the first call and whenever the address differs. Only one
        // service is cached, so switching from address A to B and back to A builds three services.
        // Calls already enqueued on an older service still go to the old address.
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            // The interceptor runs on OkHttp's worker thread each time a request is about to be
            // sent. The header therefore reflects the user at send time, including for calls
            // queued before a sign-in.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                UserInfo user = AppContext.userInfo; // one read: a logout may clear it meanwhile
                if (user != null && user.getSid() != null) {
                    // header() replaces any sid header already on the request instead of adding a
                    // second one. The original request is immutable, so a new one is built.
                    request = request.newBuilder().header("sid", user.getSid()).build();
                }
                // With no signed-in user or no sid, the request goes on unchanged, without the
                // header.
                return chain.proceed(request);
            }).build();
            // The callers touch their views in the callbacks: answers come on the main thread.
            final Handler mainThread = new Handler(Looper.getMainLooper());
            // callbackExecutor makes Retrofit hand each onResponse and onFailure to
            // mainThread::post, which queues it on the main looper. The Gson converter parses each
            // response body into the declared data class.
            service = new Retrofit.Builder().baseUrl(baseUrl).client(client).callbackExecutor(mainThread::post)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
            // The address is recorded only after create() succeeds. If the builder throws, for
            // example when the address does not end in "/" as Retrofit requires, the fields keep
            // their old values and the next call tries again.
            serviceBaseUrl = baseUrl;
        }
        // Callers get the same instance until the address changes. Service methods only build Call
        // objects; nothing is sent until enqueue.
        return service;
    }

    /**
     * A new Gson is used each time, with default settings. A list of "12" and "34" becomes
     * ["12","34"], an empty list becomes [], and a null value becomes the text null.
     */
    private static String json(Object value) {
        return new Gson().toJson(value);
    }

    /**
     * Every wrapper follows the same steps: fetch the current service, which may rebuild it;
     * create the Call; and enqueue it, which returns at once. Later, exactly one of onResponse or
     * onFailure runs on the main thread. Non-2xx HTTP answers arrive in onResponse with
     * isSuccessful() false and a null body. Only network or parse errors reach onFailure.
     */
    public static void addContact(long uid, Callback<TokenData> callback) { service().addContact(uid).enqueue(callback); }
    /**
     * The ids are sent as one JSON array in a single userIds field. For example, 12 and 34 give
     * ["12","34"].
     */
    public static void addContacts(List<String> userIds, Callback<TokenData> callback) { service().addContacts(json(userIds)).enqueue(callback); }
    public static void addFriend(String phone, Callback<TokenData> callback) { service().addFriend(phone).enqueue(callback); }
    /**
     * Gson serializes each member with its field names, so renaming a field in MemberInfoBean
     * changes the JSON the server receives.
     */
    public static void addTeamMembers(long teamId, List<TeamMemberListData.DataBean.MemberInfoBean> members, Callback<TokenData> callback) { service().addTeamMembers(teamId, json(members)).enqueue(callback); }
    public static void approveLevel(long workflowId, String remark, Callback<TokenData> callback) { service().approveLevel(workflowId, remark).enqueue(callback); }
    public static void approveWithComment(long workflowId, String remark, Callback<TokenData> callback) { service().approveWithComment(workflowId, remark).enqueue(callback); }
    public static void bindEmail(String email, Callback<TokenData> callback) { service().bindEmail(email).enqueue(callback); }
    public static void bindPhone(String phone, String code, Callback<TokenData> callback) { service().bindPhone(phone, code).enqueue(callback); }
    public static void bindWechat(String code, Callback<TokenData> callback) { service().bindWechat(code).enqueue(callback); }
    public static void cancelWorkflow(long workflowId, Callback<TokenData> callback) { service().cancelWorkflow(workflowId).enqueue(callback); }
    public static void checkApprovalStatus(long workflowId, Callback<TokenData> callback) { service().checkApprovalStatus(workflowId).enqueue(callback); }
    /**
     * The json argument is forwarded as the field value unchanged.
     */
    public static void checkContactList(String json, Callback<CheckContactListData> callback) { service().checkContactList(json).enqueue(callback); }
    public static void checkLogoutAccount(Callback<TokenData> callback) { service().checkLogoutAccount().enqueue(callback); }
    /**
     * All three ints are sent as query parameters. The decision whether an update exists is left
     * to the server's VersionData answer.
     */
    public static void checkVersion(int versionCode, int minVersionCode, int type, Callback<VersionData> callback) { service().checkVersion(versionCode, minVersionCode, type).enqueue(callback); }
    public static void completeLogin(String sid, Callback<UserData> callback) { service().completeLogin(sid).enqueue(callback); }
    /**
     * The caller's map is passed to Retrofit as is. A null key or value fails when the request is
     * built, before any network work.
     */
    public static void createApproval(Map<String, String> params, Callback<TokenData> callback) { service().createApproval(params).enqueue(callback); }
    public static void createApprovalTemplate(Map<String, String> params, Callback<TokenData> callback) { service().createApprovalTemplate(params).enqueue(callback); }
    public static void createTeam(String teamName, String teamInfo, Callback<TokenData> callback) { service().createTeam(teamName, teamInfo).enqueue(callback); }
    public static void deleteApprovalTemplate(long templateId, Callback<TokenData> callback) { service().deleteApprovalTemplate(templateId).enqueue(callback); }
    public static void deleteContact(long userId, Callback<TokenData> callback) { service().deleteContact(userId).enqueue(callback); }
    public static void deleteDraftWorkflow(long workflowId, Callback<TokenData> callback) { service().deleteDraftWorkflow(workflowId).enqueue(callback); }
    public static void deleteFile(String size, Callback<DelFileResponseBean> callback) { service().deleteFile(size).enqueue(callback); }
    /**
     * Same JSON encoding of members as addTeamMembers, sent to the deleteTeamMembers path.
     */
    public static void deleteTeamMembers(long teamId, List<TeamMemberListData.DataBean.MemberInfoBean> members, Callback<TokenData> callback) { service().deleteTeamMembers(teamId, json(members)).enqueue(callback); }
    public static void deleteWorkflow(long workflowId, Callback<TokenData> callback) { service().deleteWorkflow(workflowId).enqueue(callback); }
    public static void dismissTeam(long cid, Callback<TokenData> callback) { service().dismissTeam(cid).enqueue(callback); }
    /**
     * All five values go as form fields. A null one is dropped from the form instead of being sent
     * empty.
     */
    public static void editFile(String remoteUrl, String fileName, String md5, String sizeBefore, String size, Callback<EditFileResponseBean> callback) { service().editFile(remoteUrl, fileName, md5, sizeBefore, size).enqueue(callback); }
    public static void fetchCapacity(String capacity, Callback<DelFileResponseBean> callback) { service().fetchCapacity(capacity).enqueue(callback); }
    public static void getAddableContacts(long teamId, Callback<TeamMemberListData> callback) { service().getAddableContacts(teamId).enqueue(callback); }
    public static void getApprovalDetail(long workflowId, Callback<ApprovalDetailData> callback) { service().getApprovalDetail(workflowId).enqueue(callback); }
    /**
     * The page number is passed through without a lower bound. Which value is the first page is up
     * to the server.
     */
    public static void getApprovalDrafts(int page, Callback<ApprovalDraftData> callback) { service().getApprovalDrafts(page).enqueue(callback); }
    public static void getApprovalTemplateDetail(long templateId, Callback<ApprovalTempletLevelPersonData> callback) { service().getApprovalTemplateDetail(templateId).enqueue(callback); }
    public static void getApprovalTemplateList(int page, Callback<ApprovalTempletListData> callback) { service().getApprovalTemplateList(page).enqueue(callback); }
    public static void getApprovalTempletList(int page, Callback<ApprovalTempletListData> callback) { service().getApprovalTempletList(page).enqueue(callback); }
    public static void getBannerList(Callback<MarqueeAdvertisingInformationData> callback) { service().getBannerList().enqueue(callback); }
    public static void getContactList(Callback<ContactListData> callback) { service().getContactList().enqueue(callback); }
    public static void getHeadIconAndColor(Callback<ApprovalHeadIconAndColorData> callback) { service().getHeadIconAndColor().enqueue(callback); }
    public static void getImportRemainTimes(Callback<ImportRemainData> callback) { service().getImportRemainTimes().enqueue(callback); }
    public static void getInitiatedList(int page, Callback<ApprovalNormalListData> callback) { service().getInitiatedList(page).enqueue(callback); }
    /**
     * The sid is sent both as this query parameter and, when a user is signed in, as the
     * interceptor's header. The two may differ.
     */
    public static void getParseToken(String sid, Callback<ParseTokenData> callback) { service().getParseToken(sid).enqueue(callback); }
    public static void getPushNum(Callback<PushNumData> callback) { service().getPushNum().enqueue(callback); }
    public static void getSignedList(int page, Callback<ApprovalNormalListData> callback) { service().getSignedList(page).enqueue(callback); }
    public static void getTeamAndContactUserList(int type, Callback<TeamAndContactUserListData> callback) { service().getTeamAndContactUserList(type).enqueue(callback); }
    public static void getTeamList(Callback<TeamsListData> callback) { service().getTeamList().enqueue(callback); }
    /**
     * isAdmin is a query parameter, sent as "true" or "false" text in the URL.
     */
    public static void getTeamMemberInfo(long teamId, long userId, boolean isAdmin, Callback<TeamMemberInfoData> callback) { service().getTeamMemberInfo(teamId, userId, isAdmin).enqueue(callback); }
    public static void getTeamMemberList(long cid, Callback<TeamMemberListData> callback) { service().getTeamMemberList(cid).enqueue(callback); }
    public static void getTeamMembers(long teamId, Callback<TeamMemberListData> callback) { service().getTeamMembers(teamId).enqueue(callback); }
    public static void getTempletLevelPersons(long templateId, Callback<ApprovalTempletLevelPersonData> callback) { service().getTempletLevelPersons(templateId).enqueue(callback); }
    public static void getToBeSignedList(int page, Callback<ApprovalNormalListData> callback) { service().getToBeSignedList(page).enqueue(callback); }
    /**
     * The credentials travel in the form body, not in the URL.
     */
    public static void getToken(String username, String password, Callback<TokenData> callback) { service().getToken(username, password).enqueue(callback); }
    public static void getTokenByCode(String code, Callback<TokenData> callback) { service().getTokenByCode(code).enqueue(callback); }
    public static void getTokenData(Callback<TokenData> callback) { service().getTokenData().enqueue(callback); }
    public static void getUserData(String sid, Callback<UserData> callback) { service().getUserData(sid).enqueue(callback); }
    public static void getUserInfo(String sid, Callback<UserData> callback) { service().getUserInfo(sid).enqueue(callback); }
    public static void getWorkflowStatus(long workflowId, Callback<TokenData> callback) { service().getWorkflowStatus(workflowId).enqueue(callback); }
    public static void getWorkflowToken(long workflowId, Callback<TokenData> callback) { service().getWorkflowToken(workflowId).enqueue(callback); }
    /**
     * This overload sends cid and userId as form text. The next one sends only a numeric userId to
     * the same path.
     */
    public static void joinTeam(String cid, String userId, Callback<TokenData> callback) { service().joinTeam(cid, userId).enqueue(callback); }
    /**
     * Overload resolution picks this form when a long is passed. Passing two strings picks the one
     * above.
     */
    public static void joinTeam(long userId, Callback<TokenData> callback) { service().joinTeam(userId).enqueue(callback); }
    public static void login(String sid, Callback<UserData> callback) { service().login(sid).enqueue(callback); }
    public static void loginByPassword(String username, String password, Callback<TokenData> callback) { service().loginByPassword(username, password).enqueue(callback); }
    public static void loginBySid(String sid, Callback<UserData> callback) { service().loginBySid(sid).enqueue(callback); }
    public static void loginBySms(String phone, String code, Callback<TokenData> callback) { service().loginBySms(phone, code).enqueue(callback); }
    public static void loginWithSid(String sid, Callback<UserData> callback) { service().loginWithSid(sid).enqueue(callback); }
    /**
     * No form fields are sent. The server learns who logs out only from the sid header, which is
     * missing when AppContext.userInfo is already cleared.
     */
    public static void logout(Callback<TokenData> callback) { service().logout().enqueue(callback); }
    public static void logoutAccount(Callback<TokenData> callback) { service().logoutAccount().enqueue(callback); }
    public static void modifyPassword(int type, String phone, String password, String oldPassword, String code, Callback<SMSData> callback) { service().modifyPassword(type, phone, password, oldPassword, code).enqueue(callback); }
    public static void parseToken(String sid, Callback<ParseTokenData> callback) { service().parseToken(sid).enqueue(callback); }
    public static void register(String username, String password, String code, Callback<GenericData> callback) { service().register(username, password, code).enqueue(callback); }
    public static void removeTeamMember(long teamId, long userId, Callback<TokenData> callback) { service().removeTeamMember(teamId, userId).enqueue(callback); }
    public static void requestLogout(String code, Callback<TokenData> callback) { service().requestLogout(code).enqueue(callback); }
    public static void requestSmsCode(String phone, String type, String captcha, Callback<SMSData> callback) { service().requestSmsCode(phone, type, captcha).enqueue(callback); }
    public static void requestWorkflowId(Callback<TokenData> callback) { service().requestWorkflowId().enqueue(callback); }
    /**
     * Takes the same Map<String, String> form as createApproval, with the same rule that no key or
     * value may be null.
     */
    public static void saveApprovalDraft(Map<String, String> params, Callback<TokenData> callback) { service().saveApprovalDraft(params).enqueue(callback); }
    public static void saveApprovalTemplate(Map<String, String> params, Callback<TokenData> callback) { service().saveApprovalTemplate(params).enqueue(callback); }
    public static void scanCodeLogin(String code, Callback<TokenData> callback) { service().scanCodeLogin(code).enqueue(callback); }
    public static void search(String content, Callback<SearchResultData> callback) { service().search(content).enqueue(callback); }
    public static void searchByPhone(String phone, Callback<SearchResultData> callback) { service().searchByPhone(phone).enqueue(callback); }
    public static void searchUserOrTeam(String value, Callback<SearchUserOrTeamData> callback) { service().searchUserOrTeam(value).enqueue(callback); }
    public static void sendActivationEmail(String email, Callback<TokenData> callback) { service().sendActivationEmail(email).enqueue(callback); }
    /**
     * files and userId are forwarded as prepared text. Unlike addContacts, no list is serialized
     * here.
     */
    public static void sendFile(String files, String userId, Callback<SendFileResponseBean> callback) { service().sendFile(files, userId).enqueue(callback); }
    /**
     * Like sendFile, but the recipients go in a userIds field.
     */
    public static void sendFiles(String files, String userIds, Callback<SendFileResponseBean> callback) { service().sendFiles(files, userIds).enqueue(callback); }
    public static void sendSmsCode(String phone, String type, String captcha, Callback<SMSData> callback) { service().sendSmsCode(phone, type, captcha).enqueue(callback); }
    public static void sendVerificationCode(String phone, String type, String captcha, Callback<SMSData> callback) { service().sendVerificationCode(phone, type, captcha).enqueue(callback); }
    public static void setTeamAdmin(long teamId, long userId, boolean admin, Callback<TokenData> callback) { service().setTeamAdmin(teamId, userId, admin).enqueue(callback); }
    /**
     * All four values are strings. Size and checksum are not checked or reformatted here.
     */
    public static void submitFile(String fileName, String url, String md5, String size, Callback<SubmitFileResponseBean> callback) { service().submitFile(fileName, url, md5, size).enqueue(callback); }
    public static void unbindEmail(Callback<TokenData> callback) { service().unbindEmail().enqueue(callback); }
    /**
     * Values are Objects and each is sent as its string form. A null value throws, just as in the
     * String-map methods.
     */
    public static void updateApprovalTemplate(Map<String, Object> params, Callback<TokenData> callback) { service().updateApprovalTemplate(params).enqueue(callback); }
    public static void updateFileInfo(String workflowId, String md5, String size, Callback<EditFileResponseBean> callback) { service().updateFileInfo(workflowId, md5, size).enqueue(callback); }
    /**
     * The count is sent as decimal text. The server's answer is parsed into UpdateRemainData.
     */
    public static void updateImportRemainTimes(int remainTimes, Callback<UpdateRemainData> callback) { service().updateImportRemainTimes(remainTimes).enqueue(callback); }
    public static void updatePopInfo(int adId, boolean read, Callback<MarqueeAdvertisingInformationData> callback) { service().updatePopInfo(adId, read).enqueue(callback); }
    public static void updateTeam(long teamId, String teamName, String teamInfo, Callback<TokenData> callback) { service().updateTeam(teamId, teamName, teamInfo).enqueue(callback); }
    /**
     * Takes the same kind of field map as createApproval, so the caller controls which profile
     * fields are sent.
     */
    public static void updateUserInfo(Map<String, String> params, Callback<TokenData> callback) { service().updateUserInfo(params).enqueue(callback); }
}
