/*
 * Backs a project details screen through a ContactPackageView: loading details, adding and
 * removing a favourite, obtaining a virtual dial number, loading a technical package and looking
 * up a contact record. Each method sends the token and test-account flag with its request and
 * reports results through view callbacks specific to that action, and every callback checks the
 * view for null first. Five methods fill the inherited token lazily, while the contact-record
 * lookup reads a fresh local token instead. Caller flags such as isNeedAddContactRecord and
 * isNeedGetVirtualNumber are not sent and only travel back to the view with the result, letting it
 * chain the next request.
 */
package com.jalriza.main.dowater.presenter.impl;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.alisecret.AliSecretPhone;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.projdetails.ProjectDetails;
import com.jalriza.main.dowater.entity.projectlist.CommonProjectInfoOuter;
import com.jalriza.main.dowater.entity.techpackage.TechPackage;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.ContactPackageView;

public class ProjectDetailsPresenter extends BasePresenter<ContactPackageView> {

    public ProjectDetailsPresenter(ContactPackageView view) {
        attachView(view);
    }

    /**
     * 根据项目id查询项目详情
     *
     * @param strictProjectId 项目对应id
     */
    public void loadProjectDetailsById(String strictProjectId) {
        // With no view attached nothing is requested at all, unlike the collection, dial-number
        // and package methods, which still send their request without a view.
        if (view == null) {
            return;
        }
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // Loading is shown here, but this callback's onFinish is empty, so this presenter does not
        // hide the indicator for this request.
        view.showLoading(null);

        ApiCallback<Result<ProjectDetails>> apiCallback = new ApiCallback<Result<ProjectDetails>>() {

            @Override
            public void onSuccess(Result<ProjectDetails> model) {
                if (view != null) {
                    view.success(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.fail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        };
        addSubscription(apiService.loadProjectDetails(token, HApplication.getmContext().isTestAccount(), strictProjectId), apiCallback);
    }

    /**
     * 项目收藏
     *
     * @param projectId 项目id
     */
    public void addCollectProject(final String projectId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        if (view != null) {
            view.showLoading(null);
        }

        // The fixed collection type "DemandSideProject" is sent with the id; cancelCollection
        // sends the same pair, so both act on the same kind of favourite.
        addSubscription(apiService.addCollection(token, HApplication.getmContext().isTestAccount(), projectId, "DemandSideProject"), new ApiCallback<Result>() {

            @Override
            public void onSuccess(Result model) {
                if (view != null) {
                    // projectId is captured and echoed back so the view can update the matching
                    // item.
                    view.onAddCollectionSuccess(projectId);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onAddCollectionFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param projectId 项目id
     */
    public void cancelCollection(final String projectId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        if (view != null) {
            view.showLoading(null);
        }

        // Mirrors addCollectProject using the cancel endpoint, and the same projectId is echoed to
        // onCancelCollectSuccess.
        addSubscription(apiService.cancelCollectionPost(token, HApplication.getmContext().isTestAccount(), projectId, "DemandSideProject"), new ApiCallback<Result>() {

            @Override
            public void onSuccess(Result model) {
                if (view != null) {
                    view.onCancelCollectSuccess(projectId);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onCancelCollectFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 根据用户id获取虚拟拨号号码
     *
     * @param id 用户id
     * @param projectId 项目id
     * @param isNeedAddContactRecord 是否在获取拨号成功后添加联系记录
     */
    public void getVirtualNumberByUserId(String id, final String projectId, final boolean isNeedAddContactRecord) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        if (view != null) {
            view.showLoading(null);
        }

        // Argument order: the endpoint takes projectId before the user id, the reverse of this
        // method's own parameters.
        addSubscription(apiService.loadVirtualNumberByStrictProjectId(token, HApplication.getmContext().isTestAccount(), projectId, id), new ApiCallback<Result<AliSecretPhone>>() {

            @Override
            public void onSuccess(Result<AliSecretPhone> model) {
                if (view != null) {
                    // isNeedAddContactRecord is not sent; it only comes back with the
                    // AliSecretPhone data so the view can decide whether to record the contact
                    // next.
                    view.onGetVirtualNumberSuccess(model.getData(), isNeedAddContactRecord);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetVirtualNumberFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 根据项目包id获取项目包信息
     *
     * @param packageId 项目包id
     * @param isNeedGetVirtualNumber 是否在获取项目包成功后获取项目经理的联系方式
     */
    public void getPackage(String packageId, final boolean isNeedGetVirtualNumber) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        if (view != null) {
            view.showLoading(null);
        }

        boolean testAccount = HApplication.getmContext().isTestAccount();

        ApiCallback<Result<TechPackage>> apiCallback = new ApiCallback<Result<TechPackage>>() {
            @Override
            public void onSuccess(Result<TechPackage> model) {
                if (view != null) {
                    // isNeedGetVirtualNumber likewise only rides along to the view, which can
                    // follow up with getVirtualNumberByUserId.
                    view.onGetPackageSuccess(model.getData(), isNeedGetVirtualNumber);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetPackageFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
                // Unlike the details, collection and dial-number requests, package loading hides
                // the indicator in onFinish.
                if (view != null) {
                    view.hideLoading();
                }
            }
        };

        addSubscription(apiService.getTechnicalPackage(token, testAccount, packageId), apiCallback);
    }

    /**
     * 按项目id加载划词竞标的联系记录（第1页，每页1条）
     *
     * @param projectId 项目id
     * @param isLoading 是否显示加载动画
     */
    public void loadContactRecordStrictSelectionProjectList(String projectId, boolean isLoading) {
        // This local token is read on every call and shadows the inherited cached field, so this
        // lookup neither depends on that field nor changes it.
        String token = HApplication.getmContext().getToken();

        if (isLoading) {
            view.showLoading(null);
        }

        ApiCallback<Result<CommonProjectInfoOuter>> apiCallback = new ApiCallback<Result<CommonProjectInfoOuter>>() {

            @Override
            public void onSuccess(Result<CommonProjectInfoOuter> model) {
                if (view != null) {
                    view.onGetContactListSuccess(model.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetContactListFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                if (view != null) {
                    view.networkError(msg);
                }
            }

            @Override
            public void onFinish() {
                if (isLoading && view != null) {
                    view.hideLoading();
                }
            }
        };

        // The project id goes in the keyword slot with page 1 and page size 1 under the
        // "DemandSide" category, so a single record is requested; results go to the contact-list
        // callbacks rather than to success or fail.
        addSubscription(apiService.loadContactRecordProListByPage(token, HApplication.getmContext().isTestAccount(), "DemandSide", projectId, 1, 1), apiCallback);
    }

}
