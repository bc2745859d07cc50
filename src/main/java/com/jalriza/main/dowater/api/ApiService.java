/*
 * Declares the HTTP endpoints as Retrofit methods that each return an RxJava Observable, nearly
 * all wrapping the payload in Result so ApiCallback can branch on its status. Almost every call
 * carries a TestRequest header, and calls that need a login pass the token in Authorization. The
 * two loadStrictSelectionProListByPage overloads hit the same path with different filters, and
 * Retrofit drops @Query parameters passed as null. uploadProjToASP is the exception: its url_name
 * header makes the RetrofitClient interceptor send it to another host, and it returns a bare
 * Integer, which ApiCallback hands straight to onSuccess.
 */
package com.jalriza.main.dowater.api;

import com.jalriza.main.dowater.entity.CommonProjectQuota;
import com.jalriza.main.dowater.entity.alisecret.AliSecretPhone;
import com.jalriza.main.dowater.entity.base.DataOuter;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.card.CardInfoAudit;
import com.jalriza.main.dowater.entity.casedetails.CaseDetails;
import com.jalriza.main.dowater.entity.casedetails.SeeCaseDetails;
import com.jalriza.main.dowater.entity.collect.CollectionOuter;
import com.jalriza.main.dowater.entity.common_project.CommonProjectDetails;
import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.entity.projdetails.ProjectDetails;
import com.jalriza.main.dowater.entity.projectlist.CommonProjectInfoOuter;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.entity.push.PushBean;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.regist.TechRegistResult;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.entity.techdetails.TechDetails;
import com.jalriza.main.dowater.entity.techpackage.TechPackage;
import com.jalriza.main.dowater.entity.version.VersionResult;
import com.jalriza.main.dowater.entity.virtual_number.VirtualNumber;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * api的类 对接rxjava 的 call方式
 */

public interface ApiService {

    //-----------pub--------------------
    @FormUrlEncoded
    @POST("app/login")
    Observable<Result<LoginResult>> login(
            @Header("TestRequest") boolean testRequest,
            @FieldMap Map<String, String> params);
    /**
     * 退出
     * @param token 令牌
     * @param testRequest 是否测试
     * @return
     */
    @GET("app/logout")
    Observable<Result> logout(@Header("Authorization") String token,
                       @Header("TestRequest") boolean testRequest);

    /**
     * 发送短信验证码
     *
     * @param phoNum      电话号码
     * @param testRequest 是否发测试
     * @return
     */
    @GET("app/sms/send")
    Observable<Result<String>> getCode(@Query("phone") String phoNum,
                                @Header("TestRequest") boolean testRequest);

    /**
     * The version is sent as a number rather than a name string, and like the other query keys in
     * this interface it carries the "query." prefix.
     */
    @GET("app/version/check")
    Observable<Result<VersionResult>> checkVersion(
            @Header("TestRequest") boolean testRequest,
            @Query("query.platform") String platform,
            @Query("query.version") long version,
            @Query("query.appType") String app_type
    );

    /**
     * Unlike the other image-upload token call, this one also sends a userRegistrationId query
     * value alongside the Authorization header.
     */
    @GET("app/qiniucloud/guest/image/upload/token")
    Observable<Result<String>> getQiniuTokenNotLogined(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("userRegistrationId") String useregistrationId);

    //-----------forpro--------------
    //技术方注册
    @FormUrlEncoded
    @POST("app/technicalside/register")
    Observable<Result<TechRegistResult>> registTech(
            @Header("TestRequest") boolean testRequest,
            @FieldMap Map<String, String> params);

    //技术方认证
    @FormUrlEncoded
    @POST("app/technicalside/certification")
    Observable<Result> technicalCertification(
            @Header("TestRequest") boolean testRequest,
            @FieldMap Map<String, String> params);

    //获取污水类型字典数据
    @GET("app/dict/sewagetype")
    Observable<Result<List<SewageType>>> loadSewageTypeList(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest);

    //获取地区列表数据
    @GET("app/region/nodes")
    Observable<Result<List<Province>>> loadRegionByParentId(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest);


    /**
     * 获取项目清单列表
     *
     * @param page        页码
     * @param PageSize    页面大小
     * @param testRequest 测试
     * @param keyword     关键词
     * @return
     */
    @GET("app/technicalside/project/loadbypage")
    Observable<Result<ProjectInfoOuter>> loadStrictSelectionProListByPage(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("query.keyword") String keyword,
            @Query("query.page") Integer page,
            @Query("query.pageSize") Integer PageSize
            );

    /**
     * 获取项目清单列表
     *
     * @param token       令牌
     * @param page        页码
     * @param PageSize    页面大小
     * @param testRequest 测试
     * @param sewageType  污水类型
     * @param province    省份
     * @param city        城市
     * @return
     */
    @GET("app/technicalside/project/loadbypage")
    Observable<Result<ProjectInfoOuter>> loadStrictSelectionProListByPage(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("query.sewageType") String sewageType,
            @Query("query.province") String province,
            @Query("query.city") String city,
            @Query("query.page") Integer page,
            @Query("query.pageSize") Integer PageSize
    );

    /**
     * 获取项目详情
     *
     * @param token       令牌
     * @param id          项目id
     * @param testRequest 测试
     * @return
     */
    @GET("app/technicalside/project/detail")
    Observable<Result<ProjectDetails>> loadProjectDetails(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("id") String id);

    /**
     * 获取卡片信息
     *
     * @param token       令牌
     * @param testRequest 测试
     * @return
     */
    @GET("app/user/technicalside/info/audit")
    Observable<Result<CardInfoAudit>> loadCardInfoAudit(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest);

    /**
     * 保存卡片信息
     *
     * @param token       令牌
     * @param testRequest 是否测试
     * @param jsonObject  发的 json参数
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/user/technicalside/info/audit")
    Observable<Result> saveCardAudit(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Body RequestBody jsonObject);

    /**
     * 获取公司详情
     *
     * @param token       令牌
     * @param testRequest 测试
     * @param id          公司id
     * @return
     */
    @GET("app/demandside/company/detail")
    Observable<Result<TechDetails>> loadTechDetails(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("id") String id);

    /**
     * 获取技术方案例详情
     *
     * @param token       令牌
     * @param testRequest 测试
     * @param id          案例id
     * @return
     */
    @GET("app/user/technicalside/case/detail")
    Observable<Result<CaseDetails>> loadCaseDetailsSelf(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("id") String id);

    /**
     * 获取技术包
     *
     * @param token       令牌
     * @param testRequest 测试
     * @param companyId   公司id
     * @return
     */
    @GET("app/user/technicalside/paymentpackage/usage")
    Observable<Result<TechPackage>> getTechnicalPackage(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("companyId") String companyId);

    /**
     * 获取用户中心推送列表
     *
     * @param token       令牌
     * @param testRequest 测试
     * @param page        页码
     * @param PageSize    页面大小
     * @return
     */
    @GET("app/user/push/loadbypage")
    Observable<Result<DataOuter<PushBean>>> loadPushListByPage(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("query.page") Integer page,
            @Query("query.pageSize") Integer PageSize
    );

    //-----------demonpro--------------
    @FormUrlEncoded
    @POST("app/complaint")
    Observable<Result> complaint(
            @Header("TestRequest") boolean testRequest,
            @FieldMap Map<String, String> params);

    /**
     * 修改昵称
     *
     * @param token       令牌
     * @param testRequest 是否进行测试
     * @param nickName    昵称
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/nick")
    Observable<Result> changeNick(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Field("Nick") String nickName);

    /**
     * 获取七牛token
     *
     * @param token       令牌
     * @param testRequest 是否进行测试
     * @return
     */
    @GET("app/qiniucloud/image/upload/token")
    Observable<Result<String>> getQiniuToken(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest);

    /**
     * 修改头像
     *
     * @param token       令牌
     * @param testRequest 是否进行测试
     * @param portrait    头像的路径url
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/portrait")
    Observable<Result> changePort(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Field("Portrait") String portrait);

    /**
     * 取消收藏
     *
     * @param token
     * @param testRequest
     * @param Type
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/favorite/cancel")
    Observable<Result> cancelCollectionPost(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Field("TargetId") String Id,
            @Field("Type") String Type);

    /**
     * 加为收藏
     *
     * @param token
     * @param testRequest
     * @param Type
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/favorite/add")
    Observable<Result> addCollection(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Field("TargetId") String Id,
            @Field("Type") String Type);

    /**
     * 获取收藏列表
     *
     * @param token
     * @param testRequest
     * @return
     */
    @GET("app/user/favorite/loadbypage")
    Observable<Result<CollectionOuter>> loadCollectionListByPage(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("query.page") Integer page,
            @Query("query.pageSize") Integer PageSize);

    /**
     * 取消收藏
     *
     * @param token
     * @param testRequest
     * @param id          收藏列表中的id
     * @return
     */
    @GET("app/user/favorite/delete")
    Observable<Result> cancelCollection(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("id") String id);

    /**
     * 查看案例
     *
     * @param token       令牌
     * @param testRequest 测试
     * @param id          案例id
     * @return
     */
    @GET("app/case/read/detail")
    Observable<Result<SeeCaseDetails>> loadCaseDetails(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("caseId") String id);



    //----------------acmepro---------------

    //-------申请联系通用项目
    /**
     * 申请联系通用项目
     *
     * @param token       用户令牌
     * @param testRequest 是否测试请求
     * @param noId 通用项目id
     * @return
     */
    @GET("v2/app/general/project/contact/{id}")
    Observable<Result<VirtualNumber>> loadVirtualNumberByCommonProjectNo(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Path("id") String noId);
    /**
     * 严选项目获取虚拟号
     *
     * @param token       令牌
     * @param repairman 用户id
     * @param proId 项目ID
     * @return
     */
    @GET("v2/app/{projectId}/{userId}/secret/phone")
    Observable<Result<AliSecretPhone>> loadVirtualNumberByStrictProjectId(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Path("projectId") String proId,
            @Path("userId") String repairman);
    //---------通用项目
    /**
     * 通用项目清单列表
     *
     * @param token       令牌
     * @param page        页码
     * @param PageSize    页面大小
     * @param testRequest 测试
     * @param keyword     关键词
     * @return
     */
    @GET("v2/app/general/project/loadbypage")
    Observable<Result<CommonProjectInfoOuter>> loadCommoneProListByPage(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Query("query.keyword") String keyword,
            @Query("query.page") Integer page,
            @Query("query.pageSize") Integer PageSize
    );

    /**
     * 通用项目详情
     *
     * @param token       令牌
     * @param testRequest 测试
     * @param id    项目id
     * @return
     */
    @GET("v2/app/general/project/detail/{id}")
    Observable<Result<CommonProjectDetails>> loadCommonProjectDetails(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Path("id") String id);

    /**
     * 通用项目剩余次数
     *
     * @param token       令牌
     * @param testRequest 测试
     * @param id    项目id
     * @return
     */
    @GET("v2/app/general/project/{id}/quota")
    Observable<Result<CommonProjectQuota>> loadCommonProjectQuota(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Path("id") String id);
    //我的联系记录
    @GET("v2/app/{type}/project/contact/record/loadbypage")
    Observable<Result<CommonProjectInfoOuter>> loadContactRecordProListByPage(
            @Header("Authorization") String token,
            @Header("TestRequest") boolean testRequest,
            @Path("type") String type,
            @Query("query.keyword") String keyword,
            @Query("query.page") Integer page,
            @Query("query.pageSize") Integer PageSize);

    /**
     * 提交工程信息
     *
     * @param content 内容
     * @param phone   电话
     * @return
     */
    @Headers({"url_name:asp"})
    @FormUrlEncoded
    @POST("inc/submit2018api_app.asp")
    Observable<Integer> uploadProjToASP(
            @Field("Content") String content,
            @Field("Tel") String phone);

}
